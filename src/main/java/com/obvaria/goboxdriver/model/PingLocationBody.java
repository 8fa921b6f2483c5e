/*
 * Request body for a location ping: latitude and longitude, the fix accuracy as a float, and the
 * app version string. Gson sends the longitude under the JSON key "long", while the Java field is
 * named lng.
 */
package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

public class PingLocationBody {
    @SerializedName("lat")
    private double lat;
    @SerializedName("long")
    private double lng;
    @SerializedName("accuracy")
    private float accuracy;
    @SerializedName("app_version")
    private String appVersion;

    public PingLocationBody(double lat, double lng, float accuracy, String appVersion) {
        this.lat = lat;
        this.lng = lng;
        this.accuracy = accuracy;
        this.appVersion = appVersion;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
