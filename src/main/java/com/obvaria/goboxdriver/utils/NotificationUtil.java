/*
 * Builds and posts the app's system notifications through NotificationCompat and
 * NotificationManagerCompat. Each show method reads the title, text, icon and target intent from a
 * NotifMetadata. It plays a raw sound resource, vibrates, and posts under the metadata's id, so a
 * later post with the same id replaces the earlier one. createPendingIntent is the shared step
 * that turns a target Intent into the PendingIntent run on tap, optionally with a synthetic back
 * stack. The dismiss methods remove posted notifications by id or all at once. A static flag is
 * stored and read through a getter and setter but is not consulted by any method here.
 */
package com.obvaria.goboxdriver.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.gcm.NotificationActivity;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.model.ActionNotifMetadata;
import com.obvaria.goboxdriver.model.NotifMetadata;

public final class NotificationUtil {
    public static final String ANDROID_RESOURCE = "android.resource://";
    /**
     * Numeric ids for kinds of notification. Posting two notifications with the same one of these
     * ids keeps only the newer one on screen.
     */
    public static final int PUSHED_CANCELBOOKING_NOTIF = 1;
    public static final int PUSHED_NEWBOOKING_NOTIF = 2;
    public static final int REMINDER_BOOKING_NOTIF = 3;
    public static final int PAYMENT_PENDING_NOTIF = 4;
    public static final int PAYMENT_SUCCESS_NOTIF = 5;
    /**
     * Shared, process-wide flag. It is only stored and returned by the accessors below.
     */
    private static boolean isCancelUpcomingNotification = false;

    public static void showBasicNotification(Context context, NotifMetadata notifMetadata) {
        showBasicNotification(context, notifMetadata, null);
    }

    public static void showBasicNotification(Context context, NotifMetadata notifMetadata, Class parentPage) {
        Uri notifSound = Uri.parse(ANDROID_RESOURCE + context.getPackageName() + "/" + R.raw.gojek_notification_sound);
        // When parentPage is null, the tap intent launches in a new task with no back stack. When
        // it is not null, Back navigates through the parents declared for that class.
        PendingIntent pendingIntent = createPendingIntent(context, parentPage, notifMetadata.getTargetIntent());

        // The vibration pattern {1000, 1000} means wait 1000 ms, then vibrate 1000 ms. Auto-cancel
        // removes the notification once it is tapped.
        NotificationCompat.Builder notif = new NotificationCompat.Builder(context)
                .setSmallIcon(notifMetadata.getIconResource())
                .setTicker(notifMetadata.getTicker())
                .setContentTitle(notifMetadata.getTitle())
                .setContentText(notifMetadata.getDescription())
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(notifMetadata.getDescription()))
                .setSound(notifSound)
                .setVibrate(new long[]{1000, 1000})
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        notificationManager.notify(notifMetadata.getNotifId(), notif.build());
    }

    public static void showPictureNotification(Context context, NotifMetadata notifMetadata) {
        showPictureNotification(context, notifMetadata, null);
    }

    public static void showPictureNotification(Context context, NotifMetadata notifMetadata, Class parentPage) {
        Uri notifSound = Uri.parse(ANDROID_RESOURCE + context.getPackageName() + "/" + R.raw.gojek_notification_sound);
        PendingIntent pendingIntent = createPendingIntent(context, parentPage, notifMetadata.getTargetIntent());
        // Shows the metadata's bitmap when expanded, with the description as the summary under it.
        // Unlike the text variants, this builder sets neither max priority nor a fixed timestamp.
        NotificationCompat.BigPictureStyle notifStyle = new NotificationCompat.BigPictureStyle();

        notifStyle.setSummaryText(notifMetadata.getDescription());
        notifStyle.bigPicture(notifMetadata.getNotifPicture());

        NotificationCompat.Builder notif = new NotificationCompat.Builder(context)
                .setSmallIcon(notifMetadata.getIconResource())
                .setTicker(notifMetadata.getTicker())
                .setContentTitle(notifMetadata.getTitle())
                .setContentText(notifMetadata.getDescription())
                .setStyle(notifStyle)
                .setSound(notifSound)
                .setVibrate(new long[]{1000, 1000})
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        notificationManager.notify(notifMetadata.getNotifId(), notif.build());
    }

    public static void showOneButtonNotification(Context context, NotifMetadata metadata, ActionNotifMetadata actionMeta) {
        Uri notifSound = Uri.parse(ANDROID_RESOURCE + context.getPackageName() + "/" + R.raw.gojek_notification_sound);
        // The action button's intent goes through createPendingIntent with no parent, so it is
        // launched as an activity in a new task.
        PendingIntent pendingIntent = createPendingIntent(context, null, actionMeta.getReceiverAction());
        // The second button and the dismiss intent both carry this notification's id, so the
        // cancel action can remove exactly this entry.
        PendingIntent pendingClearIntent = NotificationActivity.getDismissIntent(metadata.getNotifId(), context);
        // Tapping the body rather than a button opens the target with HomeActivity's declared
        // parents as the back stack.
        PendingIntent notifIntent = createPendingIntent(context, HomeActivity.class, metadata.getTargetIntent());

        NotificationCompat.Builder notif = new NotificationCompat.Builder(context)
                .setSmallIcon(metadata.getIconResource())
                .setTicker(metadata.getTicker())
                .setContentTitle(metadata.getTitle())
                .setContentText(metadata.getDescription())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(metadata.getDescription()))
                .setWhen(0)
                .setSound(notifSound)
                .setVibrate(new long[]{1000, 1000})
                .setAutoCancel(true)
                .setContentIntent(notifIntent)
                .addAction(actionMeta.getIconResource(), actionMeta.getTitle(), pendingIntent)
                .addAction(R.drawable.icon_remove, context.getResources().getString(R.string.cancel), pendingClearIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        notificationManager.notify(metadata.getNotifId(), notif.build());
    }

    /**
     * Cancels only the notification posted under notifId. An id that is not showing is left as is.
     */
    public static void dismissNotification(Context context, int notifId) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(notifId);
    }

    /**
     * Removes every notification this app currently shows, whatever its id.
     */
    public static void dismissAllNotification(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancelAll();
    }

    /**
     * Every PendingIntent made here uses request code 0 with FLAG_UPDATE_CURRENT. An equal target
     * intent, as Android compares intents, therefore reuses the existing PendingIntent and
     * overwrites its extras with the newest ones.
     */
    public static PendingIntent createPendingIntent(Context context, Class parentPage, Intent targetPage) {
        PendingIntent pendingIntent;

        if (parentPage != null) {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(parentPage);
            stackBuilder.addNextIntent(targetPage);
            // FLAG_ONE_SHOT lets the stacked intent fire only once. The task stack is rebuilt from
            // the parents declared for parentPage, followed by targetPage.
            pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        } else {
            // FLAG_ACTIVITY_NEW_TASK is added to the caller's own Intent object, because starting
            // an activity from a notification has no existing task to join.
            pendingIntent = PendingIntent.getActivity(context, 0,
                    targetPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pendingIntent;
    }

    public static boolean isCancelUpcomingNotification() {
        return isCancelUpcomingNotification;
    }

    public static void setCancelUpcomingNotification(boolean cancelUpcomingNotification) {
        isCancelUpcomingNotification = cancelUpcomingNotification;
    }
}
