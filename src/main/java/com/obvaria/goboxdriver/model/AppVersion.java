/*
 * Holds one version string read from the JSON key app_version; @Expose keeps the field when Gson
 * is set to handle only exposed fields.
 */
package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersion
{

    @Expose @SerializedName("app_version")
    public String appVersion;

    public String getAppVersion()
    {
        return appVersion;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }
}
