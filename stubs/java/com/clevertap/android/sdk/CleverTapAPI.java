// Plain stand-in for the CleverTap SDK (legacy API with public event/profile fields), written from
// the app's calls; not the library's code. Nothing is sent anywhere: pushed events, profiles and
// the location are kept, and the getters below (the stand-in's own) read them back.
package com.clevertap.android.sdk;

import android.content.Context;
import android.location.Location;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CleverTapAPI {

    private static CleverTapAPI instance;

    public final EventHandler event = new EventHandler();
    public final ProfileHandler profile = new ProfileHandler();

    private final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();
    private final List<Map<String, Object>> profiles = new ArrayList<>();
    private Location location;

    private CleverTapAPI() {
    }

    /** One instance per process. */
    public static synchronized CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        if (instance == null) {
            instance = new CleverTapAPI();
        }
        return instance;
    }

    public synchronized void setLocation(Location location) {
        this.location = location;
    }

    /** Pushed events in order, each as (event name, properties). */
    public synchronized List<Map.Entry<String, Map<String, Object>>> getEvents() {
        return new ArrayList<>(events);
    }

    /** Pushed profile maps in order. */
    public synchronized List<Map<String, Object>> getProfiles() {
        return new ArrayList<>(profiles);
    }

    public synchronized Location getLocation() {
        return location;
    }

    public final class EventHandler {

        public void push(String eventName, Map<String, Object> properties) {
            synchronized (CleverTapAPI.this) {
                events.add(new AbstractMap.SimpleImmutableEntry<String, Map<String, Object>>(
                        eventName, new HashMap<>(properties)));
            }
        }
    }

    public final class ProfileHandler {

        public void push(Map<String, Object> profile) {
            synchronized (CleverTapAPI.this) {
                profiles.add(new HashMap<>(profile));
            }
        }
    }
}
