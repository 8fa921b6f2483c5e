package com.obvaria.goboxdriver;

import android.app.Application;

import com.obvaria.goboxdriver.deps.DaggerGoBoxDeps;
import com.obvaria.goboxdriver.deps.GoBoxDeps;
import com.obvaria.goboxdriver.deps.GoBoxDepsProvider;
import com.obvaria.goboxdriver.deps.GoBoxModules;
import com.obvaria.goboxdriver.events.EventSubscriber;
import com.obvaria.goboxdriver.network.NetworkManager;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds the dependency graph and the one NetworkManager of the process, and registers the
 * EventSubscriber on the bus so the events the screens post reach it.
 */
public class MyApplication extends Application implements GoBoxDepsProvider {

    private static MyApplication sInstance;

    @Inject EventBus mEventBus;
    @Inject EventSubscriber mEventSubscriber;

    private GoBoxDeps mGoBoxDeps;
    private NetworkManager mNetworkManager;

    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mGoBoxDeps = DaggerGoBoxDeps.builder().goBoxModules(new GoBoxModules(this)).build();
        // NetworkManager injects itself through the component, so it comes after it.
        mNetworkManager = new NetworkManager(this);
        mGoBoxDeps.inject(this);
        mEventBus.register(mEventSubscriber);
    }

    @Override
    public GoBoxDeps providesGoBoxDeps() {
        return mGoBoxDeps;
    }

    public NetworkManager getNetworkManager() {
        return mNetworkManager;
    }
}
