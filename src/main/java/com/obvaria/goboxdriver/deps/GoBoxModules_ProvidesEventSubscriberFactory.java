/*
 * Adapts GoBoxModules.providesEventSubscriber to a Factory, resolving the client through its
 * provider on each get. Since that provider resolves the CleverTap API in turn, the first get here
 * can set off creation of the whole CleverTap chain.
 */
package com.obvaria.goboxdriver.deps;

import com.obvaria.goboxdriver.events.CleverTapClient;
import com.obvaria.goboxdriver.events.EventSubscriber;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GoBoxModules_ProvidesEventSubscriberFactory implements Factory<EventSubscriber> {
  private final GoBoxModules module;
  private final Provider<CleverTapClient> cleverTapClientProvider;

  public GoBoxModules_ProvidesEventSubscriberFactory(
      GoBoxModules module, Provider<CleverTapClient> cleverTapClientProvider) {
    assert module != null;
    this.module = module;
    assert cleverTapClientProvider != null;
    // Storing the provider, not a resolved client, keeps client creation lazy until the subscriber
    // is actually needed.
    this.cleverTapClientProvider = cleverTapClientProvider;
  }

  @Override
  public EventSubscriber get() {
    // A failure anywhere earlier in the chain, such as a null CleverTap API, surfaces here as a
    // NullPointerException thrown from the client factory's get.
    return Preconditions.checkNotNull(
        module.providesEventSubscriber(cleverTapClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventSubscriber> create(
      GoBoxModules module, Provider<CleverTapClient> cleverTapClientProvider) {
    return new GoBoxModules_ProvidesEventSubscriberFactory(module, cleverTapClientProvider);
  }
}
