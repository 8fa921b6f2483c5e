// Plain stand-in for Google Play services (maps.model), written from the app's calls; not the
// library's code. Its getters are for reading back what the app drew.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final float rotation;

    public Marker(MarkerOptions options) {
        position = options.position;
        rotation = options.rotation;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getRotation() {
        return rotation;
    }
}
