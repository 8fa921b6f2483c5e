/*
 * Runs a delivery from taking an order to its summary, against the seeded backend. take() puts the
 * device at a fixed point, signs in, takes an order from the home list and follows the app to the
 * screen it opens; loaded() then waits until the detail shows the order's id. start(), next() and
 * finish() tap the detail's buttons and answer each confirmation, then wait for the status card to
 * reach the expected stop. The tests cover the map, the contact intents, the start location sent
 * to the backend, the payment summaries, the cost breakdown, reopening an unfinished delivery,
 * refused starts and an expired session that leads to login.
 */
package com.obvaria.goboxdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.obvaria.goboxdriver.bookingdetail.view.BookingDetailActivity;
import com.obvaria.goboxdriver.history.view.HistoryFragment;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.login.view.LoginActivity;
import com.obvaria.goboxdriver.model.Order;
import com.obvaria.goboxdriver.model.OrderDetail;
import com.obvaria.goboxdriver.mybooking.view.MyBookingFragment;
import com.obvaria.goboxdriver.network.PreferenceHelper;
import com.obvaria.goboxdriver.orderdetail.view.OrderDetailActivity;

import gobox.server.BackendServer;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DeliveryJobsTest extends AppTest {

    /**
     * The origin and the first two stops of order 1001, as its status card shows them.
     */
    private static final String ORIGIN = "Jl. KH Mas Mansyur No. 12, Tanah Abang";
    private static final String STOP_1 = "Jl. HR Rasuna Said Kav. 5, Kuningan";
    private static final String STOP_2 = "Jl. Melawai Raya No. 8, Blok M";

    @Test
    public void bookingDetailShowsTheOrderItsRowsMarkersAndTheRouteOfTheCurrentStop() {
        // The first take of 1001 opens its detail straight away.
        Activity detail = loaded(take(1001), 1001);
        assertEquals("Citra Lestari", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle());
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.listBookingLayout);
        // One row for the origin and one for each of the two stops.
        assertEquals(3, rows.getChildCount());
        assertEquals(STOP_2, ((TextView) rows.getChildAt(2).findViewById(R.id.txtAddress)).getText().toString());
        GoogleMap map = map(detail);
        // One marker for each point; marker 2 sits on the last stop.
        assertEquals(3, map.getMarkers().size());
        assertAt(-6.2444, 106.7991, map.getMarkers().get(2).getPosition(), 1e-9);
        // The camera is centred on the device location that take() set.
        assertAt(-6.2, 106.8, map.getCameraTarget(), 1e-9);

        start(detail);
        next(detail, STOP_1, "Menuju titik C");
        // The route of the current stop appears only after the first leg has begun, and it may
        // arrive after a backend call.
        assertTrue(AppHost.runUntil(() -> map.getPolylines().size() == 1, 10000));
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // Points 1 and 2 are compared within 1e-5; the two end points are not checked.
        assertEquals(4, route.size());
        assertAt(-6.1865, 106.811, route.get(1), 1e-5);
        assertAt(-6.2297, 106.8308, route.get(2), 1e-5);
    }

    @Test
    public void contactButtonsCallAndTextTheirNumbers() {
        Activity detail = loaded(take(1001), 1001);
        assertStarts(detail.findViewById(R.id.btnCallCustomer), Intent.ACTION_CALL, "tel:+628121110001");
        // The smsto URI percent-encodes the leading plus, while the tel URIs keep it as is.
        assertStarts(detail.findViewById(R.id.btnSmsCustomer), Intent.ACTION_SENDTO, "smsto:%2B628121110001");
        assertStarts(detail.findViewById(R.id.btnCallCenter), Intent.ACTION_CALL, "tel:+62215550100");
        // Row 1 is the first stop; both its contact name and its call icon dial that stop's
        // contact.
        View row = ((ViewGroup) detail.findViewById(R.id.listBookingLayout)).getChildAt(1);
        assertStarts(row.findViewById(R.id.txtContactPerson), Intent.ACTION_CALL, "tel:+628121110002");
        assertStarts(row.findViewById(R.id.img_call_button), Intent.ACTION_CALL, "tel:+628121110002");
    }

    @Test
    public void startDeliverySendsTheLocationAndHeadsToTheOrigin() {
        Activity detail = loaded(take(1001), 1001);
        detail.findViewById(R.id.btnStart).performClick();
        // The confirmation names the origin the driver will head to.
        assertEquals("Mulai order ini dan menuju " + ORIGIN + "?", dialogMessage());
        start(detail);
        assertEquals(ORIGIN, card(detail));
        assertEquals("Menuju titik B", text(detail, R.id.btnStartDestination));
        // The app stores in preferences that a delivery is under way.
        assertTrue(PreferenceHelper.getBoolean(app, "on_going_delivery", false));
        // The backend must have recorded the device location as the start point.
        double[] at = backend.startLocation(1001);
        assertAt(-6.2, 106.8, new LatLng(at[0], at[1]), 1e-9);
    }

    @Test
    public void eachStopInTurnFinishesTheOrderIntoTheCompletedSummary() {
        Activity detail = loaded(take(1001), 1001);
        start(detail);
        next(detail, STOP_1, "Menuju titik C");
        // 1001 has two stops, so the button reads "Selesai" once the last one is reached.
        next(detail, STOP_2, "Selesai");
        // The tap on "Selesai" ends the order and returns to home with the summary.
        Activity home = finish(detail);
        // The cash summary repeats the amounts the take confirmation named.
        assertSummary(home, "Terima uang tunai dari customer sebesar", "Rp. 150.000", "Deposit Anda berkurang", "Rp. 30.000");
        // With the only taken order finished, the next-booking button leads to My bookings' empty
        // card.
        home.findViewById(R.id.btn_next_booking).performClick();
        assertTrue(AppHost.runUntil(() -> home.findViewById(R.id.no_data_layout) != null
                && home.findViewById(R.id.no_data_layout).isShown(), 10000));
    }

    @Test
    public void creditOrderOpenedFromMyBookingsEndsWithTheCreditSummary() {
        // Taking 1002 leads to My bookings, so its detail is opened from the first row there.
        Activity detail = loaded(openFromMyBookings(take(1002)), 1002);
        start(detail);
        // 1002 has a single stop, so the first leg is already the last.
        next(detail, "Jl. Kemang Raya No. 21, Kemang", "Selesai");
        assertSummary(finish(detail), "Customer membayar dengan kredit sebesar", "Rp. 160.000",
                "Deposit Anda bertambah", "Rp. 160.000");
    }

    @Test
    public void transactionButtonShowsTheCostBreakdown() {
        Activity detail = loaded(openFromMyBookings(take(1002)), 1002);
        detail.findViewById(R.id.button_transaksi).performClick();
        // The transaction button opens the cost breakdown as a new activity, which follow()
        // launches.
        Activity cost = AppHost.follow(detail, 3000);
        assertTrue(cost instanceof OrderDetailActivity);
        // Waits for the loaded total before reading the other fields.
        assertTrue(AppHost.runUntil(() -> "Rp. 200.000".equals(text(cost, R.id.nilai_order)), 10000));
        assertEquals("(5.0 km)", text(cost, R.id.text_jarak));
        assertEquals(" - Rp 20.000", text(cost, R.id.text_diskon));
        assertEquals("Rp 180.000", text(cost, R.id.text_credit));
        assertEquals(" - Rp 10.000", text(cost, R.id.text_jatah));
        assertEquals("Rp 160.000", text(cost, R.id.text_diterima_driver));
        // A breakdown without its cost split (detail2) shows no GoBox share, cash or credit.
        OrderDetailActivity breakdown = (OrderDetailActivity) cost;
        // Cash order without the cost split: nothing goes to the share line, and the driver's line
        // equals the cash.
        breakdown.setOrderDetail(new Gson().fromJson(
                "{\"payment_type\": 0, \"total_price\": 150000, \"cash\": 150000}", OrderDetail.class));
        assertEquals("Rp 0", text(cost, R.id.text_jatah));
        assertEquals("Rp 150.000", text(cost, R.id.text_diterima_driver));
        // Credit order without the cost split: the driver's line equals changed_deposit.
        breakdown.setOrderDetail(new Gson().fromJson(
                "{\"payment_type\": 1, \"total_price\": 200000, \"changed_deposit\": 160000}", OrderDetail.class));
        assertEquals("Rp 0", text(cost, R.id.text_jatah));
        assertEquals("Rp 160.000", text(cost, R.id.text_diterima_driver));
        // Without the backend the breakdown still opens but reports that the server could not be
        // reached.
        backend.stop();
        detail.findViewById(R.id.button_transaksi).performClick();
        assertTrue(AppHost.follow(detail, 3000) instanceof OrderDetailActivity);
        assertTrue(AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals(app.getString(R.string.contact_server_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unfinishedDeliveryReopensAtItsStop() {
        Activity detail = loaded(take(1001), 1001);
        start(detail);
        next(detail, STOP_1, "Menuju titik C");
        // The app starts again: the launcher leads home, the driver opens the order from My bookings.
        Activity home = startApp();
        home.findViewById(R.id.button_lihatbooking).performClick();
        // Reopening the order restores the stop it had reached, together with its route.
        Activity again = loaded(openFromMyBookings(home), 1001);
        assertTrue(AppHost.runUntil(() -> STOP_1.equals(card(again)) && map(again).getPolylines().size() == 1, 10000));
        assertEquals("Menuju titik C", text(again, R.id.btnStartDestination));
        // Without the backend the screen shows the stored order at the same stop, with an error.
        backend.stop();
        // Launched with the same intent while the backend is down.
        Activity stored = AppHost.launch(BookingDetailActivity.class, again.getIntent());
        assertTrue(AppHost.runUntil(() -> "1001".equals(text(stored, R.id.txtOrderId)), 10000));
        assertEquals(STOP_1, card(stored));
        assertEquals(app.getString(R.string.contact_server_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startNeedsAConnectionALocationAndItsPermission() {
        Activity detail = loaded(take(1001), 1001);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Saved first and put back after the check, so the later steps have a network again.
        shadowOf(cm).setActiveNetworkInfo(null);
        detail.findViewById(R.id.btnStart).performClick();
        assertEquals(app.getString(R.string.no_network_connection), dialogMessage());
        shadowOf(cm).setActiveNetworkInfo(network);

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Clears every provider's last location, so the start finds no position.
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setLastKnownLocation(provider, null);
        }
        assertStartToast(detail, R.string.location_null);
        setLocation(-6.2, 106.8);
        // Location is available again, but without permission the start stops with the permission
        // toast.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertStartToast(detail, R.string.permission_location);
        // A zero latitude from the backend means no start location was recorded by these failed
        // attempts.
        assertEquals(0, backend.startLocation(1001)[0], 0);
    }

    @Test
    public void unloadedDetailHasNoNumberNorStartAndAnExpiredSessionLogsOut() throws Exception {
        Activity home = take(1002);
        // The backend is stopped before the detail opens, so the order never loads.
        backend.stop();
        Activity detail = openFromMyBookings(home);
        assertTrue(AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals(app.getString(R.string.contact_server_fail), ShadowToast.getTextOfLatestToast());
        // With the order unloaded there is no number to call or text.
        detail.findViewById(R.id.btnCallCustomer).performClick();
        assertEquals(app.getString(R.string.unable_get_contact_number), ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.btnSmsCustomer).performClick();
        assertEquals(app.getString(R.string.unable_get_contact_number), ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion sees the toast from the start tap, not an earlier one.
        ShadowToast.reset();
        detail.findViewById(R.id.btnStart).performClick();
        assertEquals(app.getString(R.string.contact_server_fail), ShadowToast.getTextOfLatestToast());
        // A new backend knows no token of this session: the refresh fails and the driver is logged out.
        backend = BackendServer.start(URI.create(System.getProperty("gobox.url_base")).getPort(), "stubs/server/seed.json");
        // follow() waits up to 10 seconds, long enough for the failed refresh to lead on to the
        // login screen.
        Activity login = AppHost.follow(AppHost.launch(BookingDetailActivity.class, detail.getIntent()), 10000);
        assertTrue(login instanceof LoginActivity);
    }

    @Test
    public void refusedStartShowsItsMessageAndACancelledOrderOpensHistory() {
        setLocation(-6.2, 106.8);
        signIn(ACCEPTED_DRIVER);
        // Opens the detail through an order's reminder notification instead of through the list.
        Activity done = loaded(reminder(1006), 1006);
        tap(done, R.id.btnStart);
        // The backend refuses to start a closed order, and the refusal arrives as a dialog.
        assertTrue(AppHost.runUntil(() -> "Order sudah ditutup".equals(dialogMessage()), 10000));
        answer(AlertDialog.BUTTON_POSITIVE);
        // After the refusal, the start button stays visible on the detail.
        assertEquals(View.VISIBLE, done.findViewById(R.id.btnStart).getVisibility());
        // 1005 is a cancelled order, so it follows a different path after OK.
        Activity cancelled = loaded(reminder(1005), 1005);
        tap(cancelled, R.id.btnStart);
        assertTrue(AppHost.runUntil(() -> "Order telah dibatalkan".equals(dialogMessage()), 10000));
        answer(AlertDialog.BUTTON_POSITIVE);
        // OK on the cancellation returns home, where the History fragment is shown.
        Activity home = AppHost.follow(cancelled, 3000);
        assertTrue(AppHost.runUntil(() -> content(home) instanceof HistoryFragment, 5000));
        // The stored order id is cleared to 0.
        assertEquals(0, PreferenceHelper.getLong(app, "order_id", 0));
    }

    /** Signs in near the seed's orders and takes the order from the home list; the screen it leads to. */
    private Activity take(long orderId) {
        // The list is loaded around this point, so the seed's orders are within reach.
        setLocation(-6.2, 106.8);
        Activity home = signIn(ACCEPTED_DRIVER);
        ListView list = (ListView) home.findViewById(R.id.list_booking);
        // More than one row means the list has loaded; it does not wait for every order.
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 10000));
        ListAdapter adapter = list.getAdapter();
        int position = 0;
        // The order must be in the list, because the scan has no end check.
        while (((Order) adapter.getItem(position)).getId() != orderId) {
            position++;
        }
        // A fresh row is made for the order, and its take button is tapped.
        adapter.getView(position, null, list).findViewById(R.id.take_booking).performClick();
        // Answers yes to the take confirmation.
        answer(AlertDialog.BUTTON_POSITIVE);
        // The success dialog appears only after the backend accepts the order.
        assertTrue(AppHost.runUntil(() -> app.getString(R.string.take_booking_succeed).equals(dialogMessage()), 10000));
        answer(AlertDialog.BUTTON_POSITIVE);
        // The screen that OK leads to: the detail for an order picked up now, otherwise home.
        return AppHost.follow(home, 3000);
    }

    /** Taps the detail button of the first row of My bookings. */
    private static Activity openFromMyBookings(Activity home) {
        // A one-slot array, so the lambda can hand the list back to this method.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(AppHost.runUntil(() -> content(home) instanceof MyBookingFragment
                && (list[0] = (RecyclerView) content(home).getView().findViewById(R.id.list_booking)).getChildCount() > 0, 10000));
        list[0].getChildAt(0).findViewById(R.id.detail_booking_button).performClick();
        return AppHost.follow(home, 3000);
    }

    /** Taps the reminder notification of an order. */
    private Activity reminder(long orderId) {
        // The extras of a reminder notification's tap; notification_id is passed as given.
        Intent tap = new Intent(app, HomeActivity.class).putExtra("order_id", orderId)
                .putExtra("reminder_booking", true).putExtra("notification_id", 3);
        return AppHost.follow(AppHost.launch(HomeActivity.class, tap), 3000);
    }

    private static Activity loaded(Activity detail, long orderId) {
        assertTrue(detail instanceof BookingDetailActivity);
        // The order id in the header shows that the detail has loaded its order.
        assertTrue(AppHost.runUntil(() -> String.valueOf(orderId).equals(text(detail, R.id.txtOrderId)), 10000));
        return detail;
    }

    private static void start(Activity detail) {
        // Answers yes to the start confirmation.
        tap(detail, R.id.btnStart);
        // The next-destination button appears once the start has succeeded.
        assertTrue(AppHost.runUntil(detail.findViewById(R.id.btnStartDestination)::isShown, 10000));
    }

    private static void next(Activity detail, String stop, String button) {
        // Answers yes, then waits until the status card shows the given stop.
        tap(detail, R.id.btnStartDestination);
        assertTrue(AppHost.runUntil(() -> stop.equals(card(detail)), 10000));
        assertEquals(button, text(detail, R.id.btnStartDestination));
    }

    private static Activity finish(Activity detail) {
        tap(detail, R.id.btnStartDestination);
        // Up to 10 seconds for the finish request and the move to home.
        Activity home = AppHost.follow(detail, 10000);
        assertTrue(home instanceof HomeActivity);
        return home;
    }

    private static void assertSummary(Activity home, String... texts) {
        // Checks only texts that are visible within content_frame.
        assertTrue(AppHost.visibleTexts(home.findViewById(R.id.content_frame)).containsAll(Arrays.asList(texts)));
    }

    private void assertStartToast(Activity detail, int message) {
        // Resets first, so a toast left by an earlier step cannot pass the check.
        ShadowToast.reset();
        tap(detail, R.id.btnStart);
        // Read right after the tap, whose answer idles the main looper once; the toast must be
        // shown by then.
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private static void assertStarts(View button, String action, String uri) {
        button.performClick();
        // Consumes the started intent, so each call checks only the intent that its own click
        // started.
        Intent started = AppHost.nextStarted();
        assertEquals(action, started.getAction());
        assertEquals(uri, started.getDataString());
    }

    private static void assertAt(double lat, double lng, LatLng point, double delta) {
        assertEquals(lat, point.latitude, delta);
        assertEquals(lng, point.longitude, delta);
    }

    private static GoogleMap map(Activity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.myMapView)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    private static String card(Activity detail) {
        // The address on the status card, which names the stop the driver is heading to.
        return ((TextView) detail.findViewById(R.id.driverStatusLayout).findViewById(R.id.txtAddressDesc)).getText().toString();
    }

    private static Fragment content(Activity home) {
        return ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A null when no dialog has been shown yet, so the waits above can poll this safely.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Taps the button and answers its confirmation with yes. */
    private static void tap(Activity activity, int button) {
        activity.findViewById(button).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    private static void answer(int which) {
        // Fails with a NullPointerException if no dialog has been shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Runs the handlers the click posted to the main looper before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
