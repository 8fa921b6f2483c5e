/*
 * Sends each home-screen request through the inherited network manager and passes the outcome to
 * the caller's listener. Every method has the same shape. It calls the network manager, moves
 * delivery to the Android main thread with observeOn, then subscribes with two handlers. The
 * success handler calls the matching listener method. The error handler prints the stack trace and
 * passes the throwable to listener.onError. No state is kept between calls, and the listener is
 * the only link back to the caller.
 */
package com.obvaria.goboxdriver.home.interactor;

import com.obvaria.goboxdriver.home.view.OnHomeFinishedListener;
import com.obvaria.goboxdriver.network.BaseInteractor;
import com.obvaria.goboxdriver.utils.Constant;

import rx.android.schedulers.AndroidSchedulers;

public class HomeInteractorImpl extends BaseInteractor implements HomeInteractor {

    @Override
    public void postWithdrawRequest(long driverID, double amount, final OnHomeFinishedListener listener) {
        // The fixed type constant marks this deposit call as a withdrawal. The returned value is
        // discarded, so the listener learns only that the request succeeded.
        mNetworkManager.postWithdrawRequest(driverID, amount, Constant.DEPOSIT_TYPE_WITHDRAW)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(withdrawal -> listener.successWithdrawl(), error -> {
                    error.printStackTrace();
                    listener.onError(error);
                });
    }

    @Override
    public void checkDriverStatus(long driverID, final OnHomeFinishedListener listener) {
        mNetworkManager.getDriverStatus(driverID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(driverStatus -> listener.successGetDriverStatus(driverStatus),
                        error -> {
                            error.printStackTrace();
                            listener.onError(error);
                        });
    }

    @Override
    public void checkForbiddenApps(final OnHomeFinishedListener listener) {
        mNetworkManager.getForbiddenApps()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(forbiddenApps -> listener.successForbiddenApps(forbiddenApps),
                        error -> {
                            error.printStackTrace();
                            listener.onError(error);
                        });
    }

    @Override
    public void reportDriverToSuspend(long driverID, long appID, final OnHomeFinishedListener listener) {
        mNetworkManager.suspendDriver(driverID, appID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(driverSuspend -> listener.successSuspendDriver(driverSuspend),
                        error -> {
                            error.printStackTrace();
                            listener.onError(error);
                        });
    }
}
