/*
 * Adapts GoBoxModules.providesCleverTapApi to Dagger's Factory interface, calling the module anew
 * on every get; the component wraps it in DoubleCheck so it runs at most once.
 */
package com.obvaria.goboxdriver.deps;

import com.clevertap.android.sdk.CleverTapAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GoBoxModules_ProvidesCleverTapApiFactory implements Factory<CleverTapAPI> {
  private final GoBoxModules module;

  public GoBoxModules_ProvidesCleverTapApiFactory(GoBoxModules module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CleverTapAPI get() {
    // A null from the module, as happens when CleverTap setup fails, becomes a
    // NullPointerException with this message instead of reaching the client.
    return Preconditions.checkNotNull(
        module.providesCleverTapApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CleverTapAPI> create(GoBoxModules module) {
    return new GoBoxModules_ProvidesCleverTapApiFactory(module);
  }
}
