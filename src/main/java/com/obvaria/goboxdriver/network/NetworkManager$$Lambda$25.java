package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Keeps a NetworkManager, a long, two doubles and an int, and hands them, then the received
 * Throwable, to retryStartDeliveryOrderOnAuthError on each call.
 */
final class NetworkManager$$Lambda$25 implements Func1 {
   private final NetworkManager arg$1;
   private final long arg$2;
   private final double arg$3;
   private final double arg$4;
   private final int arg$5;

   private NetworkManager$$Lambda$25(NetworkManager manager, long longValue, double doubleValue, double otherDoubleValue, int intValue) {
      this.arg$1 = manager;
      this.arg$2 = longValue;
      this.arg$3 = doubleValue;
      this.arg$4 = otherDoubleValue;
      this.arg$5 = intValue;
   }

   private static Func1 get$Lambda(NetworkManager manager, long longValue, double doubleValue, double otherDoubleValue, int intValue) {
      return new NetworkManager$$Lambda$25(manager, longValue, doubleValue, otherDoubleValue, intValue);
   }

   /**
    * Builds a new instance per call. arg$3 and arg$4 are both double, so the compiler cannot flag
    * them arriving in the wrong order, and the target receives whatever order was given here.
    */
   public static Func1 lambdaFactory$(NetworkManager manager, long longValue, double doubleValue, double otherDoubleValue, int intValue) {
      return new NetworkManager$$Lambda$25(manager, longValue, doubleValue, otherDoubleValue, intValue);
   }

   @Override
   @LambdaForm$Hidden
   public Object call(Object value) {
      // Forwarded order is long, double, double, int, then the Throwable; any non-Throwable
      // argument throws ClassCastException first.
      return this.arg$1.retryStartDeliveryOrderOnAuthError(this.arg$2, this.arg$3, this.arg$4, this.arg$5, (Throwable)value);
   }
}
