/*
 * Moves a route step through a Parcel. writeToParcel writes the start point, the end point and the
 * polyline as nested parcelables, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Gson fills the same three fields from JSON.
 */
package com.obvaria.goboxdriver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One step of a route: its start and end points and the encoded polyline between them.
 */
public class Step implements Parcelable {
    @SerializedName("start_location")
    private StepLocation startLocation;
    @SerializedName("end_location")
    private StepLocation endLocation;
    @SerializedName("polyline")
    private StepPolyline polyline;

    /**
     * Reads the parts in the same order writeToParcel writes them.
     */
    public Step(Parcel in) {
        // Each nested read uses its own class's loader, so that class's CREATOR can be found. A
        // part written as null comes back as null.
        startLocation = in.readParcelable(StepLocation.class.getClassLoader());
        endLocation = in.readParcelable(StepLocation.class.getClassLoader());
        polyline = in.readParcelable(StepPolyline.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order must match the Parcel constructor. Swapping the first two writes would swap
        // the start and end points on the reading side without any error.
        parcel.writeParcelable(startLocation, i);
        parcel.writeParcelable(endLocation, i);
        parcel.writeParcelable(polyline, i);
    }

    /**
     * Android finds this static field by name when it rebuilds a Step from a Parcel.
     */
    public static final Creator<Step> CREATOR = new Creator<Step>() {
        @Override
        public Step createFromParcel(Parcel source) {
            return new Step(source);
        }

        @Override
        public Step[] newArray(int size) {
            return new Step[size];
        }
    };

    public StepLocation getStartLocation() {
        return startLocation;
    }

    public StepLocation getEndLocation() {
        return endLocation;
    }

    public StepPolyline getPolyline() {
        return polyline;
    }
}
