package com.obvaria.goboxdriver.bookinghistorydetail.view;

import com.obvaria.goboxdriver.model.Order;

/**
 * Interactor results; onError carries a string resource id, not text.
 */
public interface OnBookingHistoryDetailFinishedListener {

    void onSuccess(Order order);

    void onError(int errorMessage);

    void logoutUser();
}
