/*
 * Tests the app's start routing, Google sign-in, push id upload, update dialog, logout and the
 * two-step contract agreement, against a backend that some tests stop and restart. Screens are
 * driven through AppHost launch and follow, and results are awaited with runUntil bounded by WAIT.
 * State is read from the default shared preferences, backend queries, the latest toast and shown
 * dialogs. Agreement views come from the data binding found through the toolbar. chooseAccount
 * answers the Google chooser with an email extra, so a test can pick a known, unknown or absent
 * account.
 */
package com.obvaria.goboxdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.databinding.DataBindingUtil;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.clevertap.android.sdk.CleverTapAPI;
import com.obvaria.goboxdriver.bookingdetail.view.BookingDetailActivity;
import com.obvaria.goboxdriver.databinding.ActivityAgreementBinding;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.login.view.AgreementActivity;
import com.obvaria.goboxdriver.login.view.LoginActivity;
import com.obvaria.goboxdriver.login.view.SplashActivity;
import com.obvaria.goboxdriver.utils.BackgroundLocationService;
import com.obvaria.goboxdriver.utils.Constant;

import gobox.server.BackendServer;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, Google sign-in, push id, contract agreement. */
public class SignInJobsTest extends AppTest {

    /**
     * The limit passed to every runUntil wait in these tests.
     */
    private static final long WAIT = 10000;
    /**
     * Action of the system's runtime-permission request intent; startedForResult filters requests
     * by it.
     */
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Test
    public void startRoutesByLoginStateAndContract() {
        // A fresh start lands on login, and a driver whose contract is pending lands on the
        // agreement.
        assertEquals(LoginActivity.class, startApp().getClass());
        assertEquals(AgreementActivity.class, signIn(PENDING_DRIVER).getClass());
        // Signed in with contract PENDING: the next start goes to the agreement again.
        assertEquals(AgreementActivity.class, startApp().getClass());
        // The contract check fails: the driver stays on the splash with the snackbar.
        backend.stop();
        // The backend is stopped, so the contract check behind the routing fails.
        Activity splash = startApp();
        assertEquals(SplashActivity.class, splash.getClass());
        assertTrue(shows(splash, app.getString(R.string.message_agreement_failure_check)));
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialog() {
        startApp();
        // While the server reports the app's own version, two seconds pass with no dialog.
        AppHost.run(2000);
        assertNull(updateDialog());
        // A higher server version brings a non-cancelable dialog whose positive button opens the
        // store page for this package.
        backend.setAppVersion("1.5.0");
        startApp();
        assertTrue(AppHost.runUntil(() -> updateDialog() != null, WAIT));
        AlertDialog dialog = updateDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(app.getString(R.string.app_update_body), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, WAIT));
        Intent store = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.obvaria.goboxdriver", store.getDataString());
    }

    @Test
    public void pushIdIsStoredAndSentWhenChangedAndSignedIn() {
        startApp();
        // The push id is stored on start and marked changed, but nothing is sent while no one is
        // signed in.
        assertTrue(AppHost.runUntil(() -> !prefs().getString("gcm_id", "").isEmpty(), WAIT));
        String gcmId = prefs().getString("gcm_id", "");
        assertTrue(prefs().getBoolean("is_gcm_id_change", false));
        assertNull(backend.gcmToken(ACCEPTED_DRIVER));
        signIn(ACCEPTED_DRIVER);
        // The login screen opened while signed in (as the location notification does) sends it.
        AppHost.follow(AppHost.launch(LoginActivity.class, null), 3000);
        // After upload the flag key is removed entirely, not set to false.
        assertTrue(AppHost.runUntil(() -> !prefs().contains("is_gcm_id_change"), WAIT));
        assertEquals(gcmId, backend.gcmToken(ACCEPTED_DRIVER));
    }

