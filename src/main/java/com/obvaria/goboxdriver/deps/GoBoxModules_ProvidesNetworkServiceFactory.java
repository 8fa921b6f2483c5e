/*
 * Adapts GoBoxModules.providesNetworkService to a Factory; every get builds a new RestAdapter and
 * service, so only the component's DoubleCheck wrapper limits it to one.
 */
package com.obvaria.goboxdriver.deps;

import com.obvaria.goboxdriver.network.NetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GoBoxModules_ProvidesNetworkServiceFactory implements Factory<NetworkService> {
  private final GoBoxModules module;

  public GoBoxModules_ProvidesNetworkServiceFactory(GoBoxModules module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NetworkService get() {
    // checkNotNull throws NullPointerException with this message if the adapter returns null for
    // the service interface.
    return Preconditions.checkNotNull(
        module.providesNetworkService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkService> create(GoBoxModules module) {
    return new GoBoxModules_ProvidesNetworkServiceFactory(module);
  }
}
