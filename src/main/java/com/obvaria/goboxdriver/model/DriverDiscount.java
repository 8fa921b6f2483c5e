/*
 * Discount and VAT figures filled by Gson from JSON, also passable as a Parcelable or
 * Serializable. The parcel form holds three values, written and read in the order double, int,
 * double.
 */
package com.obvaria.goboxdriver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DriverDiscount implements Parcelable, Serializable
{
    /**
     * Rebuilds instances through the package-private Parcel constructor; newArray only allocates.
     */
    public static final Creator<DriverDiscount> CREATOR = new Creator<DriverDiscount>()
    {
        @Override
        public DriverDiscount createFromParcel(Parcel in)
        {
            return new DriverDiscount(in);
        }

        @Override
        public DriverDiscount[] newArray(int size)
        {
            return new DriverDiscount[size];
        }
    };
    @SerializedName("for_gojek") private double forGojek;
    @SerializedName("discount") private int discount;
    @SerializedName("discPrice") private double discPrice;
    @SerializedName("percent_vat") private int percentVat;
    @SerializedName("vat_price") private int vatPrice;

    public double getForGojek()
    {
        return forGojek;
    }

    public int getDiscount()
    {
        return discount;
    }

    public double getDiscPrice()
    {
        return discPrice;
    }

    /**
     * Package-private, so code outside the model package gets instances only through Gson or
     * CREATOR.
     */
    DriverDiscount(Parcel in)
    {
        forGojek = in.readDouble();
        discount = in.readInt();
        discPrice = in.readDouble();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor; a new field has to be written and read at the
     * same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeDouble(forGojek);
        dest.writeInt(discount);
        dest.writeDouble(discPrice);
    }

    public int getPercentVat()
    {
        return percentVat;
    }

    public void setPercentVat(int percentVat)
    {
        this.percentVat = percentVat;
    }

    public int getVatPrice()
    {
        return vatPrice;
    }

    public void setVatPrice(int vatPrice)
    {
        this.vatPrice = vatPrice;
    }
}
