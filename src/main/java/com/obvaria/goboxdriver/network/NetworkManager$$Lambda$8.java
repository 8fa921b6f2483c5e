/*
 * Maps each Retrofit Response through NetworkManager.passAcceptOrderResponse and returns its
 * result.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import retrofit.client.Response;

import rx.functions.Func1;

final class NetworkManager$$Lambda$8 implements Func1 {
    /**
     * It is stateless, so every lambdaFactory$ call returns this single instance.
     */
    private static final NetworkManager$$Lambda$8 instance = new NetworkManager$$Lambda$8();

    private NetworkManager$$Lambda$8() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object response) {
        return NetworkManager.passAcceptOrderResponse((Response) response);
    }
}
