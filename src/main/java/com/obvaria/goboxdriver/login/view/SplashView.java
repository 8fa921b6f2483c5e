/*
 * What SplashActivity offers its presenter: saved login data, three screen exits and an
 * agreement-failure notice.
 */
package com.obvaria.goboxdriver.login.view;

public interface SplashView
{

    boolean isLoggedIn();

    Long getDriverId();

    void navigateToLoginScreen();

    void navigateToAgreementActivity();

    void navigateToHomeScreen();

    void onAgreementFailure();
}
