/*
 * Response holding an error code and message under the JSON keys errorCode and errorMessage, read
 * by Gson; the constructor also lets code build one directly.
 */
package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

public class AcceptOrderResponse
{
    @SerializedName("errorCode") private int errorCode;
    @SerializedName("errorMessage") private String errorMessage;

    public AcceptOrderResponse(int errorCode, String errorMessage)
    {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }
}
