/*
 * Callbacks reporting a login's user data or error, the server configuration, and the GCM
 * registration outcome.
 */
package com.obvaria.goboxdriver.login.view;

import com.obvaria.goboxdriver.model.Config;
import com.obvaria.goboxdriver.model.UserData;

public interface OnLoginFinishedListener {
  void onSuccessLogin(UserData userData);

  void onErrorLogin(Throwable t);

  void setConfiguration(Config config);

  void onSuccesRegisterGcm();

  void onErrorRegisterGcm(Throwable throwable);
}
