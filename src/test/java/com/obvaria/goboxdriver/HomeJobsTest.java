/*
 * Robolectric tests of the home screen against the local BackendServer: the drawer header filled
 * from the driver's profile, drawer rows opening their fragments, start-up dialogs for a blocked
 * driver, a suspended driver and an installed forbidden app, and the withdraw, top-up and logout
 * buttons. Backend state for a case is set by reseed, which rewrites one field of the first seeded
 * driver and restarts the server on the same port. Dialogs are found among all shown dialogs by
 * their visible texts, so counts of shown dialogs can be compared before and after a resume.
 * assertLoggedOut collects the checks every logout path must meet: home finishing, session
 * preferences cleared, the location service stopped and the login screen started.
 */
package com.obvaria.goboxdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvaria.goboxdriver.history.view.HistoryFragment;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.login.view.LoginActivity;
import com.obvaria.goboxdriver.mutation.view.MutationFragment;
import com.obvaria.goboxdriver.mybooking.view.MyBookingFragment;
import com.obvaria.goboxdriver.network.PreferenceHelper;
import com.obvaria.goboxdriver.utils.BackgroundLocationService;

import gobox.server.BackendServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen's drawer, status and forbidden-app checks, withdraw, top-up, logout. */
@Config(qualifiers = "h1000dp")
public class HomeJobsTest extends AppTest {

    @Test
    public void drawerHeaderShowsTheDriverFromTheBackendAndItsRowsOpenTheirScreens() {
        // signIn is expected to land on the home screen here; a different screen makes the cast
        // fail.
        HomeActivity home = (HomeActivity) signIn(ACCEPTED_DRIVER);
        openDrawer(home);
        // The header fills after the profile request, so the first field is waited for before the
        // rest are read.
        assertTrue(AppHost.runUntil(() -> text(home, R.id.name).equals("Andi Saputra"), 10000));
        assertEquals("4.8", text(home, R.id.ratingDriver));
        assertEquals("Deposit: Rp. 500.000", text(home, R.id.deposit));
        assertEquals("B 1234 XYZ", text(home, R.id.vehicleNumber));
        assertEquals("Pick Up", text(home, R.id.vehicleTypeDesc));
        assertEquals("101", text(home, R.id.driverId));
        assertEquals("Terhubung", text(home, R.id.conStat));
        assertEquals("ACTIVE", text(home, R.id.statusAnda));

        Class<?>[] screens = {HistoryFragment.class, MyBookingFragment.class, MutationFragment.class};
        // Row n opens screens[n - 1]; the drawer is opened again each time because opening a
        // screen can close it.
        for (int row = 1; row <= 3; row++) {
            Class<?> screen = screens[row - 1];
            openDrawer(home);
            row(home, row).performClick();
            assertTrue(screen.getSimpleName(), AppHost.runUntil(() -> screen.isInstance(
                    home.getSupportFragmentManager().findFragmentById(R.id.content_frame)), 10000));
        }
        // A menu row bound again for the next row opens that one alone.
        RecyclerView drawer = (RecyclerView) home.findViewById(R.id.recyclerView);
        // A holder created for row 1 and bound again to row 2 must open only row 2's screen.
        RecyclerView.ViewHolder menu = rebound(drawer, 1, 2);
        menu.itemView.performClick();
        assertTrue(AppHost.runUntil(() -> home.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof MyBookingFragment, 10000));
        assertEquals(2, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void blockedDriverGetsTheDeprecationDialogOnceAndYesOpensTheStore() throws Exception {
        // The value is parsed as JSON, so the field is set to the boolean true.
        reseed("app_blocked", "true");
        HomeActivity home = (HomeActivity) signIn(ACCEPTED_DRIVER);
        String message = app.getString(R.string.app_deprecation_message);
        assertTrue(AppHost.runUntil(() -> shownDialog(message) != null, 10000));
        // The header binds again on resume and after each status check: still one dialog.
        AppHost.run(2000);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> texts(d).contains(message)).count());
        // Clears the queue of started intents so the store intent is the next one read.
        AppHost.nextStarted();
        button(shownDialog(message), AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(home::isFinishing, 5000));
        // Pressing yes finishes home and starts a view intent for the store page of the app's
        // package.
        assertEquals("market://details?id=com.obvaria.driver.kilat", AppHost.nextStarted().getDataString());
    }

    @Test
    public void suspendedDriverIsShownTheSuspensionAndOkLogsOut() throws Exception {
        // Setting the status field to the number 5 leads to the suspension dialog below.
        reseed("status", "5");
        HomeActivity home = (HomeActivity) signIn(ACCEPTED_DRIVER);
        assertTrue(AppHost.runUntil(() -> shownDialog("Status Anda SUSPEND") != null, 10000));
        button(shownDialog("Status Anda SUSPEND"), AlertDialog.BUTTON_POSITIVE).performClick();
        assertLoggedOut(home);
    }

