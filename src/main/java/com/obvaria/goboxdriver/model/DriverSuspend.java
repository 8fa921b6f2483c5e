package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a forbidden-app report. The message is meant to be shown when status is true.
 */
public class DriverSuspend {
    @SerializedName("status") private boolean status;
    @SerializedName("message") private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
