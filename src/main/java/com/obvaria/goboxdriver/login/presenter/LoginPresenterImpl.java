/*
 * Runs login and post-login routing, acting as its own callback for each interactor request it
 * makes. A login success records the driver for analytics, requests configuration, stores the user
 * and asks for the agreement status. That status picks the agreement screen, the booking detail or
 * home, or reports a failure. Login errors map to one of two messages by HTTP status, and push
 * registration results pass straight to the view.
 */
package com.obvaria.goboxdriver.login.presenter;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.login.interactor.LoginInteractor;
import com.obvaria.goboxdriver.login.view.DriverAgreementStatusCallback;
import com.obvaria.goboxdriver.login.view.LoginView;
import com.obvaria.goboxdriver.login.view.OnLoginFinishedListener;
import com.obvaria.goboxdriver.model.Config;
import com.obvaria.goboxdriver.model.DriverAgreementStatusResponse;
import com.obvaria.goboxdriver.model.UserData;
import com.obvaria.goboxdriver.utils.MixPanelAdapter;

import retrofit.RetrofitError;

public class LoginPresenterImpl implements LoginPresenter, DriverAgreementStatusCallback, OnLoginFinishedListener {
    private LoginInteractor mLoginInteractor;
    private LoginView mLoginView;

    public LoginPresenterImpl(LoginView loginView, LoginInteractor loginInteractor) {
        this.mLoginView = loginView;
        this.mLoginInteractor = loginInteractor;
    }

    @Override
    public void loginUser(final String id, final String mPushNotificationId) {
        // The result arrives through onSuccessLogin or onErrorLogin.
        mLoginInteractor.loginUser(id, "", mPushNotificationId, this);
    }

    @Override
    public void checkLoginState() {
        // Without a stored login nothing happens.
        if (mLoginView.isLoggedIn()) {
            mLoginInteractor.getDriverAgreementStatus(mLoginView.getDriverId(), this);
        }
    }

    @Override
    public void registerGcm(final String mPushNotificationId) {
        mLoginInteractor.registerGcm(mPushNotificationId, this);

    }

    /**
     * Returns true only for a Retrofit error whose response has status 401; a null response throws
     * NullPointerException, which is caught so the method returns false, as it does for any other
     * throwable.
     */
    protected boolean isAccountNotExistError(Throwable throwable) {
        boolean isAccountNotExist = false;
        try {
            if (throwable instanceof RetrofitError) {
                RetrofitError retrofitError = (RetrofitError) throwable;
                int responseCode = retrofitError.getResponse().getStatus();
                if (responseCode == 401) {
                    isAccountNotExist |= true;
                }
            }
        } catch (NullPointerException e) {
        }
        return isAccountNotExist;
    }

    @Override
    public void onSuccessLogin(UserData response) {
        MixPanelAdapter.setDriverId(Long.toString(response.getId()));
        MixPanelAdapter.setName(response.getFirstName() + " " + response.getLastName());
        mLoginInteractor.getConfiguration(this);
        mLoginView.setPreferences(response);
        mLoginView.dismissLoginProgressDialog();
        // Uses the id from the login response, not a stored value.
        mLoginInteractor.getDriverAgreementStatus(response.getId(), this);
    }

    @Override
    public void onErrorLogin(Throwable throwable) {
        mLoginView.dismissLoginProgressDialog();
        // Example: a 401 shows credential_fail, while a 500 or a connection error with no response
        // shows contact_server_fail.
        if (isAccountNotExistError(throwable)) {
            mLoginView.onError(R.string.credential_fail);
        } else {
            mLoginView.onError(R.string.contact_server_fail);
        }
    }

    @Override
    public void setConfiguration(Config config) {
        mLoginView.setPreferencesConfig(config);
    }

    @Override
    public void onSuccesRegisterGcm() {
        mLoginView.onSuccesRegisterGcm();
    }

    @Override
    public void onErrorRegisterGcm(Throwable error) {
        mLoginView.onErrorRegisterGcm(error);
    }

    @Override
    public void onSuccess(DriverAgreementStatusResponse response) {
        // Matching is exact and case-sensitive: "PENDING" opens the agreement and "ACCEPTED"
        // continues on. Anything else, such as "accepted", a null body or a null status, reports
        // an agreement failure.
        if (response != null && response.contractStatus != null) {
            String contractStatus = response.contractStatus;
            if (contractStatus.equals(AgreementDriverStatus.PENDING)) {
                mLoginView.navigateToAgreementActivity();
            } else if (contractStatus.equals(AgreementDriverStatus.ACCEPTED)) {
                postAcceptAgreementNavigation();
            } else {
                mLoginView.onAgreementFailure();
            }
        } else {
            mLoginView.onAgreementFailure();
        }
    }

    /**
     * Requests configuration again, then sends a driver with an ongoing delivery to the booking
     * detail and everyone else home.
     */
    private void postAcceptAgreementNavigation() {
        mLoginInteractor.getConfiguration(LoginPresenterImpl.this);
        if (mLoginView.isOnGoingDelivery()) {
            mLoginView.navigateToBookingDetail();
        } else {
            mLoginView.navigateToHomeActivity();
        }
    }


    @Override
    public void onError(Throwable throwable) {
        mLoginView.onAgreementFailure();
    }
}
