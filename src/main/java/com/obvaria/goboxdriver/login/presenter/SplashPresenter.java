/*
 * Chooses the first screen at launch: a driver without a stored login goes to the login screen.
 * Otherwise the agreement status decides between the agreement screen, home and an agreement
 * failure.
 */
package com.obvaria.goboxdriver.login.presenter;

import com.obvaria.goboxdriver.login.interactor.LoginInteractor;
import com.obvaria.goboxdriver.login.view.DriverAgreementStatusCallback;
import com.obvaria.goboxdriver.login.view.SplashView;
import com.obvaria.goboxdriver.model.DriverAgreementStatusResponse;

public class SplashPresenter {
    private SplashView view;
    private LoginInteractor loginInteractor;

    public SplashPresenter(SplashView view, LoginInteractor loginInteractor){
        this.view = view;
        this.loginInteractor = loginInteractor;
    }

    public void checkLoginState(){
        if(view.isLoggedIn()){
            // Mirrors the login presenter's status mapping, except that ACCEPTED goes straight
            // home with no ongoing-delivery check or configuration request.
            loginInteractor.getDriverAgreementStatus(view.getDriverId(), new DriverAgreementStatusCallback() {
                @Override
                public void onSuccess(DriverAgreementStatusResponse response) {
                    // A null body, a null status or any value not exactly matching the two
                    // constants falls through to onAgreementFailure.
                    if (response!= null && response.contractStatus!=null) {
                        String contractStatus = response.contractStatus;
                        if (contractStatus.equals(AgreementDriverStatus.PENDING)) {
                            view.navigateToAgreementActivity();
                        } else if (contractStatus.equals(AgreementDriverStatus.ACCEPTED)) {
                            view.navigateToHomeScreen();
                        } else {
                            view.onAgreementFailure();
                        }
                    } else {
                        view.onAgreementFailure();
                    }
                }

                @Override
                public void onError(Throwable error) {
                    // Any request failure ends the same way as an unknown status.
                    view.onAgreementFailure();
                }
            });
        } else {
            view.navigateToLoginScreen();
        }
    }
}
