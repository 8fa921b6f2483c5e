/*
 * Starts BackgroundLocationService after boot, after apps on external storage become available, or
 * after this app is updated, but only when the stored logged_in flag is true. On shutdown it stops
 * the service, and any other action does nothing. The same explicit service intent serves both
 * start and stop.
 */
package com.obvaria.goboxdriver.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obvaria.goboxdriver.network.PreferenceHelper;

public class BootStateReceiver extends BroadcastReceiver {
    private static String TAG = BootStateReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intentService = new Intent(context, BackgroundLocationService.class);
        boolean isLoggedIn = PreferenceHelper.getBoolean(context, "logged_in", false);
        Log.i(TAG, "Intent Received: " + isLoggedIn + "-" + intent.getAction());
        if ((intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) 
                || (intent.getAction().equals(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE))
                || (intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED))) {

            if (isLoggedIn) {
                context.startService(intentService);
            }

        } else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
            context.stopService(intentService);
        }
    }

}
