/*
 * Hosts the driver's main screen: a toolbar with a navigation drawer, and one content frame whose
 * fragment is swapped between the booking, history, my-booking, mutation, complete-order and
 * booking-history-detail fragments. In onCreate and again in every onResume, when a connection is
 * available, it collects installed package names, asks the presenter for the forbidden-app list
 * and the driver status, and receives the results through the HomeView callbacks it implements.
 * Launch extras read in onStart send notification-driven flows to the matching fragment or
 * activity and are removed once handled. Every fragment swap is pushed onto the back stack, and
 * onBackStackChanged switches the toolbar between the drawer toggle and back navigation.
 */
package com.obvaria.goboxdriver.home.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.obvaria.goboxdriver.MyApplication;
import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.booking.view.BookingFragment;
import com.obvaria.goboxdriver.bookingdetail.view.BookingDetailActivity;
import com.obvaria.goboxdriver.bookinghistorydetail.view.BookingHistoryDetailFragment;
import com.obvaria.goboxdriver.completeorder.view.CompleteOrderFragment;
import com.obvaria.goboxdriver.history.view.HistoryFragment;
import com.obvaria.goboxdriver.home.presenter.HomePresenter;
import com.obvaria.goboxdriver.home.presenter.HomePresenterFactory;
import com.obvaria.goboxdriver.model.Application;
import com.obvaria.goboxdriver.model.ForbidenApps;
import com.obvaria.goboxdriver.model.UserData;
import com.obvaria.goboxdriver.mutation.view.MutationFragment;
import com.obvaria.goboxdriver.mybooking.view.MyBookingFragment;
import com.obvaria.goboxdriver.network.ConnectionManager;
import com.obvaria.goboxdriver.network.PreferenceHelper;
import com.obvaria.goboxdriver.utils.BaseActivity;
import com.obvaria.goboxdriver.utils.CheckAppVersionUtil;
import com.obvaria.goboxdriver.utils.Constant;
import com.obvaria.goboxdriver.utils.MixPanelAdapter;
import com.obvaria.goboxdriver.utils.NotificationUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("PrivateResource")
public class HomeActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener, HomeView {

    public EventBus mEventBus;
    private Toolbar mToolbar; // Declaring the Toolbar Object
    private RecyclerView mRecyclerView; // Declaring RecyclerView
    private NavigationDrawerAdapter mAdapter; // Declaring Adapter For Recycler View
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle; // Declaring the Drawer Toggle Variable
    private ItemMenu[] mItemMenus;
    /**
     * Each dialog is built on first use and then reused, one for logout and one for general
     * loading; onDestroy dismisses both.
     */
    private ProgressDialog mProgressDialog, mProgressDialogLoading;
    private HomePresenter mHomePresenter;
    /**
     * Taken from the launch extras in onStart and passed on by goToBookingDetail, so it keeps the
     * value from the most recent onStart that had extras.
     */
    private boolean isReminderBooking;
    /**
     * Id of the forbidden app that showDialog matched most recently; reportDriverToSuspend sends
     * this value.
     */
    private int forbidId;


    /**
     * Set in checkForbiddenApp and read later by forbiddenAppsAdapter, so checkForbiddenApp must
     * run before the forbidden list arrives.
     */
    private PackageManager packageManager;
    /**
     * Package names of all installed applications; showDialog only uses it for membership checks.
     */
    private  ArrayList<String> appInstalled =  new ArrayList<>();
    /**
     * forbiddenApp and app_id are parallel lists: the package at index i has the id at index i.
     */
    private  ArrayList<String>  forbiddenApp = new ArrayList<>();
    private  ArrayList<Integer>  app_id = new ArrayList<>();


    /**
     * Kept as a field so successWithdrawl can close the dialog after the request succeeds.
     */
    private AlertDialog dialogWithdrawl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ((MyApplication) getApplication()).providesGoBoxDeps().inject(this);
        mHomePresenter = HomePresenterFactory.createHomePresenter(this);

        initNavigationDrawer();

