/*
 * Turns one Boolean item into the result of repeatGetDriverStatusIfRefreshed, using a
 * NetworkManager, a String and a long that were fixed when the object was built.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NetworkManager$$Lambda$34 implements Func1 {
    private final NetworkManager arg$1;
    private final String arg$2;
    private final long arg$3;

    /**
     * Private; the three fields are final and set only here, so an instance's bound values never
     * change.
     */
    private NetworkManager$$Lambda$34(NetworkManager networkManager, String stringValue, long longValue) {
        this.arg$1 = networkManager;
        this.arg$2 = stringValue;
        this.arg$3 = longValue;
    }

    private static Func1 get$Lambda(NetworkManager networkManager, String stringValue, long longValue) {
        return new NetworkManager$$Lambda$34(networkManager, stringValue, longValue);
    }

    /**
     * Returns a new instance on every call, with no null check on any argument.
     */
    public static Func1 lambdaFactory$(NetworkManager networkManager, String stringValue, long longValue) {
        return new NetworkManager$$Lambda$34(networkManager, stringValue, longValue);
    }

    /**
     * The NetworkManager method's result is returned as Object without change.
     */
    @LambdaForm$Hidden
    public Object call(Object value) {
        // A non-Boolean argument throws ClassCastException here. Null passes through to
        // repeatGetDriverStatusIfRefreshed unchanged.
        return this.arg$1.repeatGetDriverStatusIfRefreshed(this.arg$2, this.arg$3, (Boolean) value);
    }
}
