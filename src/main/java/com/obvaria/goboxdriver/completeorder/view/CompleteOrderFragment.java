/*
 * Shows a completed-order summary. newInstance packs the payment type, order price and deposit
 * change into the arguments, and onAttach keeps the hosting HomeActivity. onCreateView then
 * inflates the layout once, reads the arguments and lets showText fill four text views. The amount
 * shown as billed depends on the payment type, and the button calls displayView(2) on the
 * activity.
 */
package com.obvaria.goboxdriver.completeorder.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.utils.Constant;
import com.obvaria.goboxdriver.utils.StringUtil;

public class CompleteOrderFragment extends Fragment{

    private View mRootView;
    private HomeActivity mHomeActivity;

    private TextView acceptOrderText;
    private TextView priceOfOrder;
    private TextView infoSaldoText;
    private TextView currentBalance;

    private Button btnNextBooking;

    /**
     * Read from the arguments in onCreateView and compared with the Constant payment types in
     * showText. A value matching neither type leaves the texts as the layout defines them.
     */
    private int  paymentType;
    private double orderPrice;
    /**
     * Signed change to the balance: its sign picks the increase or decrease message, and its
     * absolute value is what is displayed.
     */
    private double changedDeposit;

    /**
     * The values go into a Bundle under keys that onCreateView reads back, so they survive
     * fragment recreation. The fragment must be built here because onCreateView reads the Bundle
     * without a null check.
     */
    public static CompleteOrderFragment newInstance(int paymentType,double orderPrice,double changedDeposit){

        CompleteOrderFragment completeOrderFragment = new CompleteOrderFragment();
        Bundle bundle = new Bundle();

        bundle.putInt("payment_type", paymentType);
        bundle.putDouble("order_price", orderPrice);
        bundle.putDouble("changed_deposit", changedDeposit);

        completeOrderFragment.setArguments(bundle);

        return completeOrderFragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast requires the host to be a HomeActivity, otherwise attaching throws
        // ClassCastException. initView needs this reference for the action bar, and the click
        // handler needs it too.
        mHomeActivity = (HomeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached, so a later request returns the same view without rereading
        // the arguments or resetting the texts.
        if(mRootView==null){
            mRootView = inflater.inflate(R.layout.complete_order,container,false);
            // Must run before showText, which writes to the views looked up here. It also relies
            // on mHomeActivity from onAttach.
            initView();

            Bundle bundle = getArguments();

            // Missing keys fall back to 0 and 0.0.
            paymentType = bundle.getInt("payment_type",0);
            orderPrice = bundle.getDouble("order_price");
            changedDeposit = bundle.getDouble("changed_deposit");

            showText();

            btnNextBooking.setOnClickListener(v -> mHomeActivity.displayView(2));
        }

        return mRootView;
    }

    private void initView(){
        mHomeActivity.getSupportActionBar().setTitle(R.string.finish);

        btnNextBooking = (Button) mRootView.findViewById(R.id.btn_next_booking);

        acceptOrderText = (TextView)mRootView.findViewById(R.id.accept_text);
        priceOfOrder = (TextView)mRootView.findViewById(R.id.price_tag);
        infoSaldoText = (TextView)mRootView.findViewById(R.id.saldo_text);
        currentBalance = (TextView)mRootView.findViewById(R.id.saldo);
    }

    private void showText(){
        // payment type 0: cash
        if(paymentType==Constant.PAYMENT_TYPE_CASH){
            acceptOrderText.setText(R.string.terima_tunai);

            if(changedDeposit >= 0 ){
                infoSaldoText.setText(R.string.saldo_gojek_bertambah);
            }else{
                infoSaldoText.setText(R.string.saldo_gojek_berkurang);
            }

            // In the cash case the billed amount subtracts the deposit change. For example, price
            // 50000 with change 5000 shows 45000 billed and 5000 balance. With change -5000 it
            // shows 55000 billed, 5000 balance and the decrease message.
            double billToCustomer = (orderPrice - changedDeposit);

            currentBalance.setText(StringUtil.getRupiahCurrency(Math.abs(changedDeposit)));
            priceOfOrder.setText(StringUtil.getRupiahCurrency(billToCustomer));
        }

        // payment type 1: credit
        if(paymentType==Constant.PAYMENT_TYPE_GOJEK_CREDIT){
            acceptOrderText.setText(R.string.terima_kredit);

            if(changedDeposit >= 0 ){
                infoSaldoText.setText(R.string.saldo_gojek_bertambah);
            }else{
                infoSaldoText.setText(R.string.saldo_gojek_berkurang);
            }

            // In the credit case the billed amount is the full order price, whatever the deposit
            // change.
            double billToCustomer = orderPrice;

            currentBalance.setText(StringUtil.getRupiahCurrency(Math.abs(changedDeposit)));
            priceOfOrder.setText(StringUtil.getRupiahCurrency(billToCustomer));
        }
    }
}
