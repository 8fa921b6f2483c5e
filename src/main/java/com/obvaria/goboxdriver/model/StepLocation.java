/*
 * Parcels a point as two doubles, lat first and then lng, and both directions must keep that
 * order.
 */
package com.obvaria.goboxdriver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A point of a route Step. Unlike Origin, the longitude key is "lng".
 */
public class StepLocation implements Parcelable {
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;

    public StepLocation(Parcel in) {
        // This reads in the same order writeToParcel writes. Because both values are doubles, a
        // mismatch would silently swap latitude and longitude instead of failing.
        lat = in.readDouble();
        lng = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(lat);
        parcel.writeDouble(lng);
    }

    /**
     * Step's readParcelable needs this field, found by name, to rebuild the nested start and end
     * points.
     */
    public static final Creator<StepLocation> CREATOR = new Creator<StepLocation>() {
        @Override
        public StepLocation createFromParcel(Parcel source) {
            return new StepLocation(source);
        }

        @Override
        public StepLocation[] newArray(int size) {
            return new StepLocation[size];
        }
    };

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
