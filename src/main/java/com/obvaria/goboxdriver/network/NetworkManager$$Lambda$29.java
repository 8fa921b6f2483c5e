package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Holds a NetworkManager, a String, a long and an int, and when called passes them plus the
 * received Throwable to retryGetMutationOnAuthError.
 */
final class NetworkManager$$Lambda$29 implements Func1 {
   private final NetworkManager arg$1;
   private final String arg$2;
   private final long arg$3;
   private final int arg$4;

   private NetworkManager$$Lambda$29(NetworkManager manager, String text, long longValue, int intValue) {
      this.arg$1 = manager;
      this.arg$2 = text;
      this.arg$3 = longValue;
      this.arg$4 = intValue;
   }

   private static Func1 get$Lambda(NetworkManager manager, String text, long longValue, int intValue) {
      return new NetworkManager$$Lambda$29(manager, text, longValue, intValue);
   }

   /**
    * Each call returns a separate instance, so captures built from one manager with different
    * values stay independent.
    */
   public static Func1 lambdaFactory$(NetworkManager manager, String text, long longValue, int intValue) {
      return new NetworkManager$$Lambda$29(manager, text, longValue, intValue);
   }

   @Override
   @LambdaForm$Hidden
   public Object call(Object value) {
      // Order is String, long, int, then the cast Throwable; only a Throwable or null gets
      // through.
      return this.arg$1.retryGetMutationOnAuthError(this.arg$2, this.arg$3, this.arg$4, (Throwable)value);
   }
}
