package com.obvaria.goboxdriver.gcm;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.obvaria.goboxdriver.utils.NotificationUtil;

/**
 * Invisible step behind a notification's cancel button: it dismisses that notification and
 * finishes at once.
 */
public class NotificationActivity extends Activity {
    private static final String NOTIFICATION_ID = "notification_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationUtil.dismissNotification(this, getIntent().getIntExtra(NOTIFICATION_ID, -1));
        finish();
    }

    /**
     * The notification id is also the request code, so each notification gets its own intent.
     */
    public static PendingIntent getDismissIntent(int notificationId, Context context) {
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(NOTIFICATION_ID, notificationId);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(context, notificationId, intent, flags);
    }
}
