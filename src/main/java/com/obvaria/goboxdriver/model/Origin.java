/*
 * Describes a location in an order: its coordinates, address, free-text info and instruction, and
 * two contact strings, filled by Gson from JSON. The Parcel constructor and writeToParcel handle
 * the same seven values in the same order, which lets CREATOR rebuild an equal copy.
 */
package com.obvaria.goboxdriver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Origin implements Parcelable, Serializable {
    @SerializedName("lat")
    private double lat;
    /**
     * The JSON key is "long", which is a Java keyword, so the field has a different name and the
     * annotation maps the two.
     */
    @SerializedName("long")
    private double longitude;
    @SerializedName("address")
    private String address;
    @SerializedName("info")
    private String info;
    @SerializedName("instruction")
    private String instruction;

    @SerializedName("contact_name")
    private String contactName;
    @SerializedName("contact_person")
    private String contactPerson;

    /**
     * Reads the values in the order writeToParcel writes them. contactName comes before
     * contactPerson in both methods, even though the getters list them the other way round.
     */
    public Origin(Parcel in) {
        lat = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
        info = in.readString();
        instruction = in.readString();

        contactName = in.readString();
        contactPerson = in.readString();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(lat);
        parcel.writeDouble(longitude);
        parcel.writeString(address);
        parcel.writeString(info);
        parcel.writeString(instruction);

        parcel.writeString(contactName);
        parcel.writeString(contactPerson);
    }

    public static final Creator<Origin> CREATOR = new Creator<Origin>() {
        @Override
        public Origin createFromParcel(Parcel source) {
            return new Origin(source);
        }

        @Override
        public Origin[] newArray(int size) {
            return new Origin[size];
        }
    };

    public double getLat() {
        return lat;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getInfo() {
        return info;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactName() {
        return contactName;
    }
}
