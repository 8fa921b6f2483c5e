/*
 * Shows the driver's list of bookings inside HomeActivity and acts as the BookingView that
 * BookingPresenter calls back into. A resume, a pull-to-refresh or a call to getBookingRequest
 * asks the presenter for fresh data when online. The presenter then answers through setAdapter,
 * displayEmptyBookingLayout or one of the alert methods. bookingOrder stores a booking id and an
 * auto-book flag in preferences; the next list or empty result reads both, selects or reports that
 * booking, and deletes them. The host activity must be attached before any view or dialog method
 * runs, and onStop cancels pending location lookups.
 */
package com.obvaria.goboxdriver.booking.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvaria.goboxdriver.MyApplication;
import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.booking.presenter.BookingPresenter;
import com.obvaria.goboxdriver.booking.presenter.BookingPresenterFactory;
import com.obvaria.goboxdriver.events.EventReceiveOrder;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.model.Order;
import com.obvaria.goboxdriver.network.ConnectionManager;
import com.obvaria.goboxdriver.network.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Subscription;

public class BookingFragment extends Fragment implements BookingView {
  /**
   * Cached, so the layout is inflated and its listeners wired only once per fragment instance.
   */
  private View mRootView;
  private ListView mListView;
  private SwipeRefreshLayout swipeContainer;
  private LinearLayout mLayoutEmptyBooking;
  private ProgressDialog mProgressDialog;
  /**
   * Set in onAttach and cleared in onDetach; every dialog and navigation call dereferences it, so
   * these must run while attached.
   */
  private HomeActivity mHomeActivity;
  private BookingListAdapter mBookingListAdapter;
  private Button mybookingButton;
  private BookingPresenter bookingPresenter;
  /**
   * Starts true, so displayLayout shows the empty layout until the presenter reports otherwise
   * through setBookingEmpty.
   */
  private boolean bookingEmpty = true;
  /**
   * Filled by BookingFragment_MembersInjector during onCreate; the location callbacks post to it.
   */
  public EventBus mEventBus;
  /**
   * Holds only the most recent location lookup; a new lookup overwrites it, and onStop
   * unsubscribes whichever is current.
   */
  private Subscription subscription;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The presenter gets this fragment as its view so it can call the BookingView methods;
    // injection follows and sets mEventBus.
    bookingPresenter = BookingPresenterFactory.createBookingPresenter(this, getActivity());
    ((MyApplication) getActivity().getApplication()).providesGoBoxDeps().inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A second onCreateView call returns the same view without inflating or rewiring it.
    if (mRootView == null) {
      mRootView = inflater.inflate(R.layout.booking_list, container, false);
      initView();
      handleOnClickListener();
    }
    return mRootView;
  }

  @Override public void showDialogNoInternetConnection() {
    swipeContainer.setRefreshing(false);
    displayLayout();
    ConnectionManager.showNoInternetConnection(mHomeActivity);
  }

  @Override public void showProgressDialog() {
    // The dialog is built on first use and reused by later calls; dismissProgressDialog only hides
    // it.
    if (mProgressDialog == null) {
      mProgressDialog = new ProgressDialog(mHomeActivity);
      mProgressDialog.setMessage(getResources().getString(R.string.loading));
      mProgressDialog.setCancelable(false);
      mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      mProgressDialog.setProgress(0);
    }
    mProgressDialog.show();
  }

  @Override public void showCantGetCurrentLocation() {
    swipeContainer.setRefreshing(false);
    displayLayout();
    AlertDialog.Builder alertDialog;
    // API 23 and later get the Material light alert theme; older releases use the default dialog
    // theme.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      alertDialog = new AlertDialog.Builder(mHomeActivity,
          android.R.style.Theme_Material_Light_Dialog_Alert);
    } else {
      alertDialog = new AlertDialog.Builder(mHomeActivity);
    }
    alertDialog.setMessage(R.string.location_null);
    alertDialog.setPositiveButton("OK", (dialog, which) -> {
      displayLayout();
    });
    alertDialog.show();
  }

  @Override public void dismissProgressDialog() {
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
  }

  @Override public void dismissSwipeRefresh() {
    if (swipeContainer != null) {
      swipeContainer.setRefreshing(false);
    }
  }

  /**
   * Offline, the presenter is never called: the refresh spinner is stopped and the no-connection
   * dialog is shown instead.
   */
  @Override public void getBookingRequest(boolean isSwipeRefresh) {
    if (ConnectionManager.isConnected(getActivity())) {
      bookingPresenter.updateLocationRequest(getActivity(), isSwipeRefresh);
    } else {
      if (isSwipeRefresh) {
        dismissSwipeRefresh();
      }
      showDialogNoInternetConnection();
    }
  }

  @Override public void goToMyBookingPage(Order order) {
    // A picked-up order opens its detail screen directly. Any other order, or null from the header
    // button, switches the activity to view 2.
    if (order != null && order.isPickedUpNow()) {
      mHomeActivity.goToBookingDetail(order.getId(), true);
    } else {
      if (order != null) {
        ReactiveLocationProvider locationProvider = new ReactiveLocationProvider(getContext());
        if (ActivityCompat.checkSelfPermission(mHomeActivity, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED && ActivityCompat.
            checkSelfPermission(mHomeActivity,
                Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
          // The lookup is asynchronous, so displayView(2) below runs before the event is posted.
          // Without both location permissions no event is posted at all.
          subscription = locationProvider.getLastKnownLocation()
              .subscribe(location -> mEventBus.post(
                  new EventReceiveOrder(order.getId(), order.getCustomerName(),
                      order.getOrigin().getAddress(), order.getTotalPrice(),
                      location.getLatitude(), location.getLongitude(),
                      order.getOrigin().getLat(), order.getOrigin().getLongitude())));
        }
      }
      mHomeActivity.displayView(2);
    }
  }

  /**
   * Delegated to the presenter unchanged.
   */
  @Override public int getSaldoDriver(long id) {
    return bookingPresenter.getSaldoDriver(id);
  }

  @Override public void logoutUsers() {
    mHomeActivity.logout();
  }

  @Override public void onAttach(Context activity) {
    super.onAttach(activity);
    mHomeActivity = (HomeActivity) activity;
  }

  @Override public void onResume() {
    super.onResume();
    if (mHomeActivity != null) {
      mHomeActivity.getSupportActionBar().setTitle(R.string.gobox_booking);
    }
    // Each resume reloads the list as though the user had pulled to refresh.
    getBookingRequest(true);
  }

  /**
   * Receives the loaded orders, replaces the list adapter, and applies any focus request saved by
   * bookingOrder.
   */
  @Override public void setAdapter(Order[] arrOrder) {
    ReactiveLocationProvider locationProvider = new ReactiveLocationProvider(getContext());
    // Posts an EventReceiveOrder for the first order with the driver's last known position. This
    // is skipped without both location permissions; a failed location lookup posts nothing.
    if (ActivityCompat.checkSelfPermission(mHomeActivity, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED && ActivityCompat.
        checkSelfPermission(mHomeActivity,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED) {
      subscription = locationProvider.getLastKnownLocation()
          .subscribe(location -> mEventBus.post(
              new EventReceiveOrder(arrOrder[0].getId(),
                  arrOrder[0].getCustomerName(),
                  arrOrder[0].getOrigin().getAddress(), arrOrder[0].getTotalPrice(),
                  location.getLatitude(), location.getLongitude(),
                  arrOrder[0].getOrigin().getLat(), arrOrder[0].getOrigin().getLongitude())),
              Throwable::printStackTrace);
    }
    mLayoutEmptyBooking.setVisibility(View.GONE);
    mBookingListAdapter = new BookingListAdapter(getActivity(), arrOrder, this);
    mListView.setAdapter(mBookingListAdapter);
    swipeContainer.setRefreshing(false);
    mListView.setItemsCanFocus(true);
    // Runs after the adapter is set, because setSelection needs the rows to exist.
    setFocusItemListView(arrOrder);
  }

  /**
   * An id of 0 means no request is pending. Example: with order ids [5, 9, 12] and a saved id of
   * 9, the index is 1, so row 1 is selected, and the confirm dialog opens if is_auto_booking is
   * set. A saved id of 7 gives index 3, equal to the length, so the already-booked message is
   * shown instead. The preferences are removed in every case, so a request is used once.
   */
  private void setFocusItemListView(Order[] arrOrder) {
    Long id = PreferenceHelper.getLong(getActivity(),
        "focuse_booking_id", 0L);
    if (id != 0) {
      int posListView = getIndexOfOrders(arrOrder, id);
      if (posListView < arrOrder.length) {
        mListView.setSelection(posListView);
        mListView.requestFocus();
        if (PreferenceHelper.getBoolean(getActivity(),
            "is_auto_booking", false)) {
          mBookingListAdapter.showDialog(arrOrder[posListView]);
        }
      } else {
        showMessageOrderAlreadyBooked();
      }
    }
    removePreference();
  }

  /**
   * Linear search that returns the first matching index, or arrOrder.length when no order has the
   * id.
   */
  private int getIndexOfOrders(Order[] arrOrder, long id) {
    int index = 0;
    for (Order order : arrOrder) {
      if (order.getId() == id) {
        break;
      } else {
        index++;
      }
    }
    return index;
  }

  /**
   * Any pending focus id here refers to an order that is no longer listed, so the driver is told
   * it is already booked.
   */
  @Override public void displayEmptyBookingLayout() {
    mLayoutEmptyBooking.setVisibility(View.VISIBLE);
    mBookingListAdapter = new BookingListAdapter(getActivity(), new Order[0], this);
    mListView.setAdapter(mBookingListAdapter);
    handleExpiredPushNotif();
  }

  private void handleExpiredPushNotif() {
    Long id = PreferenceHelper.getLong(getActivity(),
        "focuse_booking_id", 0L);
    if (id != 0) {
      showMessageOrderAlreadyBooked();
      removePreference();
    }
  }

  /**
   * Clears both keys written by bookingOrder.
   */
  private void removePreference() {
    PreferenceHelper.removePreference(getActivity(),
        "focuse_booking_id");
    PreferenceHelper.removePreference(getActivity(),
        "is_auto_booking");
  }

  /**
   * The OK listener does nothing; pressing it only closes the dialog.
   */
  private void showMessageOrderAlreadyBooked() {
    swipeContainer.setRefreshing(false);
    displayLayout();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      AlertDialog.Builder alertDialog =
          new AlertDialog.Builder(mHomeActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
      alertDialog.setMessage(R.string.order_already_booked)
          .setPositiveButton(mHomeActivity.getResources().getString(R.string.ok), (dialog, which) -> {
          })
          .show();
    } else {
      new AlertDialog.Builder(mHomeActivity).setMessage(R.string.order_already_booked)
          .setPositiveButton(mHomeActivity.getResources().getString(R.string.ok), (dialog, which) -> {
          })
          .show();
    }
  }

  @Override public void showSettingsAlert() {
    swipeContainer.setRefreshing(false);
    displayLayout();
    AlertDialog.Builder alertDialog;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      alertDialog = new AlertDialog.Builder(mHomeActivity,
          android.R.style.Theme_Material_Light_Dialog_Alert);
    } else {
      alertDialog = new AlertDialog.Builder(mHomeActivity);
    }
    alertDialog.setMessage(R.string.please_turn_on_gps);
    // Opens the system location settings; both buttons first restore the empty or list layout.
    alertDialog.setPositiveButton(R.string.settings, (dialog, which) -> {
      displayLayout();
      Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
      mHomeActivity.startActivity(intent);
    });
    alertDialog.setNegativeButton(R.string.cancel, (dialog, which) -> {
      displayLayout();
      dialog.cancel();
    });
    alertDialog.show();
  }

  /**
   * Needs mRootView inflated and mHomeActivity attached; it is called only from onCreateView.
   */
  private void initView() {
    mHomeActivity.getSupportActionBar();
    mListView = (ListView) mRootView.findViewById(R.id.list_booking);
    mLayoutEmptyBooking = (LinearLayout) mRootView.findViewById(R.id.layout_empty_booking);
    swipeContainer = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipeContainer);
    mybookingButton = (Button) mRootView.findViewById(R.id.button_lihatbooking);
  }

  /**
   * Reads the flag that the presenter last set through setBookingEmpty.
   */
  private void displayLayout() {

    if (isBookingEmpty()) {
      mLayoutEmptyBooking.setVisibility(View.VISIBLE);
    } else {
      mLayoutEmptyBooking.setVisibility(View.GONE);
    }
  }

  private void handleOnClickListener() {
    swipeContainer.setOnRefreshListener(() -> getBookingRequest(true));
    mybookingButton.setOnClickListener(view -> goToMyBookingPage(null));
    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override public void onScrollStateChanged(AbsListView absListView, int i) {

      }

      // Pull-to-refresh is only enabled while the list is scrolled to the very top or is empty.
      @Override
      public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        if (mListView != null && mListView.getChildCount() > 0) {
          boolean firstItemVisible = mListView.getFirstVisiblePosition() == 0;
          boolean topOfFirstItemVisible = mListView.getChildAt(0).getTop() == 0;
          // The parameter i is reused as a flag. Example: first visible position 0 but a child top
          // of -40 px means the list is partly scrolled, so refresh is disabled and an upward
          // swipe scrolls the list.
          i = firstItemVisible && topOfFirstItemVisible ? 1 : 0;
        } else if (mListView != null && mListView.getChildCount() == 0) {
          // An empty list has no children, so pull-to-refresh stays enabled.
          i = 1;
        } else {
          i = 0;
        }
        swipeContainer.setEnabled(i != 0);
      }
    });
  }

  private boolean isBookingEmpty() {
    return bookingEmpty;
  }

  @Override public void setBookingEmpty(boolean bookingEmpty) {
    this.bookingEmpty = bookingEmpty;
  }

  /**
   * Stores the request for the next setAdapter or displayEmptyBookingLayout; the id 0 would be
   * read as no request.
   */
  public void bookingOrder(long id, boolean autoBook) {
    PreferenceHelper.putBoolean(getActivity(),
        "is_auto_booking", autoBook);
    PreferenceHelper.putLong(getActivity(), "focuse_booking_id", id);
  }

  @Override public void onDetach() {
    super.onDetach();
    mHomeActivity = null;
  }

  @Override public void onDestroy() {
    dismissProgressDialog();
    super.onDestroy();
  }

  /**
   * Stops the presenter and cancels the current location lookup so no EventReceiveOrder is posted
   * after the fragment stops.
   */
  @Override public void onStop() {
    dismissProgressDialog();
    dismissSwipeRefresh();
    bookingPresenter.stop();
    if (subscription != null) {
      subscription.unsubscribe();
    }
    super.onStop();
  }

  @Override public void onDestroyView() {
    // Empties the activity's content_frame container before the default teardown runs.
    ViewGroup mContainer = (ViewGroup) getActivity().findViewById(R.id.content_frame);
    mContainer.removeAllViews();
    super.onDestroyView();
  }
}
