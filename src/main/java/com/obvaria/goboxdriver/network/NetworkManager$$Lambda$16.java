package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import retrofit.client.Response;

import rx.functions.Func1;

/**
 * Stateless function that casts its argument to a retrofit Response and returns the result of the
 * static NetworkManager.isDeleteOrderSuccessful for it.
 */
final class NetworkManager$$Lambda$16 implements Func1 {
   private static final NetworkManager$$Lambda$16 instance = new NetworkManager$$Lambda$16();

   private NetworkManager$$Lambda$16() {
   }

   /**
    * The same shared instance comes back on every call; it has no fields, so sharing it is
    * harmless.
    */
   public static Func1 lambdaFactory$() {
      return instance;
   }

   @Override
   @LambdaForm$Hidden
   public Object call(Object value) {
      return NetworkManager.isDeleteOrderSuccessful((Response)value);
   }
}
