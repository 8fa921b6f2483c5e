/*
 * Wraps the array of Step objects that Gson reads from the "steps" key, and lets the whole array
 * be passed between Android components as a Parcelable.
 */
package com.obvaria.goboxdriver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StepResponse implements Parcelable {
    @SerializedName("steps")
    private Step[] steps;

    /**
     * The array is stored as it is passed in, without a copy, so later changes to it by the caller
     * also show through getSteps.
     */
    public StepResponse(Step[] steps) {
        this.steps = steps;
    }

    public StepResponse(Parcel parcel)
    {
        // Step.CREATOR rebuilds each element. A null array that writeTypedArray wrote comes back
        // as null rather than as an empty array.
        steps = parcel.createTypedArray(Step.CREATOR);
    }

    public Step[] getSteps() {
        return steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // must match createTypedArray in the parcel constructor
        parcel.writeTypedArray(steps, i);
    }

    public static final Creator<StepResponse> CREATOR = new Creator<StepResponse>() {
        @Override
        public StepResponse createFromParcel(Parcel parcel) {
            return new StepResponse(parcel);
        }

        @Override
        public StepResponse[] newArray(int i) {
            return new StepResponse[i];
        }
    };
}
