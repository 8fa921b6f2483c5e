/*
 * Shows the driver the cost breakdown of one booking. onCreate binds the views, reads the driver
 * id from preferences and the booking code from the launching intent, then asks the presenter to
 * load the detail. The presenter calls back into the OrderDetailView methods here to show or hide
 * the progress dialog, fill the fields or toast an error. setOrderDetail splits the figures by
 * payment type, cash versus anything else, and by whether getForGojek is at most the discount
 * price; in that case the jatah field is zeroed and the gap moves to the subsidy field. The
 * toolbar navigation and a back menu item close the screen.
 */
package com.obvaria.goboxdriver.orderdetail.view;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.model.OrderDetail;
import com.obvaria.goboxdriver.network.PreferenceHelper;
import com.obvaria.goboxdriver.orderdetail.presenter.OrderDetailPresenter;
import com.obvaria.goboxdriver.orderdetail.presenter.OrderDetailPresenterFactory;
import com.obvaria.goboxdriver.utils.BaseActivity;
import com.obvaria.goboxdriver.utils.Constant;
import com.obvaria.goboxdriver.utils.StringUtil;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, OrderDetailView {

    /**
     * Each is bound once in initView and written only in setOrderDetail, so setOrderDetail must
     * not run before initView.
     */
    private TextView textNilaiOrder,
            textTarifJarak,
            textPengangkut,
            textAsuransi,
            textDistance,
            textNumShippers,
            textDiskonPersen,
            textDiskon
            ,textCustomerTunai,
            textCustomerCredit,
            textCustomerBayar,
            textDriverTunai,
            textDriverDeposit,
            textDriverTerima,
            textJatahPengangkut,
            textJatahGobox,
            textDriverAsuransi,
            textTunaiDesc,
            textDepositDesc,
            textVatDesc,
            textVatPrice,
            textSubsidiGobox;
    /**
     * Shared by showProgressDialog and dismissProgressDialog; one instance is reused for every
     * load.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_order);
        // The presenter lives only in this local. The load request waits until initView has bound
        // the views and the dialog that its callbacks use.
        OrderDetailPresenter mOrderDetailPresenter = OrderDetailPresenterFactory.createOrderDetailPresenter(this);
        initView();
        Bundle extra = getIntent().getExtras();
        // A missing preference yields driver id 0, which is still sent to the presenter.
        long driver_id = PreferenceHelper.getLong(this, "driver_id", 0L);
        // The booking code comes from the launching intent's order_id extra.
        long booking_code = extra.getLong("order_id");
        mOrderDetailPresenter.getOrderDetail(driver_id, booking_code);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail_order, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back item closes the screen, and the event is still passed to the superclass
        // afterwards.
        if(item.getItemId() == R.id.action_back) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView(){
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // setPadding takes pixels, so this is a 20 px left inset.
        mToolbar.setPadding(20, 0, 0, 0);
        mToolbar.setTitle("Rincian Biaya Transaksi");
        // Navigation clicks are handled by onClick below.
        mToolbar.setNavigationOnClickListener(this);
        setSupportActionBar(mToolbar);

        textNilaiOrder      = (TextView) findViewById(R.id.nilai_order);
        textTarifJarak      = (TextView) findViewById(R.id.text_tarif_jarak);
        textPengangkut      = (TextView) findViewById(R.id.text_pengangkut);
        textAsuransi        = (TextView) findViewById(R.id.text_asuransi);
        textDistance        = (TextView) findViewById(R.id.text_jarak);
        textNumShippers     = (TextView) findViewById(R.id.text_num_shippers);
        textDiskonPersen    = (TextView) findViewById(R.id.text_diskon_persen);
        textDiskon          = (TextView) findViewById(R.id.text_diskon);
        textCustomerTunai   = (TextView) findViewById(R.id.text_tunai);
        textCustomerCredit  = (TextView) findViewById(R.id.text_credit);
        textCustomerBayar   = (TextView) findViewById(R.id.text_customer_bayar);
        textDriverTunai     = (TextView) findViewById(R.id.text_tunai_driver);
        textDriverDeposit   = (TextView) findViewById(R.id.text_deposit);
        textDriverTerima    = (TextView) findViewById(R.id.text_diterima_driver);
        textJatahPengangkut = (TextView) findViewById(R.id.text_jatah_pengangkut);
        textJatahGobox      = (TextView) findViewById(R.id.text_jatah);
        textDriverAsuransi  = (TextView) findViewById(R.id.text_asuransi_deposit);
        textTunaiDesc       = (TextView) findViewById(R.id.text_tunai_desc);
        textDepositDesc     = (TextView) findViewById(R.id.text_deposit_desc);
        textVatDesc         = (TextView) findViewById(R.id.vat);
        textVatPrice        = (TextView) findViewById(R.id.vat_price);
        textSubsidiGobox    = (TextView) findViewById(R.id.text_subsidi);
        // Created here, so showProgressDialog skips its own setup: it is made non-cancelable here
        // too, and the spinner is the default style.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void showProgressDialog() {
        if(mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setProgress(0);
        }
        // The message is reset on every call, so the reused dialog always shows the loading text.
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // The guard makes a second dismiss, or one before any show, do nothing.
        if(mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void setOrderDetail(OrderDetail orderDetail) {
        // Only the order value uses getRupiahCurrency; every other amount on the screen uses
        // getRupiahCurrency2.
        textNilaiOrder.setText(StringUtil.getRupiahCurrency(orderDetail.getTotalPrice()));
        textTarifJarak.setText(StringUtil.getRupiahCurrency2(orderDetail.getTotalDistancePrice()));
        // Both shipper-cost fields show the same value. They show zero when the shipper count is 0
        // or below, whatever getTotalShippingPrice holds.
        textPengangkut.setText(orderDetail.getNumOfShippers() <= 0 ? getString(R.string.rupiah_zero) : StringUtil.getRupiahCurrency2(orderDetail.getTotalShippingPrice()));
        textJatahPengangkut.setText(orderDetail.getNumOfShippers() <= 0 ? getString(R.string.rupiah_zero) : StringUtil.getRupiahCurrency2(orderDetail.getTotalShippingPrice()));
        textAsuransi.setText(StringUtil.getRupiahCurrency2(orderDetail.getInsurancePrice()));
        // The discount gets a leading minus sign only when Detail2 exists and its discount price
        // is above 0; otherwise the zero-rupiah string is shown.
        textDiskon.setText(orderDetail.getDetail2() != null && !(orderDetail.getDetail2().getDiscPrice() <= 0) ? " - " + StringUtil.getRupiahCurrency2(orderDetail.getDetail2().getDiscPrice()) : getString(R.string.rupiah_zero));
        // With no Detail2 the percentage is formatted as "0". The override branches below may
        // replace this text with the no-cut wording.
        textDiskonPersen.setText(orderDetail.getDetail2() == null ? String.format(getResources().getString(R.string.keterangan_diskon), "0") : String.format(getResources().getString(R.string.keterangan_diskon), orderDetail.getDetail2().getDiscount()));
        // The distance is divided by 1000 and rounded up, so 2300 gives 3.0, and the result is
        // then wrapped by the string_kurung format.
        textDistance.setText(String.format(getString(R.string.string_kurung), String.format(getString(R.string.km), Math.ceil((orderDetail.getDistance()/1000.0)))));
        // A shipper count of 0 or below shows default_zero instead of the number.
        textNumShippers.setText(String.format(getString(R.string.string_kurung), String.format(getString(R.string.text_orang), orderDetail.getNumOfShippers() <= 0 ? getString(R.string.default_zero) : Integer.toString(orderDetail.getNumOfShippers()))));
        // Insurance is shown as a deduction only when it is above 0.
        textDriverAsuransi.setText(orderDetail.getInsurancePrice() <= 0 ? getString(R.string.rupiah_zero) : " - " + StringUtil.getRupiahCurrency2(orderDetail.getInsurancePrice()));
        // The subsidy starts at zero and changes only in the override branches below, where
        // getForGojek is at most the discount price.
        textSubsidiGobox.setText(getString(R.string.rupiah_zero));

        /* ------------------------ Rincian Jatah Gobox & Subsidi Gobox------------------------ */
        if(orderDetail.getPaymentType() == Constant.PAYMENT_TYPE_CASH) {
            // For cash, jatah is the absolute changed deposit minus insurance, shown as a
            // deduction; a changed deposit of -50000 and insurance of 5000 give - 45000. It is
            // zero when Detail2 is missing or getForGojek is negative.
            textJatahGobox.setText(orderDetail.getDetail2() != null && !(orderDetail.getDetail2().getForGojek() < 0) ? " - " + StringUtil.getRupiahCurrency2(Math.abs(orderDetail.getChangedDeposit()) - orderDetail.getInsurancePrice()) : getString(R.string.rupiah_zero));
            // When getForGojek is at most the discount price, this overrides the values above.
            // Jatah and driver insurance drop to zero, the absolute changed deposit becomes the
            // subsidy, and the discount text switches to the no-cut wording. A negative
            // getForGojek also enters here, but the subsidy then stays zero.
            if(orderDetail.getDetail2() != null && orderDetail.getDetail2().getForGojek() <= orderDetail.getDetail2().getDiscPrice()) {
                textJatahGobox.setText(getString(R.string.rupiah_zero));
                textSubsidiGobox.setText(orderDetail.getDetail2() != null && !(orderDetail.getDetail2().getForGojek() < 0) ? StringUtil.getRupiahCurrency2(Math.abs(orderDetail.getChangedDeposit())) : getString(R.string.rupiah_zero));
                textDriverAsuransi.setText(getString(R.string.rupiah_zero));
                textDiskonPersen.setText(orderDetail.getDetail2() == null ? String.format(getResources().getString(R.string.keterangan_diskon_no_cut), getString(R.string.default_zero)) : String.format(getResources().getString(R.string.keterangan_diskon_no_cut),  Integer.toString(orderDetail.getDetail2().getDiscount())));
            }
        } else {
            // For non-cash, jatah is getForGojek minus the discount price minus insurance; 30000,
            // 10000 and 5000 give - 15000.
            textJatahGobox.setText(orderDetail.getDetail2() != null && !(orderDetail.getDetail2().getForGojek() < 0) ? " - " + StringUtil.getRupiahCurrency2(orderDetail.getDetail2().getForGojek() - orderDetail.getDetail2().getDiscPrice() - orderDetail.getInsurancePrice()) : getString(R.string.rupiah_zero));
            // Same override as the cash branch, except the subsidy is the gap between getForGojek
            // and the discount price; 8000 against 10000 gives 2000.
            if(orderDetail.getDetail2() != null && orderDetail.getDetail2().getForGojek() <= orderDetail.getDetail2().getDiscPrice()) {
                textJatahGobox.setText(getString(R.string.rupiah_zero));
                textSubsidiGobox.setText(orderDetail.getDetail2() != null && !(orderDetail.getDetail2().getForGojek() < 0) ? StringUtil.getRupiahCurrency2(Math.abs(orderDetail.getDetail2().getForGojek() - orderDetail.getDetail2().getDiscPrice())) : getString(R.string.rupiah_zero));
                textDriverAsuransi.setText(getString(R.string.rupiah_zero));
                textDiskonPersen.setText(orderDetail.getDetail2() == null ? String.format(getResources().getString(R.string.keterangan_diskon_no_cut), getString(R.string.default_zero)) : String.format(getResources().getString(R.string.keterangan_diskon_no_cut),  Integer.toString(orderDetail.getDetail2().getDiscount())));
            }
        }

        /*------------------------------Incase it is Cash Payment-------------------------------*/
        if (orderDetail.getPaymentType() == Constant.PAYMENT_TYPE_CASH) {
            //Rincian Pembayaran Customer
            textCustomerTunai.setText(StringUtil.getRupiahCurrency2(orderDetail.getCash()));
            // For cash, the customer pays the whole getCash amount in cash and nothing on credit.
            textCustomerCredit.setText(getString(R.string.rupiah_zero));
            textCustomerBayar.setText(StringUtil.getRupiahCurrency2(orderDetail.getCash()));


            //Rincian Pembayaran driver
            textDriverTunai.setText(StringUtil.getRupiahCurrency2(orderDetail.getCash()));
            // By default the driver receives only the cash, with no deposit change.
            textDriverDeposit.setText(getString(R.string.rupiah_zero));
            textDriverTerima.setText(StringUtil.getRupiahCurrency2(orderDetail.getCash()));
            // Same condition as the override above. The changed deposit is then added to what the
            // driver receives, so cash 40000 plus deposit 10000 gives 50000.
            if (orderDetail.getDetail2() != null && orderDetail.getDetail2().getDiscPrice() >= orderDetail.getDetail2().getForGojek()) {
                textDriverDeposit.setText(StringUtil.getRupiahCurrency2(orderDetail.getChangedDeposit()));
                double total = orderDetail.getCash() + orderDetail.getChangedDeposit();
                textDriverTerima.setText(StringUtil.getRupiahCurrency2(total));
            }
            // setTextAppearance(int) exists only from API 23 (M), so older devices need the
            // Context overload. For cash the cash lines are bold and the deposit lines normal.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                textDriverTunai.setTextAppearance(this, R.style.boldText);
                textDriverDeposit.setTextAppearance(this, R.style.normalText);
                textTunaiDesc.setTextAppearance(this, R.style.boldText);
                textDepositDesc.setTextAppearance(this, R.style.normalText);
            } else {
                textDriverTunai.setTextAppearance(R.style.boldText);
                textDriverDeposit.setTextAppearance(R.style.normalText);
                textTunaiDesc.setTextAppearance(R.style.boldText);
                textDepositDesc.setTextAppearance(R.style.normalText);
            }
        } else {
            //Rincian Pembayaran Customer
            double totalPrice = orderDetail.getTotalPrice() - orderDetail.getInsurancePrice() - (orderDetail.getDetail2() == null ? 0 : orderDetail.getDetail2().getDiscPrice()) + orderDetail.getInsurancePrice();
            textCustomerTunai.setText(getString(R.string.rupiah_zero));
            textCustomerCredit.setText(StringUtil.getRupiahCurrency2(totalPrice));
            textCustomerBayar.setText(StringUtil.getRupiahCurrency2(totalPrice));

            //Rincian Pembayaran driver
            textDriverTunai.setText(getString(R.string.rupiah_zero));
            // For non-cash the driver gets no cash, and both the deposit and the received amount
            // equal the changed deposit.
            textDriverDeposit.setText(StringUtil.getRupiahCurrency2(orderDetail.getChangedDeposit()));
            textDriverTerima.setText(StringUtil.getRupiahCurrency2(orderDetail.getChangedDeposit()));
            // Same API-level split as the cash branch, but bold moves to the deposit lines.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                textDriverTunai.setTextAppearance(this, R.style.normalText);
                textDriverDeposit.setTextAppearance(this, R.style.boldText);
                textTunaiDesc.setTextAppearance(this, R.style.normalText);
                textDepositDesc.setTextAppearance(this, R.style.boldText);
            } else {
                textDriverTunai.setTextAppearance(R.style.normalText);
                textDriverDeposit.setTextAppearance(R.style.boldText);
                textTunaiDesc.setTextAppearance(R.style.normalText);
                textDepositDesc.setTextAppearance(R.style.boldText);
            }
        }

        //vat value
        textVatDesc.setText(String.format(getResources().getString(R.string.vat_desc), orderDetail.getDetail2() == null ? 0 : orderDetail.getDetail2().getPercentVat()));
        // VAT is shown as a deduction only when Detail2 exists and its VAT price is above 0.
        textVatPrice.setText(orderDetail.getDetail2() != null && orderDetail.getDetail2().getVatPrice() > 0 ? " - " + StringUtil.getRupiahCurrency2(orderDetail.getDetail2().getVatPrice()) : getString(R.string.rupiah_zero));

        // Both VAT views are hidden right after being filled, so they stay hidden after every
        // update.
        textVatDesc.setVisibility(View.GONE);
        textVatPrice.setVisibility(View.GONE);
    }

    @Override
    public void showError(int errorMsg) {
        // errorMsg is used as a string resource id, so it must name an existing string resource.
        Toast t = Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT);
        // Centres the toast on the screen instead of its default position.
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    @Override
    public void onClick(View v) {
        // Only a click whose view id is the toolbar closes the screen.
        if(v.getId() == R.id.toolbar) {
            finish();
        }
    }
}
