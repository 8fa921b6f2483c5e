package com.obvaria.goboxdriver.home.view;

import com.obvaria.goboxdriver.model.DriverStatus;
import com.obvaria.goboxdriver.model.DriverSuspend;
import com.obvaria.goboxdriver.model.ForbidenApps;

public interface OnHomeFinishedListener {
  /**
   * Receives home results: driver status, forbidden apps, a suspension outcome, a finished
   * withdrawal, or a Throwable error.
   */
  void successGetDriverStatus(DriverStatus driverStatus);

  void successForbiddenApps(ForbidenApps forbiddenApps);

  void successSuspendDriver(DriverSuspend driverSuspend);

  void successWithdrawl();

  void onError(Throwable error);
}
