/*
 * Hosts the agreement screen: a web view showing the termination agreement, then the partner
 * agreement, with the accept controls bound through data binding to the presenter and a view
 * model. onCreate wires dependencies, reads the stored driver id, and sets up the web view client
 * and settings before it loads the first page. The presenter calls back through the view methods
 * to swap pages, toggle the progress bar, move on to home or show a snackbar. The web client
 * toggles the same progress flag as pages start, finish or fail.
 */
package com.obvaria.goboxdriver.login.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.obvaria.goboxdriver.MyApplication;
import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.databinding.ActivityAgreementBinding;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.login.presenter.AgreementPresenter;
import com.obvaria.goboxdriver.network.NetworkManager;
import com.obvaria.goboxdriver.network.PreferenceHelper;
import com.obvaria.goboxdriver.utils.ActionSnackBar;

public class AgreementActivity extends AppCompatActivity implements AgreementView{

    private ActivityAgreementBinding binding;
    private AgreementViewModel agreementViewModel;
    private NetworkManager networkManager;
    private AgreementPresenter presenter;
    private WebView webViewAgreement;
    private ActionSnackBar actionSnackBar;

    /**
     * If an agreement screen is already in the task, the screens above it are cleared rather than
     * a second copy being stacked on top.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MyApplication) this.getApplication()).providesGoBoxDeps().inject(this);

        networkManager = ((MyApplication)getApplication()).getNetworkManager();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_agreement);
        actionSnackBar = new ActionSnackBar();

        presenter = new AgreementPresenter(this,networkManager);
        // A missing stored id yields 0 rather than null.
        long driverId = PreferenceHelper.getLong(this, "driver_id", 0L);
        agreementViewModel = new AgreementViewModel(getResources(), driverId);
        binding.setPresenter(presenter);
        binding.setViewModel(agreementViewModel);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        webViewAgreement = binding.webviewAgreement;
        // The client and settings are set before the first load, so its start, finish and error
        // callbacks drive the progress bar and JavaScript is on from the first page.
        initWebView();
        initWebSettings();

        webViewAgreement.loadUrl("https://www.vendor.example/app/termination-agreement/");

    }

    @Override
    public void showPABAgreement() {

        // Swaps to the second step: the partner accept button replaces the termination one and the
        // view scrolls back to the top.
        agreementViewModel.setPabButtonVisibility(View.VISIBLE);
        agreementViewModel.setTerminationButtonVisibility(View.GONE);
        binding.agreementScrollView.fullScroll(ScrollView.FOCUS_UP);
        // Loading a blank page first clears the termination text before the partner agreement
        // arrives.
        webViewAgreement.loadUrl("about:blank");
        webViewAgreement.loadUrl("https://www.vendor.example/app/partner-agreement/");
        // Unticks the box so the partner agreement needs its own tick.
        binding.checkboxTermscondition.setChecked(false);
    }

    @Override
    public void showWait() {
        agreementViewModel.setProgressbarVisibility(View.VISIBLE);
    }

    @Override
    public void onAgreementAccepted() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish removes the agreement screen, so going back from home does not return to it.
        finish();
    }

    @Override
    public void onAgreementAcceptFailure(String messageBody) {
        showSnackBar(messageBody);
    }

    @Override
    public void removeWait() {
        agreementViewModel.setProgressbarVisibility(View.GONE);
    }

    private void initWebView() {
        webViewAgreement.setBackgroundColor(0x00000000);
        webViewAgreement.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The load is cancelled rather than continued past the certificate error; the
                // dialog tells the user why, and the progress bar is hidden because no page will
                // finish.
                handler.cancel();
                new AlertDialog.Builder(AgreementActivity.this)
                        .setTitle(getString(R.string.network_error_ssl))
                        .setMessage(getString(R.string.network_error_ssl_body))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                agreementViewModel.setProgressbarVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the progress bar on every finished load, including the blank page loaded
                // between the two agreements.
                agreementViewModel.setProgressbarVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                agreementViewModel.setProgressbarVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the failed page with a plain ERROR document.
                view.loadData("ERROR", "text/html", "UTF-8");
                agreementViewModel.setProgressbarVisibility(View.GONE);
            }

            // On API 23 and up, errors of the page itself are routed through the older overload,
            // so both paths show the same error page. A failed image or script leaves the page.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError rerr) {
                if (request.isForMainFrame()) {
                    onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), request.getUrl().toString());
                    agreementViewModel.setProgressbarVisibility(View.GONE);
                }
            }

        });

        // The chrome client only forwards progress to the base class.
        webViewAgreement.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    /**
     * JavaScript and DOM storage are enabled for the agreement pages, and text without a declared
     * encoding is read as UTF-8.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        WebSettings webSettings = webViewAgreement.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
    }

    protected void showSnackBar(String message) {
        try {
            // Null or empty messages show nothing; a NullPointerException while showing is logged
            // under the Splash tag rather than crashing the screen.
            if (!TextUtils.isEmpty(message)) {
                View view = findViewById(android.R.id.content);
                if (view != null) {
                    actionSnackBar.show(view, message);
                }
            }
        } catch (NullPointerException e) {
            Log.e("Splash", e.getLocalizedMessage());
        }
    }
}
