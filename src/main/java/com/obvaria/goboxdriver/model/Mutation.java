/*
 * One record with a type string, a nominal amount, a date and an order id, filled by Gson and
 * passable as a Parcelable; MutationResponse carries arrays of them.
 */
package com.obvaria.goboxdriver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Mutation implements Parcelable
{
    @SerializedName("type") private String type;
    @SerializedName("nominal") private double nominal;
    @SerializedName("date") private long date;
    @SerializedName("order_id") private long orderId;
    /**
     * Used by MutationResponse through createTypedArray.
     */
    public static final Parcelable.Creator<Mutation> CREATOR = new Parcelable.Creator<Mutation>()
    {
        @Override
        public Mutation createFromParcel(Parcel in)
        {
            return new Mutation(in);
        }

        @Override
        public Mutation[] newArray(int size)
        {
            return new Mutation[size];
        }
    };

    /**
     * Reads string, double, long, long, the order in which writeToParcel writes them.
     */
    protected Mutation(Parcel in)
    {
        this.type = in.readString();
        this.nominal = in.readDouble();
        this.date = in.readLong();
        this.orderId = in.readLong();
    }

    /**
     * No setters exist, so values come from Gson or a parcel.
     */
    public Mutation()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Goes through the getters, so a subclass overriding one changes what is parcelled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.getType());
        dest.writeDouble(this.getNominal());
        dest.writeLong(this.getDate());
        dest.writeLong(this.getOrderId());
    }

    public String getType()
    {
        return type;
    }

    public double getNominal()
    {
        return nominal;
    }

    public long getDate()
    {
        return date;
    }

    public long getOrderId()
    {
        return orderId;
    }
}
