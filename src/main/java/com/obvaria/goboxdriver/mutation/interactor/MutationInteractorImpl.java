/*
 * Loads one page of a driver's mutation data through the shared network manager and returns the
 * result to the presenter on the Android main thread. On success the presenter receives the data.
 * On failure the progress dialog is stopped and the stack trace is printed.
 */
package com.obvaria.goboxdriver.mutation.interactor;

import com.obvaria.goboxdriver.mutation.presenter.MutationPresenter;
import com.obvaria.goboxdriver.network.BaseInteractor;

import rx.android.schedulers.AndroidSchedulers;

public class MutationInteractorImpl extends BaseInteractor implements MutationInteractor {

    @Override
    public void fetchData(long driverID, MutationPresenter mutationPresenter, int page) {
        // The subscription is added to mSubscriptions instead of being discarded, so it can be
        // cancelled later; observeOn moves both callbacks to the main thread, where the presenter
        // can update the UI.
        mSubscriptions.add(mNetworkManager.getMutation(driverID, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        mutationPresenter::showDataMutation,
                        throwable -> {
                            // On error the presenter gets no data callback; stopping the progress
                            // dialog keeps it from spinning forever.
                            mutationPresenter.stopProgressDialog();
                            throwable.printStackTrace();
                        }
                ));
    }
}
