/*
 * Callbacks for a home screen: loading dialog, suspension, app deprecation, driver status, logout,
 * withdrawal, forbidden-apps list, and errors given as a code or as text.
 */
package com.obvaria.goboxdriver.home.view;

import com.obvaria.goboxdriver.model.ForbidenApps;

public interface HomeView {
  void showLoadingProgressDialog();

  void dismissLoadingProgressDialog();

  void showDriverSuspend();

  void reportDriverToSuspend();

  void showAppDeprecationDialog();

  void updateDriverStatus(int driverStatus);

  void logoutUser();

  void successWithdrawl();

  void forbiddenAppsAdapter(ForbidenApps forbiddenApps);

  void onError(int errorCode);

  void onError(String errorString);
}
