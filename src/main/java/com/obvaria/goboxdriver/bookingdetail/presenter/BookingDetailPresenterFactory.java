/*
 * Builds a booking-detail presenter wired to the given view and a new interactor, so callers get
 * the presenter interface without constructing the interactor themselves.
 */
package com.obvaria.goboxdriver.bookingdetail.presenter;

import com.obvaria.goboxdriver.bookingdetail.interactor.BookingDetailInteractor;
import com.obvaria.goboxdriver.bookingdetail.interactor.BookingDetailInteractorImpl;
import com.obvaria.goboxdriver.bookingdetail.view.BookingDetailView;

public class BookingDetailPresenterFactory {

    public static BookingDetailPresenter createBookingDetailPresenter(BookingDetailView view) {
        BookingDetailInteractor interactor = new BookingDetailInteractorImpl();
        return new BookingDetailPresenterImpl(view, interactor);
    }
}
