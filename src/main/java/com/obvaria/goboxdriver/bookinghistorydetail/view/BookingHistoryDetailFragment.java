/*
 * Shows one completed booking to a driver. onCreateView inflates the layout, binds the widgets and
 * the map, then asks the presenter for the order using the stored driver ID and the order ID from
 * the arguments. The presenter calls back into showProgressDialog, onSuccess or onError. onSuccess
 * fills the summary fields and, once the map is ready, draws the origin and destination markers
 * and appends one row per stop to the list. The host must be HomeActivity, because onAttach casts
 * to it, and the MapView needs each lifecycle callback forwarded to render.
 */
package com.obvaria.goboxdriver.bookinghistorydetail.view;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.bookinghistorydetail.presenter.BookingHistoryDetailPresenter;
import com.obvaria.goboxdriver.bookinghistorydetail.presenter.BookingHistoryDetailPresenterFactory;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.model.Destination;
import com.obvaria.goboxdriver.model.Order;
import com.obvaria.goboxdriver.model.Origin;
import com.obvaria.goboxdriver.network.PreferenceHelper;
import com.obvaria.goboxdriver.orderdetail.view.OrderDetailActivity;
import com.obvaria.goboxdriver.utils.Constant;
import com.obvaria.goboxdriver.utils.ImageLocationPointerUtil;
import com.obvaria.goboxdriver.utils.StringUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class BookingHistoryDetailFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, BookingHistoryDetailView {

    /**
     * Degrees added to a marker's rotation when its coordinates repeat, so overlapping pins fan
     * out instead of hiding each other.
     */
    private static final float ROTATION_PLUS = 30;

    private HomeActivity mHomeActivity;
    private View mRootView;
    private ProgressDialog mProgressDialog;
    private BookingHistoryDetailPresenter mBookingHistoryDetailPresenter;
    private MapView mMapView;
    private GoogleMap mMap;
    private ScrollView mainScrollView;
    private ImageView customView;
    private TextView txtContactName;
    private TextView txtOrderId;
    private TextView txtCashAmount;
    private TextView txtCreditAmount;
    private TextView txtItem;
    private ImageView imgFragile;
    private TextView txtChecked;
    private TextView txtTime;
    private long orderID;
    private TextView txtTotalAmount;
    private TextView txtShippingPrice;

    /**
     * The order ID goes into the arguments bundle so it is kept when the fragment is recreated.
     * onCreateView and onClick read it back under the same key.
     */
    public static BookingHistoryDetailFragment newInstance(long id) {
        BookingHistoryDetailFragment bookingHistoryDetailMapsFragment = new BookingHistoryDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("order_id", id);
        bookingHistoryDetailMapsFragment.setArguments(bundle);

        return bookingHistoryDetailMapsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before onCreateView, so the presenter already exists when the fetch is
        // started there.
        mBookingHistoryDetailPresenter = BookingHistoryDetailPresenterFactory.createBookingHistoryDetailPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. The widget binding, map setup and
        // order fetch therefore run only the first time this fragment builds its view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.booking_history_detail, container, false);

            initView();
            initMap(savedInstanceState);

            // A missing driver ID or order ID falls back to 0 and is still sent to the presenter.
            long driverId = PreferenceHelper.getLong(getActivity(), "driver_id", 0);
            long orderId = getArguments().getLong("order_id", 0);
            mBookingHistoryDetailPresenter.getHistoryOrderDetail(driverId, orderId);
        }
        return mRootView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Throws ClassCastException if another activity hosts the fragment. initView, logoutUser
        // and callCustomer all use this reference.
        mHomeActivity = (HomeActivity) activity;
    }

    private void initView() {

        // Widget binding depends on the host being attached, because the action bar title and back
        // button come from it.
        if (mHomeActivity != null) {
            mHomeActivity.getSupportActionBar().setTitle(R.string.history);
            mHomeActivity.showBackButton();

            mainScrollView = (ScrollView) mRootView.findViewById(R.id.mainScrollView);

            customView = (ImageView) mRootView.findViewById(R.id.customView);
            txtContactName = (TextView) mRootView.findViewById(R.id.txtContactName);
            txtOrderId = (TextView) mRootView.findViewById(R.id.txtOrderId);
            txtCashAmount = (TextView) mRootView.findViewById(R.id.cash_amount);
            txtCreditAmount = (TextView) mRootView.findViewById(R.id.credit_amount);
            txtItem = (TextView) mRootView.findViewById(R.id.txtItem);
            imgFragile = (ImageView) mRootView.findViewById(R.id.imgFragile);
            txtChecked = (TextView) mRootView.findViewById(R.id.txtChecked);
            txtTime = (TextView) mRootView.findViewById(R.id.txtTime);
            // This button opens the full order detail through onClick.
            Button buttonDetailTransaksi = (Button) mRootView.findViewById(R.id.button_transaksi);
            buttonDetailTransaksi.setOnClickListener(this);
        }
    }

    private void initMap(Bundle savedInstanceState) {
        mMapView = (MapView) mRootView.findViewById(R.id.myMapView);
        // MapView must receive onCreate with the saved state before the lifecycle calls forwarded
        // in onResume, onPause, onDestroy, onSaveInstanceState and onLowMemory.
        mMapView.onCreate(savedInstanceState);

        // Makes Maps classes such as BitmapDescriptorFactory usable before the map itself is
        // ready.
        MapsInitializer.initialize(getActivity());
        //function to create google map
        mMapView.getMapAsync(googleMap -> {
            // mMap stays null until this callback runs, so onSuccess draws through getMapAsync.
            mMap = googleMap;
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mMap.getUiSettings().setZoomControlsEnabled(true);
            // Zoom 17 is only the initial view. animateCamera later replaces it with zoom 12
            // centred on the origin.
            mMap.animateCamera(CameraUpdateFactory.zoomTo(17));
            mMap.getUiSettings().setMapToolbarEnabled(false);
        });
        // The overlay's touches go through onTouch so the enclosing scroll view does not take map
        // gestures.
        customView.setOnTouchListener(this);
    }

    /**
     * Requires mMap to be set, which is why it is only called from inside a getMapAsync callback.
     */
    private void animateCamera(LatLng latLng) {
        if (latLng != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
        }
    }

    @Override
    public void onSuccess(Order order) {
        // A detail that comes after the driver has left the screen is dropped.
        if (!isAdded()) {
            return;
        }
        // Cash is owed only on cash orders and equals the driver's share minus the changed
        // deposit. Example: 80000 for the driver with a 30000 deposit shows 50000 cash and 30000
        // credit. Any other payment type shows 0 cash.
        double cashAmount = 0;
        if (order.getPaymentType() == Constant.PAYMENT_TYPE_CASH) {
            cashAmount = order.getForDriver() - order.getChangedDeposit();
        }

        // A fixed label is shown when the order has no customer name.
        txtContactName.setText(order.getCustomerName() != null ? order.getCustomerName() : "Customer Name");
        txtOrderId.setText(String.valueOf(order.getId()));
        txtCashAmount.setText(StringUtil.getRupiahCurrency(cashAmount));
        txtCreditAmount.setText(StringUtil.getRupiahCurrency(order.getChangedDeposit()));
        txtItem.setText(order.getItems());
        // One icon marks both fragile-item and air-conditioner support. It is only ever made
        // visible here, so its default visibility comes from the layout.
        if (order.isFragileItemSupport() || order.isAirConditionerSupport()) {
            imgFragile.setVisibility(View.VISIBLE);
        }
        txtChecked.setText(String.format(getResources().getString(R.string.num_of_shippers), order.getNumOfShipper()));
        txtTime.setText(StringUtil.getDate(order.getEstimatedStartTime()));

        // Markers and stop rows are both built in this callback, so the stop list stays empty
        // until the map is ready.
        mMapView.getMapAsync(googleMap -> setOrderDestinationMap(order));
    }

    private void setOrderDestinationMap(Order order) {
        // The origin uses pointer image 0, while each destination uses its own getOrder value for
        // its pointer image.
        LatLng originLatLng = new LatLng(order.getOrigin().getLat(), order.getOrigin().getLongitude());
        animateCamera(originLatLng);
        mMap.addMarker(new MarkerOptions()
                .position(originLatLng)
                .icon(BitmapDescriptorFactory.fromResource(ImageLocationPointerUtil.getImageLocationPointer(0))));

        // latitudes and longitudes hold coordinates seen once, and the dup sets hold coordinates
        // seen a second time. rotateMap keeps, by address, the rotation given at the third
        // occurrence. Matching is exact equality of the Double values.
        Set<Double> latitudes = new HashSet<>();
        Set<Double> dupLatitudes = new HashSet<>();
        Set<Double> longitudes = new HashSet<>();
        Set<Double> dupLongitudes = new HashSet<>();
        HashMap<String, Float> rotateMap = new HashMap<>();

        for (Destination orderDestination : order.getDestinations()) {
            float rotate = 0;

            // Rotate markers that share a position so they stay distinguishable
            if (latitudes.contains(orderDestination.getLat()) || longitudes.contains(orderDestination.getLongitude())) {
                // A match on latitude alone or on longitude alone already counts. Trace for stops
                // at one point: the first gets 0, and the second gets 30 and fills the dup sets.
                // The third finds rotateMap empty, gets 60 and stores it under its address. A
                // later one gets that stored value plus 30, or 30 if its address is not in the
                // map.
                rotate = ROTATION_PLUS;
                if (dupLatitudes.contains(orderDestination.getLat()) && dupLongitudes.contains(orderDestination.getLongitude())) {
                    if (rotateMap.isEmpty()) {
                        rotate += ROTATION_PLUS;
                        rotateMap.put(orderDestination.getAddress(), rotate);
                    } else if (!rotateMap.isEmpty() && rotateMap.get(orderDestination.getAddress()) != null) {
                        rotate = rotateMap.get(orderDestination.getAddress()) + ROTATION_PLUS;
                    }
                } else {
                    dupLatitudes.add(orderDestination.getLat());
                    dupLongitudes.add(orderDestination.getLongitude());
                }
            } else {
                latitudes.add(orderDestination.getLat());
                longitudes.add(orderDestination.getLongitude());
            }

            mMap.addMarker(new MarkerOptions().position(new LatLng(orderDestination.getLat(), orderDestination.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(ImageLocationPointerUtil.getImageLocationPointer(orderDestination.getOrder())))
                    .rotation(rotate));
        }

        // The stop list is filled only after every marker has been added.
        setOrderDestinationAdapter(order);
    }

    /**
     * Appends rows without clearing the layout: the origin first, then the destinations in the
     * order's list order.
     */
    private void setOrderDestinationAdapter(Order order) {
        ViewGroup listBookingLayout = (ViewGroup) mRootView.findViewById(R.id.listBookingLayout);

        //origin
        View originDestination = renderView(getOriginDestination(order.getOrigin()));
        listBookingLayout.addView(originDestination);

        //destinations
        for (Destination destination : order.getDestinations()) {
            View rowView = renderView(destination);
            listBookingLayout.addView(rowView);
        }
    }

    private Destination getOriginDestination(Origin origin) {
        // Copies the origin into a Destination so renderView can draw it like any other stop.
        return new Destination(0, 0,
                origin.getLat(),
                origin.getLongitude(),
                origin.getAddress(),
                origin.getInfo(),
                origin.getInstruction(),
                origin.getContactName(),
                origin.getContactPerson());
    }

    private View renderView(Destination destination) {
        // Inflated without a parent, because the caller attaches the row with addView.
        View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.booking_detail_row, null);

        ImageView imgLocationPointer = (ImageView) rowView.findViewById(R.id.imgLocationPointer);
        imgLocationPointer.setImageResource(ImageLocationPointerUtil.getImageLocationPointer(destination.getOrder()));

        TextView txtAdrress = (TextView) rowView.findViewById(R.id.txtAddress);
        txtAdrress.setText(destination.getAddress());

        TextView txtAddressDesc = (TextView) rowView.findViewById(R.id.txtAddressDesc);
        txtAddressDesc.setText(destination.getInfo());

        TextView txtContactName = (TextView) rowView.findViewById(R.id.txtContactName);
        txtContactName.setText(destination.getContactName());

        TextView txtContactPerson = (TextView) rowView.findViewById(R.id.txtContactPerson);
        txtContactPerson.setText(destination.getContactPerson());
        txtContactPerson.setClickable(true);
        // Tapping the contact person text dials that value through callCustomer.
        txtContactPerson.setOnClickListener(view -> {
            callCustomer(destination.getContactPerson());
        });

        TextView txtInstruction = (TextView) rowView.findViewById(R.id.txtInstruction);
        txtInstruction.setText(destination.getInstruction());
        return rowView;
    }

    @Override
    public void onError(int errorMessage) {
        // An error arriving after detach is dropped, since there is no activity to get the
        // application context from.
        if (getActivity() != null) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), errorMessage, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Interception by the scroll view stays blocked from press through drag, so the map
        // underneath gets the gesture. It is re-enabled on release.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Disallow ScrollView to intercept touch events.
                mainScrollView.requestDisallowInterceptTouchEvent(true);
                // Disable touch on transparent view
                return false;

            case MotionEvent.ACTION_UP:
                // Allow ScrollView to intercept touch events.
                mainScrollView.requestDisallowInterceptTouchEvent(false);
                return true;

            case MotionEvent.ACTION_MOVE:
                mainScrollView.requestDisallowInterceptTouchEvent(true);
                // Returning false lets the move reach the map, as with the press.
                return false;

            default:
                return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These null checks cover lifecycle calls that arrive before onCreateView has bound the
        // map view.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before teardown so the dialog window is not left attached to the finishing
        // activity.
        dismissProgressDialog();
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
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
        // Created lazily once and then reused. It is not cancelable, so it stays up until the
        // presenter dismisses it after success or error.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setProgress(0);
        }
        mProgressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void logoutUser() {
        // Logout is delegated to the host. When the fragment is detached, the request is ignored.
        if (mHomeActivity != null) {
            mHomeActivity.logout();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the activity is not referenced after detach, which the null checks in
        // initView and logoutUser rely on.
        mHomeActivity = null;
    }

    private void callCustomer(String telpNumber) {
        // A null or empty number shows an error toast instead of dialing.
        if (telpNumber != null && !telpNumber.isEmpty()) {
            //Call the contact number directly
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telpNumber));

            //Before calling need to check permission
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // Without CALL_PHONE, permission is requested from the host with request code 0.
                // The answer arrives asynchronously, so the check below passes only if permission
                // was already held. After granting, the driver must tap again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mHomeActivity, Manifest.permission.CALL_PHONE)) {
                    ActivityCompat.requestPermissions(mHomeActivity, new String[]{Manifest.permission.CALL_PHONE}, 0);
                } else {
                    ActivityCompat.requestPermissions(mHomeActivity, new String[]{Manifest.permission.CALL_PHONE}, 0);
                }
            }

            //Start call activity
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                // The call starts only when permission is held at this moment.
                startActivity(callIntent);
            }
        } else {
            onError(R.string.unable_get_contact_number);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_transaksi:
                // Uses the same order ID from the arguments that the history fetch used, and
                // passes it on under the same key.
                long orderID = getArguments().getLong("order_id", 0);
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("order_id", orderID);
                startActivity(intent);
                break;
        }
    }
}
