/*
 * Gson fills both fields from the config reply, while the constructor sets only the call centre
 * number.
 */
package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * Driver configuration from GET /v1/driver/config.
 */
public class Config {
    @SerializedName("driver_call_centre_number") private String driverCallCentreNumber;
    /**
     * Stays 0 when the object comes from the constructor or when the key is absent.
     */
    @SerializedName("cut_percentage") private long cutPercentage;

    public Config(String driverCallCentreNumber) {
        this.driverCallCentreNumber = driverCallCentreNumber;
    }

    public String getDriverCallCentreNumber() {
        return driverCallCentreNumber;
    }

    public long getCutPercentage() {
        return cutPercentage;
    }
}
