package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Binds a NetworkManager, a String and a long, and on each call forwards them plus the incoming
 * Throwable to retryGetSaldoDriverOnAuthError.
 */
final class NetworkManager$$Lambda$13 implements Func1 {
   private final NetworkManager arg$1;
   private final String arg$2;
   private final long arg$3;

   private NetworkManager$$Lambda$13(NetworkManager manager, String text, long longValue) {
      this.arg$1 = manager;
      this.arg$2 = text;
      this.arg$3 = longValue;
   }

   private static Func1 get$Lambda(NetworkManager manager, String text, long longValue) {
      return new NetworkManager$$Lambda$13(manager, text, longValue);
   }

   /**
    * Returns a new instance on every call. Separate captures therefore never share values, even
    * when built from the same manager.
    */
   public static Func1 lambdaFactory$(NetworkManager manager, String text, long longValue) {
      return new NetworkManager$$Lambda$13(manager, text, longValue);
   }

   @Override
   @LambdaForm$Hidden
   public Object call(Object value) {
      // Casting to Throwable means only Throwable or null arguments reach the target method.
      return this.arg$1.retryGetSaldoDriverOnAuthError(this.arg$2, this.arg$3, (Throwable)value);
   }
}
