/*
 * Requests the payment info for an order through the network manager inherited from BaseInteractor
 * and reports back to the presenter on the Android main thread. A response only triggers showData.
 * An error is handed back with the order ID so the presenter can decide whether to fetch again.
 */
package com.obvaria.goboxdriver.finishorder.interactor;

import com.obvaria.goboxdriver.finishorder.presenter.FinishOrderPresenter;
import com.obvaria.goboxdriver.model.PaymentInfoResponse;
import com.obvaria.goboxdriver.network.BaseInteractor;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * FinishOrderInteractorImpl is class that controls data fetching, specifically for saldo
 * with @NetworkManager
 */
public class FinishOrderInteractorImpl extends BaseInteractor implements FinishOrderInteractor {
    @Override
    public void fetchDataSaldo(final long order_id, final FinishOrderPresenter finishOrderPresenter) {
        mNetworkManager.getSaldoDriver(order_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PaymentInfoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        finishOrderPresenter.getErrorMessage(e, order_id);
                    }

                    @Override
                    public void onNext(PaymentInfoResponse paymentInfoResponse) {
                        // The response body is not read; its arrival alone is the signal to show
                        // data.
                        finishOrderPresenter.showData();
                    }
                });
    }
}
