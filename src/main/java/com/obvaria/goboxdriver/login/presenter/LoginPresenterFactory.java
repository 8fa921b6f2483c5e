/*
 * Builds a login presenter bound to the given view, giving each presenter a fresh interactor so
 * callers need not create or share one.
 */
package com.obvaria.goboxdriver.login.presenter;

import com.obvaria.goboxdriver.login.interactor.LoginInteractor;
import com.obvaria.goboxdriver.login.interactor.LoginInteractorImpl;
import com.obvaria.goboxdriver.login.view.LoginView;

public class LoginPresenterFactory {
    public static LoginPresenter createLoginPresenter(LoginView view) {
        LoginInteractor loginInteractor = new LoginInteractorImpl();
        return new LoginPresenterImpl(view, loginInteractor);
    }
}
