/*
 * Retrofit interface with one asynchronous GET of the driver app-version path, which hands an
 * AppVersion to the given callback.
 */
package com.obvaria.goboxdriver.home.view;

import com.obvaria.goboxdriver.model.AppVersion;

import retrofit.Callback;
import retrofit.http.GET;

public interface LatestAppVersion {
  @GET("/v1/driver/app_version")
  void getCurrentApp(Callback<AppVersion> callback);
}
