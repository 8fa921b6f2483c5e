/*
 * Builds the order-detail presenter for a given view and wires it to a new interactor, so callers
 * never name the concrete classes.
 */
package com.obvaria.goboxdriver.orderdetail.presenter;

import com.obvaria.goboxdriver.orderdetail.interactor.OrderDetailInteractor;
import com.obvaria.goboxdriver.orderdetail.interactor.OrderDetailInteractorImpl;
import com.obvaria.goboxdriver.orderdetail.view.OrderDetailView;

public class OrderDetailPresenterFactory {
    public static OrderDetailPresenter createOrderDetailPresenter(OrderDetailView view){
        OrderDetailInteractor orderDetailInteractor = new OrderDetailInteractorImpl();
        return new OrderDetailPresenterImpl(view, orderDetailInteractor);
    }
}
