/*
 * Builds the app's dependency graph from a GoBoxModules instance and fills the injectable fields
 * of the application, network manager, activities and booking fragment. The Builder must receive a
 * module before build; the constructor then runs initialize once, wrapping each module factory in
 * DoubleCheck so every dependency is created lazily at most once per component and shared by all
 * targets. Order inside initialize matters: a provider must exist before any factory or injector
 * that takes it, so the CleverTap API comes before the client, the client before the subscriber,
 * and the event bus before the injectors.
 */
package com.obvaria.goboxdriver.deps;

import com.clevertap.android.sdk.CleverTapAPI;
import com.obvaria.goboxdriver.MyApplication;
import com.obvaria.goboxdriver.MyApplication_MembersInjector;
import com.obvaria.goboxdriver.booking.view.BookingFragment;
import com.obvaria.goboxdriver.booking.view.BookingFragment_MembersInjector;
import com.obvaria.goboxdriver.events.CleverTapClient;
import com.obvaria.goboxdriver.events.EventSubscriber;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.home.view.HomeActivity_MembersInjector;
import com.obvaria.goboxdriver.login.view.AgreementActivity;
import com.obvaria.goboxdriver.login.view.LoginActivity;
import com.obvaria.goboxdriver.login.view.LoginActivity_MembersInjector;
import com.obvaria.goboxdriver.network.NetworkManager;
import com.obvaria.goboxdriver.network.NetworkManager_MembersInjector;
import com.obvaria.goboxdriver.network.NetworkService;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DaggerGoBoxDeps implements GoBoxDeps {
  private Provider<NetworkService> providesNetworkServiceProvider;
  private MembersInjector<NetworkManager> networkManagerMembersInjector;
  private Provider<EventBus> providesEventBusProvider;
  private Provider<CleverTapAPI> providesCleverTapApiProvider;
  private Provider<CleverTapClient> providesCleverTapClientProvider;
  private Provider<EventSubscriber> providesEventSubscriberProvider;
  private MembersInjector<MyApplication> myApplicationMembersInjector;
  private MembersInjector<HomeActivity> homeActivityMembersInjector;
  private MembersInjector<LoginActivity> loginActivityMembersInjector;
  private MembersInjector<BookingFragment> bookingFragmentMembersInjector;

  /**
   * The assert is checked only when Java assertions are enabled; the Builder's own checks are what
   * normally guard against a missing module.
   */
  private DaggerGoBoxDeps(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // DoubleCheck caches the first result, so every NetworkManager injected through this component
    // shares one NetworkService, and the RestAdapter is not built until the first injection asks
    // for it.
    this.providesNetworkServiceProvider = DoubleCheck
        .provider(GoBoxModules_ProvidesNetworkServiceFactory.create(builder.goBoxModules));

    this.networkManagerMembersInjector = NetworkManager_MembersInjector
        .create(providesNetworkServiceProvider);

    this.providesEventBusProvider = DoubleCheck
        .provider(GoBoxModules_ProvidesEventBusFactory.create(builder.goBoxModules));

    this.providesCleverTapApiProvider = DoubleCheck
        .provider(GoBoxModules_ProvidesCleverTapApiFactory.create(builder.goBoxModules));

    // This factory receives the cached API provider rather than a value, so the provider assigned
    // just above must already be set; the API itself is fetched only when the client is first
    // requested.
    this.providesCleverTapClientProvider = DoubleCheck
        .provider(GoBoxModules_ProvidesCleverTapClientFactory.create(builder.goBoxModules,
            providesCleverTapApiProvider));

    // The subscriber depends on the cached client, which depends on the cached API, so one
    // injection of MyApplication triggers that whole chain once.
    this.providesEventSubscriberProvider = DoubleCheck
        .provider(GoBoxModules_ProvidesEventSubscriberFactory.create(builder.goBoxModules,
            providesCleverTapClientProvider));

    // MyApplication is the only target here given both the shared event bus and the event
    // subscriber; the other injectors below receive only the bus.
    this.myApplicationMembersInjector = MyApplication_MembersInjector
        .create(providesEventBusProvider, providesEventSubscriberProvider);

    this.homeActivityMembersInjector = HomeActivity_MembersInjector
        .create(providesEventBusProvider);

    this.loginActivityMembersInjector = LoginActivity_MembersInjector
        .create(providesEventBusProvider);

    this.bookingFragmentMembersInjector = BookingFragment_MembersInjector
        .create(providesEventBusProvider);
  }

  @Override
  public void inject(NetworkManager networkManager) {
    networkManagerMembersInjector.injectMembers(networkManager);
  }

  @Override
  public void inject(MyApplication app) {
    myApplicationMembersInjector.injectMembers(app);
  }

  @Override
  public void inject(HomeActivity homeActivity) {
    homeActivityMembersInjector.injectMembers(homeActivity);
  }

  @Override
  public void inject(AgreementActivity agreementActivity) {
    // AgreementActivity has nothing to inject, so this call does nothing; it exists so the method
    // required by GoBoxDeps still has a body.
    MembersInjectors.<AgreementActivity>noOp().injectMembers(agreementActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    loginActivityMembersInjector.injectMembers(loginActivity);
  }

  @Override
  public void inject(BookingFragment bookingFragment) {
    bookingFragmentMembersInjector.injectMembers(bookingFragment);
  }

  public static final class Builder {
    private GoBoxModules goBoxModules;

    /**
     * The constructor is private, so a Builder is obtained only through DaggerGoBoxDeps.builder().
     */
    private Builder() {}

    public GoBoxDeps build() {
      // Fails fast with IllegalStateException naming GoBoxModules if the setter was never called,
      // instead of failing later inside initialize.
      if (goBoxModules == null) {
        throw new IllegalStateException(
            GoBoxModules.class.getCanonicalName() + " must be set");
      }
      return new DaggerGoBoxDeps(this);
    }

    public Builder goBoxModules(GoBoxModules goBoxModules) {
      // checkNotNull throws NullPointerException on a null module, so the error surfaces at this
      // setter rather than at build.
      this.goBoxModules = Preconditions.checkNotNull(goBoxModules);
      return this;
    }
  }
}
