/*
 * Tests the home list of nearby bookings, taking them and My bookings, against the seeded backend.
 * home() puts the device at a fixed point, signs the accepted driver in and waits for the list.
 * The helpers read the list's order ids, build rows straight from its adapter, and click through
 * AlertDialogs while the main looper runs. swipe() refreshes through the SwipeRefreshLayout
 * listener. takeOver() accepts orders over HTTP the way a second copy of the app would, so the
 * backend changes underneath the screen. Later steps depend on the latest dialog Robolectric
 * recorded, so the order of clicks and waits matters.
 */
package com.obvaria.goboxdriver;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.gson.JsonParser;
import com.obvaria.goboxdriver.booking.view.BookingFragment;
import com.obvaria.goboxdriver.bookingdetail.view.BookingDetailActivity;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.model.Order;
import com.obvaria.goboxdriver.mybooking.view.MyBookingFragment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Bookings near me, taking one, my bookings. */
public class BookingJobsTest extends AppTest {

    /** Signs the accepted driver in at -6.2,106.8 and waits for the booking list on home. */
    private Activity home() {
        // Set before sign-in, so the home screen that sign-in leads to already has a position for
        // its first nearby query.
        setLocation(-6.2, 106.8);
        Activity home = signIn(ACCEPTED_DRIVER);
        // ids() gives "[]" while there is no adapter or it is empty, so this waits for at least
        // one order. The result is ignored, so a timeout surfaces as a failure in the caller's
        // later assertions.
        AppHost.runUntil(() -> !ids(home).equals("[]"), 10000);
        return home;
    }

