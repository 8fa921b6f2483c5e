/*
 * Sits between the detail screen and the interactor. A request first shows the progress dialog,
 * then hands both IDs to the interactor with this object as the callback. The interactor's
 * success, error or logout result is forwarded to the view, and the dialog is dismissed after
 * success or error is delivered.
 */
package com.obvaria.goboxdriver.bookinghistorydetail.presenter;

import com.obvaria.goboxdriver.bookinghistorydetail.interactor.BookingHistoryDetailInteractor;
import com.obvaria.goboxdriver.bookinghistorydetail.view.BookingHistoryDetailView;
import com.obvaria.goboxdriver.bookinghistorydetail.view.OnBookingHistoryDetailFinishedListener;
import com.obvaria.goboxdriver.model.Order;

public class BookingHistoryDetailPresenterImpl implements BookingHistoryDetailPresenter, OnBookingHistoryDetailFinishedListener {

    private BookingHistoryDetailView mBookingHistoryDetailView;
    private BookingHistoryDetailInteractor mBookingHistoryDetailInteractor;

    public BookingHistoryDetailPresenterImpl(BookingHistoryDetailView bookingHistoryDetailView, BookingHistoryDetailInteractor bookingHistoryDetailInteractor) {
        this.mBookingHistoryDetailView = bookingHistoryDetailView;
        this.mBookingHistoryDetailInteractor = bookingHistoryDetailInteractor;
    }


    @Override
    public void getHistoryOrderDetail(long driverId, long orderId) {
        mBookingHistoryDetailView.showProgressDialog();
        // Passing this as the listener routes the interactor's result back into onSuccess, onError
        // or logoutUser below.
        mBookingHistoryDetailInteractor.getHistoryOrderDetail(driverId, orderId, this);
    }

    @Override
    public void onSuccess(Order order) {
        // The order is handed to the view before the dialog closes, so the filled screen appears
        // as the spinner goes away.
        mBookingHistoryDetailView.onSuccess(order);
        mBookingHistoryDetailView.dismissProgressDialog();
    }

    @Override
    public void onError(int errorMessage) {
        mBookingHistoryDetailView.onError(errorMessage);
        mBookingHistoryDetailView.dismissProgressDialog();
    }

    @Override
    public void logoutUser() {
        mBookingHistoryDetailView.logoutUser();
    }
}
