/*
 * Dagger calls injectMembers on an existing MyApplication to fill its two injected fields from
 * providers that are fixed when the injector is built. The static create method does the same job
 * as the constructor. After injection both fields hold whatever the providers return, so
 * MyApplication can use them right away.
 */
package com.obvaria.goboxdriver;

import com.obvaria.goboxdriver.events.EventSubscriber;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets MyApplication's injected fields mEventBus and mEventSubscriber from the providers.
 */
public final class MyApplication_MembersInjector implements MembersInjector<MyApplication> {
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<EventSubscriber> mEventSubscriberProvider;

  public MyApplication_MembersInjector(
      Provider<EventBus> mEventBusProvider, Provider<EventSubscriber> mEventSubscriberProvider) {
    // Android usually runs with assertions off. In that case a null provider is not caught here
    // and fails only later, at get().
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
    assert mEventSubscriberProvider != null;
    this.mEventSubscriberProvider = mEventSubscriberProvider;
  }

  public static MembersInjector<MyApplication> create(
      Provider<EventBus> mEventBusProvider, Provider<EventSubscriber> mEventSubscriberProvider) {
    return new MyApplication_MembersInjector(mEventBusProvider, mEventSubscriberProvider);
  }

  @Override public void injectMembers(MyApplication instance) {
    // A null target is rejected up front, with a clear message, rather than failing at the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() once per field. Whether two injections share one bus depends on
    // the provider's scope. The fields are written directly, so they must stay visible to this
    // package.
    instance.mEventBus = mEventBusProvider.get();
    instance.mEventSubscriber = mEventSubscriberProvider.get();
  }
}
