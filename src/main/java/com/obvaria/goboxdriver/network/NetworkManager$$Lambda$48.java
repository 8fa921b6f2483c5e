/*
 * Maps one Boolean item to repeatChangeStateDeliveryOrderIfRefreshed, passing two stored longs and
 * an int first. No String is bound here.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NetworkManager$$Lambda$48 implements Func1 {
    private final NetworkManager arg$1;
    private final long arg$2;
    private final long arg$3;
    private final int arg$4;

    /**
     * Private; the two longs keep their argument order, so swapping them at the factory call swaps
     * them in the method call too.
     */
    private NetworkManager$$Lambda$48(NetworkManager networkManager, long longValue, long secondLongValue, int intValue) {
        this.arg$1 = networkManager;
        this.arg$2 = longValue;
        this.arg$3 = secondLongValue;
        this.arg$4 = intValue;
    }

    private static Func1 get$Lambda(NetworkManager networkManager, long longValue, long secondLongValue, int intValue) {
        return new NetworkManager$$Lambda$48(networkManager, longValue, secondLongValue, intValue);
    }

    /**
     * Returns a new instance on every call.
     */
    public static Func1 lambdaFactory$(NetworkManager networkManager, long longValue, long secondLongValue, int intValue) {
        return new NetworkManager$$Lambda$48(networkManager, longValue, secondLongValue, intValue);
    }

    /**
     * A non-Boolean item throws ClassCastException and null passes as null; the method's result is
     * returned unchanged.
     */
    @LambdaForm$Hidden
    public Object call(Object value) {
        return this.arg$1.repeatChangeStateDeliveryOrderIfRefreshed(this.arg$2, this.arg$3, this.arg$4, (Boolean) value);
    }
}
