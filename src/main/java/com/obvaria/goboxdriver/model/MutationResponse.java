/*
 * Wrapper for a JSON object whose mutations key holds an array of Mutation records, passable as a
 * Parcelable.
 */
package com.obvaria.goboxdriver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MutationResponse implements Parcelable
{
    @SerializedName("mutations") private Mutation[] mutations;
    public static final Parcelable.Creator<MutationResponse> CREATOR = new Parcelable.Creator<MutationResponse>()
    {
        @Override
        public MutationResponse createFromParcel(Parcel in)
        {
            return new MutationResponse(in);
        }

        @Override
        public MutationResponse[] newArray(int size)
        {
            return new MutationResponse[size];
        }
    };

    /**
     * Pairs with writeTypedArray: it reads the count, then each element through Mutation.CREATOR;
     * a null array written as null comes back null.
     */
    protected MutationResponse(Parcel in)
    {
        this.mutations = in.createTypedArray(Mutation.CREATOR);
    }

    public MutationResponse(Mutation[] mutations)
    {

        this.mutations = mutations;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedArray(this.mutations, flags);
    }

    /**
     * Both the constructor and this getter keep the caller's array itself, so all holders share
     * one Mutation[] instance.
     */
    public Mutation[] getMutations()
    {
        return mutations;
    }

}