    @Test
    public void googleSignInOpensHomeWithSessionConfigAndLoginEvent() throws Exception {
        CleverTapAPI cleverTap = CleverTapAPI.getInstance(app);
        int before = cleverTap.getEvents().size();
        assertEquals(HomeActivity.class, signIn(ACCEPTED_DRIVER).getClass());
        // Sign-in stores the session keys. cut_percentage arrives later than the others, so it is
        // awaited.
        assertTrue(prefs().getString("username", "").contains("."));
        assertTrue(prefs().getString("refresh_token", null) != null);
        assertEquals(101L, prefs().getLong("driver_id", 0));
        assertTrue(prefs().getBoolean("logged_in", false));
        assertEquals(prefs().getString("gcm_id", null), backend.gcmToken(ACCEPTED_DRIVER));
        assertTrue(AppHost.runUntil(() -> prefs().getLong("cut_percentage", 0) == 20, WAIT));
        assertEquals("+62215550100", prefs().getString("call_center_number", null));
        // This pops the first queued service start, which must be the location service.
        assertEquals(BackgroundLocationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // loginEvent matches driver id 101 among events after the saved count, so Login events
        // from before the sign-in are ignored.
        assertTrue(AppHost.runUntil(() -> loginEvent(cleverTap.getEvents(), before) != null, WAIT));
        Map<String, Object> event = loginEvent(cleverTap.getEvents(), before);
        assertEquals("Andi", event.get("First Name"));
        assertEquals("Pick Up", event.get("Vehicle Name"));
        assertTrue(AppHost.runUntil(() -> cleverTap.getProfiles().stream()
                .anyMatch(p -> "Andi Saputra".equals(p.get("DriverName"))), WAIT));
    }

    @Test
    public void unknownAccountServerFailureAndUnfinishedDelivery() throws Exception {
        // Permissions are granted first, so the sign-in button goes to the account chooser instead
        // of a permission request (see the test at 533).
        grantPermissions();
        Activity login = startApp();
        // An unknown account shows the credential failure, and logged_in stays unset.
        chooseAccount(login, "nobody@example.com");
        assertTrue(toastShown(R.string.credential_fail));
        assertFalse(prefs().getBoolean("logged_in", false));
        backend.stop();
        // With the backend stopped, a known account gets the server-contact failure toast.
        chooseAccount(login, ACCEPTED_DRIVER);
        assertTrue(toastShown(R.string.contact_server_fail));
        // A sign-in that comes back OK without an account is refused, with no progress left up.
        chooseAccount(login, null);
        assertTrue(toastShown(R.string.credential_fail));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Restarts the backend on the port from the gobox.url_base property with the seed stubs,
        // and replaces the field so later calls use the new one.
        backend = BackendServer.start(URI.create(System.getProperty("gobox.url_base")).getPort(),
                "stubs/server/seed.json");
        // A delivery left unfinished by the last session (logout keeps these prefs).
        prefs().edit().putBoolean("on_going_delivery", true).putLong("order_id", 1001).commit();
        chooseAccount(login, ACCEPTED_DRIVER);
        // After sign-in the unfinished delivery routes to BookingDetailActivity with order 1001
        // instead of home.
        Intent next = nextAppScreen();
        assertEquals(BookingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001L, next.getLongExtra("order_id", 0));
    }

    @Test
    public void loginScreenContinuesWhenAlreadySignedIn() {
        signIn(PENDING_DRIVER);
        // A signed-in pending driver who opens login is sent on to the agreement.
        Activity screen = AppHost.follow(AppHost.launch(LoginActivity.class, null), 3000);
        assertEquals(AgreementActivity.class, screen.getClass());
    }

    @Test
    public void loginScreenAfterLogoutSignsOutOfGoogle() {
        Activity home = signIn(ACCEPTED_DRIVER);
        // The logout button sits in the drawer item at adapter position 4, whose view holder
        // exists only once it is scrolled into view.
        RecyclerView drawer = (RecyclerView) home.findViewById(R.id.recyclerView);
        drawer.scrollToPosition(4);
        assertTrue(AppHost.runUntil(() -> drawer.findViewHolderForAdapterPosition(4) != null, WAIT));
        drawer.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.btnLogout).performClick();
        // Logout sets is_logout. Once login opens, both is_logout and logged_in are gone.
        assertTrue(AppHost.runUntil(() -> prefs().getBoolean("is_logout", false), WAIT));
        Activity login = AppHost.follow(home, 3000);
        assertEquals(LoginActivity.class, login.getClass());
        assertFalse(prefs().contains("is_logout"));
        assertFalse(prefs().contains("logged_in"));
    }

