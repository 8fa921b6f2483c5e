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
                if (Integer.parseInt(AppVersionCode.appVersion.replaceAll("\\.", "")) > Integer.parseInt(AC_VERSION.replaceAll("\\.", ""))) {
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
        if (Build.VERSION.SDK_INT >= 23)
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        else
            builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getResources().getString(R.string.app_update_title));
        builder.setMessage(context.getResources().getString(R.string.app_update_body));
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.app_update_button), (dialog, which) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.obvaria.goboxdriver"));
            context.startActivity(intent);
        });
        builder.create();
        builder.show();
    }
}