    private static Fragment shown(Activity home) {
        // Tells the booking list from My bookings by the fragment that currently fills
        // content_frame.
        return ((HomeActivity) home).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static ListView list(Activity home) {
        return (ListView) home.findViewById(R.id.list_booking);
    }

    /**
     * Uses List.toString, so "[1001, 1002]" can be compared as a whole string. The adapter is
     * fetched again on each pass, and a missing adapter ends the loop at once.
     */
    private static String ids(Activity home) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; list(home).getAdapter() != null && i < list(home).getAdapter().getCount(); i++) {
            ids.add(((Order) list(home).getAdapter().getItem(i)).getId());
        }
        return ids.toString();
    }

    private static void expectIds(Activity home, String expected) {
        // Polls first, then asserts, so a timeout reports the expected ids next to the ones
        // actually shown.
        AppHost.runUntil(() -> expected.equals(ids(home)), 10000);
        assertEquals(expected, ids(home));
    }

    /** The row of an order as the list's adapter makes it. */
    private static View row(Activity home, long id) {
        ListView list = list(home);
        int i = 0;
        // The id must be in the list, because the scan has no end check.
        while (((Order) list.getAdapter().getItem(i)).getId() != id) {
            i++;
        }
        // A null convertView makes the adapter inflate a fresh row, so off-screen orders can be
        // checked as well as visible ones.
        return list.getAdapter().getView(i, null, list);
    }

    private static AlertDialog dialog() {
        // The latest dialog of any activity in the process, which may still be one left by an
        // earlier step.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        // String.valueOf turns a missing message into "null" instead of throwing.
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    /** Clicks a button that opens a dialog (or a dialog's button) and waits for the next dialog. */
    private static void clickToDialog(View button) {
        // Kept so the wait below can tell a newly shown dialog from the one already present.
        AlertDialog before = dialog();
        button.performClick();
        // ProgressDialog is itself an AlertDialog, so the wait skips any spinner shown during a
        // request and stops at the next real message.
        AppHost.runUntil(() -> dialog() != before && !(dialog() instanceof ProgressDialog), 10000);
    }

    private static View ok() {
        return dialog().getButton(AlertDialog.BUTTON_POSITIVE);
    }

    /** Presses the dialog's positive button; its handler runs on the main looper. */
    private static void pressOk() {
        ok().performClick();
        // The condition already holds, so this only idles the main looper once, which runs the
        // button handler that was posted to it.
        AppHost.runUntil(() -> true, 0);
    }

    /** Row i of my bookings as the list's adapter makes it. */
    private static View myRow(RecyclerView rows, int i) {
        return holder(rows, i).itemView;
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder holder(RecyclerView rows, int i) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        // Creates and binds the holder the way RecyclerView does, without depending on which rows
        // are laid out on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder;
    }

    /** Binds a holder again to row i, as the list does when it recycles the holder. */
    @SuppressWarnings("unchecked")
    private static void rebind(RecyclerView rows, RecyclerView.ViewHolder holder, int i) {
        // Reusing a holder shows whether binding clears views that the previous order's data left
        // set.
        rows.getAdapter().bindViewHolder(holder, i);
    }

    /** Takes the order with the row's button; answers the confirmation yes; returns its text. */
    private static String take(Activity home, long id) {
        // The first wait ends on the confirmation dialog, and its text is read before the OK press
        // replaces it.
        clickToDialog(row(home, id).findViewById(R.id.take_booking));
        String confirmation = message();
        // The second wait ends on the outcome dialog, either success or an error, which the caller
        // then reads through message().
        clickToDialog(ok());
        return confirmation;
    }

    /** Pulls the list down: runs the listener that the swipe's release calls. */
    private static void swipe(Activity home) throws Exception {
        // Relies on the private field name in the support library's SwipeRefreshLayout, because
        // the public API offers no way to read the listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swipeContainer))).onRefresh();
    }

    /** Takes orders over HTTP as another copy of the app signed in with this email would. */
    private static void takeOver(String email, long driverId, long... orderIds) throws Exception {
        // A three-part, dot-separated token whose middle part is the URL-safe Base64 of a JSON
        // object carrying the email.
        String idToken = "h." + Base64.getUrlEncoder().encodeToString(("{\"email\":\"" + email + "\"}").getBytes(UTF_8)) + ".s";
        // A password grant with that token as the username. The access token is read from the JSON
        // reply.
        String token = JsonParser.parseString(http("v1/auth", "POST", null,
                "{\"grant_type\":\"password\",\"username\":\"" + idToken + "\"}"))
                .getAsJsonObject().get("access_token").getAsString();
        for (long id : orderIds) {
            // One accept per order, for the given driver id; http() fails the test unless each
            // call answers 200.
            http("v1/orders/" + id + "/accept", "PUT", token, "{\"driver_id\":" + driverId + "}");
        }
    }

    private static String http(String path, String method, String token, String body) throws Exception {
        // The path is appended to the base URL as it stands, so the gobox.url_base property must
        // end where a path can begin.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("gobox.url_base") + path).openConnection();
        c.setRequestMethod(method);
        // The body is always written, so every call sends JSON, including the PUT requests.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(UTF_8));
        }
        // Checked before the stream is read, so a failed call fails here rather than with an
        // IOException.
        assertEquals(200, c.getResponseCode());
        // The "\A" delimiter makes the whole body a single token.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * The same extras a push-notification tap carries: the new-order flag, the order id and
     * whether it is an auto booking.
     */
    private Intent push(long orderId, boolean autoBook) {
        return new Intent(app, HomeActivity.class).putExtra("is_push_new_order", true)
                .putExtra("order_id", orderId).putExtra("is_auto_booking", autoBook);
    }

    @Test
    public void nearbyBookingsShowTheirRowsAndRefreshBySwipe() throws Exception {
        Activity home = home();
        // The seed has four open orders within reach of the point set in home().
        expectIds(home, "[1001, 1002, 1003, 1004]");
        // Child 0 is the on-screen first row, unlike row(), which builds a new view.
        List<String> first = AppHost.visibleTexts(list(home).getChildAt(0));
        assertTrue(first.toString(), first.containsAll(Arrays.asList("Rp. 150.000", "1.93 km",
                "Jl. KH Mas Mansyur No. 12, Tanah Abang", "Jl. HR Rasuna Said Kav. 5, Kuningan", "+1 tujuan lagi")));
        // Matches the start line as "Mulai: HH:mm / day month year". \p{L}+ accepts a month name
        // written in any letters.
        assertTrue(first.stream().anyMatch(t -> t.matches("Mulai: \\d\\d:\\d\\d / \\d\\d \\p{L}+ \\d{4}")));
        View third = row(home, 1003);
        // Expanding the row must show every stop of order 1003, not just the first one.
        third.findViewById(R.id.next_destination_text).performClick();
        assertTrue(AppHost.visibleTexts(third).containsAll(Arrays.asList("Jl. Medan Merdeka Barat, Gambir",
                "Jl. Metro Pondok Indah, Pondok Indah")));
        // A row made for 1001 (no shipper), used again for the expanded 1003 and then for 1002.
        ListView list = list(home);
        View recycled = list.getAdapter().getView(0, null, list);
        // Recycling the 1001 row for 1003 must turn the shipper icon on and show 1003's extra
        // carriers and both stops.
        list.getAdapter().getView(2, recycled, list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.icon_pengirim).getVisibility());
        assertTrue(AppHost.visibleTexts(recycled).containsAll(Arrays.asList("2 pengangkut tambahan",
                "Jl. Medan Merdeka Barat, Gambir", "Jl. Metro Pondok Indah, Pondok Indah")));
        // Binding the same view to 1002 must drop the stop left over from the expanded 1003.
        list.getAdapter().getView(1, recycled, list);
        assertFalse(AppHost.visibleTexts(recycled).contains("Jl. Metro Pondok Indah, Pondok Indah"));
        CleverTapAPI cleverTap = CleverTapAPI.getInstance(app);
        // Analytics events may be sent after the list loads, so the test waits for the event
        // before checking its Order ID property.
        AppHost.runUntil(() -> cleverTap.getEvents().stream().anyMatch(e -> e.getKey().equals("Receive Order")), 10000);
        assertTrue(cleverTap.getEvents().stream().anyMatch(e -> e.getKey().equals("Receive Order")
                && String.valueOf(e.getValue().get("Order ID")).equals("1001")));

        // Another driver takes 1002 over HTTP, and the refresh must then drop it from this list.
        takeOver(PENDING_DRIVER, 102, 1002);
        swipe(home);
        expectIds(home, "[1001, 1003, 1004]");
    }

    @Test
    public void pushedOrderIsFocusedOrReportedAlreadyBooked() throws Exception {
        // Only the signed-in session and the device location are needed here; the home activity
        // itself is not used.
        home();
        takeOver(PENDING_DRIVER, 102, 1002);
        // A pushed auto booking opens a new home screen. 1002 has already been taken, so 1003 is
        // now at position 1.
        Activity pushed = AppHost.launch(HomeActivity.class, push(1003, true));
        expectIds(pushed, "[1001, 1003, 1004]");
        // The pushed order is selected in the list and its take confirmation is already open.
        assertEquals(1, list(pushed).getSelectedItemPosition());
        // startsWith, because the confirmation continues with the take question after the amounts.
        assertTrue(message().startsWith("Tunai dari customer: Rp. 350.000\nDeposit Anda berkurang: Rp. 70.000"));

        // 1002 belongs to another driver, so the push ends in the already-booked message rather
        // than a confirmation.
        AppHost.launch(HomeActivity.class, push(1002, false));
        AppHost.runUntil(() -> message().equals(app.getString(R.string.order_already_booked)), 10000);
        assertEquals(app.getString(R.string.order_already_booked), message());

        // Far from every open order the list is empty, so a pushed order cannot be in it.
        setLocation(1.0, 104.0);
        // Saved so the check below proves that this launch showed its own dialog.
        AlertDialog before = dialog();
        Activity far = AppHost.launch(HomeActivity.class, push(1001, false));
        // The empty-list card is shown before the dialog is checked.
        AppHost.runUntil(() -> far.findViewById(R.id.layout_empty_booking).isShown(), 10000);
        assertTrue(far.findViewById(R.id.layout_empty_booking).isShown());
        assertTrue(dialog() != before);
        assertEquals(app.getString(R.string.order_already_booked), message());
    }

    @Test
    public void gpsOffOrNoLocationGiveTheirDialogs() throws Exception {
        // GPS is turned off before sign-in, so the home screen finds it off on arrival.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity home = signIn(ACCEPTED_DRIVER);
        String gpsOff = app.getString(R.string.please_turn_on_gps);
        AppHost.runUntil(() -> dialog() != null && message().equals(gpsOff), 10000);
        assertEquals(gpsOff, message());
        // OK on the GPS dialog must send the driver to the system location settings.
        pressOk();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, AppHost.nextStarted().getAction());

        // GPS is on again but no location has been simulated, so the refresh has no position to
        // search from.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        swipe(home);
        assertEquals(app.getString(R.string.location_null), message());
    }

    @Test
    public void takenBookingOpensItsDetailIfPickedUpNowElseMyBookings() {
        Activity home = home();
        // Every confirmation ends with two line breaks and the question string.
        String question = "\n \n" + app.getString(R.string.take_booking_question);
        // A cash order names the cash to collect and the deposit the driver loses.
        assertEquals("Tunai dari customer: Rp. 150.000\nDeposit Anda berkurang: Rp. 30.000" + question, take(home, 1001));
        assertEquals(app.getString(R.string.take_booking_succeed), message());
        pressOk();
        // The first take opens the order's detail with is_auto_start_order set.
        Intent detail = AppHost.nextStarted();
        assertEquals(BookingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001, detail.getLongExtra("order_id", 0));
        assertTrue(detail.getBooleanExtra("is_auto_start_order", false));

        // The taken order leaves the nearby list.
        expectIds(home, "[1002, 1003, 1004]");
        // A credit order names the deposit gain and adds a line for the extra carriers.
        assertEquals("Pembayaran kredit. Deposit Anda bertambah: Rp. 160.000\n \nOrder ini membutuhkan 1 pengangkut tambahan."
                + question, take(home, 1002));
        assertEquals(app.getString(R.string.take_booking_succeed), message());
        pressOk();
        // After this take no detail is opened; the home switches to My bookings instead.
        AppHost.runUntil(() -> shown(home) instanceof MyBookingFragment, 10000);
        assertTrue(shown(home) instanceof MyBookingFragment);
    }

    @Test
    public void takingAnOrderAnotherDriverTookOrOfflineGivesItsMessage() throws Exception {
        Activity home = home();
        // Taken over HTTP first, so this driver's attempt reaches the backend after the order is
        // gone.
        takeOver(PENDING_DRIVER, 102, 1003);
        take(home, 1003);
        assertEquals("Order sudah diambil pengemudi lain", message());
        pressOk();
        // After OK the list reloads without the lost order.
        expectIds(home, "[1001, 1002, 1004]");

        // A null active network makes the app think the device is offline, so the take fails
        // before any request is sent.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        take(home, 1001);
        assertEquals(app.getString(R.string.no_network_connection), message());
    }

    @Test
    public void myBookingsListsTakenOrdersOrTheEmptyCard() throws Exception {
        Activity home = home();
        // Nothing has been taken yet, so My bookings shows its empty card.
        home.findViewById(R.id.button_lihatbooking).performClick();
        AppHost.runUntil(() -> shown(home) instanceof MyBookingFragment && shown(home).getView() != null
                && shown(home).getView().findViewById(R.id.no_data_layout).isShown(), 10000);
        assertTrue(shown(home).getView().findViewById(R.id.no_data_layout).isShown());

        // The accepted driver's own account (driver id 101) takes two orders behind the screen's
        // back.
        takeOver(ACCEPTED_DRIVER, 101, 1002, 1001);
        // Going back and opening My bookings again makes it load the orders just taken.
        home.onBackPressed();
        AppHost.runUntil(() -> shown(home) instanceof BookingFragment, 10000);
        home.findViewById(R.id.button_lihatbooking).performClick();
        AppHost.runUntil(() -> shown(home) instanceof MyBookingFragment && shown(home).getView() != null
                && ((RecyclerView) shown(home).getView().findViewById(R.id.list_booking)).getAdapter() != null, 10000);
        View root = shown(home).getView();
        RecyclerView rows = (RecyclerView) root.findViewById(R.id.list_booking);
        assertFalse(root.findViewById(R.id.no_data_layout).isShown());
        // Two orders, with 1001 in row 0 and 1002 in row 1 even though they were taken in the
        // other order.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(AppHost.visibleTexts(myRow(rows, 0)).contains("Jl. KH Mas Mansyur No. 12, Tanah Abang"));
        View second = myRow(rows, 1);
        assertTrue(AppHost.visibleTexts(second).contains("Jl. Asia Afrika No. 8, Senayan"));
        // A holder of 1001 (no shipper, expanded) bound again to 1002, then to 1001.
        RecyclerView.ViewHolder holder = holder(rows, 0);
        // Expands the holder while it is bound to 1001.
        holder.itemView.findViewById(R.id.next_destination_text).performClick();
        // Bound to 1002, the holder must show the shipper icon and the extra carrier, and drop the
        // stop of the expanded 1001.
        rebind(rows, holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.icon_pengirim).getVisibility());
        assertTrue(AppHost.visibleTexts(holder.itemView).contains("1 pengangkut tambahan"));
        assertFalse(AppHost.visibleTexts(holder.itemView).contains("Jl. Melawai Raya No. 8, Blok M"));
        // Back on 1001, the expanded stop shows again, so the expansion belongs to that order
        // rather than to the holder.
        rebind(rows, holder, 0);
        assertTrue(AppHost.visibleTexts(holder.itemView).contains("Jl. Melawai Raya No. 8, Blok M"));
        // Opening a booked order from My bookings passes is_auto_start_order as false.
        second.findViewById(R.id.detail_booking_button).performClick();
        Intent detail = AppHost.nextStarted();
        assertEquals(BookingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1002, detail.getLongExtra("order_id", 0));
        assertFalse(detail.getBooleanExtra("is_auto_start_order", true));
    }
}
