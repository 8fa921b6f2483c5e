/*
 * Dagger members injector for LoginActivity: create wraps the constructor, and injectMembers sets
 * the activity's bus field from the provider. The field is written directly, so it must stay
 * visible to this package.
 */
package com.obvaria.goboxdriver.login.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets LoginActivity's injected field mEventBus from the provider.
 */
public final class LoginActivity_MembersInjector
    implements MembersInjector<LoginActivity> {
  private final Provider<EventBus> mEventBusProvider;

  public LoginActivity_MembersInjector(
      Provider<EventBus> mEventBusProvider) {
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<EventBus> mEventBusProvider) {
    return new LoginActivity_MembersInjector(mEventBusProvider);
  }

  /**
   * Each call asks the provider again, so whether screens share one bus depends on the provider's
   * scope.
   */
  @Override public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mEventBus = mEventBusProvider.get();
  }
}
