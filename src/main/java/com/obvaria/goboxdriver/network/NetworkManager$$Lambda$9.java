/*
 * Hands each error item, cast to Throwable, to the manager's retryGetMyBookingListOnAuthError
 * together with the token and driver id stored at construction, and returns that method's result.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Error mapper for the booking list. It keeps the token and driver id so that
 * retryGetMyBookingListOnAuthError can use them on failure.
 */
final class NetworkManager$$Lambda$9 implements Func1 {
    private final NetworkManager arg$1;
    private final String arg$2;
    private final long arg$3;

    /**
     * The three values are fixed here, and each factory call builds a new instance, so different
     * tokens or drivers never share one.
     */
    private NetworkManager$$Lambda$9(NetworkManager networkManager, String accessToken, long driverId) {
        this.arg$1 = networkManager;
        this.arg$2 = accessToken;
        this.arg$3 = driverId;
    }

    private static Func1 get$Lambda(NetworkManager networkManager, String accessToken, long driverId) {
        return new NetworkManager$$Lambda$9(networkManager, accessToken, driverId);
    }

    public static Func1 lambdaFactory$(NetworkManager networkManager, String accessToken, long driverId) {
        return new NetworkManager$$Lambda$9(networkManager, accessToken, driverId);
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object error) {
        return this.arg$1.retryGetMyBookingListOnAuthError(this.arg$2, this.arg$3, (Throwable) error);
    }
}
