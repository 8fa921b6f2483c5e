// Plain stand-in for Google Play services (maps.model), written from the app's calls; not the
// library's code. An icon given by a drawable resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
