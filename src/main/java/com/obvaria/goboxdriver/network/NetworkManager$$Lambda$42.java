/*
 * Maps one Boolean item to repeatUpdateDriverLocationIfRefreshed, handing it five stored values
 * first: a long, two doubles, a float and a String. Unlike most of these adapters, the String
 * comes last, just before the Boolean.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NetworkManager$$Lambda$42 implements Func1 {
    private final NetworkManager arg$1;
    private final long arg$2;
    private final double arg$3;
    private final double arg$4;
    private final float arg$5;
    private final String arg$6;

    /**
     * Private; the final fields keep the factory's argument order, and nothing is checked or
     * converted, so the float stays a float.
     */
    private NetworkManager$$Lambda$42(NetworkManager networkManager, long longValue, double doubleValue, double secondDoubleValue, float floatValue, String stringValue) {
        this.arg$1 = networkManager;
        this.arg$2 = longValue;
        this.arg$3 = doubleValue;
        this.arg$4 = secondDoubleValue;
        this.arg$5 = floatValue;
        this.arg$6 = stringValue;
    }

    private static Func1 get$Lambda(NetworkManager networkManager, long longValue, double doubleValue, double secondDoubleValue, float floatValue, String stringValue) {
        return new NetworkManager$$Lambda$42(networkManager, longValue, doubleValue, secondDoubleValue, floatValue, stringValue);
    }

    /**
     * Returns a new instance on every call.
     */
    public static Func1 lambdaFactory$(NetworkManager networkManager, long longValue, double doubleValue, double secondDoubleValue, float floatValue, String stringValue) {
        return new NetworkManager$$Lambda$42(networkManager, longValue, doubleValue, secondDoubleValue, floatValue, stringValue);
    }

    /**
     * A non-Boolean item throws ClassCastException and null passes on as null. A null
     * NetworkManager throws NullPointerException; the method's result is returned unchanged.
     */
    @LambdaForm$Hidden
    public Object call(Object value) {
        return this.arg$1.repeatUpdateDriverLocationIfRefreshed(this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, (Boolean) value);
    }
}
