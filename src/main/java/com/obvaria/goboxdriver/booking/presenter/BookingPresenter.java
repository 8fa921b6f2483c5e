package com.obvaria.goboxdriver.booking.presenter;

import android.app.Activity;

public interface BookingPresenter {

  /**
   * Loads the open bookings near the device's last known location into the view. A swipe refresh
   * shows no progress dialog, as the swipe spinner is already running.
   */
  void updateLocationRequest(Activity activity, boolean isSwipeRefresh);

  int getSaldoDriver(long id);

  /**
   * Drops any request still running, so no result reaches the view afterwards.
   */
  void stop();
}
