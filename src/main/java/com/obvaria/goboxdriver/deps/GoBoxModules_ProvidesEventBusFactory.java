/*
 * Adapts GoBoxModules.providesEventBus to a Factory so the component can wrap it in DoubleCheck
 * and hand the same bus to every injector.
 */
package com.obvaria.goboxdriver.deps;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

public final class GoBoxModules_ProvidesEventBusFactory implements Factory<EventBus> {
  private final GoBoxModules module;

  public GoBoxModules_ProvidesEventBusFactory(GoBoxModules module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public EventBus get() {
    // The module returns the default bus, so this null check is not expected to fire, but it would
    // throw NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventBus> create(GoBoxModules module) {
    return new GoBoxModules_ProvidesEventBusFactory(module);
  }
}
