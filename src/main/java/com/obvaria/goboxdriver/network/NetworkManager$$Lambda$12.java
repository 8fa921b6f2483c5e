package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Captures a NetworkManager, two longs and an int, and on call passes them with the incoming
 * Throwable to retryChangeStateDeliveryOrderOnAuthError.
 */
final class NetworkManager$$Lambda$12 implements Func1 {
   private final NetworkManager arg$1;
   private final long arg$2;
   private final long arg$3;
   private final int arg$4;

   private NetworkManager$$Lambda$12(NetworkManager manager, long longValue, long otherLongValue, int intValue) {
      this.arg$1 = manager;
      this.arg$2 = longValue;
      this.arg$3 = otherLongValue;
      this.arg$4 = intValue;
   }

   private static Func1 get$Lambda(NetworkManager manager, long longValue, long otherLongValue, int intValue) {
      return new NetworkManager$$Lambda$12(manager, longValue, otherLongValue, intValue);
   }

   /**
    * Builds a fresh instance per call, with arguments stored in order as arg$1 to arg$4. The two
    * longs are not told apart by type, so their order at the call site is the order the target
    * receives.
    */
   public static Func1 lambdaFactory$(NetworkManager manager, long longValue, long otherLongValue, int intValue) {
      return new NetworkManager$$Lambda$12(manager, longValue, otherLongValue, intValue);
   }

   @Override
   @LambdaForm$Hidden
   public Object call(Object value) {
      // A non-Throwable argument throws ClassCastException here, before the target method runs.
      return this.arg$1.retryChangeStateDeliveryOrderOnAuthError(this.arg$2, this.arg$3, this.arg$4, (Throwable)value);
   }
}
