/*
 * Stop of a delivery route, filled by Gson from JSON and passed between Android components as a
 * Parcelable; it is also marked Serializable. Gson fills fields from the keys in the annotations,
 * while the Parcel constructor and writeToParcel must read and write the same nine fields in the
 * same order, since a Parcel holds no field names.
 */
package com.obvaria.goboxdriver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Destination implements Parcelable, Serializable
{
    /**
     * Used by Parcel.createTypedArray, as in Order, to rebuild destinations; newArray only
     * allocates the empty array.
     */
    public static final Parcelable.Creator<Destination> CREATOR = new Parcelable.Creator<Destination>()
    {
        @Override
        public Destination createFromParcel(Parcel source)
        {
            return new Destination(source);
        }

        @Override
        public Destination[] newArray(int size)
        {
            return new Destination[size];
        }
    };
    @SerializedName("id") private long id;
    @SerializedName("order") private int order;
    @SerializedName("lat") private double lat;
    /**
     * Java's long is a keyword, so the JSON key long lands in the field longitude.
     */
    @SerializedName("long") private double longitude;
    @SerializedName("address") private String address;
    @SerializedName("info") private String info;
    @SerializedName("instruction") private String instruction;
    @SerializedName("contact_name") private String contactName;
    @SerializedName("contact_person") private String contactPerson;

    /**
     * Reads in the writeToParcel order: long id, int order, two doubles for lat and longitude,
     * then five strings; a change to either side must be made in the other.
     */
    public Destination(Parcel in)
    {
        this.id = in.readLong();
        this.order = in.readInt();
        this.lat = in.readDouble();
        this.longitude = in.readDouble();
        this.address = in.readString();
        this.info =in.readString();
        this.instruction = in.readString();
        this.contactName = in.readString();
        this.contactPerson = in.readString();
    }

    /**
     * Builds an instance directly from values, listed in the same order as the parcel fields.
     */
    public Destination(long id, int order, double lat, double longitude, String address,
                       String info, String instruction, String contactName, String contactPerson)
    {

        this.id = id;
        this.order = order;
        this.lat = lat;
        this.longitude = longitude;
        this.address = address;
        this.info = info;
        this.instruction = instruction;
        this.contactName = contactName;
        this.contactPerson = contactPerson;
    }

    @Override
    public int describeContents()
    {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(this.id);
        dest.writeInt(this.order);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.longitude);
        dest.writeString(this.address);
        dest.writeString(this.info);
        dest.writeString(this.instruction);
        dest.writeString(this.contactName);
        dest.writeString(this.contactPerson);
    }

    public long getId()
    {
        return id;
    }

    public int getOrder()
    {
        return order;
    }

    public double getLat()
    {
        return lat;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public String getAddress()
    {
        return address;
    }

    public String getInfo()
    {
        return info;
    }

    public String getInstruction()
    {
        return instruction;
    }

    public String getContactName()
    {
        return contactName;
    }

    public String getContactPerson()
    {
        return contactPerson;
    }
}
