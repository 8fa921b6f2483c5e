/*
 * Holds one delivery order's details as the server sends them: customer contact, distance, several
 * price amounts, payment type, item text, service flags, shipper count and a nested
 * DriverDiscount. Gson fills the fields from the JSON keys named in each @SerializedName, and a
 * key that is absent leaves its field at 0, false or null. The object is also a Parcelable, so it
 * can be passed between Android components: writeToParcel flattens it and CREATOR rebuilds it
 * through the Parcel constructor. The class has only getters, so callers outside it can read an
 * order but not change it.
 */
package com.obvaria.goboxdriver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderDetail implements Parcelable, Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("customer_name")
    private String customerName;
    @SerializedName("customer_phone")
    private String customerPhone;
    @SerializedName("distance")
    private double distance;
    @SerializedName("for_driver")
    private double forDriver;
    @SerializedName("total_price")
    private double totalPrice;
    @SerializedName("changed_deposit")
    private double changedDeposit;
    @SerializedName("total_shipping_price")
    private double totalShippingPrice;
    @SerializedName("total_distance_price")
    private double totalDistancePrice;

    @SerializedName("payment_type")
    private int paymentType;

    @SerializedName("items")
    private String items;

    @SerializedName("fragile_item_support")
    private boolean fragileItemSupport;

    @SerializedName("is_picked_up_now")
    private boolean isPickedUpNow;

    @SerializedName("cash")
    private double cash;

    @SerializedName("air_conditioner_support")
    private boolean airConditionerSupport;

    @SerializedName("num_of_shippers")
    private int numOfShippers;

    @SerializedName("insurance_price")
    private double insurancePrice;

    /**
     * Nested object read from the "detail2" key; it stays null when the JSON has no such key, and
     * the parcel code passes that null through.
     */
    @SerializedName("detail2")
    private DriverDiscount detail2;
    /**
     * Reads values in exactly the order and types that writeToParcel writes them. A field added to
     * one method must go in at the same position in the other, or every value after it is read
     * from the wrong bytes.
     */
    protected OrderDetail(Parcel in) {
        id = in.readLong();
        customerName = in.readString();
        customerPhone = in.readString();
        distance = in.readDouble();
        forDriver = in.readDouble();
        totalPrice = in.readDouble();
        changedDeposit = in.readDouble();
        totalShippingPrice = in.readDouble();
        totalDistancePrice = in.readDouble();
        paymentType = in.readInt();
        items = in.readString();
        // Parcel has no boolean type, so each flag takes one byte; writeToParcel writes 1 or 0,
        // and any non-zero byte reads back as true.
        fragileItemSupport = in.readByte() != 0;
        isPickedUpNow = in.readByte() != 0;
        cash = in.readDouble();
        airConditionerSupport = in.readByte() != 0;
        numOfShippers = in.readInt();
        insurancePrice = in.readDouble();
        // The DriverDiscount class loader lets the parcel build the nested object; a null detail2
        // written by writeParcelable reads back as null.
        detail2 = in.readParcelable(DriverDiscount.class.getClassLoader());
    }

    /**
     * No-argument constructor, which Gson uses to create the object before it sets fields from the
     * JSON.
     */
    public OrderDetail() {
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds an OrderDetail or an
     * OrderDetail array from a parcel.
     */
    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel in) {
            return new OrderDetail(in);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(customerName);
        parcel.writeString(customerPhone);
        parcel.writeDouble(distance);
        parcel.writeDouble(forDriver);
        parcel.writeDouble(totalPrice);
        parcel.writeDouble(changedDeposit);
        parcel.writeDouble(totalShippingPrice);
        parcel.writeDouble(totalDistancePrice);
        parcel.writeInt(paymentType);
        parcel.writeString(items);
        parcel.writeByte((byte) (fragileItemSupport ? 1 : 0));
        parcel.writeByte((byte) (isPickedUpNow ? 1 : 0));
        parcel.writeDouble(cash);
        parcel.writeByte((byte) (airConditionerSupport ? 1 : 0));
        parcel.writeInt(numOfShippers);
        parcel.writeDouble(insurancePrice);
        parcel.writeParcelable(detail2, 0);
    }

    public long getId() {
        return id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public double getDistance() {
        return distance;
    }

    public double getForDriver() {
        return forDriver;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getChangedDeposit() {
        return changedDeposit;
    }

    public double getTotalShippingPrice() {
        return totalShippingPrice;
    }

    public double getTotalDistancePrice() {
        return totalDistancePrice;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public String getItems() {
        return items;
    }

    public boolean isFragileItemSupport() {
        return fragileItemSupport;
    }

    public boolean isPickedUpNow() {
        return isPickedUpNow;
    }

    public double getCash() {
        return cash;
    }

    public boolean isAirConditionerSupport() {
        return airConditionerSupport;
    }

    public int getNumOfShippers() {
        return numOfShippers;
    }

    public double getInsurancePrice() {
        return insurancePrice;
    }

    public DriverDiscount getDetail2() {
        return detail2;
    }
}
