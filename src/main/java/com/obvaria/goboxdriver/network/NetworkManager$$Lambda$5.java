/*
 * Each call casts the incoming item to Throwable and passes it after the stored String, returning
 * the result of retryGetUserProfileOnAuthError.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Func1 that binds a NetworkManager and a String, then passes them with an incoming error to
 * retryGetUserProfileOnAuthError.
 */
final class NetworkManager$$Lambda$5 implements Func1 {
    private final NetworkManager arg$1;
    private final String arg$2;

    /**
     * Private; the two final fields are set only here, with no null check.
     */
    private NetworkManager$$Lambda$5(NetworkManager networkManager, String stringValue) {
        this.arg$1 = networkManager;
        this.arg$2 = stringValue;
    }

    private static Func1 get$Lambda(NetworkManager networkManager, String stringValue) {
        return new NetworkManager$$Lambda$5(networkManager, stringValue);
    }

    /**
     * Returns a new instance each time.
     */
    public static Func1 lambdaFactory$(NetworkManager networkManager, String stringValue) {
        return new NetworkManager$$Lambda$5(networkManager, stringValue);
    }

    /**
     * An item that is not a Throwable throws ClassCastException; a null item reaches the method as
     * null.
     */
    @LambdaForm$Hidden
    public Object call(Object value) {
        return this.arg$1.retryGetUserProfileOnAuthError(this.arg$2, (Throwable) value);
    }
}
