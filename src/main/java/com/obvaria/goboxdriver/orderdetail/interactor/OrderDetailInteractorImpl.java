/*
 * Loads order details through the inherited network manager and reports the result to a listener
 * on the Android main thread.
 */
package com.obvaria.goboxdriver.orderdetail.interactor;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.model.OrderDetail;
import com.obvaria.goboxdriver.network.BaseInteractor;
import com.obvaria.goboxdriver.orderdetail.view.OnOrderDetailFinishedListener;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OrderDetailInteractorImpl extends BaseInteractor implements OrderDetailInteractor {

    @Override
    public void getOrderDetail(long driverId, long orderId, final OnOrderDetailFinishedListener finishedListener) {
        // The manager's getBookingDetailv2 supplies the Observable; observeOn moves both callbacks
        // onto the main thread, so the listener can update views directly.
        mNetworkManager.getBookingDetailv2(driverId, orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderDetail>() {
                               @Override
                               public void call(OrderDetail response) {
                                   finishedListener.onSuccess(response);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Every failure, whatever its cause, is reported as the same
                                // string resource; the Throwable itself is not passed on.
                                finishedListener.onError(R.string.contact_server_fail);

                            }
                        });
    }
}
