/*
 * Gson builds this from the signed-in driver's reply; every field is read only through getters.
 */
package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in driver, from GET /v1/me. appBlocked stays null when the key is absent.
 */
public class UserData {
    @SerializedName("id") private long id;
    @SerializedName("first_name") private String firstName;
    @SerializedName("last_name") private String lastName;
    @SerializedName("avatar") private String avatar;
    /**
     * A boxed Boolean keeps three states: true, false, and null for a missing key, where a
     * primitive would silently read false.
     */
    @SerializedName("app_blocked") private Boolean appBlocked;
    @SerializedName("user_profile") private DriverProfile userProfile;

    public long getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Unboxing a null result, for example in an if condition, throws NullPointerException.
     */
    public Boolean isAppBlocked() {
        return appBlocked;
    }

    public DriverProfile getUserProfile() {
        return userProfile;
    }
}
