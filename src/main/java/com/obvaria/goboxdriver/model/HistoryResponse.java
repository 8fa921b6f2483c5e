package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * One page of the order history and the total number of orders.
 */
public class HistoryResponse {
    @SerializedName("orders") private History[] orders;
    @SerializedName("total") private int total;

    public History[] getOrders() {
        return orders;
    }

    public int getTotal() {
        return total;
    }
}
