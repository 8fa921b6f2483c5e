package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import retrofit.client.Response;

import rx.functions.Func1;

/**
 * Holds no state. Each call casts its argument to a retrofit Response and returns what the static
 * NetworkManager.isStartDeliveryToOriginSuccessful reports.
 */
final class NetworkManager$$Lambda$24 implements Func1 {
   private static final NetworkManager$$Lambda$24 instance = new NetworkManager$$Lambda$24();

   private NetworkManager$$Lambda$24() {
   }

   /**
    * Returns the same shared instance each time; it carries nothing to differ between callers.
    */
   public static Func1 lambdaFactory$() {
      return instance;
   }

   @Override
   @LambdaForm$Hidden
   public Object call(Object value) {
      return NetworkManager.isStartDeliveryToOriginSuccessful((Response)value);
   }
}
