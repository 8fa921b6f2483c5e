/*
 * Dagger members injector for BookingFragment: each injectMembers call asks its EventBus provider
 * for an instance and stores it in the fragment's public mEventBus field.
 */
package com.obvaria.goboxdriver.booking.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class BookingFragment_MembersInjector
    implements MembersInjector<BookingFragment> {
  private final Provider<EventBus> mEventBusProvider;

  public BookingFragment_MembersInjector(
      Provider<EventBus> mEventBusProvider) {
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<BookingFragment> create(
      Provider<EventBus> mEventBusProvider) {
    return new BookingFragment_MembersInjector(mEventBusProvider);
  }

  /**
   * Rejects a null fragment with a NullPointerException before touching the provider.
   */
  @Override public void injectMembers(BookingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mEventBus = mEventBusProvider.get();
  }
}
