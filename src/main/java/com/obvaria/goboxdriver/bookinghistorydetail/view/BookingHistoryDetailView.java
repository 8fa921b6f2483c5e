package com.obvaria.goboxdriver.bookinghistorydetail.view;

import com.obvaria.goboxdriver.model.Order;

/**
 * Screen callbacks the presenter drives; onError takes a string resource id.
 */
public interface BookingHistoryDetailView {

    void onSuccess(Order order);

    void onError(int errorMessage);

    void showProgressDialog();

    void dismissProgressDialog();

    void logoutUser();
}
