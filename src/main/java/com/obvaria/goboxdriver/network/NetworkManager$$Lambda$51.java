/*
 * Maps one Boolean item to repeatLogoutUserIfRefreshed; only the NetworkManager is bound, so the
 * item is the sole argument.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NetworkManager$$Lambda$51 implements Func1 {
    private final NetworkManager arg$1;

    private NetworkManager$$Lambda$51(NetworkManager networkManager) {
        this.arg$1 = networkManager;
    }

    private static Func1 get$Lambda(NetworkManager networkManager) {
        return new NetworkManager$$Lambda$51(networkManager);
    }

    /**
     * Returns a new instance each time, even for the same NetworkManager.
     */
    public static Func1 lambdaFactory$(NetworkManager networkManager) {
        return new NetworkManager$$Lambda$51(networkManager);
    }

    /**
     * A non-Boolean item throws ClassCastException; a null item is passed on as null.
     */
    @LambdaForm$Hidden
    public Object call(Object value) {
        return this.arg$1.repeatLogoutUserIfRefreshed((Boolean) value);
    }
}
