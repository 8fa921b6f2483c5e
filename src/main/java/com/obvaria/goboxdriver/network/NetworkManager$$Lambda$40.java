/*
 * Maps one Boolean item to repeatRegisterDeviceIfRefreshed, placing a stored String before it.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NetworkManager$$Lambda$40 implements Func1 {
    private final NetworkManager arg$1;
    private final String arg$2;

    /**
     * Private; both final fields are set only here and never checked for null.
     */
    private NetworkManager$$Lambda$40(NetworkManager networkManager, String stringValue) {
        this.arg$1 = networkManager;
        this.arg$2 = stringValue;
    }

    private static Func1 get$Lambda(NetworkManager networkManager, String stringValue) {
        return new NetworkManager$$Lambda$40(networkManager, stringValue);
    }

    /**
     * Returns a new instance on every call.
     */
    public static Func1 lambdaFactory$(NetworkManager networkManager, String stringValue) {
        return new NetworkManager$$Lambda$40(networkManager, stringValue);
    }

    /**
     * The method's result comes back as Object unchanged; a null NetworkManager throws
     * NullPointerException.
     */
    @LambdaForm$Hidden
    public Object call(Object value) {
        // A non-Boolean argument throws ClassCastException. Null is passed on to
        // repeatRegisterDeviceIfRefreshed unchanged.
        return this.arg$1.repeatRegisterDeviceIfRefreshed(this.arg$2, (Boolean) value);
    }
}
