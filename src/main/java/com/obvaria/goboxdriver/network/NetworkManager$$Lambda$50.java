/*
 * Maps one Boolean item to repeatGetMyBookingListIfRefreshed, placing a stored String and a long
 * ahead of it.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NetworkManager$$Lambda$50 implements Func1 {
    private final NetworkManager arg$1;
    private final String arg$2;
    private final long arg$3;

    /**
     * Private; the three final fields are set once, so the bound values stay the same.
     */
    private NetworkManager$$Lambda$50(NetworkManager networkManager, String stringValue, long longValue) {
        this.arg$1 = networkManager;
        this.arg$2 = stringValue;
        this.arg$3 = longValue;
    }

    private static Func1 get$Lambda(NetworkManager networkManager, String stringValue, long longValue) {
        return new NetworkManager$$Lambda$50(networkManager, stringValue, longValue);
    }

    /**
     * Returns a new instance on every call, with no checks on the arguments.
     */
    public static Func1 lambdaFactory$(NetworkManager networkManager, String stringValue, long longValue) {
        return new NetworkManager$$Lambda$50(networkManager, stringValue, longValue);
    }

    /**
     * The result of repeatGetMyBookingListIfRefreshed is returned as Object unchanged; a null
     * NetworkManager throws NullPointerException.
     */
    @LambdaForm$Hidden
    public Object call(Object value) {
        // The value must be a Boolean or null, or a ClassCastException is thrown. Null is passed
        // to repeatGetMyBookingListIfRefreshed unchanged.
        return this.arg$1.repeatGetMyBookingListIfRefreshed(this.arg$2, this.arg$3, (Boolean) value);
    }
}
