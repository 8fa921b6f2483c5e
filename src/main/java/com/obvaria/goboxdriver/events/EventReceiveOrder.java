/*
 * Describes an order offered to the driver: the customer's details, the fare, and both the
 * driver's and the consumer's coordinates. toMap and toJsonObject produce the same eight keys for
 * tracking. getLocation is visible only inside this package and gives EventSubscriber a Location
 * to set before it tracks EVENT_RECEIVE_ORDER_TRACK with the map.
 */
package com.obvaria.goboxdriver.events;

import android.location.Location;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReceiveOrder {
    public static final String EVENT_RECEIVE_ORDER_TRACK = "Receive Order";
    public long orderId;
    public double driverLat, driverLong, consumerLat, consumerLong;
    public double customerPay;
    public String customerName, customerAddress;

    public EventReceiveOrder(long orderId, String customerName, String customerAddress,
                             double customerPay, double driverLat, double driverLong,
                             double consumerLat, double consumerLong) {
        this.orderId = orderId;
        this.customerName = customerName;
        this.customerAddress = customerAddress;
        this.customerPay = customerPay;
        this.driverLat = driverLat;
        this.driverLong = driverLong;
        this.consumerLat = consumerLat;
        this.consumerLong = consumerLong;
    }

    /**
     * The return type is a raw HashMap, so callers receive it unchecked. Its contents are the
     * String-to-Object entries built below, with the long and double values autoboxed.
     */
    public HashMap toMap() {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("Order ID", orderId);
        properties.put("Customer Name", customerName);
        properties.put("Customer Address", customerAddress);
        properties.put("Customer Pay", customerPay);
        properties.put("Driver Latitude", driverLat);
        properties.put("Driver Longitude", driverLong);
        properties.put("Consumer Latitude", consumerLat);
        properties.put("Consumer Longitude", consumerLong);
        return properties;
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        // A failing put is logged under this class's own tag, and the object built so far is
        // returned.
        try {
            jsonObject.put("Order ID", orderId);
            jsonObject.put("Customer Name", customerName);
            jsonObject.put("Customer Address", customerAddress);
            jsonObject.put("Customer Pay", customerPay);
            jsonObject.put("Driver Latitude", driverLat);
            jsonObject.put("Driver Longitude", driverLong);
            jsonObject.put("Consumer Latitude", consumerLat);
            jsonObject.put("Consumer Longitude", consumerLong);
        } catch (JSONException e) {
            Log.i("EventReceiveOrder", "JSON error : " + e.toString());
        }
        return jsonObject;
    }

    /**
     * Uses only the driver's latitude and longitude; the consumer coordinates are not part of the
     * location.
     */
    Location getLocation() {
        Location location = new Location("");
        location.setLatitude(driverLat);
        location.setLongitude(driverLong);
        return location;
    }
}
