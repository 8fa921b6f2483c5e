// Plain stand-in for Google Play services (location), written from the app's calls; not the
// library's code.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
