/*
 * Connects the order-detail screen to its interactor. A request first shows the progress dialog,
 * then hands both ids to the interactor with the presenter itself as the listener. The
 * interactor's callback then either fills the view or shows an error.
 */
package com.obvaria.goboxdriver.orderdetail.presenter;

import com.obvaria.goboxdriver.model.OrderDetail;
import com.obvaria.goboxdriver.orderdetail.interactor.OrderDetailInteractor;
import com.obvaria.goboxdriver.orderdetail.view.OnOrderDetailFinishedListener;
import com.obvaria.goboxdriver.orderdetail.view.OrderDetailView;

public class OrderDetailPresenterImpl implements OrderDetailPresenter, OnOrderDetailFinishedListener {
    private OrderDetailView mOrderDetailView;
    private OrderDetailInteractor mOrderDetailInteractor;

    public OrderDetailPresenterImpl(OrderDetailView mOrderDetailView, OrderDetailInteractor mOrderDetailInteractor) {
        this.mOrderDetailView = mOrderDetailView;
        this.mOrderDetailInteractor = mOrderDetailInteractor;
    }

    @Override
    public void getOrderDetail(long driver_id, long booking_code) {
        mOrderDetailView.showProgressDialog();
        // Passing this means the result comes back through onSuccess or onError below.
        mOrderDetailInteractor.getOrderDetail(driver_id, booking_code, this);
    }

    @Override
    public void onSuccess(OrderDetail orderDetail) {
        // Both outcomes close the progress dialog that getOrderDetail opened; on success the data
        // is set before the dialog closes.
        mOrderDetailView.setOrderDetail(orderDetail);
        mOrderDetailView.dismissProgressDialog();
    }

    @Override
    public void onError(int errorMsg) {
        mOrderDetailView.dismissProgressDialog();
        mOrderDetailView.showError(errorMsg);
    }
}
