package com.obvaria.goboxdriver.gcm;

import android.app.Activity;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.obvaria.goboxdriver.network.PreferenceHelper;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

/**
 * Registers with GCM for the sender id on subscription and emits the registration id once before
 * completing; an IOException is passed to onError. register blocks, so subscribers must use a
 * background scheduler.
 */
public class OnSubscribeGCM implements Observable.OnSubscribe<String> {
    private final Activity activity;
    private final String senderId;

    public OnSubscribeGCM(Activity activity, String senderId) {
        this.activity = activity;
        this.senderId = senderId;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        try {
            String gcmId = GoogleCloudMessaging.getInstance(activity).register(senderId);
            // Flags an id that differs from the stored one, so LoginActivity sends it to the
            // server and then clears the flag.
            if (!gcmId.equals(PreferenceHelper.getString(activity, "gcm_id", ""))) {
                PreferenceHelper.putBoolean(activity, "is_gcm_id_change", true);
            }
            subscriber.onNext(gcmId);
            subscriber.onCompleted();
        } catch (IOException e) {
            subscriber.onError(e);
        }
    }
}
