/*
 * Holds the six values of an authentication request, for Gson to turn into JSON keys one to one;
 * there are no getters.
 */
package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of POST /v1/auth. Null parts are left out of the JSON by Gson.
 */
public class AuthenticationBody {
    @SerializedName("username") private String username;
    @SerializedName("password") private String password;
    @SerializedName("grant_type") private String grantType;
    @SerializedName("client_id") private String clientId;
    @SerializedName("app_token") private String appToken;
    @SerializedName("refresh_token") private String refreshToken;

    /**
     * Each value is stored exactly as given. Pass null for any part that the chosen grant type
     * does not need, and that key is dropped from the body.
     */
    public AuthenticationBody(String username, String password, String grantType, String clientId,
            String appToken, String refreshToken) {
        this.username = username;
        this.password = password;
        this.grantType = grantType;
        this.clientId = clientId;
        this.appToken = appToken;
        this.refreshToken = refreshToken;
    }
}
