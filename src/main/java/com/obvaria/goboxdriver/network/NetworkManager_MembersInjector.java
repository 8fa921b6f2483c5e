package com.obvaria.goboxdriver.network;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets NetworkManager's injected field mService from the provider.
 */
public final class NetworkManager_MembersInjector
    implements MembersInjector<NetworkManager> {
  private final Provider<NetworkService> mServiceProvider;

  public NetworkManager_MembersInjector(
      Provider<NetworkService> mServiceProvider) {
    assert mServiceProvider != null;
    this.mServiceProvider = mServiceProvider;
  }

  public static MembersInjector<NetworkManager> create(
      Provider<NetworkService> mServiceProvider) {
    return new NetworkManager_MembersInjector(mServiceProvider);
  }

  @Override public void injectMembers(NetworkManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the field directly, so mService must stay accessible from this package.
    instance.mService = mServiceProvider.get();
  }
}
