/*
 * Launch screen that sends the driver to the login, agreement or home screen. onCreate builds a
 * SplashPresenter with this activity as its SplashView, and each onResume asks it to check login
 * state and then runs the app version check. The view methods expose the saved login flag and
 * driver id from preferences, and each navigate method starts its target and finishes this
 * activity.
 */
package com.obvaria.goboxdriver.login.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.login.interactor.LoginInteractorImpl;
import com.obvaria.goboxdriver.login.presenter.SplashPresenter;
import com.obvaria.goboxdriver.network.NetworkManager;
import com.obvaria.goboxdriver.network.PreferenceHelper;
import com.obvaria.goboxdriver.utils.ActionSnackBar;
import com.obvaria.goboxdriver.utils.CheckAppVersionUtil;

public class SplashActivity extends AppCompatActivity implements SplashView
{

    private ActionSnackBar actionSnackBar;
    private NetworkManager networkManager;

    private SplashPresenter presenter;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        actionSnackBar = new ActionSnackBar();

        presenter = new SplashPresenter(this, new LoginInteractorImpl());
    }

    @Override protected void onResume()
    {
        super.onResume();
        // Runs on every resume, not only on create, so returning to this screen repeats both
        // checks.
        presenter.checkLoginState();
        CheckAppVersionUtil.checkVersion(this);
    }

    @Override public boolean isLoggedIn()
    {
        // With nothing stored yet this reads as false, so a fresh install counts as logged out.
        return PreferenceHelper.getBoolean(SplashActivity.this, "logged_in", false);
    }

    @Override public Long getDriverId()
    {
        // Returns 0 when no driver_id has been stored.
        return PreferenceHelper.getLong(SplashActivity.this, "driver_id", 0L);
    }

    @Override public void navigateToLoginScreen()
    {
        LoginActivity.startActivity(this);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override public void navigateToAgreementActivity()
    {
        AgreementActivity.startActivity(this);
        finish();
    }

    @Override public void navigateToHomeScreen()
    {
        HomeActivity.startActivity(this);
        finish();
    }

    @Override public void onAgreementFailure()
    {
        showSnackBar(getString(R.string.message_agreement_failure_check));
    }

    private void showToastMessage(int errorMessage)
    {
        if (getApplicationContext() != null)
        {
            Toast toast = Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    protected void showSnackBar(String message)
    {
        try
        {
            // Null or empty messages show nothing.
            if (!TextUtils.isEmpty(message))
            {
                View rootView = findViewById(android.R.id.content);
                if (rootView != null)
                {
                    actionSnackBar.show(rootView, message);
                }
            }
        }
        catch (NullPointerException e)
        {
            // A NullPointerException thrown while showing the snackbar is logged under the tag
            // Splash instead of crashing the screen.
            Log.e("Splash", e.getLocalizedMessage());
        }
    }
}