    @Test
    public void installedForbiddenAppIsNamedReportedAndLogsOut() {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "com.lexa.fakegps";
        // nonLocalizedLabel is the name the dialog is expected to show for the package.
        info.nonLocalizedLabel = "Fake GPS";
        PackageInfo fake = new PackageInfo();
        fake.packageName = info.packageName;
        fake.applicationInfo = info;
        // Installed before sign-in, so the first scan on the home screen finds it.
        shadowOf(app.getPackageManager()).installPackage(fake);

        HomeActivity home = (HomeActivity) signIn(ACCEPTED_DRIVER);
        assertTrue(AppHost.runUntil(() -> shownDialog("Aplikasi Terlarang") != null, 10000));
        // Each resume asks again and shows one dialog more, not one for every earlier answer.
        AppHost.run(1000);
        long shown = forbiddenDialogs();
        // Drives the resume callback directly, as returning to the app would.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        AppHost.run(2000);
        assertEquals(shown + 1, forbiddenDialogs());
        // Uninstalled since the last scan: nothing more to show.
        shadowOf(app.getPackageManager()).deletePackage(info.packageName);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        AppHost.run(2000);
        assertEquals(shown + 1, forbiddenDialogs());
        Dialog dialog = shownDialog("Aplikasi Terlarang");
        // The message must name the app by its label, which is checked as a substring of one
        // visible text.
        assertTrue(texts(dialog).toString(), texts(dialog).stream().anyMatch(t -> t.contains("uninstall aplikasi Fake GPS sebelum")));
        button(dialog, AlertDialog.BUTTON_POSITIVE).performClick();
        assertLoggedOut(home);
        // The backend's answer to the report: it has suspended the driver.
        assertTrue(AppHost.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .startsWith("Akun Anda ditangguhkan"), 10000));
    }

    @Test
    public void withdrawSendsTheAmountAndTheBackendReportsALowerDeposit() {
        HomeActivity home = (HomeActivity) signIn(ACCEPTED_DRIVER);
        AlertDialog dialog = openWithdraw(home);
        ((EditText) dialog.findViewById(R.id.txtWithdrawl)).setText("150000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(() -> !dialog.isShowing(), 10000));
        assertEquals(app.getString(R.string.success_withdrawl), ShadowToast.getTextOfLatestToast());
        // toBlocking().first() waits for the profile answer so the new deposit can be read in the
        // test thread.
        assertEquals(350000, MyApplication.getInstance().getNetworkManager().getUserProfile()
                .toBlocking().first().getUserProfile().getDeposit(), 0.001);
    }

    @Test
    public void withdrawErrorsEmptyOfflineRefusedAndExpiredSession() throws Exception {
        HomeActivity home = (HomeActivity) signIn(ACCEPTED_DRIVER);
        AlertDialog dialog = openWithdraw(home);
        EditText amount = (EditText) dialog.findViewById(R.id.txtWithdrawl);
        // An empty amount is refused before any request with the minimum-amount toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(app.getString(R.string.minimum_withdrawl), ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion sees a new toast rather than the one just shown.
        ShadowToast.reset();
        // A lone decimal point also fails and gives the same toast.
        amount.setText(".");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(app.getString(R.string.minimum_withdrawl), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // Offline, the no-connection alert appears instead of a request; the network is restored
        // right after.
        shadowOf(cm).setActiveNetworkInfo(null);
        amount.setText("1000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(app.getString(R.string.no_network_connection),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        shadowOf(cm).setActiveNetworkInfo(network);

        // More than the 500000 deposit: the server refuses, the toast carries its message and the
        // dialog stays open.
        amount.setText("900000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(() -> "Saldo deposit tidak mencukupi".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(dialog.isShowing());

        // The session ends on the server (signed out elsewhere): the refresh fails, the app logs out.
        HttpURLConnection delete = (HttpURLConnection) new URL(System.getProperty("gobox.url_base") + "v1/sessions").openConnection();
        delete.setRequestMethod("DELETE");
        delete.setRequestProperty("Authorization", "Bearer " + PreferenceHelper.getString(app, "access_token", ""));
        // 204 confirms the server ended the session the app still holds.
        assertEquals(204, delete.getResponseCode());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertLoggedOut(home);
    }

    @Test
    public void topUpDialogOpensAndCloses() {
        HomeActivity home = (HomeActivity) signIn(ACCEPTED_DRIVER);
        openDrawer(home);
        // Row 4 of the drawer holds the top-up, withdraw and logout buttons.
        row(home, 4).findViewById(R.id.btnTopup).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog.findViewById(R.id.txtTopUp));
        ((EditText) dialog.findViewById(R.id.txtTopUp)).setText("50000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A short run lets the dialog close after the positive button.
        AppHost.run(200);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutEndsTheSessionAndShowsLogin() throws Exception {
        HomeActivity home = (HomeActivity) signIn(ACCEPTED_DRIVER);
        // Read before logout, since logging out clears it from preferences.
        String token = PreferenceHelper.getString(app, "access_token", "");
        openDrawer(home);
        row(home, 4).findViewById(R.id.btnLogout).performClick();
        assertEquals(app.getString(R.string.logging_out),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertLoggedOut(home);
        HttpURLConnection me = (HttpURLConnection) new URL(System.getProperty("gobox.url_base") + "v1/me").openConnection();
        me.setRequestProperty("Authorization", "Bearer " + token);
        // The old token now gets 401, so logout ended the session on the server as well.
        assertEquals(401, me.getResponseCode());
    }

    @Test
    public void failedLogoutKeepsTheDriverIn() {
        HomeActivity home = (HomeActivity) signIn(ACCEPTED_DRIVER);
        openDrawer(home);
        // Stopped with the drawer already open so only the logout request fails.
        backend.stop();
        row(home, 4).findViewById(R.id.btnLogout).performClick();
        assertTrue(AppHost.runUntil(() -> app.getString(R.string.contact_server_fail)
                .equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(home.isFinishing());
        // The local session is kept when the server cannot be reached.
        assertTrue(PreferenceHelper.getBoolean(app, "logged_in", false));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    // ---- helpers

    /** Restarts the backend with driver 101 of the seed changed in one field. */
    private void reseed(String field, String jsonValue) throws Exception {
        // Resolved against the working directory of the test run.
        Path source = Paths.get("stubs/server/seed.json");
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(source), StandardCharsets.UTF_8)).getAsJsonObject();
        // The first entry of drivers is the seeded driver 101; add replaces the field if it
        // already exists.
        seed.getAsJsonArray("drivers").get(0).getAsJsonObject().add(field, JsonParser.parseString(jsonValue));
        Path file = Files.createTempFile("seed", ".json");
        // The copy is deleted when the JVM exits, so each reseed leaves no file behind.
        file.toFile().deleteOnExit();
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        // Same port as before, so the app's configured base URL still reaches the new server.
        int port = backend.getPort();
        backend.stop();
        backend = BackendServer.start(port, file.toString());
    }

    /** Opens the drawer with the toolbar's drawer button, as the driver does. */
    private void openDrawer(HomeActivity home) {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.DrawerLayout);
        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
            // Every ImageButton child of the toolbar is clicked; the drawer toggle is expected to
            // be one of them.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
            // The slide advances on drawn frames, which Robolectric does not draw: step them here.
            for (int frame = 0; frame < 100 && !drawer.isDrawerOpen(GravityCompat.START); frame++) {
                // At most 100 steps of 20 ms, two seconds of looper time, before the assertion
                // below fails.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                drawer.computeScroll();
            }
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    /** A holder of the drawer made for one row, then bound again for another. */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder rebound(RecyclerView drawer, int first, int then) {
        RecyclerView.Adapter adapter = drawer.getAdapter();
        // Created with the view type of the first row so it can hold that row's layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(drawer, adapter.getItemViewType(first));
        adapter.bindViewHolder(holder, first);
        adapter.bindViewHolder(holder, then);
        return holder;
    }

    private static long forbiddenDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> texts(d).contains("Aplikasi Terlarang")).count();
    }

    private static View row(HomeActivity home, int position) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private AlertDialog openWithdraw(HomeActivity home) {
        openDrawer(home);
        row(home, 4).findViewById(R.id.btnWithdrawl).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static List<String> texts(Dialog dialog) {
        return AppHost.visibleTexts(dialog.getWindow().getDecorView());
    }

    /** The showing dialog with this text, or null. */
    private static Dialog shownDialog(String text) {
        // Only dialogs still showing count, so dismissed ones with the same text are skipped.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && texts(d).contains(text))
                .findFirst().orElse(null);
    }

    private static View button(Dialog dialog, int which) {
        // Handles both the framework and the support-library AlertDialog, since either kind may be
        // shown.
        return dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
    }

    /** Local session cleared, location service stopped, login screen started. */
    private void assertLoggedOut(HomeActivity home) {
        assertTrue(AppHost.runUntil(home::isFinishing, 10000));
        assertFalse(PreferenceHelper.getBoolean(app, "logged_in", false));
        // 0 is the default read when the driver id has been removed.
        assertEquals(0, PreferenceHelper.getLong(app, "driver_id", 0));
        Intent stopped = shadowOf(app).getNextStoppedService();
        // The next stopped service must be the location service, so logout stops location
        // tracking.
        assertEquals(BackgroundLocationService.class.getName(), stopped.getComponent().getClassName());
        Intent next = AppHost.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
