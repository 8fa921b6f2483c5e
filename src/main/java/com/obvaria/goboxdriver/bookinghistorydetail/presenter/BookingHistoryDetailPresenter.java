/*
 * Contract through which the history detail screen asks for one past order.
 */
package com.obvaria.goboxdriver.bookinghistorydetail.presenter;

public interface BookingHistoryDetailPresenter {

    void getHistoryOrderDetail(long driverId, long orderId);
}
