/*
 * Base activity that reacts to push broadcasts and offers shared toast and logout helpers.
 * bindReceiver registers a receiver for Constant.PUSH_RECEIVER that reads push_type and
 * dispatches. Escrow pushes open IamSorryActivity for order status 5 or FinishOrderActivity for
 * status 6. State pushes with state 1 call refreshBooking, which subclasses override, and bonus
 * pushes show a long toast. The class never unregisters the receiver itself; getBroadcastReceiver
 * returns it. logout clears the stored session keys, stops BackgroundLocationService and returns
 * to LoginActivity.
 */
package com.obvaria.goboxdriver.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.finishorder.view.FinishOrderActivity;
import com.obvaria.goboxdriver.gcm.GcmIntentService;
import com.obvaria.goboxdriver.iamsorry.IamSorryActivity;
import com.obvaria.goboxdriver.login.view.LoginActivity;
import com.obvaria.goboxdriver.network.PreferenceHelper;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

    /**
     * Null until bindReceiver runs.
     */
    private BroadcastReceiver mBroadcastReceiver;

    public void bindReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String type = intent.getStringExtra("push_type");
                // A missing push_type becomes 0; a value that is not a number makes parseInt throw
                // NumberFormatException.
                int pushType = (type != null) ? Integer.parseInt(type) : 0;

                if (pushType == GcmIntentService.ESCROW_NOTIF) {
                    String order_status = intent.getStringExtra("order_status");
                    // Null or empty order_status becomes 0, which matches neither 5 nor 6, so
                    // nothing opens.
                    int order_status_int = (!TextUtils.isEmpty(order_status)) ? Integer.parseInt(order_status) : 0;
                    if (order_status_int == Constant.ORDER_STATE_ESCROW_ISSUE) {
                        showNotificationPaymentPending(intent);
                    } else if (order_status_int == Constant.ORDER_STATE_DONE_CONFIRMED) {
                        showNotificationPaymentSuccess(intent);
                    }

                } else if (pushType == GcmIntentService.STATE_NOTIF) {
                    String stateString = intent.getStringExtra("state");

                    // Only state 1 (pick up later) triggers a refresh; any other state, or a
                    // missing one read as 0, is ignored.
                    int state = (stateString != null && !stateString.isEmpty()) ? Integer.valueOf(stateString) : 0;

                    if (state == Constant.ORDER_STATE_PICK_UP_LATER) {
                        refreshBooking();
                    }

                } else if (pushType == GcmIntentService.BONUS_NOTIF) {
                    showNotificationDailyOrderBonus(intent);
                }
            }
        };
        registerReceiver(mBroadcastReceiver, new IntentFilter(Constant.PUSH_RECEIVER));
    }

    private void showNotificationPaymentPending(Intent intent) {
        String orderId = intent.getStringExtra("order_id");
        Intent notificationIntent = new Intent(BaseActivity.this, IamSorryActivity.class);
        // The conditional mixes Long and int, so both branches become a long and order_id is
        // always stored as a long, 0 when missing.
        notificationIntent.putExtra("order_id", (!TextUtils.isEmpty(orderId)) ? Long.valueOf(orderId) : 0);
        // NEW_TASK lets the screen start straight from the receiver callback.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(notificationIntent);
    }

    private void showNotificationPaymentSuccess(Intent intent) {
        String orderId = intent.getStringExtra("order_id");
        String orderPrice = intent.getStringExtra("total_price");
        String paymentType = intent.getStringExtra("payment_type");
        String changedDeposit = intent.getStringExtra("changed_deposit");

        Intent notificationIntent = new Intent(BaseActivity.this, FinishOrderActivity.class);
        notificationIntent.putExtra("order_id", (!TextUtils.isEmpty(orderId)) ? Long.valueOf(orderId) : 0);
        // Each numeric extra falls back to 0 or 0.0 when empty; payment_type is stored as an int,
        // price and deposit as doubles.
        notificationIntent.putExtra("order_price", (!TextUtils.isEmpty(orderPrice)) ? Double.valueOf(orderPrice) : 0.0);
        notificationIntent.putExtra("payment_type", (!TextUtils.isEmpty(paymentType)) ? Integer.valueOf(paymentType) : 0);
        notificationIntent.putExtra("changed_deposit", (!TextUtils.isEmpty(changedDeposit)) ? Double.valueOf(changedDeposit) : 0.0);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra("notification_id", 4);
        startActivity(notificationIntent);
    }

    private void showNotificationDailyOrderBonus( Intent intent ){
        String total = intent.getStringExtra("total");
        String countForBonus = intent.getStringExtra("count_for_bonus");

        // Empty or missing fields count as 0, so a bare bonus push still shows a message with 0
        // orders and a zero amount.
        double totalBonus = TextUtils.isEmpty(total) ? 0.0 : Double.valueOf(total);
        int bonusCount = TextUtils.isEmpty(countForBonus) ? 0 : Integer.valueOf(countForBonus);

        // The daily_order_bonus string takes the order count first and the formatted rupiah amount
        // second.
        String message = String.format(getString(R.string.daily_order_bonus), bonusCount, StringUtil.getRupiahCurrency(totalBonus));
        showToastMessageLong(message);
    }

    /**
     * Called from the receiver when a pick-up-later state push arrives; the base version does
     * nothing.
     */
    protected void refreshBooking() {
        /* override to supply */
    }

    public BroadcastReceiver getBroadcastReceiver() {
        return mBroadcastReceiver;
    }

    public void showToastMessage(int resString) {
        // Every toast uses the application context and is centred on the screen.
        if (getApplicationContext() != null) {
            Toast toast = Toast.makeText(getApplicationContext(), resString, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void showToastMessage(String resString) {
        if (getApplicationContext() != null) {
            Toast toast = Toast.makeText(getApplicationContext(), resString, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void showToastMessageLong(String resString) {
        if (getApplicationContext() != null) {
            Toast toast = Toast.makeText(getApplicationContext(), resString, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Session keys are removed and is_logout is set to true before the location service stops and
     * the login screen opens.
     */
    public void logout() {
        PreferenceHelper.removePreference(this, "username");
        PreferenceHelper.removePreference(this, "user_uuid_key");
        PreferenceHelper.removePreference(this, "driver_id");
        PreferenceHelper.removePreference(this, "logged_in");
        PreferenceHelper.removePreference(this, "avatar");
        PreferenceHelper.removePreference(this, "first_name");
        PreferenceHelper.removePreference(this, "last_name");
        PreferenceHelper.removePreference(this, "rating");
        PreferenceHelper.removePreference(this, "deposit");
        PreferenceHelper.removePreference(this, "icon_url");
        PreferenceHelper.removePreference(this, "number");
        PreferenceHelper.removePreference(this, "type");
        PreferenceHelper.putBoolean(this, "is_logout", true);

        stopBackgroundLocationService();
        goToLoginPage();
    }

    private void stopBackgroundLocationService() {
        Intent intent = new Intent(this, BackgroundLocationService.class);
        stopService(intent);
    }

    private void goToLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP removes activities above an existing LoginActivity, and finish() closes this
        // one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
