/*
 * Runs as a sticky foreground service that streams the device's position to the backend through
 * the fused location provider of Google Play services. onCreate builds and connects the client.
 * onConnected registers the periodic update request and sends the last known fix.
 * onLocationChanged forwards each later fix to updateWithNewLocation, which posts it with
 * NetworkManager.updateDriverLocation. Stopping shares the isRemoving flag with onConnected: when
 * the client is not connected, stopLocationService sets the flag and reconnects, and onConnected
 * then calls stopLocationService again to remove updates, disconnect and stop the service.
 */
package com.obvaria.goboxdriver.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.obvaria.goboxdriver.MyApplication;
import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.login.view.LoginActivity;
import com.obvaria.goboxdriver.network.NetworkManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import rx.android.schedulers.AndroidSchedulers;

public class BackgroundLocationService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private static final String TAG = BackgroundLocationService.class.getSimpleName();

    /**
     * Id of the ongoing notification passed to startForeground; stopForeground(true) removes that
     * same notification.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 13;

    private GoogleApiClient mGoogleApiClient;

    private NetworkManager mNetworkManager;
    /**
     * Set by stopLocationService while it waits for a connection, so the next onConnected stops
     * the service instead of starting updates.
     */
    private boolean isRemoving = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, never bound, so there is nothing to bind to.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initForegroundService();
        // START_STICKY lets the system recreate the service after killing it, and onStartCommand
        // then posts the foreground notification again.
        return Service.START_STICKY;
    }

    private void initForegroundService() {
        Intent loginIntent;
        // Below API 22 the tap target is an explicit LoginActivity intent; from API 22 it is a
        // launcher-style intent with the class name set, so tapping opens the login screen the way
        // the launcher would.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            loginIntent = new Intent(this, LoginActivity.class);
        } else {
            loginIntent = new Intent(Intent.ACTION_MAIN);
            loginIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            loginIntent.setClassName(MyApplication.class.getPackage().getName(), LoginActivity.class.getName());
        }

        String dialogTitle = getString(R.string.foreground_service_title);
        String dialogContent = getString(R.string.foreground_service_content);
        String tickerText = dialogTitle + " " + dialogContent;

        PendingIntent pendingIntent = NotificationUtil.createPendingIntent(this, null, loginIntent);
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon_gobox)
                .setTicker(tickerText)
                .setContentTitle(dialogTitle)
                .setContentText(dialogContent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setWhen(0)
                .setContentIntent(pendingIntent)
                .build();

        startForeground(FOREGROUND_NOTIFICATION_ID, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNetworkManager = MyApplication.getInstance().getNetworkManager();
        isRemoving = false;
        // The client must be built before connect() is called, because the connection callbacks
        // registered on it drive the rest of the service.
        buildGoogleApiClient();
        mGoogleApiClient.connect();
    }

    /**
     * A null location, for example when no fix is known yet, sends nothing; otherwise one update
     * is posted per fix.
     */
    private void updateWithNewLocation(Location location) {
        boolean isMockLocation = false;

        if (location != null) {
            Bundle bundle = location.getExtras();
            boolean useDefaultValue = false;
            if (bundle != null) {
                // The mockLocation extra is read with false as the default, so a fix without
                // extras counts as real.
                if (bundle.getBoolean("mockLocation", useDefaultValue)) {
                    isMockLocation = true;
                }
            }
            String versionName = "1.4.0-12";
            // Mock locations are reported with an accuracy of -1
            float locationAccuracy = (isMockLocation) ? -1 : location.getAccuracy();
            mNetworkManager.updateDriverLocation(
                    mNetworkManager.getDriverId(),
                    location.getLatitude(),
                    location.getLongitude(),
                    versionName,
                    locationAccuracy)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            response -> {
                                Log.d("Location Accuracy", String.valueOf(locationAccuracy) + " meters");
                                Log.d("Location Update", "SUCCESS");
                            }
                            , throwable -> {
                                throwable.printStackTrace();
                                Log.d("Location Update", "FAILED");
                            });
        }
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Reached after stopLocationService reconnected only so that updates could be removed.
        if (isRemoving) {
            stopLocationService();
        } else {
            isRemoving = false;
            createLocationRequest();
            // Both fine and coarse permission must be granted, otherwise neither the last fix nor
            // the periodic updates are requested.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

                updateWithNewLocation(lastLocation);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e("error", connectionResult.toString());
    }

    /**
     * Interval and fastest interval are both 10000 ms, so fixes arrive about every 10 seconds and
     * never faster.
     */
    protected void createLocationRequest() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(Constant.MINIMUM_TIME_LOCATION_UPDATE);
        mLocationRequest.setFastestInterval(Constant.MINIMUM_TIME_LOCATION_UPDATE);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationServices.FusedLocationApi
                    .requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

        }
    }

    @Override
    public void onLocationChanged(Location location) {
        updateWithNewLocation(location);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "stop location service");
        stopLocationService();
    }

    public void stopLocationService() {
        // When the client is connected, updates are removed at once and the service stops in the
        // same call.
        if (!mGoogleApiClient.isConnected()) {
            // Updates can only be removed while connected; onConnected finishes the stop
            isRemoving = true;
            mGoogleApiClient.connect();
        } else {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            if (mGoogleApiClient.isConnected())
                mGoogleApiClient.disconnect();
            // The notification is removed before stopSelf so no ongoing notification outlives the
            // service.
            stopForeground(true);
            stopSelf();
        }
    }
}
