/*
 * Summary of one order with an id, an estimated start time and an address, filled by Gson and
 * passable as a Parcelable or Serializable. The private Parcel constructor and writeToParcel share
 * the order long, long, string.
 */
package com.obvaria.goboxdriver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LatestOrder implements Parcelable, Serializable
{
    public static final Parcelable.Creator<LatestOrder> CREATOR = new Parcelable.Creator<LatestOrder>()
    {
        @Override
        public LatestOrder createFromParcel(Parcel source)
        {
            return new LatestOrder(source);
        }

        @Override
        public LatestOrder[] newArray(int size)
        {
            return new LatestOrder[size];
        }
    };
    @SerializedName("id") private long id;
    @SerializedName("estimated_start_time") private long startTime;
    @SerializedName("address") private String address;

    /**
     * Leaves all fields at their defaults: 0 for id and startTime, null for address.
     */
    public LatestOrder()
    {
    }

    /**
     * Private, so only CREATOR builds instances from a parcel.
     */
    private LatestOrder(Parcel in)
    {
        this.id = in.readLong();
        this.startTime = in.readLong();
        this.address = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // startTime is the second long; swapping it with id here would silently exchange the two
        // values on read.
        dest.writeLong(this.id);
        dest.writeLong(this.startTime);
        dest.writeString(this.address);
    }

    public long getId()
    {
        return id;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public String getAddress()
    {
        return address;
    }

}
