/*
 * Fetches one page of order history through the inherited network manager, delivers the result or
 * error to the presenter on the Android main thread, and adds the subscription to the inherited
 * mSubscriptions.
 */
package com.obvaria.goboxdriver.history.interactor;

import com.obvaria.goboxdriver.history.presenter.HistoryPresenter;
import com.obvaria.goboxdriver.network.BaseInteractor;

import rx.android.schedulers.AndroidSchedulers;

public class HistoryInteractorImpl extends BaseInteractor implements HistoryInteractor {

    @Override
    public void fetchData(final HistoryPresenter pastRequestPresenter, int page) {
        mSubscriptions.add(mNetworkManager.getOrderHistory(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pastRequestPresenter::showDataHistory, pastRequestPresenter::getErrorMessage));
    }
}
