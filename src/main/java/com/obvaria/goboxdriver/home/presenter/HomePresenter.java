/*
 * Lists what the home view can ask for: withdrawals, driver status, forbidden apps, suspension
 * reports and the app-blocked check.
 */
package com.obvaria.goboxdriver.home.presenter;

import com.obvaria.goboxdriver.model.UserData;

public interface HomePresenter {

    void postWithdrawRequest(long driverID, double amount);

    void checkDriverStatus(long driverID);

    void checkForbiddenApps();

    void reportDriverToSuspend(long driverID, long appID);

    void checkIsAppDeprecated(UserData userData);
}
