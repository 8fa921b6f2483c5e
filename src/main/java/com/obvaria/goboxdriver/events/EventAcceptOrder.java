/*
 * Holds the data of a driver accepting an order and converts it into the shapes analytics needs:
 * an event property map, a JSON copy with the same keys, and a profile map. EventSubscriber pushes
 * the profile map first, then tracks the event under EVENT_ACCEPT_ORDER_TRACK with the property
 * map.
 */
package com.obvaria.goboxdriver.events;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventAcceptOrder {
    public static final String EVENT_ACCEPT_ORDER_TRACK = "Accepted Order";
    public long orderID, driverID;
    public String driverFirstName, driverLastName;

    public EventAcceptOrder(long orderID, long driverID, String driverFirstName, String driverLastName) {
        this.orderID = orderID;
        this.driverID = driverID;
        this.driverFirstName = driverFirstName;
        this.driverLastName = driverLastName;
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only logged, so the caller gets back an object holding the keys put
        // before the failure instead of an exception.
        try {
            jsonObject.put("Order ID", orderID);
            jsonObject.put("Driver ID", driverID);
            jsonObject.put("Driver First Name", driverFirstName);
            jsonObject.put("Driver Last Name", driverLastName);

        } catch (JSONException e) {
            Log.i("VOEN", "JSON error : " + e.toString());
        }
        return jsonObject;
    }

    public HashMap<String, Object> toMap() {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("Order ID", orderID);
        properties.put("Driver ID", driverID);
        properties.put("Driver First Name", driverFirstName);
        properties.put("Driver Last Name", driverLastName);
        return properties;
    }

    public Map<String, Object> getUserProperties() {
        Map<String, Object> profileMap = new HashMap<>();
        // Plain string concatenation, so a null part appears as the text null; first name "A" with
        // a null last name gives "A null".
        profileMap.put(CleverTapClient.Keys.DRIVER_NAME, driverFirstName + " " + driverLastName);
        profileMap.put(CleverTapClient.Keys.DRIVER_ID, driverID);
        return profileMap;
    }
}
