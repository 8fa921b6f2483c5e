package com.obvaria.goboxdriver.network;

import com.obvaria.goboxdriver.MyApplication;

public class BaseInteractor {

    protected final NetworkManager mNetworkManager;

    /**
     * Reads the application singleton, so that must be initialised before any interactor is built.
     * Every subclass shares that one NetworkManager.
     */
    protected BaseInteractor() {
        mNetworkManager = MyApplication.getInstance().getNetworkManager();
    }

}
