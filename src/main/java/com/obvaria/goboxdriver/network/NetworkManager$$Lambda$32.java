/*
 * Each call takes one incoming item, casts it to Throwable and hands it to the stored
 * NetworkManager after the stored String and two longs. The factory is the only way to get an
 * instance.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Func1 that binds a NetworkManager, a String and two longs, then passes them with the incoming
 * error to retrySuspendDriverOnAuthError.
 */
final class NetworkManager$$Lambda$32 implements Func1 {
    private final NetworkManager arg$1;
    private final String arg$2;
    private final long arg$3;
    private final long arg$4;

    /**
     * Private, and nothing here checks for null; a null NetworkManager shows up later as a
     * NullPointerException inside call.
     */
    private NetworkManager$$Lambda$32(NetworkManager networkManager, String stringValue, long longValue, long secondLongValue) {
        this.arg$1 = networkManager;
        this.arg$2 = stringValue;
        this.arg$3 = longValue;
        this.arg$4 = secondLongValue;
    }

    private static Func1 get$Lambda(NetworkManager networkManager, String stringValue, long longValue, long secondLongValue) {
        return new NetworkManager$$Lambda$32(networkManager, stringValue, longValue, secondLongValue);
    }

    /**
     * Builds a fresh instance each time, storing the four arguments as given.
     */
    public static Func1 lambdaFactory$(NetworkManager networkManager, String stringValue, long longValue, long secondLongValue) {
        return new NetworkManager$$Lambda$32(networkManager, stringValue, longValue, secondLongValue);
    }

    @LambdaForm$Hidden
    public Object call(Object value) {
        // An item that is not a Throwable throws ClassCastException before the method runs. Its
        // result is returned unchanged as Object.
        return this.arg$1.retrySuspendDriverOnAuthError(this.arg$2, this.arg$3, this.arg$4, (Throwable) value);
    }
}
