/*
 * Robolectric tests for the driver's history list, its past-order detail and the deposit mutation
 * ledger, run against a local BackendServer held in the inherited backend field. Each test signs
 * in the accepted driver, opens a screen by clicking its row in the home drawer, and waits with
 * AppHost.runUntil for asynchronous answers before asserting on rows, icons, dialogs, toasts and
 * started intents. Error cases are produced by stopping the backend, restarting it from the seed
 * file so it no longer knows the stored token, or setting the shadow ConnectivityManager's active
 * network to null. Because backend is reassigned and the network shadow is changed, each test's
 * order of steps matters.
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
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.obvaria.goboxdriver.bookinghistorydetail.view.BookingHistoryDetailFragment;
import com.obvaria.goboxdriver.history.view.HistoryFragment;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.login.view.LoginActivity;
import com.obvaria.goboxdriver.orderdetail.view.OrderDetailActivity;

import gobox.server.BackendServer;

import java.net.URI;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HistoryJobsTest extends AppTest {

    /**
     * Adapter positions in the drawer RecyclerView; the home test's loop shows positions 1 to 3
     * opening History, MyBooking and Mutation in that order, which matches these two values.
     */
    private static final int HISTORY_ROW = 1;
    private static final int MUTATION_ROW = 3;

    @Test
    public void historyPagesAreNumberedFromTheTotalWithFlags() {
        HomeActivity home = signInHome();
        ListView list = openHistory(home);
        assertEquals(11, list.getCount());          // page 1: ten rows and the load-more footer
        // Row labels count down from the total: the first row of an eleven-order history is
        // "ke-11", the second is "ke-10".
        assertEquals("Order ke-11 (ID 1005)", rowTexts(list, 0).get(0));
        assertEquals("Jl. MH Thamrin No. 1, Menteng", rowTexts(list, 0).get(1));
        assertEquals(R.drawable.cancel, flag(list, 0));
        assertEquals("Order ke-10 (ID 1006)", rowTexts(list, 1).get(0));
        assertEquals(0, flag(list, 1));
        assertEquals(R.drawable.belum_selesai, flag(list, 4));   // 1009, state 5

        // With ten rows at positions 0 to 9, position 10 is the footer.
        View footer = list.getAdapter().getView(10, null, list);
        assertEquals(app.getString(R.string.load_more_button), ((TextView) footer).getText().toString());
        footer.performClick();
        // The count stays 11 because the second page adds one row while the footer is removed: 10
        // + 1 + 0 = 11.
        assertTrue(AppHost.runUntil(() -> list.getCount() == 11 && list.getFooterViewsCount() == 0, 10000));
        // Position 10 now holds the last order, numbered "ke-1" because the count reached 1.
        assertEquals("Order ke-1 (ID 1015)", rowTexts(list, 10).get(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pastOrderDetailShowsMapRowsAndOpensTheTransaction() {
        HomeActivity home = signInHome();
        ListView list = openHistory(home);
        // Position 1 is the second row, order 1006, whose detail is checked below.
        list.performItemClick(null, 1, 1);
        assertTrue(AppHost.runUntil(() -> content(home) instanceof BookingHistoryDetailFragment
                && "1006".equals(text(home, R.id.txtOrderId)), 10000));
        assertEquals("Putri Ayu", text(home, R.id.txtContactName));
        assertEquals("4 kardus", text(home, R.id.txtItem));
        // payment type 0: cash 80000 for the driver minus changed deposit -20000
        assertEquals("Rp. 100.000", text(home, R.id.cash_amount));
        assertEquals("Rp. -20.000", text(home, R.id.credit_amount));
        // A one-element array lets the lambda hand the map out; the next line reads it directly,
        // so it relies on the callback having run during getMapAsync.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) home.findViewById(R.id.myMapView)).getMapAsync(m -> map[0] = m);
        assertEquals(2, map[0].getMarkers().size());
        // The camera is expected on the first location's latitude.
        assertEquals(-6.1754, map[0].getCameraTarget().latitude, 1e-6);
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.listBookingLayout);
        assertEquals(2, rows.getChildCount());
        assertTrue(AppHost.visibleTexts(rows.getChildAt(0)).contains("Jl. Medan Merdeka Selatan, Gambir"));
        assertTrue(AppHost.visibleTexts(rows.getChildAt(1)).contains("Jl. Jenderal Sudirman, Senayan"));

        // Called once and ignored, so that the next call returns the intent started by the
        // transaction button and not an earlier one.
        AppHost.nextStarted();
        home.findViewById(R.id.button_transaksi).performClick();
        Intent started = AppHost.nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1006, started.getLongExtra("order_id", 0));
    }

    @Test
    public void mutationLedgerShowsSignsAmountsAndPagesToAnEmptyPage() {
        HomeActivity home = signInHome();
        RecyclerView list = openMutations(home);
        assertEquals(3, list.getAdapter().getItemCount());      // two mutations and the footer
        View order = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Order", text(order, R.id.type_mutation));
        assertEquals("Rp. 20.000", text(order, R.id.price));
        assertEquals("#1006", text(order, R.id.txtOrderId));
        assertEquals(R.drawable.icon_mutasi_minus, image(order, R.id.icon_plus_minus));
        // The date must read as two digits, a word and a four-digit year.
        assertTrue(text(order, R.id.date).matches("\\d\\d \\S+ \\d{4}"));
        View topup = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Topup", text(topup, R.id.type_mutation));
        assertEquals("Rp. 200.000", text(topup, R.id.price));
        assertEquals(R.drawable.icon_mutasi_plus, image(topup, R.id.icon_plus_minus));
        assertEquals(View.GONE, topup.findViewById(R.id.txtOrderId).getVisibility());

        View footer = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        // Loading the next page returns nothing, so the footer hides and the item count stays at
        // 3.
        assertTrue(AppHost.runUntil(() -> footerOf(list).getVisibility() == View.GONE, 10000));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void historyLogsOutOnAnExpiredSessionAndShowsOtherErrors() throws Exception {
        HomeActivity home = signInHome();
        // With the backend restarted, the token saved at sign-in is unknown, so the history
        // request fails as an expired session.
        forgetSessions();
        openDrawerRow(home, HISTORY_ROW);
        Activity login = AppHost.follow(home, 10000);
        assertTrue(login instanceof LoginActivity);
        assertTrue(home.isFinishing());

        home = signInHome();
        // With the server down, the failure is a connection error rather than an expired session.
        backend.stop();
        openDrawerRow(home, HISTORY_ROW);
        // any other error closes the progress and tells so; no row shows
        assertTrue(AppHost.runUntil(() -> app.getString(R.string.contact_server_fail)
                .equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The card holding the list stays hidden when no page has loaded.
        assertEquals(View.GONE, content(home).getView().findViewById(R.id.card_view).getVisibility());
    }

    @Test
    public void leavingHistoryOrAPastOrderBeforeItsAnswerDropsTheAnswer() {
        HomeActivity home = signInHome();
        FragmentManager screens = home.getSupportFragmentManager();
        openDrawerRow(home, HISTORY_ROW);
        screens.executePendingTransactions();
        assertTrue(content(home) instanceof HistoryFragment);
        // Kept before leaving, because a later dialog would replace what getLatestDialog returns.
        Dialog progress = ShadowDialog.getLatestDialog();
        screens.popBackStackImmediate();
        // Gives the pending answer time to arrive after the screen is gone; it must neither bring
        // History back nor leave the progress showing.
        AppHost.run(2000);
        assertFalse(content(home) instanceof HistoryFragment);
        assertFalse(progress.isShowing());

        ListView list = openHistory(home);
        list.performItemClick(null, 1, 1);
        screens.executePendingTransactions();
        assertTrue(content(home) instanceof BookingHistoryDetailFragment);
        // Leaving the detail before its answer arrives must return to History and stay there.
        screens.popBackStackImmediate();
        AppHost.run(2000);
        assertTrue(content(home) instanceof HistoryFragment);
    }

    @Test
    public void offlineLoadMoreAndRowTapShowTheNoConnectionDialog() {
        HomeActivity home = signInHome();
        ListView list = openHistory(home);
        // The previous network is kept so it can be restored before the mutations screen loads.
        NetworkInfo network = setNetwork(null);
        list.getAdapter().getView(10, null, list).performClick();
        assertNoConnectionDialog();
        list.performItemClick(null, 0, 0);
        assertNoConnectionDialog();
        assertTrue(content(home) instanceof HistoryFragment);

        setNetwork(network);
        // Opened while online, because openMutations needs a page to load before the footer
        // exists.
        RecyclerView mutations = openMutations(home);
        setNetwork(null);
        footerOf(mutations).performClick();
        assertNoConnectionDialog();
    }

    @Test
    public void detailErrorsGiveAToastOrALogout() throws Exception {
        HomeActivity home = signInHome();
        ListView list = openHistory(home);
        backend.stop();
        // Tapping a row with the server down gives the connection-failure toast and closes the
        // progress.
        list.performItemClick(null, 0, 0);
        assertTrue(AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals(app.getString(R.string.contact_server_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        backend = BackendServer.start(port(), "stubs/server/seed.json");   // knows no tokens
        // Goes back from the detail screen before the next row tap.
        home.onBackPressed();
        AppHost.run(500);
        list.performItemClick(null, 0, 0);
        assertTrue(AppHost.follow(home, 10000) instanceof LoginActivity);
    }

    @Test
    public void mutationErrorsOnlyDropTheProgress() throws Exception {
        HomeActivity home = signInHome();
        forgetSessions();
        openDrawerRow(home, MUTATION_ROW);
        AppHost.run(3000);
        // a failed refresh does not log out here: the screen stays, without rows or progress
        assertNull(AppHost.nextStarted());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, content(home).getView().findViewById(R.id.card_view).getVisibility());
    }

    // ---- steps

    private HomeActivity signInHome() {
        // The assertion message describes whatever screen signIn reached if it is not the home
        // screen.
        Activity screen = signIn(ACCEPTED_DRIVER);
        assertTrue(AppHost.describe(screen), screen instanceof HomeActivity);
        return (HomeActivity) screen;
    }

    private void openDrawerRow(HomeActivity home, int row) {
        RecyclerView drawer = (RecyclerView) home.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the row is
        // scrolled into view first and the wait repeats until it has a holder.
        drawer.scrollToPosition(row);
        assertTrue(AppHost.runUntil(() -> drawer.findViewHolderForAdapterPosition(row) != null, 10000));
        drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private ListView openHistory(HomeActivity home) {
        openDrawerRow(home, HISTORY_ROW);
        // Both conditions are needed: the list view exists before the first page fills it, and
        // callers read rows right away.
        assertTrue(AppHost.runUntil(() -> home.findViewById(R.id.list_history) != null
                && ((ListView) home.findViewById(R.id.list_history)).getCount() > 0, 10000));
        return (ListView) home.findViewById(R.id.list_history);
    }

    private RecyclerView openMutations(HomeActivity home) {
        openDrawerRow(home, MUTATION_ROW);
        assertTrue(AppHost.runUntil(() -> home.findViewById(R.id.list_mutation) != null
                && content(home).getView().findViewById(R.id.card_view).getVisibility() == View.VISIBLE, 10000));
        RecyclerView list = (RecyclerView) home.findViewById(R.id.list_mutation);
        // Position 2 is the footer after two mutations; waiting for its holder lets callers read
        // positions 0 to 2.
        assertTrue(AppHost.runUntil(() -> list.findViewHolderForAdapterPosition(2) != null, 10000));
        return list;
    }

    /** Restarts the backend from its seed, so that it forgets every token it gave out. */
    private void forgetSessions() throws Exception {
        backend.stop();
        backend = BackendServer.start(port(), "stubs/server/seed.json");
    }

    private int port() {
        // The backend is restarted on the port in the app's base URL, so the app keeps reaching
        // it.
        return URI.create(System.getProperty("gobox.url_base")).getPort();
    }

    /** Sets the device's active network (null: offline); returns the one before. */
    private NetworkInfo setNetwork(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(network);
        return before;
    }

    private void assertNoConnectionDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.no_network_connection), shadowOf(dialog).getMessage().toString());
        // Dismissed so that a later call only passes if a new dialog is shown; otherwise the
        // dismissed one would still be returned and fail isShowing.
        dialog.dismiss();
    }

    private static Fragment content(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static List<String> rowTexts(ListView list, int position) {
        return AppHost.visibleTexts(list.getAdapter().getView(position, null, list));
    }

    /** The flag image of a history row, 0 when hidden. */
    private static int flag(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        ImageView flag = (ImageView) row.findViewById(R.id.img_history_flag);
        // Compares drawables by the resource they were created from; a hidden flag counts as 0,
        // which no resource id is.
        return flag.getVisibility() == View.VISIBLE ? shadowOf(flag.getDrawable()).getCreatedFromResId() : 0;
    }

    private static int image(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View footerOf(RecyclerView list) {
        // The last adapter position is the footer, whatever the number of rows.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return holder.itemView;
    }
}
