package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Captures a NetworkManager, a long, two doubles, a float and a String. On call it forwards all of
 * them, plus the incoming Throwable, to retryUpdateDriverLocationOnAuthError.
 */
final class NetworkManager$$Lambda$20 implements Func1 {
   private final NetworkManager arg$1;
   private final long arg$2;
   private final double arg$3;
   private final double arg$4;
   private final float arg$5;
   private final String arg$6;

   private NetworkManager$$Lambda$20(NetworkManager manager, long longValue, double doubleValue, double otherDoubleValue, float floatValue, String text) {
      this.arg$1 = manager;
      this.arg$2 = longValue;
      this.arg$3 = doubleValue;
      this.arg$4 = otherDoubleValue;
      this.arg$5 = floatValue;
      this.arg$6 = text;
   }

   private static Func1 get$Lambda(NetworkManager manager, long longValue, double doubleValue, double otherDoubleValue, float floatValue, String text) {
      return new NetworkManager$$Lambda$20(manager, longValue, doubleValue, otherDoubleValue, floatValue, text);
   }

   /**
    * Creates a fresh instance per call. arg$3 and arg$4 are both double, so supplying them in
    * swapped order compiles and reaches the target swapped; the float is stored and passed as
    * float without widening.
    */
   public static Func1 lambdaFactory$(NetworkManager manager, long longValue, double doubleValue, double otherDoubleValue, float floatValue, String text) {
      return new NetworkManager$$Lambda$20(manager, longValue, doubleValue, otherDoubleValue, floatValue, text);
   }

   @Override
   @LambdaForm$Hidden
   public Object call(Object value) {
      // Order is long, double, double, float, String, then the cast Throwable. A non-Throwable
      // argument fails before the call.
      return this.arg$1.retryUpdateDriverLocationOnAuthError(this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, (Throwable)value);
   }
}
