/*
 * Callbacks that the booking presenter uses to drive the booking screen: loaded orders or the
 * empty state, progress and refresh indicators, alerts, navigation, logout and balance lookup.
 */
package com.obvaria.goboxdriver.booking.view;

import com.obvaria.goboxdriver.model.Order;

public interface BookingView {

  void setBookingEmpty(boolean bookingEmpty);

  void showDialogNoInternetConnection();

  void showProgressDialog();

  void dismissProgressDialog();

  void dismissSwipeRefresh();

  void getBookingRequest(boolean isSwipeRefresh);

  void goToMyBookingPage(Order order);

  void logoutUsers();

  void displayEmptyBookingLayout();

  void setAdapter(Order[] data);

  void showSettingsAlert();

  void showCantGetCurrentLocation();

  int getSaldoDriver(long id);
}
