/*
 * Wraps a CleverTap SDK instance so the event classes can push named events, user profile fields
 * and the device location through one object. EventSubscriber receives one in its constructor and
 * calls it from its handlers.
 */
package com.obvaria.goboxdriver.events;

import android.location.Location;

import com.clevertap.android.sdk.CleverTapAPI;

import java.util.HashMap;
import java.util.Map;

public class CleverTapClient {

    private CleverTapAPI cleverTapAPI;

    public CleverTapClient(CleverTapAPI cleverTapAPI) {
        this.cleverTapAPI = cleverTapAPI;
    }

    public void track(String event, Map<String, Object> properties) {
        cleverTapAPI.event.push(event, properties);
    }

    public void setLocation(Location location) {
        cleverTapAPI.setLocation(location);
    }

    /**
     * Puts the single property and value into a new one-entry map, because the profile push takes
     * a whole map.
     */
    public void setUserProperty(String property, Object value) {
        HashMap<String, Object> profileMap = new HashMap<>();
        profileMap.put(property, value);
        cleverTapAPI.profile.push(profileMap);
    }

    public void setUserProperties(Map<String, Object> properties) {
        cleverTapAPI.profile.push(properties);
    }

    public interface Keys {
        String DRIVER_NAME = "DriverName";
        String DRIVER_ID = "DriverId";
        String VEHICLE_TYPE = "VehicleType";
    }

}
