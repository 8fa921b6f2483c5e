/*
 * Shows one booking to a driver and walks the driver through its delivery: start at the origin,
 * then each destination in turn, then finish. onCreate reads the driver and booking ids, may lock
 * the screen for an auto-started order, builds the map and a Play services location client, and
 * asks BookingDetailPresenter for the booking; the presenter answers through the view methods
 * here, such as setOrderBookingDetail, setOrderStart, showNextDestination, showDirection and
 * showCompeleteDeliveryOrder. Delivery progress lives in preference keys (on_going_delivery,
 * is_lock_booking_detail, is_start_to_origin, order_row_destination, order_id), which choose the
 * toolbar, the visible buttons and the current stop, while the order object is written to internal
 * storage for getCurrentOrder. Map drawing waits on getMapAsync because data can arrive before the
 * map is ready, and location updates follow the resume and pause cycle and the client's
 * connection.
 */
package com.obvaria.goboxdriver.bookingdetail.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.bookingdetail.presenter.BookingDetailPresenter;
import com.obvaria.goboxdriver.bookingdetail.presenter.BookingDetailPresenterFactory;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.model.Destination;
import com.obvaria.goboxdriver.model.Order;
import com.obvaria.goboxdriver.network.ConnectionManager;
import com.obvaria.goboxdriver.network.PreferenceHelper;
import com.obvaria.goboxdriver.orderdetail.view.OrderDetailActivity;
import com.obvaria.goboxdriver.utils.Alphabet;
import com.obvaria.goboxdriver.utils.BaseActivity;
import com.obvaria.goboxdriver.utils.Constant;
import com.obvaria.goboxdriver.utils.ImageLocationPointerUtil;
import com.obvaria.goboxdriver.utils.InternalStorage;
import com.obvaria.goboxdriver.utils.NotificationUtil;
import com.obvaria.goboxdriver.utils.StringUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Acts as the presenter's view and also as the click, touch, connection and location listener;
 * every one of these is registered as this activity.
 */
