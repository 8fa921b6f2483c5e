/*
 * Wraps a single Mixpanel client in static state that the whole app shares. initMixpanel must run
 * first, because every other method that sends or reads through the client dereferences the static
 * mMixpanelAPI. The name, email and driver id set through the setters are only held here until
 * sendPeopleProperties pushes them as a people profile. trackEvent sends each event and flushes it
 * at once.
 */
package com.obvaria.goboxdriver.utils;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

public class MixPanelAdapter {
    private static MixpanelAPI mMixpanelAPI = null;
    private static String mName;
    private static String mEmail;
    private static String mDriverId;

    public static void initMixpanel(Context context){
        // Replaces the shared client, so calling it again simply points every later call at the
        // instance the library returns for this context.
        mMixpanelAPI = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN");
    }

    public static void sendPeopleProperties(){
        // Only send when at least one property is known
        if(mName != null || mDriverId != null || mEmail != null){
            // The profile is identified by the driver id. The email and name are only attached
            // after this call, so they land on that profile.
            mMixpanelAPI.getPeople().identify(mDriverId);
            mMixpanelAPI.getPeople().initPushHandling("YOUR_GCM_SENDER_ID");

            // Set the known properties
            if(mName != null)
                mMixpanelAPI.getPeople().set("$name", mName);
            if(mEmail != null)
                mMixpanelAPI.getPeople().set("$email", mEmail);

            mMixpanelAPI.flush();
        }
    }

    public static MixpanelAPI getmMixpanelAPI() {
        return mMixpanelAPI;
    }

    public static MixpanelAPI.People getMixpanelPeople() {
        return mMixpanelAPI.getPeople();
    }

    public static void setName(String mName) {
        MixPanelAdapter.mName = mName;
    }

    public static void setEmail(String mEmail) {
        MixPanelAdapter.mEmail = mEmail;
    }

    public static void setDriverId(String mDriverId) {
        MixPanelAdapter.mDriverId = mDriverId;
    }

    /**
     * A null event name sends nothing and returns false. Any other name is tracked with the given
     * properties, possibly null, and flushed right away, which returns true.
     */
    public static boolean trackEvent(String event, JSONObject properites){
        if(event == null){
            return false;
        } else {
            // Send to mixpanel
            mMixpanelAPI.track(event, properites);
            mMixpanelAPI.flush();

            return true;
        }
    }

}
