/*
 * Each call casts the incoming item to Throwable and passes it last, after the stored String and
 * the two doubles kept in their given order. The result of retryGetListBookingNearMeOnAuthError is
 * what call returns.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Func1 that binds a NetworkManager, a String and two doubles, then passes them with an incoming
 * error to retryGetListBookingNearMeOnAuthError.
 */
final class NetworkManager$$Lambda$4 implements Func1 {
    private final NetworkManager arg$1;
    private final String arg$2;
    private final double arg$3;
    private final double arg$4;

    /**
     * Private, so instances come only from the static factories; the doubles are stored exactly,
     * with no rounding or checks.
     */
    private NetworkManager$$Lambda$4(NetworkManager networkManager, String stringValue, double doubleValue, double secondDoubleValue) {
        this.arg$1 = networkManager;
        this.arg$2 = stringValue;
        this.arg$3 = doubleValue;
        this.arg$4 = secondDoubleValue;
    }

    private static Func1 get$Lambda(NetworkManager networkManager, String stringValue, double doubleValue, double secondDoubleValue) {
        return new NetworkManager$$Lambda$4(networkManager, stringValue, doubleValue, secondDoubleValue);
    }

    /**
     * Returns a new instance each time.
     */
    public static Func1 lambdaFactory$(NetworkManager networkManager, String stringValue, double doubleValue, double secondDoubleValue) {
        return new NetworkManager$$Lambda$4(networkManager, stringValue, doubleValue, secondDoubleValue);
    }

    /**
     * An item that is not a Throwable throws ClassCastException; a null item reaches the method as
     * null.
     */
    @LambdaForm$Hidden
    public Object call(Object value) {
        return this.arg$1.retryGetListBookingNearMeOnAuthError(this.arg$2, this.arg$3, this.arg$4, (Throwable) value);
    }
}
