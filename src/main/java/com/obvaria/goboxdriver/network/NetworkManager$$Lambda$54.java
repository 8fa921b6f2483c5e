/*
 * Wraps one call to the manager as an Rx Func1 that casts each item to Boolean and returns the
 * result of repeatGetDriverProfileIfRefreshed for the stored token and id.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Holds the manager, access token and id so that a Boolean emission reaches
 * repeatGetDriverProfileIfRefreshed with both values.
 */
final class NetworkManager$$Lambda$54 implements Func1 {
    private final NetworkManager arg$1;
    private final String arg$2;
    private final long arg$3;

    private NetworkManager$$Lambda$54(NetworkManager networkManager, String accessToken, long id) {
        this.arg$1 = networkManager;
        this.arg$2 = accessToken;
        this.arg$3 = id;
    }

    private static Func1 get$Lambda(NetworkManager networkManager, String accessToken, long id) {
        return new NetworkManager$$Lambda$54(networkManager, accessToken, id);
    }

    /**
     * Builds a fresh instance on every call, since each one carries its own token and id.
     */
    public static Func1 lambdaFactory$(NetworkManager networkManager, String accessToken, long id) {
        return new NetworkManager$$Lambda$54(networkManager, accessToken, id);
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object value) {
        // A non-Boolean item fails the cast with ClassCastException.
        return this.arg$1.repeatGetDriverProfileIfRefreshed(this.arg$2, this.arg$3, (Boolean) value);
    }
}
