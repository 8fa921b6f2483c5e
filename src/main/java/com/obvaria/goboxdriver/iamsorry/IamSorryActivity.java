/*
 * Shows a screen with a titled toolbar and a single button that opens HomeActivity with a true
 * "is_go_to_mybooking" extra. Each time the activity is created, it also clears the
 * pending-payment notification, whether or not one is showing.
 */
package com.obvaria.goboxdriver.iamsorry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.utils.NotificationUtil;

public class IamSorryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iamsorryscreen);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.gobox);
        // The left padding is in raw pixels, not dp, so the inset looks different on screens with
        // different densities.
        mToolbar.setPadding(20, 0, 0, 0);
        setSupportActionBar(mToolbar);

        Button btnNextBooking = (Button) findViewById(R.id.btn_next_booking);
        btnNextBooking.setOnClickListener(view -> goToBookingPage());

        // This runs in onCreate, so it also runs when the activity is recreated, for example after
        // rotation.
        dismissNotification();
    }

    private void goToBookingPage() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.putExtra("is_go_to_mybooking", true);
        startActivity(intent);
    }

    private void dismissNotification() {
        NotificationUtil.dismissNotification(this, NotificationUtil.PAYMENT_PENDING_NOTIF);
    }

}
