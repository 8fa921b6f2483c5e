/*
 * Signs a driver in with a Google account and hands the result to a presenter, which answers
 * through the LoginView methods here. A tap checks Play services and four runtime permissions,
 * then launches the Google sign-in intent. Its result yields an account whose ID token is fetched
 * off the main thread, saved as "username" and paired with a GCM registration id for the
 * presenter's loginUser call. The presenter then stores user and config data, toggles the progress
 * dialog and picks the next screen; preference keys such as "driver_id", "logged_in" and "gcm_id"
 * carry state between these steps. The Google client is connected in onStart and disconnected in
 * onStop.
 */
package com.obvaria.goboxdriver.login.view;

import android.Manifest;
import android.accounts.Account;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obvaria.goboxdriver.MyApplication;
import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.bookingdetail.view.BookingDetailActivity;
import com.obvaria.goboxdriver.events.EventLogin;
import com.obvaria.goboxdriver.gcm.GCMObservable;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.login.presenter.LoginPresenter;
import com.obvaria.goboxdriver.login.presenter.LoginPresenterFactory;
import com.obvaria.goboxdriver.model.Config;
import com.obvaria.goboxdriver.model.UserData;
import com.obvaria.goboxdriver.network.ConnectionManager;
import com.obvaria.goboxdriver.network.PreferenceHelper;
import com.obvaria.goboxdriver.utils.BackgroundLocationService;
import com.obvaria.goboxdriver.utils.CheckAppVersionUtil;
import com.obvaria.goboxdriver.utils.Constant;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.io.IOException;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, LoginView,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

  private static final String TAG = LoginActivity.class.getSimpleName();
  /**
   * Used both for the sign-in intent and for connection-failure resolution, so onActivityResult
   * handles both under this one code.
   */
  private static final int RC_SIGN_IN = 0;
  private static final String BUILD_FLAVOUR_APIARY = "apiary";
  private static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

  /**
   * setPreferences posts the login event on this bus, so it has to be set before the presenter
   * reports a successful login.
   */
  public EventBus mEventBus;

  /**
   * Built in onCreate; the sign-in intent and signOutGoogle both need it.
   */
  private GoogleApiClient mGoogleApiClient;
  /**
   * True while a resolution started in onConnectionFailed is pending, so a second failure does not
   * start another; cleared when an OK result arrives for RC_SIGN_IN.
   */
  private boolean mIsResolving = false;
  /**
   * Gates any resolution attempt in onConnectionFailed; a non-OK sign-in result clears it.
   */
  private boolean mShouldResolve = false;

  private LoginPresenter mLoginPresenter;
  /**
   * Created on the first showLoginProgressDialog and reused after that; null until then, which
   * dismissLoginProgressDialog checks for.
   */
  private ProgressDialog mProgressDialog;
  private boolean isSignIn;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);

    ((MyApplication) getApplication()).providesGoBoxDeps().inject(this);

    Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
    mToolbar.setTitle(R.string.gobox_login);
    mToolbar.setPadding(20, 0, 0, 0);
    setSupportActionBar(mToolbar);

    Button btnSignInGoogle = (Button) findViewById(R.id.btnSignInGoogle);
    btnSignInGoogle.setOnClickListener(this);

    // init presenter
    mLoginPresenter = LoginPresenterFactory.createLoginPresenter(this);

    // check GCM Service
    if (isGooglePlayServiceAvailable()) {
      // Needs the presenter created above, because a changed GCM id is re-registered through it.
      registerGCM();
    }

    // The email is requested because handleLoginToGoBox builds the Account from it.
    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .requestIdToken(SERVER_CLIENT_ID)
        .build();

    // Build a GoogleApiClient with access to the Google Sign-In API and the
    // options specified by gso.
    mGoogleApiClient = new GoogleApiClient.Builder(this)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
        .addScope(new Scope(Scopes.PROFILE))
        .build();

    // Also run on every resume.
    CheckAppVersionUtil.checkVersion(this);

    // Runtime permissions exist only from Marshmallow on; on older versions they are granted at
    // install time, so the checks in onClick already pass.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      askPermission();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, not only on creation; the presenter can read stored state through
    // isLoggedIn, getDriverId and isOnGoingDelivery.
    mLoginPresenter.checkLoginState();
    CheckAppVersionUtil.checkVersion(this);
  }

  @Override
  public void navigateToHomeActivity() {
    // Only this path and the agreement path start the location service; navigateToBookingDetail
    // does not.
    startBackgroundLocationService();

    Intent intent = new Intent(this, HomeActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    // Finishing removes the login screen so back does not return to it.
    finish();
  }

  @Override
  public void navigateToAgreementActivity() {
    startBackgroundLocationService();

    AgreementActivity.startActivity(this);
    finish();
  }

  @Override
  public void onError(int errorMessage) {
    showToastMessage(errorMessage);
    // A failed login also signs out of Google, but only when the client is connected.
    signOutGoogle();
  }

  private void showToastMessage(int errorMessage) {
    // The toast is built on the application context, so it does not depend on this activity still
    // being shown.
    if (getApplicationContext() != null) {
      Toast toast = Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }
  }

  @Override
  public void setPreferences(UserData userData) {
    // Reads the profile and vehicle through chained getters, so a null profile or vehicle throws
    // here before anything is stored.
    mEventBus.post(new EventLogin(userData.getFirstName(), userData.getLastName(),
        userData.getUserProfile().getDriverId(),
        userData.getUserProfile().getRating(),
        userData.getUserProfile().getVehicle().getVehicleType()));

    // These two values are what isLoggedIn and getDriverId read back.
    PreferenceHelper.putLong(this, "driver_id", userData.getUserProfile().getDriverId());
    PreferenceHelper.putBoolean(this, "logged_in", true);
  }

  @Override
  public boolean isLoggedIn() {
    return PreferenceHelper.getBoolean(this, "logged_in", false);
  }

  @Override
  public Long getDriverId() {
    // Yields 0 when no driver id has been stored yet.
    return PreferenceHelper.getLong(this, "driver_id", 0L);
  }

  @Override
  public void onAgreementFailure() {
    showToastMessage(R.string.message_agreement_failure_check);
  }

  @Override
  public void onClick(View v) {
    // All four permissions and Play services must be available; otherwise the permissions are
    // requested again. A false Play services check has already shown its own dialog or toast.
    if (isGooglePlayServiceAvailable()
        && ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
        == PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(this,
        Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS)
        == PackageManager.PERMISSION_GRANTED) {

      if (!"production".equalsIgnoreCase(BUILD_FLAVOUR_APIARY)) {
        // The sign-in intent needs a network connection; without one only the no-connection
        // message is shown.
        if (ConnectionManager.isConnected(this)) {
          Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
          startActivityForResult(signInIntent, RC_SIGN_IN);
        } else {
          ConnectionManager.showNoInternetConnection(this);
        }
      } else {
        mLoginPresenter
            .loginUser(UUID.randomUUID().toString(),
                PreferenceHelper.getString(this, "gcm_id", ""));
      }
    } else {
      askPermission();
    }
  }

  @Override
  public void showLoginProgressDialog() {
    // Non-cancelable, so the back key cannot hide it while a login is in flight.
    if (mProgressDialog == null) {
      mProgressDialog = new ProgressDialog(this);
      mProgressDialog.setMessage(getResources().getString(R.string.logging_in));
      mProgressDialog.setCancelable(false);
      mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      mProgressDialog.setProgress(0);
    }
    mProgressDialog.show();
  }

  @Override
  public void dismissLoginProgressDialog() {
    if (mProgressDialog != null) {
      if (mProgressDialog.isShowing()) {
        mProgressDialog.dismiss();
      }
    }
  }

  @Override
  public boolean isOnGoingDelivery() {
    // Either flag means a delivery screen should be resumed instead of the home screen.
    return PreferenceHelper.getBoolean(this, "on_going_delivery", false)
        || PreferenceHelper.getBoolean(this, "is_lock_booking_detail", false);
  }

  @Override
  public void navigateToBookingDetail() {
    // Both ids fall back to 0 when absent and are passed to the booking screen as extras.
    long driverId = PreferenceHelper.getLong(this, "driver_id", 0L);
    long orderId = PreferenceHelper.getLong(this, "order_id", 0L);

    Intent intent = new Intent(this, BookingDetailActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("driver_id", driverId);
    intent.putExtra("order_id", orderId);
    startActivity(intent);
    finish();
  }

  @Override
  public void signOutGoogle() {
    // Only acts on a connected client; afterwards the client stays disconnected until the next
    // connect from onStart or a successful sign-in result.
    if (mGoogleApiClient.isConnected()) {
      Auth.GoogleSignInApi.signOut(mGoogleApiClient);
      mGoogleApiClient.disconnect();
    }
  }

  @Override
  public void registerGCM() {
    Log.d("GCM Reg ID ", "" + PreferenceHelper.getString(this, "gcm_id", ""));
    if (!"production".equalsIgnoreCase(BUILD_FLAVOUR_APIARY)) {

      // Fetched on an IO thread and delivered on the main thread, since the callbacks touch
      // preferences, the presenter and toasts.
      GCMObservable.getRegistrationId(this)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(gcmId -> {
            Log.d("GCM Reg ID ", "" + gcmId);
            // An empty id leaves the previously stored id in place.
            if (!gcmId.isEmpty()) {
              PreferenceHelper.putString(this, "gcm_id", gcmId);
              // Re-registration needs both a pending change flag and a logged-in driver;
              // onSuccesRegisterGcm clears the flag, so a success stops it being sent again.
              if (PreferenceHelper.getBoolean(this, "is_gcm_id_change", false) && isLoggedIn()) {
                mLoginPresenter.registerGcm(gcmId);
              }
            }
          }, error -> {
            error.printStackTrace();
            if (getApplicationContext() != null) {
              Toast.makeText(getApplicationContext(), "GCM Not found", Toast.LENGTH_SHORT).show();
            }
          });
    } else {
      PreferenceHelper.putString(this, "gcm_id", UUID.randomUUID().toString());
    }
  }

  @Override
  public void setPreferencesConfig(Config config) {
    // Stored so that other screens can read the call center number and cut percentage.
    PreferenceHelper.putString(this, "call_center_number", config.getDriverCallCentreNumber());
    PreferenceHelper.putLong(this, "cut_percentage", config.getCutPercentage());
  }

  @Override
  public void onSuccesRegisterGcm() {
    // Clearing the flag keeps registerGCM from sending the same id again.
    PreferenceHelper.removePreference(this, "is_gcm_id_change");
  }

  @Override
  public void onErrorRegisterGcm(Throwable throwable) {
    Log.e(TAG, throwable.getMessage());
  }

  private void startBackgroundLocationService() {
    Intent serviceIntent = new Intent(this, BackgroundLocationService.class);
    startService(serviceIntent);
  }

  @Override
  public void onConnected(Bundle bundle) {
    Log.d(TAG, "onConnected:" + bundle);

    // A pending logout is handled once, on the next connection, because sign-out needs a connected
    // client; the flag is removed first so it is not repeated.
    if (PreferenceHelper.getBoolean(this, "is_logout", false)) {
      PreferenceHelper.removePreference(this, "is_logout");
      signOutGoogle();
    }
  }

  /**
   * GoogleAuthUtil.getToken blocks and throws when called on the main thread, so subscribers must
   * use a background scheduler. The token is fetched on each subscription and emitted once before
   * completing; an IOException or an auth exception is passed to onError.
   */
  private Observable<String> getGoogleToken(Context context, Account account, String scope) {
    return Observable.create(new Observable.OnSubscribe<String>() {
      @Override public void call(Subscriber<? super String> subscriber) {

        try {
          final String token = GoogleAuthUtil.getToken(context, account, scope);
          Log.d(TAG, "Google Id Token received");
          subscriber.onNext(token);
          subscriber.onCompleted();
        } catch (IOException e) {
          e.printStackTrace();
          subscriber.onError(e);
        } catch (UserRecoverableAuthException e) {
          e.printStackTrace();
          subscriber.onError(e);
        } catch (GoogleAuthException e) {
          e.printStackTrace();
          subscriber.onError(e);
        }
      }
    });
  }

  @Override
  public void onConnectionSuspended(int i) {

  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    Log.d(TAG, "onConnectionFailed:" + connectionResult);

    // Only one resolution runs at a time, and only when resolving is wanted; any other failure is
    // just logged.
    if (!mIsResolving && mShouldResolve) {
      if (connectionResult.hasResolution()) {
        try {
          // The resolution's outcome returns through onActivityResult under RC_SIGN_IN.
          connectionResult.startResolutionForResult(this, RC_SIGN_IN);
          mIsResolving = true;
        } catch (IntentSender.SendIntentException e) {
          Log.e(TAG, "Could not resolve ConnectionResult.", e);
          mIsResolving = false;
          // If the resolution intent cannot be sent, the client simply tries to connect again.
          mGoogleApiClient.connect();
        }
      } else {
        Log.e(TAG, connectionResult.toString());
        // With no resolution available, the driver sees an error toast and is signed out.
        onError(R.string.contact_server_fail);
      }
    } else {
      Log.i(TAG, connectionResult.toString());
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Connecting here and disconnecting in onStop keeps the client tied to the visible lifetime of
    // the screen.
    mGoogleApiClient.connect();
  }

  @Override
  protected void onStop() {
    super.onStop();
    mGoogleApiClient.disconnect();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Log.d(TAG, "onActivityResult:" + requestCode + ":" + resultCode + ":" + data);

    if (requestCode == RC_SIGN_IN) {
      // A cancelled or failed result only clears mShouldResolve; no message is shown.
      if (resultCode != RESULT_OK) {
        mShouldResolve = false;
      } else {
        mIsResolving = false;

        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

        // Reconnects the client, which signOutGoogle and onStop disconnect.
        mGoogleApiClient.connect();

        // "com.google" is the Android account type for Google accounts, as GoogleAuthUtil.getToken
        // expects. An unsuccessful result has no account, and handleLoginToGoBox reports it.
        final Account account = result.isSuccess()
            ? new Account(result.getSignInAccount().getEmail(), "com.google") : null;

        handleLoginToGoBox(result, account);

        // Showing the dialog after subscribing still works: results are delivered on the main
        // thread, which runs them only after this method returns, so the dialog is shown before
        // any error handler can dismiss it.
        if (result.isSuccess()) {
          showLoginProgressDialog();
        }
      }
    }
  }

  /**
   * Returns false on any status other than SUCCESS, after showing either the Play services fix-up
   * dialog or a toast; onCreate then skips GCM setup and onClick falls back to askPermission.
   */
  private boolean isGooglePlayServiceAvailable() {
    int result = GoogleApiAvailability.getInstance()
        .isGooglePlayServicesAvailable(this);

    if (result != ConnectionResult.SUCCESS) {
      if (GoogleApiAvailability.getInstance().isUserResolvableError(result)) {
        GoogleApiAvailability.getInstance().getErrorDialog(this, result, Constant.RQS_GooglePlayServices).show();
      } else {
        showToastMessage(R.string.google_service_fail);
      }
      return false;
    }

    return true;
  }

  @Override
  public void onDestroy() {
    dismissLoginProgressDialog();
    super.onDestroy();
  }

  private void askPermission() {
    // Nothing is requested when all four permissions are granted; otherwise all four are requested
    // together, and the next tap re-checks them in onClick.
    if (ContextCompat.checkSelfPermission(this,
        Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(this,
        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS)
        != PackageManager.PERMISSION_GRANTED) {

      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)
          || ActivityCompat.shouldShowRequestPermissionRationale(this,
          Manifest.permission.ACCESS_COARSE_LOCATION)
          || ActivityCompat.shouldShowRequestPermissionRationale(this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE)
          || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS)) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.SEND_SMS,}, Constant.PERMISSION_REQUEST);
      } else {
        // No explanation needed; request the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.SEND_SMS,}, Constant.PERMISSION_REQUEST);
      }
    }
  }

  /**
   * Only a successful result with an email starts the login chain; a null email ends here with no
   * message and no login.
   */
  private void handleLoginToGoBox(GoogleSignInResult result, Account account) {
    if (result.isSuccess()) {
      GoogleSignInAccount acct = result.getSignInAccount();
      final String accountName = acct.getEmail();

      if (accountName != null) {
        // With this audience scope, getToken returns an ID token meant for that server client id.
        final String scope = "audience:server:client_id:" + SERVER_CLIENT_ID;

        // The Google token is stored as the username, then the GCM id is fetched for login
        getGoogleToken(this, account, scope).flatMap(googleToken -> {
              PreferenceHelper.putString(this, "username", googleToken);
              return GCMObservable.getRegistrationId(this);
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(gcmId -> {
                  Log.d("GCM Reg ID ", "" + gcmId);
                  // An empty id is not stored but is still passed to loginUser.
                  if (!gcmId.isEmpty()) {
                    PreferenceHelper.putString(this, "gcm_id", gcmId);
                  }
                  // The username read back here is the Google token stored just above.
                  mLoginPresenter.loginUser(PreferenceHelper.getString(this, "username", ""), gcmId);
                }, error -> {
                  // Any failure while fetching the token or the GCM id hides the progress dialog,
                  // shows the server error and signs out of Google.
                  dismissLoginProgressDialog();
                  onError(R.string.contact_server_fail);
                }
            );
      }
    } else {
      showToastMessage(R.string.credential_fail);
    }
  }

  /**
   * Static launcher; CLEAR_TOP drops any activities above an existing login screen.
   */
  public static void startActivity(Context context) {
    Intent intent = new Intent(context, LoginActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }
}
