/*
 * Implements the login calls using the mNetworkManager inherited from BaseInteractor, which
 * returns RxJava observables. Every result is moved to the Android main thread before the listener
 * or callback is called. The login request, device registration and profile fetch run as one
 * chain, while configuration, registration and agreement status each run as a single request.
 */
package com.obvaria.goboxdriver.login.interactor;

import com.obvaria.goboxdriver.login.view.DriverAgreementStatusCallback;
import com.obvaria.goboxdriver.login.view.OnLoginFinishedListener;
import com.obvaria.goboxdriver.model.Config;
import com.obvaria.goboxdriver.model.UserLoginData;
import com.obvaria.goboxdriver.network.BaseInteractor;

import rx.android.schedulers.AndroidSchedulers;

public class LoginInteractorImpl extends BaseInteractor implements LoginInteractor {

    @Override
    public void loginUser(String driverId, String password, String gcmId, OnLoginFinishedListener listener) {
        UserLoginData loginData = new UserLoginData(driverId, password);
        // The steps run strictly in sequence: login, then registering gcmId, then fetching the
        // profile. The Boolean results of the first two steps are discarded. An error at any step
        // skips the remaining steps and goes to onErrorLogin.
        mNetworkManager.loginUser(loginData)
                .flatMap(aBoolean -> mNetworkManager.registerDevice(gcmId))
                .flatMap(aBoolean -> mNetworkManager.getUserProfile())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userData -> listener.onSuccessLogin(userData),
                        throwable -> listener.onErrorLogin(throwable));
    }

    @Override
    public void getConfiguration(OnLoginFinishedListener listener) {
        mNetworkManager.getDriverConfiguration()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> listener.setConfiguration((config)),
                        throwable -> listener.setConfiguration(new Config("")));

    }

    @Override
    public void registerGcm(String gcmId, OnLoginFinishedListener listener) {
        mNetworkManager.registerDevice(gcmId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> listener.onSuccesRegisterGcm(),
                        throwable -> listener.onErrorRegisterGcm(throwable));
    }

    @Override
    public void getDriverAgreementStatus(Long driverID, DriverAgreementStatusCallback callback) {
        // A success passes the response to callback.onSuccess unchanged, and any error goes to
        // callback.onError.
        mNetworkManager.getDriverAgreementStatus(driverID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(driverAgreementStatusResponse -> callback.onSuccess(driverAgreementStatusResponse),
                        throwable -> callback.onError(throwable));
    }
}
