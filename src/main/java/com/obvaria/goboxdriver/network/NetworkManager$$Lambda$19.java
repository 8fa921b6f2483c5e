package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import retrofit.client.Response;

import rx.functions.Func1;

/**
 * No captured state. Each call casts its argument to a retrofit Response and returns what the
 * static NetworkManager.isPingLocationSuccessful gives back.
 */
final class NetworkManager$$Lambda$19 implements Func1 {
   private static final NetworkManager$$Lambda$19 instance = new NetworkManager$$Lambda$19();

   private NetworkManager$$Lambda$19() {
   }

   /**
    * Returns the one instance made when the class loads, the same object for every call.
    */
   public static Func1 lambdaFactory$() {
      return instance;
   }

   @Override
   @LambdaForm$Hidden
   public Object call(Object value) {
      return NetworkManager.isPingLocationSuccessful((Response)value);
   }
}
