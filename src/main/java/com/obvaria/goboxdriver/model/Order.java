/*
 * Full delivery order as Gson reads it from JSON and as it is passed between Android components as
 * a Parcelable; it is also marked Serializable. It nests one Origin and an array of Destination,
 * each parcelled by its own code inside writeToParcel. Two fields, isExpandActive and loadCount,
 * are mutable view state with setters: they are never written to the parcel, and the Parcel
 * constructor resets them to false and 0. Every other field is read back in the exact order it was
 * written, so the two methods must be edited together.
 */
package com.obvaria.goboxdriver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Order implements Parcelable, Serializable
{

    /**
     * Rebuilds orders through the private Parcel constructor; newArray only allocates.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Creator<Order>()
    {
        @Override
        public Order createFromParcel(Parcel source)
        {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size)
        {
            return new Order[size];
        }
    };
    @SerializedName("id") private long id;
    @SerializedName("customer_name") private String customerName;
    @SerializedName("customer_phone") private String customerPhone;
    @SerializedName("distance") private double distance;
    @SerializedName("total_price") private double totalPrice;
    @SerializedName("changed_deposit") private double changedDeposit;
    @SerializedName("payment_type") private int paymentType;
    @SerializedName("items") private String items;
    @SerializedName("fragile_item_support") private boolean fragileItemSupport;
    @SerializedName("air_conditioner_support") private boolean airConditionerSupport;
    @SerializedName("num_of_shippers") private int numOfShipper;
    @SerializedName("estimated_start_time") private long estimatedStartTime;
    @SerializedName("estimated_finish_time") private long estimatedFinishTime;
    @SerializedName("origin") private Origin origin;
    @SerializedName("destinations") private Destination[] destinations;
    /**
     * Although annotated for JSON, this flag changes through setExpandActive and is dropped on
     * parcelling.
     */
    @SerializedName("isExpandActive") private boolean isExpandActive;
    @SerializedName("loadCount") private int loadCount;
    @SerializedName("for_driver") private double forDriver;
    @SerializedName("is_picked_up_now") private boolean pickedUpNow;
    @SerializedName("total_shipping_price") private double totalShippingPrice;

    /**
     * Private: outside this class, orders come from Gson, the empty constructor or CREATOR.
     */
    private Order(Parcel in)
    {
        this.id = in.readLong();
        this.customerName = in.readString();
        this.customerPhone = in.readString();
        this.distance = in.readDouble();
        this.totalPrice = in.readDouble();
        this.changedDeposit = in.readDouble();
        this.paymentType = in.readInt();
        this.items = in.readString();
        // Booleans travel as one byte each; any non-zero byte reads back as true.
        this.fragileItemSupport = in.readByte() != 0;
        this.airConditionerSupport = in.readByte() != 0;
        this.numOfShipper = in.readInt();
        this.estimatedStartTime = in.readLong();
        this.estimatedFinishTime = in.readLong();
        // The class loader of Origin lets the parcel instantiate the stored Origin; a null origin
        // written by writeParcelable reads back as null.
        this.origin = in.readParcelable(Origin.class.getClassLoader());
        // Destinations are read through Destination.CREATOR after a count, matching
        // writeTypedArray in writeToParcel.
        this.destinations = in.createTypedArray(Destination.CREATOR);
        // Not read from the parcel: a rebuilt order always starts collapsed, with a load count of
        // 0.
        this.isExpandActive = false;
        this.loadCount = 0;
        // Reading resumes here with forDriver, the field written right after the destinations.
        this.forDriver = in.readDouble();
        this.pickedUpNow = in.readByte() != 0;
        this.totalShippingPrice = in.readDouble();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(this.id);
        dest.writeString(this.customerName);
        dest.writeString(this.customerPhone);
        dest.writeDouble(this.distance);
        dest.writeDouble(this.totalPrice);
        dest.writeDouble(this.changedDeposit);
        dest.writeInt(this.paymentType);
        dest.writeString(this.items);
        dest.writeByte(this.fragileItemSupport ? (byte) 1:(byte) 0);
        dest.writeByte(this.airConditionerSupport ? (byte) 1:(byte) 0);
        dest.writeInt(this.numOfShipper);
        dest.writeLong(this.estimatedStartTime);
        dest.writeLong(this.estimatedFinishTime);
        // Flags 0 for the nested Origin, while the destinations receive the caller's flags.
        dest.writeParcelable(this.origin, 0);
        dest.writeTypedArray(this.destinations, flags);
        dest.writeDouble(this.forDriver);
        // Same one-byte encoding as the other booleans, with the cast applied after the choice.
        dest.writeByte((byte) (this.pickedUpNow ? 1:0));
        dest.writeDouble(this.totalShippingPrice);
    }

    /**
     * Leaves every field at its default; only the two view-state fields have setters, so data
     * comes from Gson or a parcel.
     */
    public Order()
    {
    }

    public long getId()
    {
        return id;
    }

    public String getCustomerName()
    {
        return customerName;
    }

    public String getCustomerPhone()
    {
        return customerPhone;
    }

    public double getDistance()
    {
        return distance;
    }

    public double getTotalPrice()
    {
        return totalPrice;
    }

    public String getItems()
    {
        return items;
    }

    public boolean isFragileItemSupport()
    {
        return fragileItemSupport;
    }

    public boolean isAirConditionerSupport()
    {
        return airConditionerSupport;
    }

    public int getNumOfShipper()
    {
        return numOfShipper;
    }

    public long getEstimatedStartTime()
    {
        return estimatedStartTime;
    }

    public long getEstimatedFinishTime()
    {
        return estimatedFinishTime;
    }

    public Destination[] getDestinations()
    {
        return destinations;
    }

    public Origin getOrigin()
    {
        return origin;
    }

    public boolean isExpandActive()
    {
        return isExpandActive;
    }

    public void setExpandActive(boolean isExpandActive)
    {
        this.isExpandActive = isExpandActive;
    }

    public int getPaymentType()
    {
        return paymentType;
    }

    public double getChangedDeposit()
    {
        return changedDeposit;
    }

    public int getLoadCount()
    {
        return loadCount;
    }

    /**
     * loadCount is not parcelled, so a value set here is lost when the order passes through a
     * Parcel.
     */
    public void setLoadCount(int loadCount)
    {
        this.loadCount = loadCount;
    }

    public double getForDriver()
    {
        return forDriver;
    }

    public boolean isPickedUpNow()
    {
        return pickedUpNow;
    }

    public double getTotalShippingPrice() { return totalShippingPrice; }
}
