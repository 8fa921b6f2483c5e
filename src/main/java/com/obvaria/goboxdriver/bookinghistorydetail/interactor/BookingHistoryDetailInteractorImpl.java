/*
 * Fetches a past order's details through the inherited network manager and reports back on the
 * Android main thread.
 */
package com.obvaria.goboxdriver.bookinghistorydetail.interactor;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.bookinghistorydetail.view.OnBookingHistoryDetailFinishedListener;
import com.obvaria.goboxdriver.network.BaseInteractor;
import com.obvaria.goboxdriver.utils.ErrorUtil;

import rx.android.schedulers.AndroidSchedulers;

public class BookingHistoryDetailInteractorImpl extends BaseInteractor implements BookingHistoryDetailInteractor {

    @Override
    public void getHistoryOrderDetail(long driverId, long orderId, final OnBookingHistoryDetailFinishedListener listener) {
        // observeOn moves both callbacks to the main thread so the listener may update the UI. On
        // success, the result is passed straight to onSuccess.
        mNetworkManager.getHistoryOrderDetail(driverId, orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess, error -> {
                    // Refresh-token errors log the user out; every other error maps to the generic
                    // server-failure string.
                    if (ErrorUtil.isRefreshTokenError(error)) {
                        listener.logoutUser();
                    } else {
                        listener.onError(R.string.contact_server_fail);
                    }
                });
    }
}
