/*
 * Maps one Boolean item to the result of repeatGetBookingDetailv2IfRefreshed, prefixing it with a
 * String and two longs stored at construction. The bound values are final and never change after
 * the factory returns.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Func1 that binds a NetworkManager, a String and two longs for
 * repeatGetBookingDetailv2IfRefreshed. Every factory call returns a new instance.
 */
final class NetworkManager$$Lambda$35 implements Func1 {
    private final NetworkManager arg$1;
    private final String arg$2;
    private final long arg$3;
    private final long arg$4;

    /**
     * Private, so only the static factories create instances; arguments are stored as given, with
     * no null checks.
     */
    private NetworkManager$$Lambda$35(NetworkManager networkManager, String stringValue, long longValue, long secondLongValue) {
        this.arg$1 = networkManager;
        this.arg$2 = stringValue;
        this.arg$3 = longValue;
        this.arg$4 = secondLongValue;
    }

    private static Func1 get$Lambda(NetworkManager networkManager, String stringValue, long longValue, long secondLongValue) {
        return new NetworkManager$$Lambda$35(networkManager, stringValue, longValue, secondLongValue);
    }

    public static Func1 lambdaFactory$(NetworkManager networkManager, String stringValue, long longValue, long secondLongValue) {
        return new NetworkManager$$Lambda$35(networkManager, stringValue, longValue, secondLongValue);
    }

    @LambdaForm$Hidden
    public Object call(Object value) {
        // A non-Boolean item throws ClassCastException, and a null item is passed on as null. A
        // null NetworkManager throws NullPointerException here.
        return this.arg$1.repeatGetBookingDetailv2IfRefreshed(this.arg$2, this.arg$3, this.arg$4, (Boolean) value);
    }
}
