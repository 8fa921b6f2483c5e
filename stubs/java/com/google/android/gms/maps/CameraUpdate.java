// Plain stand-in for Google Play services (maps), written from the app's calls; not the library's
// code. A camera move: a new target (null keeps the current one) and a new zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
