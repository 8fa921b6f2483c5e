/*
 * Turns incoming cloud-messaging data pushes into driver notifications and in-app broadcasts.
 * onHandleIntent keeps only regular messages with extras and passes them to sendNotification,
 * which branches on the numeric push_type extra; state pushes go on to showStateNotif, which
 * branches on the separate state extra. Each show helper reads text and ids from the push extras,
 * builds a tap intent for HomeActivity, IamSorryActivity or FinishOrderActivity, and hands a
 * NotifMetadata to NotificationUtil. Escrow, bonus, untyped and new-booking pushes are also
 * rebroadcast with all their extras through sendBroadcastReceiver.
 */
package com.obvaria.goboxdriver.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.finishorder.view.FinishOrderActivity;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.iamsorry.IamSorryActivity;
import com.obvaria.goboxdriver.model.ActionNotifMetadata;
import com.obvaria.goboxdriver.model.NotifMetadata;
import com.obvaria.goboxdriver.utils.Constant;
import com.obvaria.goboxdriver.utils.NotificationUtil;
import com.obvaria.goboxdriver.utils.StringUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Objects;

public class GcmIntentService extends IntentService {
    public final String TAG = getClass().getSimpleName();
    /**
     * STATE_NOTIF, ESCROW_NOTIF and BONUS_NOTIF are matched against push_type, while NEW_BOOKING,
     * CANCEL_BOOKING and REMINDER_BOOKING are matched against the state extra, so values repeated
     * across the two groups never meet in one comparison.
     */
    public static final int STATE_NOTIF = 1;
    public static final int NEW_BOOKING = 1;
    public static final int CANCEL_BOOKING = 2;
    public static final int BONUS_NOTIF = 3;
    public static final int ESCROW_NOTIF = 2;
    public static final int REMINDER_BOOKING = 3;


