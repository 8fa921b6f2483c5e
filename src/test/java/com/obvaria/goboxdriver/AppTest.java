package com.obvaria.goboxdriver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.obvaria.goboxdriver.login.view.LoginActivity;
import com.obvaria.goboxdriver.login.view.SplashActivity;

import gobox.server.BackendServer;

import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Runs each test against a freshly seeded replacement backend on the port that the build points
 * the app at (system property gobox.url_base), and offers the steps a driver takes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Drivers of stubs/server/seed.json. */
    public static final String ACCEPTED_DRIVER = "andi.saputra@example.com";
    public static final String PENDING_DRIVER = "budi.santoso@example.com";

    protected BackendServer backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(URI.create(System.getProperty("gobox.url_base")).getPort(),
                "stubs/server/seed.json");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Grants what the app asks for at sign-in and on the map screens. */
    protected void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS,
                Manifest.permission.CALL_PHONE);
    }

    /** Puts the device at a place, as its GPS would. */
    protected void setLocation(double lat, double lng) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** Starts the app from its launcher activity and follows it to the screen it settles on. */
    protected Activity startApp() {
        return AppHost.follow(AppHost.launch(SplashActivity.class, null), 3000);
    }

    /**
     * Signs in from the app's start: the login screen's Google button, the account chooser
     * answering with the given email, then the screens the app goes to.
     */
    protected Activity signIn(String email) {
        grantPermissions();
        Activity login = startApp();
        login.findViewById(R.id.btnSignInGoogle).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra("email", email));
        return AppHost.follow(login, 5000);
    }

    protected boolean isLoginScreen(Activity activity) {
        return activity instanceof LoginActivity;
    }
}
