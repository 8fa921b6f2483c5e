/*
 * Request body carrying a single device token string, written by Gson under the key device_token.
 */
package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

public class GcmDeviceTokenBody
{
    @SerializedName("device_token") private String deviceToken;

    public GcmDeviceTokenBody(String deviceToken)
    {
        this.deviceToken = deviceToken;
    }

    public String getDeviceToken()
    {
        return deviceToken;
    }
}
