/*
 * Creates the concrete objects the component hands out: the default event bus, a REST service over
 * a cached adapter, and the CleverTap API together with the client and subscriber built on it.
 * Each method builds a new object on every call; sharing comes only from the component's
 * DoubleCheck providers. The client and subscriber methods take their dependency as a parameter,
 * so the component decides which instance they receive.
 */
package com.obvaria.goboxdriver.deps;

import android.content.Context;
import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.obvaria.goboxdriver.events.CleverTapClient;
import com.obvaria.goboxdriver.events.EventSubscriber;
import com.obvaria.goboxdriver.network.NetworkFactory;
import com.obvaria.goboxdriver.network.NetworkService;

import org.greenrobot.eventbus.EventBus;

import retrofit.RestAdapter;

public class GoBoxModules {

  /**
   * 1024 * 1024 * 4 = 4,194,304 bytes, that is 4 MiB, passed as the cache size to
   * NetworkFactory.createRestAdapter.
   */
  private static final long CACHE_SIZE = 1024 * 1024 * 4;
  private static final String TAG = "GoBoxModule";

  private Context context;

  public GoBoxModules(Context context) {
    this.context = context;
  }

  public EventBus providesEventBus() {
    // EventBus.getDefault returns the process-wide default bus, so callers share it even without
    // the component's caching.
    return EventBus.getDefault();
  }

  public NetworkService providesNetworkService() {
    RestAdapter mRestAdapter = NetworkFactory.createRestAdapter(context, CACHE_SIZE);
    return mRestAdapter.create(NetworkService.class);
  }

  public CleverTapAPI providesCleverTapApi() {
    CleverTapAPI cleverTapInstance = null;
    try {
      cleverTapInstance = CleverTapAPI.getInstance(context);
    } catch (CleverTapMetaDataNotFoundException | CleverTapPermissionsNotSatisfied e) {
      // On missing metadata or unmet permissions the error is only logged and null is returned,
      // which ProvidesCleverTapApiFactory then rejects with a NullPointerException.
      Log.e(TAG, "Failed to get CleverTap instance", e);
    }
    return cleverTapInstance;
  }

  public CleverTapClient providesCleverTapClient(CleverTapAPI api) {
    return new CleverTapClient(api);
  }

  public EventSubscriber providesEventSubscriber(CleverTapClient cleverTapClient) {
    return new EventSubscriber(cleverTapClient);
  }
}
