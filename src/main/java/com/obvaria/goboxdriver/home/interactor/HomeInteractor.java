/*
 * Declares the asynchronous home-screen operations. None returns a value: each takes the listener
 * that receives its result or its error.
 */
package com.obvaria.goboxdriver.home.interactor;

import com.obvaria.goboxdriver.home.view.OnHomeFinishedListener;

public interface HomeInteractor {
    void postWithdrawRequest(long driverID, double amount, OnHomeFinishedListener listener);

    void checkDriverStatus(long driverID, OnHomeFinishedListener listener);

    void checkForbiddenApps(OnHomeFinishedListener listener);

    void reportDriverToSuspend(long driverID, long appID, OnHomeFinishedListener listener);
}
