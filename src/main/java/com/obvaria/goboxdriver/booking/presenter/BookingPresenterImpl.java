package com.obvaria.goboxdriver.booking.presenter;

import android.app.Activity;
import android.location.Location;

import com.obvaria.goboxdriver.MyApplication;
import com.obvaria.goboxdriver.booking.view.BookingView;
import com.obvaria.goboxdriver.model.Order;
import com.obvaria.goboxdriver.model.OrderResponse;
import com.obvaria.goboxdriver.network.ConnectionManager;
import com.obvaria.goboxdriver.utils.ErrorUtil;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class BookingPresenterImpl implements BookingPresenter {

  private BookingView mBookingView;
  private CompositeSubscription mSubscriptions = new CompositeSubscription();

  public BookingPresenterImpl(BookingView bookingView) {
    mBookingView = bookingView;
  }

  @Override public void updateLocationRequest(Activity activity, boolean isSwipeRefresh) {
    if (!ConnectionManager.isGPSActive(activity)) {
      mBookingView.showSettingsAlert();
    } else {
      if (!isSwipeRefresh) {
        mBookingView.showProgressDialog();
      }
      // The provider completes without a value when there is no location; that becomes null.
      mSubscriptions.add(new ReactiveLocationProvider(activity).getLastKnownLocation()
          .firstOrDefault(null)
          .subscribe(location -> {
            if (location == null) {
              dismissLoading();
              mBookingView.showCantGetCurrentLocation();
            } else {
              getListBookingNearMe(location);
            }
          }, error -> {
            dismissLoading();
            mBookingView.showCantGetCurrentLocation();
          }));
    }
  }

  private void getListBookingNearMe(Location location) {
    mSubscriptions.add(MyApplication.getInstance().getNetworkManager()
        .getListBookingNearMe(location.getLatitude(), location.getLongitude())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::showBookings, error -> {
          dismissLoading();
          // A refresh-token failure logs the user out. Any other error is only printed.
          if (ErrorUtil.isRefreshTokenError(error)) {
            mBookingView.logoutUsers();
          } else {
            error.printStackTrace();
          }
        }));
  }

  private void showBookings(OrderResponse orderResponse) {
    dismissLoading();
    // A null response or list counts as no bookings.
    Order[] orders = new Order[0];
    if (orderResponse != null && orderResponse.getOrder_list() != null) {
      orders = orderResponse.getOrder_list();
    }
    if (orders.length > 0) {
      mBookingView.setBookingEmpty(false);
      mBookingView.setAdapter(orders);
    } else {
      mBookingView.setBookingEmpty(true);
      mBookingView.displayEmptyBookingLayout();
    }
  }

  private void dismissLoading() {
    mBookingView.dismissProgressDialog();
    mBookingView.dismissSwipeRefresh();
  }

  /**
   * Nothing calls this for a value; it always returns 0.
   */
  @Override public int getSaldoDriver(long id) {
    return 0;
  }

  @Override public void stop() {
    // clear() unsubscribes what was added but leaves the set usable for the next request.
    mSubscriptions.clear();
  }
}
