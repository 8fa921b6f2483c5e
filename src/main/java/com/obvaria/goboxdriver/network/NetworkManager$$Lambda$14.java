package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Keeps a NetworkManager, a String, a long and an int, and hands all of them, then the received
 * Throwable, to retryGetOrderHistoryOnAuthError when called.
 */
final class NetworkManager$$Lambda$14 implements Func1 {
   private final NetworkManager arg$1;
   private final String arg$2;
   private final long arg$3;
   private final int arg$4;

   private NetworkManager$$Lambda$14(NetworkManager manager, String text, long longValue, int intValue) {
      this.arg$1 = manager;
      this.arg$2 = text;
      this.arg$3 = longValue;
      this.arg$4 = intValue;
   }

   private static Func1 get$Lambda(NetworkManager manager, String text, long longValue, int intValue) {
      return new NetworkManager$$Lambda$14(manager, text, longValue, intValue);
   }

   /**
    * Each call yields a new object. The values are fixed at construction and cannot change
    * afterwards, because every field is final.
    */
   public static Func1 lambdaFactory$(NetworkManager manager, String text, long longValue, int intValue) {
      return new NetworkManager$$Lambda$14(manager, text, longValue, intValue);
   }

   @Override
   @LambdaForm$Hidden
   public Object call(Object value) {
      // Argument order is manager, then arg$2 to arg$4, then the Throwable; any other type of
      // argument fails the cast.
      return this.arg$1.retryGetOrderHistoryOnAuthError(this.arg$2, this.arg$3, this.arg$4, (Throwable)value);
   }
}
