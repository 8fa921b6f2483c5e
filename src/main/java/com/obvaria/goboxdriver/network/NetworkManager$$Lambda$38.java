/*
 * Maps one Boolean item to repeatGetDriverConfigurationIfRefreshed, placing a single stored String
 * before it.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NetworkManager$$Lambda$38 implements Func1 {
    private final NetworkManager arg$1;
    private final String arg$2;

    /**
     * Private; both fields are final and set only here, with no null check.
     */
    private NetworkManager$$Lambda$38(NetworkManager networkManager, String stringValue) {
        this.arg$1 = networkManager;
        this.arg$2 = stringValue;
    }

    private static Func1 get$Lambda(NetworkManager networkManager, String stringValue) {
        return new NetworkManager$$Lambda$38(networkManager, stringValue);
    }

    /**
     * Returns a new instance on every call.
     */
    public static Func1 lambdaFactory$(NetworkManager networkManager, String stringValue) {
        return new NetworkManager$$Lambda$38(networkManager, stringValue);
    }

    /**
     * The result of repeatGetDriverConfigurationIfRefreshed is returned as Object without change.
     */
    @LambdaForm$Hidden
    public Object call(Object value) {
        // A non-Boolean argument throws ClassCastException. Null reaches
        // repeatGetDriverConfigurationIfRefreshed as null.
        return this.arg$1.repeatGetDriverConfigurationIfRefreshed(this.arg$2, (Boolean) value);
    }
}
