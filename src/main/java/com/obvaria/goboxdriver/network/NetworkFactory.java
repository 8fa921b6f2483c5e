package com.obvaria.goboxdriver.network;

import android.content.Context;

import com.google.gson.Gson;
import com.obvaria.goboxdriver.utils.Constant;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class NetworkFactory {

    /**
     * The endpoint is Constant.URL_BASE unless the system property "gobox.url_base" names another
     * one. Responses are cached in the "http" folder of the app's cache directory.
     */
    public static RestAdapter createRestAdapter(Context context, long cacheSize) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setCache(new Cache(new File(context.getCacheDir(), "http"), cacheSize));

        return new RestAdapter.Builder()
                .setEndpoint(System.getProperty("gobox.url_base", Constant.URL_BASE))
                .setClient(new OkClient(okHttpClient))
                .setConverter(new GsonConverter(new Gson()))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setLog(new AndroidLog("RETROFIT"))
                .build();
    }
}
