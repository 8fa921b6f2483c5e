package com.obvaria.goboxdriver.network;

import com.obvaria.goboxdriver.MyApplication;

import rx.subscriptions.CompositeSubscription;

public class BaseInteractor {

    protected final NetworkManager mNetworkManager;

    /** Requests in flight that stop() cancels. */
    protected final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Reads the application singleton, so that must be initialised before any interactor is built.
     * Every subclass shares that one NetworkManager.
     */
    protected BaseInteractor() {
        mNetworkManager = MyApplication.getInstance().getNetworkManager();
    }

    /**
     * Cancels the requests in flight, so their callbacks don't run; later requests go on as usual.
     */
    public void stop() {
        mSubscriptions.clear();
    }

}
