/*
 * Declares the network steps used during login. Each method returns nothing; its result arrives
 * later through the listener or callback passed in.
 */
package com.obvaria.goboxdriver.login.interactor;

import com.obvaria.goboxdriver.login.view.DriverAgreementStatusCallback;
import com.obvaria.goboxdriver.login.view.OnLoginFinishedListener;

public interface LoginInteractor {

    void loginUser(String driverId, String password, String gcmId, OnLoginFinishedListener listener);

    void getConfiguration(OnLoginFinishedListener listener);

    void registerGcm(String gcmId, OnLoginFinishedListener listener);

    void getDriverAgreementStatus(Long driverID, DriverAgreementStatusCallback callback);

}
