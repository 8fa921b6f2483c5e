package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import retrofit.client.Response;

import rx.functions.Func1;

/**
 * Holds no state. Each call casts its argument to a retrofit Response and returns what the static
 * NetworkManager.isChangeStateOrderSuccessful gives for it.
 */
final class NetworkManager$$Lambda$11 implements Func1 {
   private static final NetworkManager$$Lambda$11 instance = new NetworkManager$$Lambda$11();

   private NetworkManager$$Lambda$11() {
   }

   /**
    * Returns the single instance made at class load; with no fields, one object serves every
    * caller.
    */
   public static Func1 lambdaFactory$() {
      return instance;
   }

   @Override
   @LambdaForm$Hidden
   public Object call(Object value) {
      return NetworkManager.isChangeStateOrderSuccessful((Response)value);
   }
}
