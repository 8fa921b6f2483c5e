/*
 * Wraps one NetworkManager as an rx Func1, so that a Throwable given to call is handed to that
 * manager's mapRefreshTokenError and its result is returned unchanged.
 */
package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NetworkManager$$Lambda$1 implements Func1 {
   private final NetworkManager arg$1;

   private NetworkManager$$Lambda$1(NetworkManager manager) {
      this.arg$1 = manager;
   }

   private static Func1 get$Lambda(NetworkManager manager) {
      return new NetworkManager$$Lambda$1(manager);
   }

   public static Func1 lambdaFactory$(NetworkManager manager) {
      return new NetworkManager$$Lambda$1(manager);
   }

   @Override
   @LambdaForm$Hidden
   public Object call(Object value) {
      // The cast makes any non-Throwable argument fail with ClassCastException; a null argument
      // passes the cast and reaches the manager as null.
      return this.arg$1.mapRefreshTokenError((Throwable)value);
   }
}
