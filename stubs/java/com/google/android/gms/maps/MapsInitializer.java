// Plain stand-in for Google Play services (maps), written from the app's calls; not the library's
// code. The stand-in needs no set-up.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