    @Test
    public void twoStepAgreementAcceptsContractAndOpensHome() {
        Activity agreement = signIn(PENDING_DRIVER);
        // A failed image of the agreement page leaves the page; the page's own failure does not.
        WebView page = binding(agreement).webviewAgreement;
        // A failed sub-resource leaves the page unchanged, so nothing was loaded as data.
        shadowOf(page).getWebViewClient().onReceivedError(page, pageRequest(false), new LoadError());
        assertNull(shadowOf(page).getLastLoadData());
        // A failed main-frame request replaces the page with loaded data "ERROR".
        shadowOf(page).getWebViewClient().onReceivedError(page, pageRequest(true), new LoadError());
        assertEquals("ERROR", shadowOf(page).getLastLoadData().data);
        // Step two needs the box ticked again, because the partner agreement starts unticked.
        acceptTermination(agreement);
        tick(agreement);
        binding(agreement).buttonPabAccept.performClick();
        assertEquals(HomeActivity.class, AppHost.follow(agreement, 5000).getClass());
        // The contract is ACCEPTED on the server now: the next start goes straight home.
        assertEquals(HomeActivity.class, startApp().getClass());
    }

    @Test
    public void refusedOrFailedAcceptShowsItsMessage() {
        Activity agreement = signIn(PENDING_DRIVER);
        acceptTermination(agreement);
        tick(agreement);
        // The server no longer knows the session's token (no refresh on this call).
        prefs().edit().putString("access_token", "expired").commit();
        binding(agreement).buttonPabAccept.performClick();
        assertTrue(shows(agreement, "Token tidak valid"));
        backend.stop();
        binding(agreement).buttonPabAccept.performClick();
        // Without a connection the offline message shows, no screen starts and the progress view
        // is hidden.
        assertTrue(shows(agreement, "Tidak ada koneksi internet"));
        assertNull(AppHost.nextStarted());
        assertEquals(View.GONE, binding(agreement).addressLookingUp.getVisibility());
    }

