package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Holds a NetworkManager and two longs, and on call passes them followed by the incoming Throwable
 * to retryCancelDeliveryOnAuthError.
 */
final class NetworkManager$$Lambda$17 implements Func1 {
   private final NetworkManager arg$1;
   private final long arg$2;
   private final long arg$3;

   private NetworkManager$$Lambda$17(NetworkManager manager, long longValue, long otherLongValue) {
      this.arg$1 = manager;
      this.arg$2 = longValue;
      this.arg$3 = otherLongValue;
   }

   private static Func1 get$Lambda(NetworkManager manager, long longValue, long otherLongValue) {
      return new NetworkManager$$Lambda$17(manager, longValue, otherLongValue);
   }

   /**
    * Each call builds its own instance. The two longs have the same type, so the compiler cannot
    * catch them being supplied in the wrong order.
    */
   public static Func1 lambdaFactory$(NetworkManager manager, long longValue, long otherLongValue) {
      return new NetworkManager$$Lambda$17(manager, longValue, otherLongValue);
   }

   @Override
   @LambdaForm$Hidden
   public Object call(Object value) {
      // A non-Throwable argument ends in ClassCastException rather than reaching the manager.
      return this.arg$1.retryCancelDeliveryOnAuthError(this.arg$2, this.arg$3, (Throwable)value);
   }
}
