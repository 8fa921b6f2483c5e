package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Captures a NetworkManager, a String and two longs when built, then on each call forwards them,
 * followed by the incoming Throwable, to retryGetBookingDetailOnAuthError.
 */
final class NetworkManager$$Lambda$10 implements Func1 {
   private final NetworkManager arg$1;
   private final String arg$2;
   private final long arg$3;
   private final long arg$4;

   private NetworkManager$$Lambda$10(NetworkManager manager, String text, long longValue, long otherLongValue) {
      this.arg$1 = manager;
      this.arg$2 = text;
      this.arg$3 = longValue;
      this.arg$4 = otherLongValue;
   }

   private static Func1 get$Lambda(NetworkManager manager, String text, long longValue, long otherLongValue) {
      return new NetworkManager$$Lambda$10(manager, text, longValue, otherLongValue);
   }

   /**
    * Each call builds a new instance with its own captured values. The two longs share a type, so
    * swapping them at the call site compiles but changes the forwarded call.
    */
   public static Func1 lambdaFactory$(NetworkManager manager, String text, long longValue, long otherLongValue) {
      return new NetworkManager$$Lambda$10(manager, text, longValue, otherLongValue);
   }

   @Override
   @LambdaForm$Hidden
   public Object call(Object value) {
      // The captured values come first and the cast Throwable last, in the order the target method
      // takes them.
      return this.arg$1.retryGetBookingDetailOnAuthError(this.arg$2, this.arg$3, this.arg$4, (Throwable)value);
   }
}
