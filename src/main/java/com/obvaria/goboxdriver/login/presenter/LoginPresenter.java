/*
 * Login screen actions: log in, check an existing session, register the push id.
 */
package com.obvaria.goboxdriver.login.presenter;

public interface LoginPresenter {
    public void loginUser(final String id, final String mPushNotificationId);
    public void checkLoginState();
    public void registerGcm(final String mPushNotificationId);

}
