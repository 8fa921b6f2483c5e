/*
 * Contract for loading one order's details for a driver and reporting the outcome to a listener.
 */
package com.obvaria.goboxdriver.orderdetail.interactor;

import com.obvaria.goboxdriver.orderdetail.view.OnOrderDetailFinishedListener;

public interface OrderDetailInteractor {

    void getOrderDetail(long driverId, long orderId, OnOrderDetailFinishedListener finishedListener);
}
