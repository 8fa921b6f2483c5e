package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * A driver's profile: the "user_profile" of UserData and the body of
 * GET /v1/drivers/{driver_id}/profile.
 */
public class DriverProfile {
    @SerializedName("driver_id") private long driverId;
    @SerializedName("rating") private float rating;
    @SerializedName("deposit") private double deposit;
    @SerializedName("vehicle") private Vehicle vehicle;

    public long getDriverId() {
        return driverId;
    }

    public float getRating() {
        return rating;
    }

    public double getDeposit() {
        return deposit;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }
}
