package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Captures a NetworkManager, a String and a long, and when called forwards those and the incoming
 * Throwable to retryGetTrackingRouteOnAuthError.
 */
final class NetworkManager$$Lambda$18 implements Func1 {
   private final NetworkManager arg$1;
   private final String arg$2;
   private final long arg$3;

   private NetworkManager$$Lambda$18(NetworkManager manager, String text, long longValue) {
      this.arg$1 = manager;
      this.arg$2 = text;
      this.arg$3 = longValue;
   }

   private static Func1 get$Lambda(NetworkManager manager, String text, long longValue) {
      return new NetworkManager$$Lambda$18(manager, text, longValue);
   }

   /**
    * Returns a new instance per call, so each subscriber-side use keeps the String and long it was
    * built with.
    */
   public static Func1 lambdaFactory$(NetworkManager manager, String text, long longValue) {
      return new NetworkManager$$Lambda$18(manager, text, longValue);
   }

   @Override
   @LambdaForm$Hidden
   public Object call(Object value) {
      // Only a Throwable or null survives the cast; the captured values precede it in the call.
      return this.arg$1.retryGetTrackingRouteOnAuthError(this.arg$2, this.arg$3, (Throwable)value);
   }
}
