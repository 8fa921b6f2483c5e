// Plain stand-in for Google Play services (auth), written from the app's calls; not the library's
// code.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
