/*
 * Screen operations the presenter drives: the progress dialog, filling in the order detail and
 * showing errors.
 */
package com.obvaria.goboxdriver.orderdetail.view;

import com.obvaria.goboxdriver.model.OrderDetail;

public interface OrderDetailView {
    void showProgressDialog();

    void dismissProgressDialog();

    void setOrderDetail(OrderDetail orderDetail);

    void showError(int errorMsg);
}
