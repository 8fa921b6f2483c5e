/*
 * Reads the device's active network to classify it as wifi, mobile or none, checks whether the GPS
 * location provider is enabled, and shows an alert telling the user there is no network. All
 * methods are static and stateless, so each call asks the system services again.
 */
package com.obvaria.goboxdriver.network;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.obvaria.goboxdriver.R;

public class ConnectionManager {
    private static int TYPE_WIFI = 1;
    private static int TYPE_MOBILE = 2;
    private static int TYPE_NOT_CONNECTED = 0;

    /**
     * Returns 1 for wifi, 2 for mobile and 0 otherwise; an active network of any other type also
     * yields 0, so isConnected reports false for it.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // getActiveNetworkInfo gives null when no network is active, which falls through to the
        // not-connected result.
        if (null != activeNetwork) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI;
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE;
        }
        return TYPE_NOT_CONNECTED;
    }

    public static boolean isConnected(Context ctx) {
        return getConnectivityStatus(ctx) != TYPE_NOT_CONNECTED;
    }

    public static boolean isGPSActive(Context ctx) {
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void showNoInternetConnection(Context ctx) {
        AlertDialog.Builder alertDialog;
        // On API 23 and above the Material light alert theme is set explicitly; older versions use
        // the context's default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alertDialog = new AlertDialog.Builder(ctx, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            alertDialog = new AlertDialog.Builder(ctx);
        }
        alertDialog.setMessage(R.string.no_network_connection);
        alertDialog.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

}
