package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the order history. startDate is in milliseconds; origin is the pickup address.
 */
public class History {
    @SerializedName("id") private long id;
    @SerializedName("origin") private String origin;
    @SerializedName("start_date") private long startDate;
    @SerializedName("status") private int status;

    public long getId() {
        return id;
    }

    public String getOrigin() {
        return origin;
    }

    public long getStartDate() {
        return startDate;
    }

    public int getStatus() {
        return status;
    }
}
