/*
 * Adapts GoBoxModules.providesCleverTapClient to a Factory, pulling the API from the supplied
 * provider on every get and passing it to the module. Because the component supplies a
 * DoubleCheck-wrapped API provider, all clients it builds share one API instance.
 */
package com.obvaria.goboxdriver.deps;

import com.clevertap.android.sdk.CleverTapAPI;
import com.obvaria.goboxdriver.events.CleverTapClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GoBoxModules_ProvidesCleverTapClientFactory implements Factory<CleverTapClient> {
  private final GoBoxModules module;
  private final Provider<CleverTapAPI> cleverTapAPIProvider;

  public GoBoxModules_ProvidesCleverTapClientFactory(
      GoBoxModules module, Provider<CleverTapAPI> cleverTapAPIProvider) {
    assert module != null;
    this.module = module;
    // Both asserts run only with assertions enabled, so a null provider may otherwise go unnoticed
    // until get.
    assert cleverTapAPIProvider != null;
    this.cleverTapAPIProvider = cleverTapAPIProvider;
  }

  @Override
  public CleverTapClient get() {
    // The API is fetched here, not in the constructor, so a CleverTap failure surfaces only when a
    // client is first requested; a null result from the module throws a NullPointerException.
    return Preconditions.checkNotNull(
        module.providesCleverTapClient(cleverTapAPIProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CleverTapClient> create(
      GoBoxModules module, Provider<CleverTapAPI> cleverTapAPIProvider) {
    return new GoBoxModules_ProvidesCleverTapClientFactory(module, cleverTapAPIProvider);
  }
}
