/*
 * Contract the login presenter drives: the activity shows errors and progress, stores user, config
 * and GCM data, answers login and delivery state queries, and opens the next screen.
 */
package com.obvaria.goboxdriver.login.view;

import com.obvaria.goboxdriver.model.Config;
import com.obvaria.goboxdriver.model.UserData;

public interface LoginView {
  void onError(int message);

  void setPreferences(UserData userData);

  boolean isLoggedIn();

  Long getDriverId();

  void onAgreementFailure();

  void showLoginProgressDialog();

  void dismissLoginProgressDialog();

  void navigateToHomeActivity();

  void navigateToAgreementActivity();

  boolean isOnGoingDelivery();

  void navigateToBookingDetail();

  void signOutGoogle();

  void registerGCM();

  void setPreferencesConfig(Config config);

  void onSuccesRegisterGcm();

  void onErrorRegisterGcm(Throwable throwable);
}
