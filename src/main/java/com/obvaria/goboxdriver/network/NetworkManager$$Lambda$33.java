/*
 * The stored String and two longs are handed, in that order, to repeatSuspendDriverIfRefreshed,
 * followed by the incoming item cast to Boolean. The result of that method becomes the result of
 * call.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Func1 that binds a NetworkManager, a String and two longs for repeatSuspendDriverIfRefreshed.
 * Every factory call builds a new instance, and none is cached.
 */
final class NetworkManager$$Lambda$33 implements Func1 {
    private final NetworkManager arg$1;
    private final String arg$2;
    private final long arg$3;
    private final long arg$4;

    /**
     * Private, so instances come only from the static factories; the values are stored without
     * null checks.
     */
    private NetworkManager$$Lambda$33(NetworkManager networkManager, String stringValue, long longValue, long secondLongValue) {
        this.arg$1 = networkManager;
        this.arg$2 = stringValue;
        this.arg$3 = longValue;
        this.arg$4 = secondLongValue;
    }

    private static Func1 get$Lambda(NetworkManager networkManager, String stringValue, long longValue, long secondLongValue) {
        return new NetworkManager$$Lambda$33(networkManager, stringValue, longValue, secondLongValue);
    }

    public static Func1 lambdaFactory$(NetworkManager networkManager, String stringValue, long longValue, long secondLongValue) {
        return new NetworkManager$$Lambda$33(networkManager, stringValue, longValue, secondLongValue);
    }

    @LambdaForm$Hidden
    public Object call(Object value) {
        // A non-Boolean item throws ClassCastException here, while a null item reaches the
        // NetworkManager method as null.
        return this.arg$1.repeatSuspendDriverIfRefreshed(this.arg$2, this.arg$3, this.arg$4, (Boolean) value);
    }
}
