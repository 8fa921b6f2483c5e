package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * One forbidden app: its server id and Android package name.
 */
public class Application {
    @SerializedName("id") private int id;
    @SerializedName("package_name") private String packageName;

    public int getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }
}
