package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * The vehicle in a DriverProfile. iconUrl is a path relative to the image host.
 */
public class Vehicle {
    @SerializedName("vehicle_type") private String vehicleType;
    @SerializedName("icon_url") private String iconUrl;
    @SerializedName("number") private String number;

    public String getVehicleType() {
        return vehicleType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getNumber() {
        return number;
    }
}
