/*
 * Maps each Retrofit Response to the value NetworkManager.isLogoutUserSuccessful returns for it.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import retrofit.client.Response;

import rx.functions.Func1;

final class NetworkManager$$Lambda$6 implements Func1 {
    /**
     * It holds no state, so this one instance is shared by every caller of lambdaFactory$.
     */
    private static final NetworkManager$$Lambda$6 instance = new NetworkManager$$Lambda$6();

    private NetworkManager$$Lambda$6() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object response) {
        return NetworkManager.isLogoutUserSuccessful((Response) response);
    }
}
