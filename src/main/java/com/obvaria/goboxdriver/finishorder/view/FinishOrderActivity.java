/*
 * Shows the result screen after an order is finished: the price received and how much the driver's
 * balance changed, all taken from the launching Intent's extras rather than fetched here. onCreate
 * inflates the layout, reads the extras, binds the views, fills the texts, wires the button back
 * to HomeActivity and clears the payment notification. The order matters because the text methods
 * write to views that initView must bind first.
 */
package com.obvaria.goboxdriver.finishorder.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.utils.BaseActivity;
import com.obvaria.goboxdriver.utils.Constant;
import com.obvaria.goboxdriver.utils.NotificationUtil;
import com.obvaria.goboxdriver.utils.StringUtil;

/**
 * FinishOrderActivity is class to display an action after finish confirmation
 * consist of saldo [gojek/credit] details after finish order action.
 * This class implements @FinishOrderView
 */
public class FinishOrderActivity extends BaseActivity implements FinishOrderView {
    private double mPrice, mChangedDeposit;
    // 0: cash payment, 1: credit payment
    private int mPaymentType;
    private TextView acceptOrderText, priceOfOrder, infoSaldoText, currentBalance;
    private Button goBoxBookingButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.finish_order);
        //for change title
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.gobox);
        mToolbar.setPadding(20, 0, 0, 0);
        setSupportActionBar(mToolbar);

        // Missing extras fall back to 0, so without them the screen shows a zero price and treats
        // the payment type as 0.
        mPrice = getIntent().getDoubleExtra("order_price", 0);
        mChangedDeposit = getIntent().getDoubleExtra("changed_deposit", 0);
        mPaymentType = getIntent().getIntExtra("payment_type", 0);
        initView();
        showText();
        showData();
        onClickListener();
        dismissNotification();

    }

    private void onClickListener() {
        goBoxBookingButton.setOnClickListener(view -> {
            Intent intent = new Intent(this, HomeActivity.class);
            // With CLEAR_TOP, if HomeActivity is already in the task, the activities above it,
            // this one included, are closed, so Back does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }

    @Override
    public void showData() {
        // The sign of the deposit change picks the text and its absolute value is shown; for
        // example, -15000 picks the decrease string and formats 15000. A type that matches neither
        // constant leaves both views as the layout defines them.
        if (mPaymentType == Constant.PAYMENT_TYPE_CASH) {
            if (mChangedDeposit >= 0) {
                infoSaldoText.setText(R.string.saldo_gojek_bertambah);
            } else {
                infoSaldoText.setText(R.string.saldo_gojek_berkurang);
            }
            currentBalance.setText(StringUtil.getRupiahCurrency(Math.abs(mChangedDeposit)));
        } else if (mPaymentType == Constant.PAYMENT_TYPE_GOJEK_CREDIT) {
            if (mChangedDeposit >= 0) {
                infoSaldoText.setText(R.string.saldo_gojek_bertambah);
            } else {
                infoSaldoText.setText(R.string.saldo_gojek_berkurang);
            }
            currentBalance.setText(StringUtil.getRupiahCurrency(Math.abs(mChangedDeposit)));

        }

    }

    @Override
    public void initView() {
        acceptOrderText = (TextView) findViewById(R.id.accept_text);
        priceOfOrder = (TextView) findViewById(R.id.price_tag);
        infoSaldoText = (TextView) findViewById(R.id.saldo_text);
        currentBalance = (TextView) findViewById(R.id.saldo);
        goBoxBookingButton = (Button) findViewById(R.id.gobox_booking_button);

    }

    @Override
    public void logoutUser() {
        logout();
    }

    public void showText() {
        // Any type other than cash gets the credit wording, and the price is formatted as Rupiah.
        if (mPaymentType == Constant.PAYMENT_TYPE_CASH) {
            acceptOrderText.setText(R.string.terima_tunai);
        } else {
            acceptOrderText.setText(R.string.terima_kredit);
        }
        priceOfOrder.setText(StringUtil.getRupiahCurrency(mPrice));
    }

    private void dismissNotification() {
        NotificationUtil.dismissNotification(this, NotificationUtil.PAYMENT_SUCCESS_NOTIF);
    }
}
