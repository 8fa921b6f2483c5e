/*
 * Asks the backend for the latest published app version and, when it is newer than the built-in
 * 1.4.0, shows a dialog that cannot be dismissed by back or outside taps and whose button opens
 * the store page. checkVersion builds a fresh Retrofit adapter on every call, taking the base URL
 * from the gobox.url_base system property or else Constant.URL_BASE. The request is asynchronous:
 * success compares the versions and hands off to showUpdateVersion, and failure is silently
 * ignored.
 */
package com.obvaria.goboxdriver.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.home.view.LatestAppVersion;
import com.obvaria.goboxdriver.model.AppVersion;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class CheckAppVersionUtil {

    public static void checkVersion(final Context context) {
        RestAdapter retrofit;
        // The version this build reports as installed; the server's value is compared against it.
        final String AC_VERSION = "1.4.0";
        retrofit = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("gobox.url_base", Constant.URL_BASE))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setLog(new AndroidLog("RETROFIT"))
                .build();

        LatestAppVersion latestAppVersion = retrofit.create(LatestAppVersion.class);

        latestAppVersion.getCurrentApp(new Callback<AppVersion>() {

            @Override
            public void success(AppVersion AppVersionCode, Response response) {
                // Compared part by part, a missing part counting as 0, so 1.5 is newer than 1.4.0.
                String[] latest = AppVersionCode.appVersion.split("\\.");
                String[] current = AC_VERSION.split("\\.");
                int compare = 0;
                // The loop stops at the first part that differs; for "1.4.1" against "1.4.0" the
                // parts 1 and 4 tie, then 1 against 0 gives 1, so the dialog shows. A part that is
                // not a number makes parseInt throw.
                for (int i = 0; compare == 0 && i < Math.max(latest.length, current.length); i++) {
                    compare = Integer.compare(i < latest.length ? Integer.parseInt(latest[i]) : 0,
                            i < current.length ? Integer.parseInt(current[i]) : 0);
                }
                if (compare > 0) {
                    showUpdateVersion(context);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private static void showUpdateVersion(final Context context) {
        AlertDialog.Builder builder;
        // From API 23 the dialog uses the light Material alert theme.
        if (Build.VERSION.SDK_INT >= 23)
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        else
            builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getResources().getString(R.string.app_update_title));
        builder.setMessage(context.getResources().getString(R.string.app_update_body));
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.app_update_button), (dialog, which) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A market: URI opens the app's page in the store app.
            intent.setData(Uri.parse("market://details?id=com.obvaria.goboxdriver"));
            context.startActivity(intent);
        });
        builder.create();
        builder.show();
    }
}
