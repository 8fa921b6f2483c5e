/*
 * Contract for loading one past order's details for a driver, with results delivered to a
 * listener.
 */
package com.obvaria.goboxdriver.bookinghistorydetail.interactor;

import com.obvaria.goboxdriver.bookinghistorydetail.view.OnBookingHistoryDetailFinishedListener;

public interface BookingHistoryDetailInteractor {
    void getHistoryOrderDetail(long driverId, long orderId, OnBookingHistoryDetailFinishedListener listener);
}
