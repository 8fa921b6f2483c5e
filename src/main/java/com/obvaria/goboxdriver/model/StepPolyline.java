/*
 * Parcels the single encoded points string, so a Step can carry its polyline through a Parcel.
 */
package com.obvaria.goboxdriver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The encoded polyline of a route Step, in the Google polyline encoding that PolyUtil decodes.
 */
public class StepPolyline implements Parcelable {
    @SerializedName("points")
    private String points;

    public StepPolyline(Parcel in) {
        // readString returns null when writeToParcel wrote a null points value, so null survives
        // the round trip.
        points = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(points);
    }

    public static final Creator<StepPolyline> CREATOR = new Creator<StepPolyline>() {
        @Override
        public StepPolyline createFromParcel(Parcel source) {
            return new StepPolyline(source);
        }

        @Override
        public StepPolyline[] newArray(int size) {
            return new StepPolyline[size];
        }
    };

    public String getPoints() {
        // Returns the encoded string as received; nothing in this class decodes it.
        return points;
    }
}
