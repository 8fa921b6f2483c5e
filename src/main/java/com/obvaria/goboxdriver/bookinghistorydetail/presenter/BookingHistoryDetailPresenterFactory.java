/*
 * Builds the history detail presenter for a given view and pairs it with a newly created
 * interactor. Each call therefore yields its own presenter and interactor instance.
 */
package com.obvaria.goboxdriver.bookinghistorydetail.presenter;

import com.obvaria.goboxdriver.bookinghistorydetail.interactor.BookingHistoryDetailInteractor;
import com.obvaria.goboxdriver.bookinghistorydetail.interactor.BookingHistoryDetailInteractorImpl;
import com.obvaria.goboxdriver.bookinghistorydetail.view.BookingHistoryDetailView;

public class BookingHistoryDetailPresenterFactory {

    /**
     * The fragment calls this from onCreate, and the returned presenter keeps the view reference
     * for as long as the fragment holds it.
     */
    public static BookingHistoryDetailPresenter createBookingHistoryDetailPresenter(BookingHistoryDetailView bookingHistoryDetailView) {
        BookingHistoryDetailInteractor bookingHistoryDetailInteractor = new BookingHistoryDetailInteractorImpl();
        return new BookingHistoryDetailPresenterImpl(bookingHistoryDetailView, bookingHistoryDetailInteractor);
    }
}
