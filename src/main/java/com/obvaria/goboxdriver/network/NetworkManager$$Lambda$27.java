package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import retrofit.client.Response;

import rx.functions.Func1;

/**
 * Stateless function that casts its argument to a retrofit Response and returns the static
 * NetworkManager.isPostWithdrawRequestSuccessful result for it.
 */
final class NetworkManager$$Lambda$27 implements Func1 {
   private static final NetworkManager$$Lambda$27 instance = new NetworkManager$$Lambda$27();

   private NetworkManager$$Lambda$27() {
   }

   /**
    * Returns the one instance created at class load, unchanged between calls.
    */
   public static Func1 lambdaFactory$() {
      return instance;
   }

   @Override
   @LambdaForm$Hidden
   public Object call(Object value) {
      return NetworkManager.isPostWithdrawRequestSuccessful((Response)value);
   }
}
