/*
 * Holds an order id, its total price and a changed deposit amount from the server, and can be
 * passed between Android components as a Parcelable. The Parcel constructor fills the fields that
 * are declared further down the class. Java allows this because field declaration order does not
 * limit use in constructors.
 */
package com.obvaria.goboxdriver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaymentInfoResponse implements Parcelable {

    /**
     * Reads an int and then two doubles; this has to match the order and types that writeToParcel
     * writes.
     */
    public PaymentInfoResponse(Parcel parcel)
    {
        orderId = parcel.readInt();
        totalPrice = parcel.readDouble();
        changedDeposit = parcel.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes through the getters. They return the fields unchanged, so the bytes are the same
        // as writing the fields directly.
        parcel.writeInt(getOrderId());
        parcel.writeDouble(getTotalPrice());
        parcel.writeDouble(getChangedDeposit());
    }

    public static final Creator<PaymentInfoResponse> CREATOR = new Creator<PaymentInfoResponse>() {
        @Override
        public PaymentInfoResponse createFromParcel(Parcel parcel) {
            return new PaymentInfoResponse(parcel);
        }

        @Override
        public PaymentInfoResponse[] newArray(int i) {
            return new PaymentInfoResponse[i];
        }
    };

    @SerializedName("order_id")
    private int orderId;
    @SerializedName("total_price")
    private double totalPrice;
    @SerializedName("changed_deposit")
    private double changedDeposit;

    public PaymentInfoResponse() {
    }

    public int getOrderId() {
        return orderId;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getChangedDeposit() {
        return changedDeposit;
    }
}
