package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * Wrapper around the "order_list" array returned by the server.
 */
public class OrderResponse {
    @SerializedName("order_list") private Order[] orderList;

    public Order[] getOrder_list() {
        return orderList;
    }
}
