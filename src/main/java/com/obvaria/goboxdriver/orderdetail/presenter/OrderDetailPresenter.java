/*
 * Contract for requesting one booking's order detail for a driver.
 */
package com.obvaria.goboxdriver.orderdetail.presenter;

public interface OrderDetailPresenter {
    void getOrderDetail(long driver_id, long booking_code);
}
