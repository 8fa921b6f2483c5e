/*
 * Request body with one driver id, written by Gson under the key driver_id and fixed once
 * constructed.
 */
package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

public class AcceptOrderBody
{
    @SerializedName("driver_id") private long driverId;

    public AcceptOrderBody(long driverId)
    {
        this.driverId = driverId;
    }

    public long getDriverId()
    {
        return driverId;
    }
}
