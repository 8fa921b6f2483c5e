package com.obvaria.goboxdriver.network;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Binds a NetworkManager and a String, and on call passes the String plus the incoming Throwable
 * to retryGetDriverConfigurationOnAuthError.
 */
final class NetworkManager$$Lambda$26 implements Func1 {
   private final NetworkManager arg$1;
   private final String arg$2;

   private NetworkManager$$Lambda$26(NetworkManager manager, String text) {
      this.arg$1 = manager;
      this.arg$2 = text;
   }

   private static Func1 get$Lambda(NetworkManager manager, String text) {
      return new NetworkManager$$Lambda$26(manager, text);
   }

   /**
    * Each call produces its own instance with the String it was given.
    */
   public static Func1 lambdaFactory$(NetworkManager manager, String text) {
      return new NetworkManager$$Lambda$26(manager, text);
   }

   @Override
   @LambdaForm$Hidden
   public Object call(Object value) {
      // The cast admits only a Throwable or null.
      return this.arg$1.retryGetDriverConfigurationOnAuthError(this.arg$2, (Throwable)value);
   }
}
