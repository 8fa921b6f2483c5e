package com.obvaria.goboxdriver.network;

import com.obvaria.goboxdriver.model.TokenModel;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Binds a NetworkManager and a String; calling it casts the argument to TokenModel and returns the
 * manager's storeTokenResponse result for the String and that model.
 */
final class NetworkManager$$Lambda$2 implements Func1 {
   private final NetworkManager arg$1;
   private final String arg$2;

   private NetworkManager$$Lambda$2(NetworkManager manager, String text) {
      this.arg$1 = manager;
      this.arg$2 = text;
   }

   private static Func1 get$Lambda(NetworkManager manager, String text) {
      return new NetworkManager$$Lambda$2(manager, text);
   }

   /**
    * Makes a new instance on each call, so every use keeps the String it was given.
    */
   public static Func1 lambdaFactory$(NetworkManager manager, String text) {
      return new NetworkManager$$Lambda$2(manager, text);
   }

   @Override
   @LambdaForm$Hidden
   public Object call(Object value) {
      // The argument must be a TokenModel or null, or the cast throws ClassCastException.
      return this.arg$1.storeTokenResponse(this.arg$2, (TokenModel)value);
   }
}
