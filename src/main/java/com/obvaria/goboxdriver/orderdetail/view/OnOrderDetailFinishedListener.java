/*
 * Result callback for an order-detail load; the error value is a string resource id.
 */
package com.obvaria.goboxdriver.orderdetail.view;

import com.obvaria.goboxdriver.model.OrderDetail;

public interface OnOrderDetailFinishedListener {
    void onSuccess(OrderDetail orderDetail);
    void onError(int errorMsg);
}