    /**
     * The name is handed to IntentService, which runs onHandleIntent on one worker thread, taking
     * queued intents one after another.
     */
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            // Only ordinary data messages are handled; other message types, such as deleted or
            // send-error notices, fall through untouched.
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                sendNotification(intent);
            }
        }
        // Reached whether or not a notification was shown, so ignored message types are also
        // reported to the receiver as finished.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * A missing push_type counts as 0 and, like BONUS_NOTIF, only triggers the in-app rebroadcast;
     * values outside 0 to 3 are dropped. For example, push_type "2" with order_status equal to
     * ORDER_STATE_ESCROW_ISSUE shows the payment-pending notification and then rebroadcasts the
     * push.
     */
    private void sendNotification(final Intent intent) {

        String typePushString = intent.getStringExtra("push_type");

        int typePush = 0;
        if (typePushString != null) {
            typePush = Integer.parseInt(typePushString);
        }

        if (typePush == ESCROW_NOTIF) {

            String statusOrderString = intent.getStringExtra("order_status");

            int statusOrder = 0;
            if (statusOrderString != null) {
                statusOrder = Integer.parseInt(statusOrderString);
            }

            // 5: payment pending, 6: payment success
            if (statusOrder == Constant.ORDER_STATE_ESCROW_ISSUE) {
                showNotificationPaymentPending(this, intent);
            } else if (statusOrder == Constant.ORDER_STATE_DONE_CONFIRMED) {
                showNotificationPaymentSuccess(this, intent);
            }
            // Sent for every escrow push, including statuses that show no notification.
            sendBroadcastReceiver(intent);
        } else if (typePush == STATE_NOTIF) {
            showStateNotif(intent);
        } else if (typePush == 0 || typePush == BONUS_NOTIF) {
            sendBroadcastReceiver(intent);
        }
    }

    private void sendBroadcastReceiver(Intent intent) {
        // All original extras are copied, so receivers read the same keys as the push. The
        // broadcast is kept inside this app, since the extras carry order details.
        Intent intentBroadcast = new Intent("com.obvaria.goboxdriver.ESCROW_PUSH_RECEIVER");
        intentBroadcast.putExtras(intent.getExtras());
        intentBroadcast.setPackage(getPackageName());
        sendBroadcast(intentBroadcast);
    }

    /**
     * A missing or empty state ends handling here with nothing shown or broadcast; of the three
     * known states, only a new booking is also rebroadcast in-app.
     */
    private void showStateNotif(Intent intent) {

        String stateString = intent.getStringExtra("state");
        if (stateString == null || stateString.isEmpty()) {
            return;
        }
        int state = Integer.valueOf(stateString);
        if (state == NEW_BOOKING) {
            showNewBookingNotif(this, intent);
            sendBroadcastReceiver(intent);
        } else if (state == CANCEL_BOOKING) {
            showCancelBookingNotif(this, intent);
        } else if (state == REMINDER_BOOKING) {
            showReminderBooking(this, intent);
        }
    }

    /**
     * Builds a notification with one action button: the button intent opens HomeActivity with
     * is_auto_booking true, while tapping the body opens it with is_auto_booking false; both carry
     * the order id and PUSHED_NEWBOOKING_NOTIF as notification_id.
     */
    private void showNewBookingNotif(final Context context, final Intent intent) {

        String orderId = intent.getStringExtra("order_id");

        String orderValue = intent.getStringExtra("order_value");

        String title;

        // Both branches build the same title; java.util.Objects exists only from API 19, so older
        // devices compare with "0".equals instead. For example, message "Order baru" with
        // num_of_shippers "2" gives "Order baru \n + 2 Pengangkut", while "0" leaves the message
        // as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!Objects.equals(intent.getStringExtra("num_of_shippers"), "0")) {
                title = intent.getStringExtra("message") + " \n + " + intent.getStringExtra("num_of_shippers") + " " + "Pengangkut";
            } else title = intent.getStringExtra("message");
        } else{
            if (!"0".equals(intent.getStringExtra("num_of_shippers"))) {
                title = intent.getStringExtra("message") + " \n + " + intent.getStringExtra("num_of_shippers") + " " + "Pengangkut";
            } else title = intent.getStringExtra("message");
        }

        // A missing or unparsable order_value becomes 0, so the content line still shows an
        // amount; "150000" parses to 150000.0 before StringUtil.getRupiahCurrency formats it.
        double orderAmount;
        if (orderValue != null) {
            try {
                orderAmount = Double.parseDouble(orderValue);
            } catch (NumberFormatException e) {
                orderAmount = Double.parseDouble("0");
            }
        } else {
            orderAmount = 0;
        }

        String content = intent.getStringExtra("origin_street") + " - " + StringUtil.getRupiahCurrency(orderAmount);

        String ticker = title + " " + content;

        Intent actionData = new Intent(context, HomeActivity.class);
        // The ternary mixes int 0 with Long and so yields a primitive long, making order_id a long
        // extra in both cases; an empty or missing id gives 0L.
        actionData.putExtra("order_id",
                TextUtils.isEmpty(orderId) ? 0 : Long.valueOf(orderId));
        actionData.putExtra("is_push_new_order", true);
        actionData.putExtra("is_auto_booking", true);
        actionData.putExtra("notification_id", NotificationUtil.PUSHED_NEWBOOKING_NOTIF);
        // NEW_TASK with CLEAR_TASK clears the task HomeActivity lands in, so it starts as the only
        // activity there when the button is used.
        actionData.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        ActionNotifMetadata autoAcceptOrder = new ActionNotifMetadata(getResources()
                .getString(R.string.take_booking_short_text), R.drawable.icon_add, actionData);

        Intent intentAction = new Intent(context, HomeActivity.class);
        intentAction.putExtra("order_id",
                TextUtils.isEmpty(orderId) ? 0 : Long.valueOf(orderId));
        intentAction.putExtra("is_push_new_order", true);
        intentAction.putExtra("is_auto_booking", false);
        intentAction.putExtra("notification_id", NotificationUtil.PUSHED_NEWBOOKING_NOTIF);
        intentAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        NotifMetadata notifMetadata = new NotifMetadata(NotificationUtil.PUSHED_NEWBOOKING_NOTIF, ticker, title, content,
                R.drawable.icon_gobox, intentAction);
        NotificationUtil.showOneButtonNotification(context, notifMetadata, autoAcceptOrder);
    }

    /**
     * Tapping opens HomeActivity with is_push_cancel_order and the order id; unlike the
     * new-booking intents, this one sets no launch flags and no notification_id extra.
     */
    private void showCancelBookingNotif(Context context, Intent intent) {

        String title = intent.getStringExtra("message");

        String content = intent.getStringExtra("origin_street");

        String ticker = title + " " + content;

        String orderId = intent.getStringExtra("order_id");

        Intent actionIntent = new Intent(context, HomeActivity.class);
        actionIntent.putExtra("is_push_cancel_order", true);
        actionIntent.putExtra("order_id",
                TextUtils.isEmpty(orderId) ? 0 : Long.valueOf(orderId));

        NotifMetadata notifMetadata = new NotifMetadata(NotificationUtil.PUSHED_CANCELBOOKING_NOTIF, ticker, title, content, R.drawable.icon_gobox_cancel, actionIntent);
        NotificationUtil.showBasicNotification(context, notifMetadata, HomeActivity.class);
    }

    private void showReminderBooking(Context context, Intent intent) {

        // Reminder pushes are skipped entirely while
        // NotificationUtil.isCancelUpcomingNotification() returns true.
        if (!NotificationUtil.isCancelUpcomingNotification()) {

            // Title and body come from the gcm.notification.* keys rather than the message and
            // origin_street extras used by the other booking notifications.
            String title = intent.getStringExtra("gcm.notification.title");

            String content = intent.getStringExtra("gcm.notification.body");

            String ticker = title + " " + content;

            String orderId = intent.getStringExtra("order_id");

            Intent actionIntent = new Intent(context, HomeActivity.class);
            actionIntent.putExtra("order_id",
                    TextUtils.isEmpty(orderId) ? 0 : Long.valueOf(orderId));
            actionIntent.putExtra("reminder_booking", true);
            actionIntent.putExtra("notification_id", NotificationUtil.REMINDER_BOOKING_NOTIF);


            NotifMetadata notifMetadata = new NotifMetadata(NotificationUtil.REMINDER_BOOKING_NOTIF, ticker, title, content,
                    R.drawable.icon_gobox, actionIntent);
            NotificationUtil.showBasicNotification(context, notifMetadata, HomeActivity.class);
        }
    }

    /**
     * Tapping opens IamSorryActivity in a new task with is_payment_pending set; the third argument
     * to showBasicNotification is null here, where the booking helpers pass HomeActivity.class.
     */
    private void showNotificationPaymentPending(Context context, final Intent intent) {

        String title = intent.getStringExtra("gcm.notification.title");

        String content = intent.getStringExtra("gcm.notification.body");

        String ticker = title + " " + content;

        String orderId = intent.getStringExtra("order_id");

        Intent actionData = new Intent(context, IamSorryActivity.class);
        actionData.putExtra("order_id",
                TextUtils.isEmpty(orderId) ? 0 : Long.valueOf(orderId));
        actionData.putExtra("is_payment_pending", true);
        actionData.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        actionData.putExtra("notification_id", NotificationUtil.PAYMENT_PENDING_NOTIF);

        NotifMetadata notifMetadata = new NotifMetadata(NotificationUtil.PAYMENT_PENDING_NOTIF, ticker, title,
                content, R.drawable.icon_gobox, actionData);
        NotificationUtil.showBasicNotification(context, notifMetadata, null);
    }

    /**
     * Each numeric extra falls back to zero of its own type when empty or missing: order_id is a
     * long, order_price and changed_deposit are doubles, and payment_type is an int. For example,
     * total_price "125000" becomes order_price 125000.0 on the FinishOrderActivity intent.
     */
    private void showNotificationPaymentSuccess(Context context, final Intent intent) {

        String title = intent.getStringExtra("gcm.notification.title");

        String content = intent.getStringExtra("gcm.notification.body");

        String ticker = title + " " + content;

        String orderId = intent.getStringExtra("order_id");

        String totalPrice = intent.getStringExtra("total_price");

        String paymentType = intent.getStringExtra("payment_type");

        String changedDeposit = intent.getStringExtra("changed_deposit");

        Intent actionData = new Intent(context, FinishOrderActivity.class);
        actionData.putExtra("order_id", TextUtils.isEmpty(orderId) ? 0 : Long.valueOf(orderId));
        actionData.putExtra("order_price", TextUtils.isEmpty(totalPrice) ? 0d : Double.valueOf(totalPrice));
        actionData.putExtra("payment_type", TextUtils.isEmpty(paymentType) ? 0 : Integer.valueOf(paymentType));
        actionData.putExtra("changed_deposit", TextUtils.isEmpty(changedDeposit) ? 0d : Double.valueOf(changedDeposit));
        actionData.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        actionData.putExtra("notification_id", NotificationUtil.PAYMENT_SUCCESS_NOTIF);

        NotifMetadata notifMetadata = new NotifMetadata(NotificationUtil.PAYMENT_SUCCESS_NOTIF, ticker, title,
                content, R.drawable.icon_gobox, actionData);
        NotificationUtil.showBasicNotification(context, notifMetadata, null);
    }
}
