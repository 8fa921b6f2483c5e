// Plain stand-in for Google Play services (maps), written from the app's calls; not the library's
// code.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
