package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * The apps a driver may not have installed, from GET /v1/forbidden_apps.
 */
public class ForbidenApps {
    @SerializedName("applications") private Application[] applications;

    public Application[] getApplications() {
        return applications;
    }
}
