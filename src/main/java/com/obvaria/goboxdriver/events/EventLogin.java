/*
 * Holds a driver's login details and converts them for analytics. toMap and toJsonObject carry the
 * same five keys, and getUserProperties builds the profile entries keyed by CleverTapClient.Keys.
 * On a Login event, EventSubscriber pushes that profile before it tracks EVENT_LOGIN_TRACK with
 * the map.
 */
package com.obvaria.goboxdriver.events;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLogin {
    public static final String EVENT_LOGIN_TRACK = "Login";
    public String firstName, lastName, vehicleType;
    public long id;
    public float rating;

    public EventLogin(String firstName, String lastName, long id, float rating, String vehicleType) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.id = id;
        this.rating = rating;
        this.vehicleType = vehicleType;
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        // On a JSONException the error is logged and the partly filled object is still returned.
        try {
            jsonObject.put("Driver ID", id);
            jsonObject.put("First Name", firstName);
            jsonObject.put("Last Name", lastName);
            jsonObject.put("Driver Rating", rating);
            jsonObject.put("Vehicle Name", vehicleType);
        } catch (JSONException e) {
            Log.i("VOEN", "JSON error : " + e.toString());
        }
        return jsonObject;
    }

    public HashMap<String, Object> toMap() {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("Driver ID", id);
        properties.put("First Name", firstName);
        properties.put("Last Name", lastName);
        // The float rating is autoboxed to a Float value in the map.
        properties.put("Driver Rating", rating);
        properties.put("Vehicle Name", vehicleType);
        return properties;
    }

    public Map<String, Object> getUserProperties() {
        Map<String, Object> profileMap = new HashMap<>();
        // Joins the names with one space, and a null part becomes the text null.
        profileMap.put(CleverTapClient.Keys.DRIVER_NAME, firstName + " " + lastName);
        profileMap.put(CleverTapClient.Keys.DRIVER_ID, id);
        profileMap.put(CleverTapClient.Keys.VEHICLE_TYPE, vehicleType);
        return profileMap;
    }
}