public class BookingDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, BookingDetailView, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Order last passed in by setOrderBookingDetail; it stays null until the presenter answers,
     * which is why the call, SMS and start actions check it first.
     */
    private Order mOrder;
    /**
     * Created in onCreate before any other setup, because the final step of onCreate already calls
     * it.
     */
    private BookingDetailPresenter mBookingDetailPresenter;

    private TextView txtOrderId;
    private TextView txtCashAmount;
    private TextView txtCreditAmount;

    private ImageView imgFragile;
    private ImageView imgLocationPointer;
    private TextView txtItem;
    private TextView txtChecked;
    private TextView txtTime;
    private TextView txtAddress;
    private TextView txtContactName;
    private TextView txtContactPerson;
    private TextView txtInstruction;

    private Button btnStart;
    private Button btnStartDestination;
    private ProgressDialog mProgressDialog;
    private Toolbar mToolbar;
    private CardView driverStatusLayout;
    private ScrollView mainScrollView;
    private ImageView customView;
    private MapView mMapView;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;

    /**
     * Stop shown in the driver status card, set only by setDriverStatusDestination; while it is
     * null the start-destination button shows the contact_server_fail error instead of a dialog.
     */
    private Destination currentDestination;

    private Button buttonRincian;

    /**
     * Route line last drawn by showDirection, kept so the next route can remove it before adding
     * its own.
     */
    private Polyline polyline;

    /**
     * Set in the map-ready callback of initMap and null before that; setOrderDestinationMap draws
     * through this field rather than through its own callback argument.
     */
    private GoogleMap mMap;
    /**
     * Taken from the reminder_booking extra; when true and the delivery was not first started
     * here, back also opens HomeActivity.
     */
    private boolean isReminderBooking;
    private boolean isAutoStartOrder;
    /**
     * Set when the order was auto-started or started on this screen; it makes back close the whole
     * task with finishAffinity.
     */
    private boolean isFirstStartDelivery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_detail);
        mBookingDetailPresenter = BookingDetailPresenterFactory.createBookingDetailPresenter(this);
        // Both ids fall back to 0 when the stored value or the intent extra is missing.
        long driverId = PreferenceHelper.getLong(this, "driver_id", 0);
        long bookingId = getIntent().getLongExtra("order_id", 0);
        isReminderBooking = getIntent().getBooleanExtra("reminder_booking", false);
        isAutoStartOrder = getIntent().getBooleanExtra("is_auto_start_order", false);
        // Runs before initView and before the presenter call, since both read the
        // is_lock_booking_detail flag this may write.
        handleAutoStartOrder(bookingId);
        initView(savedInstanceState);
        buildGoogleApiClient();
        // The connection result arrives in onConnected, which starts location updates and centres
        // the map on the last fix.
        mGoogleApiClient.connect();
        // The third argument is true when either the delivery is running or the screen is locked
        // by an auto start.
        mBookingDetailPresenter.getBookingDetail(driverId, bookingId, isOngoingDelivery());
    }

    /**
     * Registers this activity for connection callbacks and failures with the location API; the
     * client must exist before onResume, onPause and onDestroy, which use it without a null check.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Builds a new high-accuracy request each call, using the same Constant value for the normal
     * and the fastest interval, so updates come no faster than that interval and only after the
     * minimum distance is moved.
     */
    protected LocationRequest getLocationRequest() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(Constant.MINIMUM_TIME_LOCATION_UPDATE);
        mLocationRequest.setFastestInterval(Constant.MINIMUM_TIME_LOCATION_UPDATE);
        mLocationRequest.setSmallestDisplacement(Constant.MINIMUM_DISTANCE_LOCATION_UPDATE);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return mLocationRequest;
    }

    /**
     * Either flag alone is enough; an auto-started order counts as ongoing before setOrderStart
     * has run.
     */
    private boolean isOngoingDelivery() {
        return PreferenceHelper.getBoolean(getApplicationContext(), "on_going_delivery", false)
                || PreferenceHelper.getBoolean(getApplicationContext(), "is_lock_booking_detail", false);
    }

    /**
     * Locks the booking detail and stores the order id when the order was started automatically.
     */
    private void handleAutoStartOrder(long bookingId) {
        // Other launches leave the stored flags as they are.
        if (isAutoStartOrder) {
            // Auto-started orders behave like a delivery started here, so back leaves the task.
            isFirstStartDelivery = true;
            // The lock flag takes away the back arrow in initView; setOrderStart removes it again
            // once the delivery begins.
            PreferenceHelper.putBoolean(this, "is_lock_booking_detail", true);
            PreferenceHelper.putLong(this, "order_id", bookingId);
            dismissNotification();
        }
    }


    /**
     * Finds all views, picks the toolbar mode from the stored flags, then sets up the map; the map
     * comes last because initMap attaches the touch listener to customView, found here.
     */
    private void initView(Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mainScrollView = (ScrollView) findViewById(R.id.mainScrollView);
        customView = (ImageView) findViewById(R.id.customView);
        Button btnSmsCustomer = (Button) findViewById(R.id.btnSmsCustomer);
        btnSmsCustomer.setOnClickListener(this);

        Button btnCallCenter = (Button) findViewById(R.id.btnCallCenter);
        btnCallCenter.setOnClickListener(this);

        Button btnCallCustomer = (Button) findViewById(R.id.btnCallCustomer);
        btnCallCustomer.setOnClickListener(this);

        txtOrderId = (TextView) findViewById(R.id.txtOrderId);
        txtCashAmount = (TextView) findViewById(R.id.cash_amount);
        txtCreditAmount = (TextView) findViewById(R.id.credit_amount);
        buttonRincian = (Button) findViewById(R.id.button_transaksi);
        btnStart = (Button) findViewById(R.id.btnStart);
        btnStart.setOnClickListener(this);
        btnStartDestination = (Button) findViewById(R.id.btnStartDestination);
        btnStartDestination.setOnClickListener(this);
        txtItem = (TextView) findViewById(R.id.txtItem);
        imgFragile = (ImageView) findViewById(R.id.imgFragile);
        txtChecked = (TextView) findViewById(R.id.txtChecked);
        txtTime = (TextView) findViewById(R.id.txtTime);

        driverStatusLayout = (CardView) findViewById(R.id.driverStatusLayout);
        txtAddress = (TextView) findViewById(R.id.txtAddressDesc);
        txtContactName = (TextView) findViewById(R.id.txtContactName);
        txtContactPerson = (TextView) findViewById(R.id.txtContactPerson);
        txtInstruction = (TextView) findViewById(R.id.txtInstruction);
        imgLocationPointer = (ImageView) findViewById(R.id.imgLocationPointer);

        // A running delivery hides the start button, shows the status card and has no back arrow;
        // the padding stands in for the missing icon.
        if (PreferenceHelper.getBoolean(getApplicationContext(), "on_going_delivery", false)) {
            btnStart.setVisibility(View.GONE);
            driverStatusLayout.setVisibility(View.VISIBLE);
            mToolbar.setPadding(20, 0, 0, 0);
        } else if (PreferenceHelper.getBoolean(getApplicationContext(), "is_lock_booking_detail", false)) {
            mToolbar.setPadding(20, 0, 0, 0);
        } else {
            // Free browsing: a back arrow is shown.
            mToolbar.setNavigationIcon(R.drawable.icon_arrow_left_white);
            mToolbar.setNavigationOnClickListener(view -> {
                // Checked again on each tap, because a delivery may have started after the arrow
                // was set; setOrderStart also removes the icon then.
                if (!PreferenceHelper.getBoolean(getApplicationContext(), "on_going_delivery", false)) {
                    onBackPressed();
                }
            });
        }
        initMap(savedInstanceState);
    }

    private void initMap(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.myMapView);
        // The MapView must get onCreate with the saved state before use; the other lifecycle calls
        // are forwarded in onResume, onPause, onDestroy, onSaveInstanceState and onLowMemory.
        mMapView.onCreate(savedInstanceState);
        MapsInitializer.initialize(this);
        mMapView.getMapAsync(googleMap -> {
            mMap = googleMap;
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mMap.getUiSettings().setZoomControlsEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            // The my-location layer needs both fine and coarse location granted; without them the
            // map still works, just without the blue dot.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
            }
            // Initial zoom is 17; each later location fix moves the camera to that point at zoom
            // 12.
            mMap.animateCamera(CameraUpdateFactory.zoomTo(17));
            mMap.getUiSettings().setMapToolbarEnabled(false);
        });
        // The touch listener on the overlay view lets the map be dragged inside the ScrollView
        // without the ScrollView taking the gesture.
        customView.setOnTouchListener(this);
    }

    private void updateWithNewLocation(Location location) {
        // A null fix, as onConnected can pass when no last location is known, is ignored.
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Through getMapAsync, since a fix can come before the map is ready.
            mMapView.getMapAsync(googleMap -> googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12)));
        }
    }

    @Override
    public void onClick(View view) {
        // Before the order arrives the phone is null, and callCustomer and sendSmsToCustomer turn
        // that into the unable_get_contact_number error.
        String noPhone = null;
        switch (view.getId()) {
            case R.id.btnCallCustomer:
                callCustomer((mOrder != null) ? mOrder.getCustomerPhone() : noPhone);
                break;

            case R.id.btnSmsCustomer:
                sendSmsToCustomer((mOrder != null) ? mOrder.getCustomerPhone() : noPhone);
                break;

            case R.id.btnCallCenter:
                // An empty default for a missing number leads to the same error in callCallCenter.
                callCallCenter(PreferenceHelper.getString(this, "call_center_number", ""));
                break;

            case R.id.button_transaksi:
                // The order id comes from the launching intent, not from mOrder; it is 0 when the
                // extra is missing.
                long orderId = getIntent().getLongExtra("order_id", 0);
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
                break;

            case R.id.btnStart:
                showConfirmationStartDelivery();
                break;

            case R.id.btnStartDestination:
                showConfirmationStartDestination(currentDestination);
                break;
        }
    }


    /**
     * Fills the screen from the order, then draws markers and rows once the map is ready, and
     * finally shows either the status card or the start button.
     */
    @Override
    public void setOrderBookingDetail(Order order) {
        mOrder = order;

        double cashAmount = 0;
        // Cash owed is the driver amount minus the changed deposit, only for cash payment; for
        // example 150000 and 20000 give 130000, while any other payment type shows 0.
        if (order.getPaymentType() == Constant.PAYMENT_TYPE_CASH) {
            cashAmount = order.getForDriver() - order.getChangedDeposit();
        }

        mToolbar.setTitle((order.getCustomerName() != null) ? order.getCustomerName() : "Customer Name");
        txtOrderId.setText(String.valueOf(order.getId()));
        txtCashAmount.setText(StringUtil.getRupiahCurrency(cashAmount));

        // Both branches show the changed deposit, so the credit text is the same for every payment
        // type.
        if (order.getPaymentType() == Constant.PAYMENT_TYPE_CASH) {
            txtCreditAmount.setText(StringUtil.getRupiahCurrency(order.getChangedDeposit()));
        } else {
            txtCreditAmount.setText(StringUtil.getRupiahCurrency(order.getChangedDeposit()));
        }

        // The details button only reacts after the order has arrived, since its listener is set
        // here.
        buttonRincian.setOnClickListener(this);

        txtItem.setText(order.getItems());
        // The icon is shown when either fragile or air-conditioner support is on; nothing here
        // hides it again.
        if (order.isFragileItemSupport() || order.isAirConditionerSupport()) {
            imgFragile.setVisibility(View.VISIBLE);
        }

        txtChecked.setText(String.format(getResources().getString(R.string.num_of_shippers), order.getNumOfShipper()));
        txtTime.setText(StringUtil.getDate(order.getEstimatedStartTime()));
        // The detail can come before the map is ready: the markers wait for it.
        mMapView.getMapAsync(googleMap -> setOrderDestinationMap(order.getDestinations()));

        // An auto-started order is stored at once, so getCurrentOrder can read it before
        // setOrderStart saves it again.
        if (isAutoStartOrder) {
            saveOrderToInternalStorage(mOrder);
        }

        // A running delivery resumes at the stored row; otherwise the start button is labelled
        // with Alphabet's label for 0.
        if (PreferenceHelper.getBoolean(getApplicationContext(), "on_going_delivery", false)) {
            setDriverStatusDestination(getOrderRowDestination());

        } else {
            // Formats the start_order string with that label.
            btnStart.setText(String.format(getResources().getString(R.string.start_order), Alphabet.getAlphabetForNumber(0)));

        }
    }


    /**
     * Places the origin marker with pointer 0, a marker per destination with its own pointer, and
     * then the list rows; it relies on mMap being set, as it runs inside a map-ready callback.
     */
    private void setOrderDestinationMap(Destination[] orderDestinations) {
        mMap.addMarker(new MarkerOptions()
                .position(new LatLng(mOrder.getOrigin().getLat(), mOrder.getOrigin().getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(ImageLocationPointerUtil.getImageLocationPointer(0))));

        // The sets match exact Double values, so only stops with identical coordinates count as
        // shared.
        Set<Double> latitudes = new HashSet<>();
        Set<Double> dupLatitudes = new HashSet<>();
        Set<Double> longitudes = new HashSet<>();
        Set<Double> dupLongitudes = new HashSet<>();
        HashMap<String, Float> rotateMap = new HashMap<>();

        for (Destination orderDestination : orderDestinations) {
            float rotate = 0;
            // Rotate markers that share a coordinate so they stay distinguishable
            if (latitudes.contains(orderDestination.getLat()) || longitudes.contains(orderDestination.getLongitude())) {
                int ROTATION_PLUS = 30;
                rotate = ROTATION_PLUS;
                if (dupLatitudes.contains(orderDestination.getLat()) && dupLongitudes.contains(orderDestination.getLongitude())) {
                    if (rotateMap.isEmpty()) {
                        rotate = rotate + ROTATION_PLUS;
                        rotateMap.put(orderDestination.getAddress(), rotate);
                    } else if (!rotateMap.isEmpty() && rotateMap.get(orderDestination.getAddress()) != null) {
                        rotate = rotateMap.get(orderDestination.getAddress()) + ROTATION_PLUS;

                    }

                } else {
                    // The second sighting of a coordinate moves it into the duplicate sets, so a
                    // third sighting takes the branch above.
                    dupLatitudes.add(orderDestination.getLat());
                    dupLongitudes.add(orderDestination.getLongitude());
                }

            } else {
                // A first sighting is recorded and drawn unrotated.
                latitudes.add(orderDestination.getLat());
                longitudes.add(orderDestination.getLongitude());
            }

            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(orderDestination.getLat(), orderDestination.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(ImageLocationPointerUtil.getImageLocationPointer(orderDestination.getOrder())))
                    .rotation(rotate));
        }
        // The rows are built after the markers, inside the same map callback.
        setOrderDestinationAdapter(orderDestinations);
    }

    /**
     * Appends one row for the origin, then one per destination in array order, to
     * listBookingLayout.
     */
    private void setOrderDestinationAdapter(Destination[] destinations) {
        ViewGroup listBookingLayout = (ViewGroup) findViewById(R.id.listBookingLayout);
        View originDestination = renderView(getOriginDestination());
        listBookingLayout.addView(originDestination);
        for (Destination destination : destinations) {
            View rowView = renderView(destination);
            listBookingLayout.addView(rowView);
        }
    }


    /**
     * Wraps the order's origin fields in a Destination so the list row and the status card can
     * treat it like any stop; the first two constructor values are passed as 0.
     */
    private Destination getOriginDestination() {
        return new Destination(0, 0, mOrder.getOrigin().getLat(), mOrder.getOrigin().getLongitude(), mOrder.getOrigin().getAddress(), mOrder.getOrigin().getInfo(), mOrder.getOrigin().getInstruction(), mOrder.getOrigin().getContactName(), mOrder.getOrigin().getContactPerson());
    }

    private View renderView(Destination destination) {
        // Inflated without a parent; the caller adds it to the list layout.
        View rowView = LayoutInflater.from(this).inflate(R.layout.booking_detail_row, null);
        ImageView imgLocationPointer = (ImageView) rowView.findViewById(R.id.imgLocationPointer);
        imgLocationPointer.setImageResource(ImageLocationPointerUtil.getImageLocationPointer(destination.getOrder()));
        TextView txtAdrress = (TextView) rowView.findViewById(R.id.txtAddress);
        txtAdrress.setText(destination.getAddress());
        TextView txtAddressDesc = (TextView) rowView.findViewById(R.id.txtAddressDesc);
        txtAddressDesc.setText(destination.getInfo());
        TextView txtContactName = (TextView) rowView.findViewById(R.id.txtContactName);
        // A missing contact name is shown as a dash.
        txtContactName.setText((destination.getContactName() != null) ? destination.getContactName() : "-");
        TextView txtContactPerson = (TextView) rowView.findViewById(R.id.txtContactPerson);
        txtContactPerson.setText(destination.getContactPerson());
        txtContactPerson.setClickable(true);
        // Tapping the contact text calls the stop's contact number.
        txtContactPerson.setOnClickListener(view -> callCustomer(destination.getContactPerson()));

        TextView txtInstruction = (TextView) rowView.findViewById(R.id.txtInstruction);
        txtInstruction.setText(destination.getInstruction());

        ImageView imgCallButton = (ImageView) rowView.findViewById(R.id.img_call_button);
        // The call icon is shown only when the contact text is non-empty; it calls the same number
        // as the text.
        if (txtContactPerson.getText().length() > 0) {
            imgCallButton.setVisibility(View.VISIBLE);
            imgCallButton.setOnClickListener(view -> callCustomer(destination.getContactPerson()));
        }

        return rowView;
    }


    /**
     * Shows the current stop in the status card: the origin while is_start_to_origin is set,
     * otherwise the destination at the given array index, for which the presenter is asked for a
     * route that comes back through showDirection.
     */
    private void setDriverStatusDestination(int orderRowDestination) {
        if (isStartToOrigin()) {
            currentDestination = getOriginDestination();

        } else {
            currentDestination = mOrder.getDestinations()[orderRowDestination];
            mBookingDetailPresenter.getDirection(currentDestination.getId());

        }

        imgLocationPointer.setImageResource(ImageLocationPointerUtil.getImageLocationPointer(currentDestination.getOrder()));
        txtAddress.setText(currentDestination.getAddress());
        txtContactName.setText((currentDestination.getContactName() != null) ? currentDestination.getContactName() : "-");
        txtContactPerson.setText(currentDestination.getContactPerson());
        txtContactPerson.setClickable(true);
        // The lambda reads currentDestination at tap time, so it follows later changes of stop.
        txtContactPerson.setOnClickListener(view -> callCustomer(currentDestination.getContactPerson()));
        txtInstruction.setText(currentDestination.getInstruction());

        // The button names the stop after the current one; with three destinations a current order
        // of 1 gives label 2, while an order of 3 gives 4, which is more than 3, so the button
        // reads finish.
        int numberAlphabet = currentDestination.getOrder() + 1;
        btnStartDestination.setVisibility(View.VISIBLE);
        if (numberAlphabet > mOrder.getDestinations().length) {
            btnStartDestination.setText(R.string.finish);

        } else {
            btnStartDestination.setText(String.format(getResources().getString(R.string.start_order), Alphabet.getAlphabetForNumber(numberAlphabet)));

        }
    }


    /**
     * Shows the string resource passed in as a toast.
     */
    @Override
    public void onError(int errorMessage) {
        showToastMessage(errorMessage);
    }

    /**
     * Called once the presenter has started the delivery: the lock becomes a running delivery, the
     * order id is stored, and progress resets to the origin.
     */
    @Override
    public void setOrderStart(Order order) {
        PreferenceHelper.removePreference(this, "is_lock_booking_detail");
        PreferenceHelper.putBoolean(this, "on_going_delivery", true);
        PreferenceHelper.putLong(this, "order_id", order.getId());
        // The cancel-upcoming flag is raised only for orders that are not picked up now;
        // showCompeleteDeliveryOrder lowers it again.
        if (!order.isPickedUpNow()) {
            NotificationUtil.setCancelUpcomingNotification(true);
        }

        mToolbar.setPadding(20, 0, 0, 0);
        saveOrderToInternalStorage(order);
        btnStart.setVisibility(View.GONE);
        driverStatusLayout.setVisibility(View.VISIBLE);

        // These two values must be stored before the status card is filled, as
        // setDriverStatusDestination reads them through getOrderRowDestination and
        // isStartToOrigin.
        PreferenceHelper.putInt(this, "order_row_destination", 0);
        PreferenceHelper.putBoolean(this, "is_start_to_origin", true);

        setDriverStatusDestination(getOrderRowDestination());
        // Removes the back arrow that initView may have added, since the delivery is now running.
        mToolbar.setNavigationIcon(null);
        isFirstStartDelivery = true;
    }

    /**
     * A failed write is only logged; the screen goes on without the stored copy.
     */
    private void saveOrderToInternalStorage(Order order) {
        try {
            InternalStorage.writeObject(this, "order_object", order);

        } catch (IOException e) {
            Log.e("Write Order Error", e.getMessage(), e);

        }
    }

    @Override
    public int getOrderRowDestination() {
        // Row index of the current destination, 0 when nothing is stored.
        return PreferenceHelper.getInt(this, "order_row_destination", 0);
    }


    @Override
    public void showNextDestination(int orderRowDestination) {
        // The first move past the origin clears the origin flag, so from here on the status card
        // reads from the destination array.
        if (isStartToOrigin()) {
            PreferenceHelper.removePreference(this, "is_start_to_origin");
        }
        PreferenceHelper.putInt(this, "order_row_destination", orderRowDestination);
        setDriverStatusDestination(orderRowDestination);

    }

    @Override
    public void showCompeleteDeliveryOrder(Order order) {
        // Lowers the flag that setOrderStart raised for an order not picked up now.
        if (NotificationUtil.isCancelUpcomingNotification() && !order.isPickedUpNow()) {
            NotificationUtil.setCancelUpcomingNotification(false);
        }
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        // CLEAR_TOP plus finish returns to the existing HomeActivity with the payment type, driver
        // amount and changed deposit for its finish summary.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_finish_order", true);
        bundle.putInt("payment_type", order.getPaymentType());
        bundle.putDouble("order_price", order.getForDriver());
        bundle.putDouble("changed_deposit", order.getChangedDeposit());
        intent.putExtras(bundle);
        startActivity(intent);
        finish();

    }

    @Override
    public void clearPreferenceOrder() {
        PreferenceHelper.removePreference(this, "is_lock_booking_detail");
        PreferenceHelper.removePreference(this, "on_going_delivery");
        PreferenceHelper.removePreference(this, "order_id");
        PreferenceHelper.removePreference(this, "order_row_destination");
    }

    @Override
    public void showBookingHistory() {
        // Returns home with the is_cancel_order extra and closes this screen.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_cancel_order", true);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void showDirection(ArrayList<LatLng> directionPoint) {
        // The old route is removed at once; the new one appears when the map is ready.
        if (polyline != null) {
            polyline.remove();
        }

        PolylineOptions rectLine = new PolylineOptions().width(5).color(
                Color.BLUE);

        for (int i = 0; i < directionPoint.size(); i++) {
            rectLine.add(directionPoint.get(i));
        }
        // Adding route on the map, once it is ready: the route can come before it
        mMapView.getMapAsync(googleMap -> polyline = googleMap.addPolyline(rectLine));
    }

    @Override
    public Order getCurrentOrder() {
        // Returns the order stored by saveOrderToInternalStorage, or null when the read throws.
        Order order = null;
        try {
            order = (Order) InternalStorage.readObject(this, "order_object");

        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();

        }

        return order;
    }

    private void showConfirmationStartDelivery() {
        // Needs the order to have arrived and a network connection; otherwise it shows
        // contact_server_fail or the no-connection message.
        if (mOrder != null) {
            if (ConnectionManager.isConnected(this)) {
                String message = getConfirmationStartWording();
                // On API 23 and above the dialog uses the Material light alert theme; older
                // versions use the default theme. The no answer only closes the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert)
                            .setMessage(message)
                            .setPositiveButton(getResources().getString(R.string.yes), (dialogInterface, i) -> startDelivery())
                            .setNegativeButton(getResources().getString(R.string.no), (dialogInterface, i) -> {

                            })
                            .show();
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage(message)
                            .setPositiveButton(getResources().getString(R.string.yes), (dialogInterface, i) -> startDelivery())
                            .setNegativeButton(getResources().getString(R.string.no), (dialogInterface, i) -> {

                            })
                            .show();
                }
            } else {
                ConnectionManager.showNoInternetConnection(this);
            }
        } else {
            onError(R.string.contact_server_fail);
        }
    }

    private String getConfirmationStartWording() {
        String message;
        // With shippers needed the count comes first; for 2 the text is needed_shipper_word, then
        // 2, then additional_shipper, a blank line and the confirmation naming the origin address.
        if (mOrder.getNumOfShipper() > 0) {
            message = getResources().getString(R.string.needed_shipper_word)
                    + mOrder.getNumOfShipper()
                    + getResources().getString(R.string.additional_shipper)
                    + "\n \n"
                    + String.format(getResources().getString(R.string.confirmation_start_delivery),
                    mOrder.getOrigin().getAddress());
        } else {
            message = String.format(getResources().getString(R.string.confirmation_start_delivery), mOrder.getOrigin().getAddress());
        }
        return message;
    }

    private void startDelivery() {
        // Either fine or coarse permission is enough here, while the map layer and location
        // updates need both.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            // No last known fix yet shows location_null instead of starting, so the driver can try
            // again once a fix exists.
            if (mLastLocation != null) {
                mBookingDetailPresenter.startDelivery(mOrder, mLastLocation.getLatitude(), mLastLocation.getLongitude());

            } else {
                onError(R.string.location_null);

            }
        } else {
            onError(R.string.permission_location);
        }
    }

    /**
     * The destination only supplies the address for the wording; the presenter gets the whole
     * order to finish.
     */
    private void showConfirmationStartDestination(Destination destination) {
        if (destination != null) {
            if (ConnectionManager.isConnected(this)) {
                String confirmation = String.format(getResources().getString(R.string.confirmation_finish_delivery), destination.getAddress());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert)
                            .setMessage(confirmation)
                            .setPositiveButton(getResources().getString(R.string.yes), (dialogInterface, i) -> mBookingDetailPresenter.finishDelivery(mOrder))
                            .setNegativeButton(getResources().getString(R.string.no), (dialogInterface, i) -> {

                            })
                            .show();
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage(confirmation)
                            .setPositiveButton(getResources().getString(R.string.yes), (dialogInterface, i) -> mBookingDetailPresenter.finishDelivery(mOrder))
                            .setNegativeButton(getResources().getString(R.string.no), (dialogInterface, i) -> {

                            })
                            .show();
                }
            } else {
                ConnectionManager.showNoInternetConnection(this);
            }
        } else {
            onError(R.string.contact_server_fail);
        }
    }

    /**
     * Asks before cancelling and hands the order to the presenter's cancelDelivery; it needs a
     * connection but does not check mOrder.
     */
    private void showConfirmationCancelOrder() {

        if (ConnectionManager.isConnected(this)) {
            String confirmation = getResources().getString(R.string.confirmation_cancel_order);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert)
                        .setMessage(confirmation)
                        .setPositiveButton(getResources().getString(R.string.yes), (dialogInterface, i) -> mBookingDetailPresenter.cancelDelivery(mOrder))
                        .setNegativeButton(getResources().getString(R.string.no), (dialogInterface, i) -> {

                        })
                        .show();
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(confirmation)
                        .setPositiveButton(getResources().getString(R.string.yes), (dialogInterface, i) -> mBookingDetailPresenter.cancelDelivery(mOrder))
                        .setNegativeButton(getResources().getString(R.string.no), (dialogInterface, i) -> {

                        })
                        .show();
            }
        } else {
            ConnectionManager.showNoInternetConnection(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The normal back action runs first; after that a delivery started from here closes the
        // whole task, and a reminder launch opens HomeActivity instead.
        super.onBackPressed();
        if (isFirstStartDelivery) {
            finishAffinity();

        } else if (isReminderBooking) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
    }

    /**
     * Keeps the ScrollView from taking gestures while a finger is on the map overlay; down and
     * move leave the event unconsumed, up and any other action consume it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Disallow ScrollView to intercept touch events.
                mainScrollView.requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                // Allow ScrollView to intercept touch events.
                mainScrollView.requestDisallowInterceptTouchEvent(false);
                // Lifting the finger gives scrolling back to the ScrollView.
                consumed = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // Keeps the block during the whole drag, not just at touch down.
                mainScrollView.requestDisallowInterceptTouchEvent(true);
                break;

            default:
                consumed = true;
                break;
        }
        return consumed;
    }

    private void callCustomer(String customerContactPerson) {
        // requestPermissions returns at once and its result arrives later, so a tap without
        // permission only asks for it; the call starts when the following check finds permission
        // already granted.
        if (!TextUtils.isEmpty(customerContactPerson)) {
            final Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customerContactPerson));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                    // Both branches make the same request, with request code 0.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                }
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(callIntent);
            }
        } else {
            onError(R.string.unable_get_contact_number);
        }
    }

    private void sendSmsToCustomer(String customerPhone) {
        if (!TextUtils.isEmpty(customerPhone)) {
            final Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            // SENDTO with an smsto URI opens a messaging app with the number filled in, so no
            // phone permission is needed.
            smsIntent.setData(Uri.parse("smsto:" + Uri.encode(customerPhone)));
            startActivity(smsIntent);
        } else {
            onError(R.string.unable_get_contact_number);
        }
    }

    private void callCallCenter(String phoneNumber) {
        // Same permission handling as callCustomer, using the call center number from preferences.
        if (!TextUtils.isEmpty(phoneNumber)) {
            final Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                }
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(callIntent);
            }
        } else {
            onError(R.string.unable_get_contact_number);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        // When the client is not yet connected it is connected here instead, and onConnected then
        // starts the updates.
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        } else {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        // Updates stop on every pause and restart in onResume.
        stopLocationUpdates();
    }

    @Override
    public void onDestroy() {
        // The progress dialog is dismissed and the client disconnected before the activity is
        // destroyed; the map view is destroyed after super.
        dismissProgressDialog();
        mGoogleApiClient.disconnect();
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            // Lets the map view keep its own state next to the activity's.
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @Override
    public void showProgressDialog() {
        // The dialog is built once and reused; it cannot be cancelled by the user and stays until
        // dismissProgressDialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setProgress(0);
        }
        mProgressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showDialog(String message) {
        // A plain message with an OK button that only closes the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert)
                    .setMessage(message)
                    .setPositiveButton(getResources().getString(R.string.ok), (dialogInterface, i) -> {
                    })
                    .show();

        } else {
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(getResources().getString(R.string.ok), (dialogInterface, i) -> {
                    })
                    .show();

        }
    }

    @Override
    public boolean isStartToOrigin() {
        // True from setOrderStart until showNextDestination first clears it; false when nothing is
        // stored.
        return PreferenceHelper.getBoolean(this, "is_start_to_origin", false);

    }

    @Override
    public void dismissNotification() {
        NotificationUtil.dismissAllNotification(this);
    }

    @Override
    public void logoutUser() {
        logout();
    }

    @Override
    public String getStringResource(int resourceId) {
        return getString(resourceId);
    }

    @Override
    public void handlingErrorCancelled(String message) {
        // OK clears the stored delivery state and returns home with the cancel extra, so the
        // driver cannot stay on a cancelled order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert)
                    .setMessage(message)
                    .setPositiveButton(getResources().getString(R.string.ok), (dialogInterface, i) -> {
                        clearPreferenceOrder();
                        showBookingHistory();
                    })
                    .show();

        } else {
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(getResources().getString(R.string.ok), (dialogInterface, i) -> {
                        clearPreferenceOrder();
                        showBookingHistory();
                    })
                    .show();

        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Starts updates, then takes the last known fix only when both permissions are held;
        // without them the earlier value is kept, which may be null and is then ignored.
        startLocationUpdates();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }
        updateWithNewLocation(mLastLocation);
    }

    protected void startLocationUpdates() {
        // Both permissions are required; without them no updates are requested and nothing is
        // reported.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, getLocationRequest(), this);
        }
    }

    protected void stopLocationUpdates() {
        // A client that has not connected yet has no updates to remove.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    /**
     * No action; onResume connects again whenever the client is not connected.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * No action; the next onResume tries to connect again.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Every new fix moves the camera to that point at zoom 12.
        updateWithNewLocation(location);
    }
}
