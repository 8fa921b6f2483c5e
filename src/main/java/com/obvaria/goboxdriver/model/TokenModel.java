/*
 * Gson fills this token reply; its four string fields are only read through getters.
 */
package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * Token response of POST /v1/auth. refresh_token and user_uuid may be absent (null).
 */
public class TokenModel {
    @SerializedName("access_token") private String accessToken;
    @SerializedName("token_type") private String tokenType;
    @SerializedName("refresh_token") private String refreshToken;
    @SerializedName("user_uuid") private String userUuid;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    /**
     * May be null, so check it before storing or sending it.
     */
    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserUuid() {
        return userUuid;
    }
}
