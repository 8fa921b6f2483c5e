/*
 * Passes each error item to retryLogoutUserOnAuthError on the stored manager and returns that
 * method's result unchanged.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Error mapper that passes the Throwable to retryLogoutUserOnAuthError on the captured manager.
 */
final class NetworkManager$$Lambda$7 implements Func1 {
    private final NetworkManager arg$1;

    private NetworkManager$$Lambda$7(NetworkManager networkManager) {
        this.arg$1 = networkManager;
    }

    private static Func1 get$Lambda(NetworkManager networkManager) {
        return new NetworkManager$$Lambda$7(networkManager);
    }

    public static Func1 lambdaFactory$(NetworkManager networkManager) {
        return new NetworkManager$$Lambda$7(networkManager);
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object error) {
        // The item is cast to Throwable, so any other type fails with ClassCastException; one
        // instance can handle any number of errors.
        return this.arg$1.retryLogoutUserOnAuthError((Throwable) error);
    }
}
