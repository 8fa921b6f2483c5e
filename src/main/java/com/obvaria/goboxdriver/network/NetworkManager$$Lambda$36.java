/*
 * Maps one Boolean item to repeatGetMutationIfRefreshed, placing a stored String, long and int
 * ahead of it in the argument list. The int is the last bound value, just before the Boolean.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NetworkManager$$Lambda$36 implements Func1 {
    private final NetworkManager arg$1;
    private final String arg$2;
    private final long arg$3;
    private final int arg$4;

    /**
     * Private; the four final fields are set once here, so one instance always passes the same
     * values.
     */
    private NetworkManager$$Lambda$36(NetworkManager networkManager, String stringValue, long longValue, int intValue) {
        this.arg$1 = networkManager;
        this.arg$2 = stringValue;
        this.arg$3 = longValue;
        this.arg$4 = intValue;
    }

    private static Func1 get$Lambda(NetworkManager networkManager, String stringValue, long longValue, int intValue) {
        return new NetworkManager$$Lambda$36(networkManager, stringValue, longValue, intValue);
    }

    /**
     * Returns a new instance each time, storing the arguments without checking them.
     */
    public static Func1 lambdaFactory$(NetworkManager networkManager, String stringValue, long longValue, int intValue) {
        return new NetworkManager$$Lambda$36(networkManager, stringValue, longValue, intValue);
    }

    /**
     * The method's result is returned as Object unchanged.
     */
    @LambdaForm$Hidden
    public Object call(Object value) {
        // A non-Boolean value throws ClassCastException. Null is passed on as null to
        // repeatGetMutationIfRefreshed after the captured values.
        return this.arg$1.repeatGetMutationIfRefreshed(this.arg$2, this.arg$3, this.arg$4, (Boolean) value);
    }
}
