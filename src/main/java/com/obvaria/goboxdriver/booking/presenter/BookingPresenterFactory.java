package com.obvaria.goboxdriver.booking.presenter;

import android.app.Activity;

import com.obvaria.goboxdriver.booking.view.BookingView;

public class BookingPresenterFactory {

  /**
   * Each call builds a new presenter bound to the given view. The activity is not kept:
   * updateLocationRequest is handed the current one.
   */
  public static BookingPresenter createBookingPresenter(BookingView view, Activity activity) {
    return new BookingPresenterImpl(view);
  }
}
