/*
 * Maps one Boolean item to repeatStartDeliveryOrderIfRefreshed. The long, two doubles and int
 * bound at construction go first, in the order they were given to the factory.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NetworkManager$$Lambda$39 implements Func1 {
    private final NetworkManager arg$1;
    private final long arg$2;
    private final double arg$3;
    private final double arg$4;
    private final int arg$5;

    /**
     * Private; the two doubles keep their argument order, so swapping them at the factory call
     * swaps them in the method call too.
     */
    private NetworkManager$$Lambda$39(NetworkManager networkManager, long longValue, double doubleValue, double secondDoubleValue, int intValue) {
        this.arg$1 = networkManager;
        this.arg$2 = longValue;
        this.arg$3 = doubleValue;
        this.arg$4 = secondDoubleValue;
        this.arg$5 = intValue;
    }

    private static Func1 get$Lambda(NetworkManager networkManager, long longValue, double doubleValue, double secondDoubleValue, int intValue) {
        return new NetworkManager$$Lambda$39(networkManager, longValue, doubleValue, secondDoubleValue, intValue);
    }

    /**
     * Returns a new instance each time, storing the five arguments unchanged.
     */
    public static Func1 lambdaFactory$(NetworkManager networkManager, long longValue, double doubleValue, double secondDoubleValue, int intValue) {
        return new NetworkManager$$Lambda$39(networkManager, longValue, doubleValue, secondDoubleValue, intValue);
    }

    /**
     * A non-Boolean item throws ClassCastException and null passes through as null; the method's
     * result is returned as Object.
     */
    @LambdaForm$Hidden
    public Object call(Object value) {
        return this.arg$1.repeatStartDeliveryOrderIfRefreshed(this.arg$2, this.arg$3, this.arg$4, this.arg$5, (Boolean) value);
    }
}
