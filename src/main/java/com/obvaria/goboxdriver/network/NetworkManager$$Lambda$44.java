/*
 * Maps one Boolean item to repeatCancelDeliveryIfRefreshed, passing two stored longs first, in
 * factory order.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NetworkManager$$Lambda$44 implements Func1 {
    private final NetworkManager arg$1;
    private final long arg$2;
    private final long arg$3;

    /**
     * Private; swapping the two longs at the factory call swaps them in the method call too.
     */
    private NetworkManager$$Lambda$44(NetworkManager networkManager, long longValue, long secondLongValue) {
        this.arg$1 = networkManager;
        this.arg$2 = longValue;
        this.arg$3 = secondLongValue;
    }

    private static Func1 get$Lambda(NetworkManager networkManager, long longValue, long secondLongValue) {
        return new NetworkManager$$Lambda$44(networkManager, longValue, secondLongValue);
    }

    /**
     * Returns a new instance on every call.
     */
    public static Func1 lambdaFactory$(NetworkManager networkManager, long longValue, long secondLongValue) {
        return new NetworkManager$$Lambda$44(networkManager, longValue, secondLongValue);
    }

    /**
     * A non-Boolean item throws ClassCastException, a null item is passed as null, and the
     * method's result is returned unchanged.
     */
    @LambdaForm$Hidden
    public Object call(Object value) {
        return this.arg$1.repeatCancelDeliveryIfRefreshed(this.arg$2, this.arg$3, (Boolean) value);
    }
}
