/*
 * Maps one Boolean item to repeatPostWithdrawRequestIfRefreshed, giving it a stored long, double
 * and int first. No String is bound here.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NetworkManager$$Lambda$37 implements Func1 {
    private final NetworkManager arg$1;
    private final long arg$2;
    private final double arg$3;
    private final int arg$4;

    /**
     * Private; the final fields are set once, so the bound numbers stay fixed for the instance's
     * life.
     */
    private NetworkManager$$Lambda$37(NetworkManager networkManager, long longValue, double doubleValue, int intValue) {
        this.arg$1 = networkManager;
        this.arg$2 = longValue;
        this.arg$3 = doubleValue;
        this.arg$4 = intValue;
    }

    private static Func1 get$Lambda(NetworkManager networkManager, long longValue, double doubleValue, int intValue) {
        return new NetworkManager$$Lambda$37(networkManager, longValue, doubleValue, intValue);
    }

    /**
     * Returns a new instance each time; the double is stored exactly as passed.
     */
    public static Func1 lambdaFactory$(NetworkManager networkManager, long longValue, double doubleValue, int intValue) {
        return new NetworkManager$$Lambda$37(networkManager, longValue, doubleValue, intValue);
    }

    /**
     * A non-Boolean item throws ClassCastException; a null item is passed on as null, and the
     * method's result is returned unchanged.
     */
    @LambdaForm$Hidden
    public Object call(Object value) {
        return this.arg$1.repeatPostWithdrawRequestIfRefreshed(this.arg$2, this.arg$3, this.arg$4, (Boolean) value);
    }
}