        // Offline, these checks are skipped here; onResume runs them again whenever a connection
        // is available.
        if (ConnectionManager.isConnected(this)) {
            checkForbiddenApp();
            // Defaults to 0 when no driver id has been stored.
            long driverId = PreferenceHelper.getLong(this, "driver_id", 0);
            mHomePresenter.checkDriverStatus(driverId);

        }

        // This first transaction becomes back stack entry 0, which clearBackStack always keeps.
        replaceFragment(new BookingFragment());

        MixPanelAdapter.initMixpanel(this);
        MixPanelAdapter.sendPeopleProperties();

        // Runtime permission requests apply only from API 23 onward; on older versions the
        // permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            askPermission();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity keeps the same intent across stops and starts, so each handled flag is
        // removed below. Without that, returning from another activity would replay the same
        // navigation.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean isComplete = bundle.getBoolean("is_finish_order");
            boolean isCancelOrder = bundle.getBoolean("is_cancel_order");
            boolean isPushCancelOrder = bundle.getBoolean("is_push_cancel_order");
            boolean isPushNewOrder = bundle.getBoolean("is_push_new_order");
            boolean isGoToMyBookingPage = bundle.getBoolean("is_go_to_mybooking");
            isReminderBooking = bundle.getBoolean("reminder_booking");

            // Defaults to 0 when the extra is absent, and that value is still passed to
            // dismissNotification.
            int notificationId = bundle.getInt("notification_id");

            NotificationUtil.dismissNotification(this, notificationId);

