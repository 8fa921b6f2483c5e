/*
 * Exposes a registration-id lookup as an RxJava Observable, optionally storing a broadcast filter
 * in preferences first; OnSubscribeGCM does the lookup only once the Observable is subscribed to.
 */
package com.obvaria.goboxdriver.gcm;

import android.app.Activity;

import com.obvaria.goboxdriver.network.PreferenceHelper;

import rx.Observable;

public final class GCMObservable {

    private GCMObservable() {
        throw new AssertionError("No instance");
    }

    public static Observable<String> getRegistrationId(Activity activity, String senderId,
            String broadcastFilter) {
        // The filter is stored before subscription, so it is saved even if nothing subscribes; a
        // null filter keeps any earlier stored value.
        if (broadcastFilter != null){
            PreferenceHelper.putString(activity, "broadcast_filter", broadcastFilter);
        }
        return Observable.create(new OnSubscribeGCM(activity, senderId));
    }

    public static Observable<String> getRegistrationId(Activity activity) {
        return getRegistrationId(activity, "YOUR_GCM_SENDER_ID", null);
    }
}
