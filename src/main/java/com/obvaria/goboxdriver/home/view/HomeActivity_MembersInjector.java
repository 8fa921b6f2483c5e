/*
 * Dagger members injector: create only wraps the constructor, and each injectMembers call copies
 * the provider's current EventBus into the activity. The activity must be non-null, and its field
 * must be reachable from this package.
 */
package com.obvaria.goboxdriver.home.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets HomeActivity's injected field mEventBus from the provider.
 */
public final class HomeActivity_MembersInjector
    implements MembersInjector<HomeActivity> {
  private final Provider<EventBus> mEventBusProvider;

  public HomeActivity_MembersInjector(
      Provider<EventBus> mEventBusProvider) {
    // The check runs only with assertions enabled; otherwise a null provider fails later, inside
    // injectMembers.
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<EventBus> mEventBusProvider) {
    return new HomeActivity_MembersInjector(mEventBusProvider);
  }

  @Override public void injectMembers(HomeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mEventBus = mEventBusProvider.get();
  }
}
