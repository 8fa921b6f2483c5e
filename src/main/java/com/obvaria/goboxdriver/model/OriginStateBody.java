/*
 * Request body that Gson turns into JSON with the current latitude and longitude and an integer
 * state code. All three values are set once in the constructor and can only be read after that.
 */
package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

public class OriginStateBody {
    @SerializedName("current_lat")
    private double currentLat;
    @SerializedName("current_long")
    private double currentLong;
    @SerializedName("state")
    private int state;

    public OriginStateBody(double currentLat, double currentLong, int state)
    {
        this.currentLat = currentLat;
        this.currentLong = currentLong;
        this.state = state;
    }

    public double getCurrentLat() {
        return currentLat;
    }

    public double getCurrentLong() {
        return currentLong;
    }

    public int getState() {
        return state;
    }
}
