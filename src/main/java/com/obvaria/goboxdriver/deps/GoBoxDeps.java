/*
 * Lists every type this component can fill in; callers pass an instance they have already created,
 * and its injectable fields are set in place, with no return value.
 */
package com.obvaria.goboxdriver.deps;

import com.obvaria.goboxdriver.MyApplication;
import com.obvaria.goboxdriver.booking.view.BookingFragment;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.login.view.AgreementActivity;
import com.obvaria.goboxdriver.login.view.LoginActivity;
import com.obvaria.goboxdriver.network.NetworkManager;

public interface GoBoxDeps {
  void inject(MyApplication application);

  void inject(NetworkManager networkManager);

  void inject(HomeActivity homeActivity);

  void inject(LoginActivity loginActivity);

  void inject(AgreementActivity agreementActivity);

  void inject(BookingFragment bookingFragment);
}