            // Only the first true flag is handled, in this order: finished, cancelled, pushed
            // cancel, pushed new order, reminder, then my-booking.
            if (isComplete) {
                getIntent().removeExtra("is_finish_order");
                int paymentType = bundle.getInt("payment_type");
                double orderPrice = bundle.getDouble("order_price");
                double changedDeposit = bundle.getDouble("changed_deposit");
                replaceFragment(CompleteOrderFragment.newInstance(paymentType, orderPrice, changedDeposit));

            } else if (isCancelOrder) {
                getIntent().removeExtra("is_cancel_order");
                replaceFragment(new BookingFragment());
                replaceFragment(new HistoryFragment());

            } else if (isPushCancelOrder) {
                long orderId = bundle.getLong("order_id");

                // Clear token
                getIntent().removeExtra("is_push_cancel_order");
                getIntent().removeExtra("order_id");

                // Clears the locked booking detail and the stored order id that goToBookingDetail
                // writes, so the cancelled order is no longer treated as current.
                PreferenceHelper.removePreference(this, "is_lock_booking_detail");
                PreferenceHelper.removePreference(this, "order_id");

                replaceFragment(BookingHistoryDetailFragment.newInstance(orderId));
            } else if (isPushNewOrder) {
                long orderId = bundle.getLong("order_id");
                boolean isAutoBook = bundle.getBoolean("is_auto_booking");

                // clear token
                getIntent().removeExtra("is_push_new_order");
                getIntent().removeExtra("order_id");
                getIntent().removeExtra("is_auto_booking");

                // Expects the content frame to hold a BookingFragment, which is the fragment
                // onCreate commits.
                BookingFragment bookingFragment = (BookingFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
                bookingFragment.bookingOrder(orderId, isAutoBook);
            } else if (isReminderBooking) {
                long orderId = bundle.getLong("order_id");
                // clear token
                getIntent().removeExtra("reminder_booking");
                getIntent().removeExtra("order_id");

                goToBookingDetail(orderId,false);
            } else if (isGoToMyBookingPage) {
                // Position 2 in displayView opens the my-booking list.
                displayView(2);
            }

            // Called directly so the toolbar navigation matches whatever fragment is current after
            // the branch above.
            onBackStackChanged();
        }
    }

    private void initNavigationDrawer() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar); // Assigning the Toolbar Object to the view Toolbar
        setSupportActionBar(mToolbar); // Setting the Toolbar Object to act as the
        // ActionBar for the Activity

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView); // Assigning the RecyclerView Object to the
        // xml
        // View
        mRecyclerView.setHasFixedSize(true); // Letting the system know that the list objects are of fixed size

        // Must run before the adapter is created, because the adapter is built from mItemMenus.
        initMenus();

        mAdapter = new NavigationDrawerAdapter(mItemMenus, this); // Creating the Adapter of NavigationDrawerAdapter

        mRecyclerView.setAdapter(mAdapter); // Setting the adapter to Recycler View

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this); // Creating a layout Manager. We use linear layout manager

        mRecyclerView.setLayoutManager(mLayoutManager); // Setting the layout Manager

        mDrawerLayout = (DrawerLayout) findViewById(R.id.DrawerLayout); // Drawer object Assigned to the view

        // Needs both mDrawerLayout and mToolbar, so it must come after both assignments above.
        mDrawerToggle = getActionBarDrawerToggle();

        // Registered here so every later fragment transaction updates the toolbar navigation
        // through onBackStackChanged.
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        mDrawerLayout.addDrawerListener(mDrawerToggle); // Drawer Listener set to the

        // Drawer toggle

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Calling sync state
        mDrawerToggle.syncState();

    }

    /**
     * Builds the drawer items from two parallel resource arrays: the label at index i pairs with
     * the icon at index i.
     */
    private void initMenus() {
        String[] mMenus = getResources().getStringArray(R.array.homeMenu);
        TypedArray homeMenuIcon = getResources().obtainTypedArray(R.array.homeMenuIcon);
        final int countMenu = mMenus.length;
        mItemMenus = new ItemMenu[mMenus.length];
        for (int i = 0; i < countMenu; i++) {
            // An entry without a resource id yields -1 as its icon.
            mItemMenus[i] = new ItemMenu(mMenus[i], homeMenuIcon.getResourceId(i, -1));
        }
        // Returns the TypedArray to the system; it must not be read after this call.
        homeMenuIcon.recycle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle consumes taps on the home button; other items fall through to the
        // default handling.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the indicator with the drawer's restored open or closed state once creation has
        // finished.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver registered here is unregistered in onStop.
        bindReceiver();
        refreshNavigationDrawer();

        if (ConnectionManager.isConnected(this)) {
            checkForbiddenApp();
            CheckAppVersionUtil.checkVersion(this);
            isGooglePlayServiceAvailable();
            long driverId = PreferenceHelper.getLong(this, "driver_id", 0);
            mHomePresenter.checkDriverStatus(driverId);
        }
        // Runs whether or not a connection is available.
        MixPanelAdapter.getMixpanelPeople().showSurveyIfAvailable(this);
        MixPanelAdapter.getMixpanelPeople().showNotificationIfAvailable(this);
    }

    /**
     * Re-setting the adapter after notifyDataSetChanged makes the RecyclerView rebind every row,
     * which picks up a changed driver status.
     */
    private void refreshNavigationDrawer() {
        if (mAdapter != null && mRecyclerView != null) {
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. On the booking or complete-order screen it closes the
        // whole task; anywhere else it pops the back stack.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else if (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CompleteOrderFragment
                || getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BookingFragment) {
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Positions 1, 2 and 3 open history, my bookings and mutations. Any other position changes
     * nothing and leaves the drawer open. A fragment already on screen is not recreated, and the
     * back stack is trimmed before each new one so it never grows past two entries.
     */
    public void displayView(int position) {
        if (ConnectionManager.isConnected(this)) {
            Fragment fragment = null;
            switch (position) {
                case 1:
                    mDrawerLayout.closeDrawers();
                    if (!(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HistoryFragment)) {
                        fragment = new HistoryFragment();
                    }
                    break;
                case 2:
                    mDrawerLayout.closeDrawers();
                    if (!(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyBookingFragment)) {
                        fragment = new MyBookingFragment();
                    }
                    break;
                case 3:
                    mDrawerLayout.closeDrawers();
                    if (!(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MutationFragment)) {
                        fragment = new MutationFragment();
                    }
                    break;
            }

            if (fragment != null) {
                clearBackStack();
                replaceFragment(fragment);
            }
        } else {
            ConnectionManager.showNoInternetConnection(this);
        }

    }

    public void replaceFragment(final Fragment fragment) {
        // Every replacement is added to the back stack with no name, so back pops to the previous
        // fragment.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom).replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }

    /**
     * Pops every entry from the top down to index 1 and keeps index 0. For example, with 3 entries
     * it pops entry 2, then entry 1, leaving the first fragment.
     */
    private void clearBackStack() {
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = backStackCount - 1; i > 0; i--) {
            int backStackId = getSupportFragmentManager().getBackStackEntryAt(i).getId();
            getSupportFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void showLogoutProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getResources().getString(R.string.logging_out));
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setProgress(0);
        }
        mProgressDialog.show();
    }

    public void dismissLogoutProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    @Override
    public void logoutUser() {
        logout();
        dismissLogoutProgressDialog();
    }

    public void goToBookingDetail(long orderId, boolean isAutoStartOrder) {
        // Stored in preferences as well as in the extra, so the order id is still known outside
        // the detail activity; the pushed-cancel branch in onStart removes it.
        PreferenceHelper.putLong(this, "order_id", orderId);
        Intent intent = new Intent(this, BookingDetailActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("reminder_booking", isReminderBooking);
        intent.putExtra("is_auto_start_order", isAutoStartOrder);
        startActivity(intent);
    }

    public void showBackButton() {
        // Only swaps the icon; the click action is set in onBackStackChanged.
        mToolbar.setNavigationIcon(R.drawable.icon_arrow_left_white);
    }

    @Override
    public void onBackStackChanged() {

        // On the booking and complete-order screens, a new toggle replaces the old one so the
        // drawer icon and its behaviour come back. On every other screen, the navigation button
        // pops the back stack instead.
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BookingFragment
                || getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CompleteOrderFragment) {
            mDrawerLayout.removeDrawerListener(mDrawerToggle);
            mDrawerToggle = getActionBarDrawerToggle();
            mDrawerLayout.addDrawerListener(mDrawerToggle);
            mDrawerToggle.syncState();
        } else {
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getSupportFragmentManager().popBackStack();
                }
            });
        }
    }

    @NonNull
    private ActionBarDrawerToggle getActionBarDrawerToggle() {
        // The empty anonymous subclass adds nothing to the toggle. The app name string serves as
        // both the open and the close description.
        return new ActionBarDrawerToggle(this, mDrawerLayout,
                mToolbar, R.string.app_name,
                R.string.app_name) {
        };
    }

    public void goToTopupPage() {
        AlertDialog.Builder alertDialog;
        // API 23 and later get the Material light alert theme; older versions use the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            alertDialog = new AlertDialog.Builder(this);
        }

        View topUpView = getLayoutInflater().inflate(R.layout.dialog_top_up, null);

        alertDialog.setView(topUpView)
                .setPositiveButton(R.string.ok, (dialog, id) -> {
                    EditText txtTopUp = (EditText) topUpView.findViewById(R.id.txtTopUp);
                    String topUp = txtTopUp.getText().toString();
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.cancel());
        alertDialog.show();
    }

    public void goToWithdrawlPage() {
        AlertDialog.Builder alertDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            alertDialog = new AlertDialog.Builder(this);
        }

        View withdrawlView = getLayoutInflater().inflate(R.layout.dialog_withdrawl, null);

        alertDialog.setView(withdrawlView)
                .setPositiveButton(R.string.ok, (dialog, id) -> {
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.cancel());

        // The dialog is created and shown before its OK button is fetched, because getButton
        // returns nothing until the dialog is shown.
        dialogWithdrawl = alertDialog.create();
        dialogWithdrawl.show();

        // Replacing the OK listener after show keeps the dialog open on OK; only successWithdrawl
        // closes it.
        dialogWithdrawl.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (ConnectionManager.isConnected(HomeActivity.this)) {
                EditText txtWithdrawl = (EditText) withdrawlView.findViewById(R.id.txtWithdrawl);
                String withdrawl = txtWithdrawl.getText().toString();
                // An empty or malformed amount is not sent; the minimum withdrawal message is
                // shown instead.
                if (!withdrawl.isEmpty()) {
                    double withdrawlValue;
                    try {
                        // For example, "25000" becomes 25000.0 and is posted with the stored
                        // driver id, or with 0 when no id is stored.
                        withdrawlValue = Double.valueOf(withdrawl);
                    } catch (NumberFormatException e) {
                        showToastMessage(R.string.minimum_withdrawl);
                        return;
                    }

                    mHomePresenter.postWithdrawRequest(PreferenceHelper.getLong(HomeActivity.this, "driver_id", 0), withdrawlValue);
                } else {
                    showToastMessage(R.string.minimum_withdrawl);
                }
            } else {
                ConnectionManager.showNoInternetConnection(HomeActivity.this);
            }
        });
    }

    @Override
    public void successWithdrawl() {
        // Assumes goToWithdrawlPage has created dialogWithdrawl.
        dialogWithdrawl.dismiss();
        showToastMessage(R.string.success_withdrawl);
    }

    @Override
    public void onError(int errorMessage) {
        // Whatever code is passed in, the withdrawal failure message is shown.
        showToastMessage(R.string.failure_withdrawl);
    }

    @Override
    public void onError(String errorMessage) {
        showToastMessage(errorMessage);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Exceptions are only logged, for example when the receiver is not currently registered.
        try {
            if (getBroadcastReceiver() != null) {
                unregisterReceiver(getBroadcastReceiver());
            }
        } catch (Exception e) {
            Log.e("UnregisterException", e.getMessage());
        }

    }

    @Override
    public void showLoadingProgressDialog() {
        if (mProgressDialogLoading == null) {
            mProgressDialogLoading = new ProgressDialog(this);
            mProgressDialogLoading.setMessage(getResources().getString(R.string.loading));
            mProgressDialogLoading.setCancelable(false);
            mProgressDialogLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialogLoading.setProgress(0);
        }
        mProgressDialogLoading.show();
    }

    @Override
    public void dismissLoadingProgressDialog() {
        if (mProgressDialogLoading != null && mProgressDialogLoading.isShowing())
            mProgressDialogLoading.dismiss();
    }

    @Override
    public void onDestroy() {
        // Both dialogs are dismissed before destruction; a dialog still showing when the activity
        // is destroyed would leak its window.
        dismissLoadingProgressDialog();
        dismissLogoutProgressDialog();
        super.onDestroy();
    }

    @Override
    public void refreshBooking() {
        super.refreshBooking();
        // The booking list is reloaded only while the booking screen is on display.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);

        if (fragment instanceof BookingFragment) {
            BookingFragment bookingFragment = (BookingFragment) fragment;
            bookingFragment.getBookingRequest(false);
        }

    }

    /**
     * For each forbidden package at index i that is installed, looks up its label and shows a
     * non-cancelable dialog naming it. Confirming the dialog reports the driver and logs out. For
     * example, with forbiddenApp [a, b], app_id [7, 9] and only b installed, i is 1 and forbidId
     * becomes 9. Each match gets its own dialog, and forbidId ends with the id of the last match.
     */
    private void showDialog(PackageManager pm) {
       PackageInfo pi=null;
        for (int i = 0; i < forbiddenApp.size(); i++) {
            if (appInstalled.contains(forbiddenApp.get(i))){
                try {
                    pi=pm.getPackageInfo(forbiddenApp.get(i), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // Removed since the scan: it is no longer installed, so there is nothing to
                    // report.
                    e.printStackTrace();
                    // The package has been removed since the scan, so there is nothing to report.
                    continue;
                }
                forbidId = app_id.get(i);
                android.support.v7.app.AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    builder = new android.support.v7.app.AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new android.support.v7.app.AlertDialog.Builder(this);
                }
                builder.setTitle("Aplikasi Terlarang");
                builder.setMessage("Anda menginstall aplikasi yang dilarang, silahkan uninstall aplikasi "+ pi.applicationInfo.loadLabel(pm).toString()+" sebelum melanjutkan atau hubungi tim operasional gobox ");
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "OK",
                        (dialog, id) -> {
                            // The report uses forbidId and is sent before logging out.
                            reportDriverToSuspend();
                            logoutUser();
                            return;
                        });

                android.support.v7.app.AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    private void checkForbiddenApp() {
        packageManager= getPackageManager();
        // GET_META_DATA includes each application's metadata; only the package names are kept.
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo : packages) {
            appInstalled.add(applicationInfo.packageName);
        }
        // The list comes back through forbiddenAppsAdapter, which reads packageManager set above.
        mHomePresenter.checkForbiddenApps();
    }

    @Override
    public void showDriverSuspend() {
        android.support.v7.app.AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder = new android.support.v7.app.AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new android.support.v7.app.AlertDialog.Builder(this);
        }
        // Not cancelable, so the driver can only confirm, and confirming logs out.
        builder.setTitle("Status Anda SUSPEND");
        builder.setMessage(" Status anda saat ini SUSPEND, silahkan hubungi kantor oprasional ");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "OK",
                (dialog, id) -> {
                    logoutUser();
                    return;
                });

        android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void forbiddenAppsAdapter(ForbidenApps forbidenApps) {
        // Appended in step so each package and its id share an index. Emptied first, since each
        // resume fetches the whole list again.
        forbiddenApp.clear();
        app_id.clear();
        for (Application app : forbidenApps.getApplications()){
            forbiddenApp.add(app.getPackageName());
            app_id.add(app.getId());
        }
        // Runs only after both lists are refilled, so indices in showDialog line up.
        showDialog(packageManager);
    }

    @Override
    public void reportDriverToSuspend() {
        long driverId = PreferenceHelper.getLong(this, "driver_id", 0);
        // Falls back to driver id 0 when none is stored, and sends the id from the latest
        // forbidden-app match.
        mHomePresenter.reportDriverToSuspend(driverId,forbidId);
    }

    @Override
    public void updateDriverStatus(int status) {
        if (mAdapter != null) {
            // status indexes status_array directly and must lie within it; for example, status 1
            // picks the second entry.
            mAdapter.setDriverStatus(getResources().getStringArray(R.array.status_array)[status].toString());
            refreshNavigationDrawer();
        }
    }

    @Override
    public void showAppDeprecationDialog() {
        // Not cancelable. Yes opens the store listing and No closes the activity; both end the
        // activity.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.app_deprecation_message))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), (dialog, which) -> {
                    // Opens the listing through the market scheme first; if no app can handle
                    // that, it falls back to the web URL.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.obvaria.driver.kilat"));
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.obvaria.driver.kilat"));
                        startActivity(intent);
                    }
                    finish();
                })
                .setNegativeButton(getResources().getString(R.string.no), (dialog, which) -> finish())
                .show();
    }

    private void askPermission() {
        // If any of the four permissions is missing, all four are requested together under
        // Constant.PERMISSION_REQUEST; both branches make the same request.
        if (ContextCompat.
                checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.
                    shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.GET_ACCOUNTS,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.SEND_SMS
                        },
                        Constant.PERMISSION_REQUEST);
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS},
                        Constant.PERMISSION_REQUEST);
            }
        }
    }

    private void isGooglePlayServiceAvailable() {
        // On success nothing is shown. A resolvable error opens the system dialog, and any other
        // error only shows a message.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if(resultCode!= ConnectionResult.SUCCESS) {
            if(GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode ,
                        Constant.RQS_GooglePlayServices).show();
            } else {
                showToastMessage(R.string.google_service_fail);
            }
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings a running instance of this activity to the front and finishes
     * any activities above it.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void checkIsAppDeprecated(UserData driverProfile) {
        // Passes the profile to the presenter, which does the check.
        mHomePresenter.checkIsAppDeprecated(driverProfile);
    }
}
