// Plain stand-in for Google Play services (common), written from the app's calls; not the
// library's code.
package com.google.android.gms.common;

public final class Scopes {

    public static final String PROFILE = "profile";

    private Scopes() {
    }
}
