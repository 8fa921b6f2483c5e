/*
 * Wraps one call to the manager as an Rx Func1: each call casts the incoming item to Boolean and
 * returns whatever repeatGetListBookingNearMeIfRefreshed yields for the stored token, latitude and
 * longitude.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Holds the manager, access token and coordinates so that a Boolean emission can be handed on to
 * repeatGetListBookingNearMeIfRefreshed together with them.
 */
final class NetworkManager$$Lambda$53 implements Func1 {
    private final NetworkManager arg$1;
    private final String arg$2;
    private final double arg$3;
    private final double arg$4;

    /**
     * The fields are final and set only here, so every emission handled by one instance sees the
     * same token and coordinates.
     */
    private NetworkManager$$Lambda$53(NetworkManager networkManager, String accessToken, double latitude, double longitude) {
        this.arg$1 = networkManager;
        this.arg$2 = accessToken;
        this.arg$3 = latitude;
        this.arg$4 = longitude;
    }

    private static Func1 get$Lambda(NetworkManager networkManager, String accessToken, double latitude, double longitude) {
        return new NetworkManager$$Lambda$53(networkManager, accessToken, latitude, longitude);
    }

    public static Func1 lambdaFactory$(NetworkManager networkManager, String accessToken, double latitude, double longitude) {
        return new NetworkManager$$Lambda$53(networkManager, accessToken, latitude, longitude);
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object value) {
        // A non-Boolean item fails the cast with ClassCastException, while a null item passes the
        // cast as null.
        return this.arg$1.repeatGetListBookingNearMeIfRefreshed(this.arg$2, this.arg$3, this.arg$4, (Boolean) value);
    }
}