    @Test
    public void missingPermissionsAreAskedAgainInsteadOfSigningIn() {
        Activity login = startApp();
        // Asked on opening; the driver denies.
        ShadowActivity.IntentForResult asked = startedForResult(login, PERMISSIONS);
        // The reply carries no permission results, so nothing is granted.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        login.findViewById(R.id.btnSignInGoogle).performClick();
        ShadowActivity.IntentForResult again = startedForResult(login, PERMISSIONS);
        // Tapping sign-in asks again for four permissions under Constant.PERMISSION_REQUEST, and
        // no Google sign-in intent follows.
        assertEquals(Constant.PERMISSION_REQUEST, again.requestCode);
        assertEquals(4, again.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES").length);
        assertNull(startedForResult(login, "com.google.android.gms.auth.SIGN_IN"));
    }

    /** Pops started-for-result intents until one with the action; null when none is left. */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity, String action) {
        // The loop has no body: it pops and discards non-matching entries, stopping on a match or
        // at the end.
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null
                && !action.equals(next.intent.getAction())) {
        }
        return next;
    }

    /** The next of the app's own activities that the app starts (system screens skipped). */
    private Intent nextAppScreen() {
        // Pops intents without a component, such as system screens, from the head of the queue
        // until one of the app's own is there or WAIT runs out. The one found is popped below.
        AppHost.runUntil(() -> {
            Intent next;
            while ((next = shadowOf(app).peekNextStartedActivity()) != null && next.getComponent() == null) {
                AppHost.nextStarted();
            }
            return next != null;
        }, WAIT);
        return AppHost.nextStarted();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Assumes the click's next start-for-result is the chooser. It answers RESULT_OK with the
     * given email, which may be null for an OK with no account.
     */
    private void chooseAccount(Activity login, String email) {
        login.findViewById(R.id.btnSignInGoogle).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra("email", email));
    }

    /**
     * Compares only the latest toast with the resource text.
     */
    private boolean toastShown(int message) {
        return AppHost.runUntil(() -> app.getString(message).equals(ShadowToast.getTextOfLatestToast()), WAIT);
    }

    private boolean shows(Activity activity, String text) {
        return AppHost.runUntil(() -> AppHost.visibleTexts(activity.getWindow().getDecorView())
                .contains(text), WAIT);
    }

    /**
     * Looks for a shown AlertDialog whose title is the update title and returns null when none is
     * up.
     */
    private AlertDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && app.getString(R.string.app_update_title)
                    .equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /**
     * Returns the first Login event for driver 101 at or after the index, or null.
     */
    private static Map<String, Object> loginEvent(List<Map.Entry<String, Map<String, Object>>> events, int from) {
        for (Map.Entry<String, Map<String, Object>> event : events.subList(from, events.size())) {
            if ("Login".equals(event.getKey()) && Long.valueOf(101).equals(event.getValue().get("Driver ID"))) {
                return event.getValue();
            }
        }
        return null;
    }

    /** A request of the agreement page, for the page itself or for one of its parts. */
    private static WebResourceRequest pageRequest(boolean mainFrame) {
        // The main-frame flag picks both the URL and isForMainFrame, which the page's client uses
        // to tell the page from its parts.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(mainFrame ? "https://example.com/agreement" : "https://example.com/logo.png");
            }
            public boolean isForMainFrame() {
                return mainFrame;
            }
            public boolean isRedirect() {
                return false;
            }
            public boolean hasGesture() {
                return false;
            }
            public String getMethod() {
                return "GET";
            }
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /** A load that failed to reach its host. */
    private static class LoadError extends WebResourceError {
        public int getErrorCode() {
            return WebViewClient.ERROR_HOST_LOOKUP;
        }
        public CharSequence getDescription() {
            return "net::ERR_NAME_NOT_RESOLVED";
        }
    }

    private static ActivityAgreementBinding binding(Activity agreement) {
        // findBinding searches from the toolbar up to the root the binding is attached to.
        return DataBindingUtil.findBinding(agreement.findViewById(R.id.toolbar));
    }

    /** Ticks the box and waits until the binding enables the shown button. */
    private void tick(Activity agreement) {
        // Clicking toggles the box, so each call flips it. Both buttons are awaited because the
        // binding enables them after the click.
        binding(agreement).checkboxTermscondition.performClick();
        assertTrue(AppHost.runUntil(() -> binding(agreement).buttonTerminationAccept.isEnabled()
                && binding(agreement).buttonPabAccept.isEnabled(), WAIT));
    }

    /** Step one: tick, accept the termination agreement; the partner agreement shows, unticked. */
    private void acceptTermination(Activity agreement) {
        // Before ticking, the termination button is disabled and the partner button is hidden.
        assertFalse(binding(agreement).buttonTerminationAccept.isEnabled());
        assertEquals(View.GONE, binding(agreement).buttonPabAccept.getVisibility());
        tick(agreement);
        binding(agreement).buttonTerminationAccept.performClick();
        assertTrue(AppHost.runUntil(() -> binding(agreement).buttonPabAccept.isShown()
                && binding(agreement).buttonTerminationAccept.getVisibility() == View.GONE
                && !binding(agreement).buttonPabAccept.isEnabled(), WAIT));
        // The box was reset for the partner step, which is why the callers tick again.
        assertFalse(binding(agreement).checkboxTermscondition.isChecked());
    }
}
