package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Captures a NetworkManager, a long, a double and an int, and on call forwards them with the
 * incoming Throwable to retryPostWithdrawRequestOnAuthError.
 */
final class NetworkManager$$Lambda$28 implements Func1 {
   private final NetworkManager arg$1;
   private final long arg$2;
   private final double arg$3;
   private final int arg$4;

   private NetworkManager$$Lambda$28(NetworkManager manager, long longValue, double doubleValue, int intValue) {
      this.arg$1 = manager;
      this.arg$2 = longValue;
      this.arg$3 = doubleValue;
      this.arg$4 = intValue;
   }

   private static Func1 get$Lambda(NetworkManager manager, long longValue, double doubleValue, int intValue) {
      return new NetworkManager$$Lambda$28(manager, longValue, doubleValue, intValue);
   }

   /**
    * Makes a new instance on every call, storing the arguments in order as arg$1 to arg$4. Their
    * final fields keep the values fixed for the object's life.
    */
   public static Func1 lambdaFactory$(NetworkManager manager, long longValue, double doubleValue, int intValue) {
      return new NetworkManager$$Lambda$28(manager, longValue, doubleValue, intValue);
   }

   @Override
   @LambdaForm$Hidden
   public Object call(Object value) {
      // The Throwable goes last, after long, double and int; a wrong argument type throws
      // ClassCastException.
      return this.arg$1.retryPostWithdrawRequestOnAuthError(this.arg$2, this.arg$3, this.arg$4, (Throwable)value);
   }
}
