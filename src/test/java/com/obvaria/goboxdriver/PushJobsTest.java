/*
 * Tests that hand GCM-style push broadcasts to the app under Robolectric, then check the
 * notifications, screens, in-app rebroadcasts, background location service, boot receivers and
 * analytics that follow. push() builds the receive intent from key/value pairs, takes the
 * GcmIntentService start out of the started-service queue, runs it on the test thread and idles
 * the main looper, so everything it posts is settled before the asserts. Those asserts read the
 * shadow notification manager and the intents saved inside each PendingIntent. nextService and
 * AppHost.nextStarted pop shared queues, so the order of calls decides which start each check
 * sees.
 */
package com.obvaria.goboxdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.obvaria.goboxdriver.finishorder.view.FinishOrderActivity;
import com.obvaria.goboxdriver.gcm.GcmIntentService;
import com.obvaria.goboxdriver.gcm.NotificationActivity;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.iamsorry.IamSorryActivity;
import com.obvaria.goboxdriver.login.view.LoginActivity;
import com.obvaria.goboxdriver.model.Order;
import com.obvaria.goboxdriver.mybooking.view.MyBookingFragment;
import com.obvaria.goboxdriver.utils.BackgroundLocationService;
import com.obvaria.goboxdriver.utils.Constant;
import com.obvaria.goboxdriver.utils.MixPanelAdapter;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

public class PushJobsTest extends AppTest {

    /**
     * Payload entries alternate key and value, as push() reads them. State 1 with two shippers is
     * expected under id 2, titled with the message plus a shipper count and texted "street - Rp.
     * 150.000" from origin_street and order_value.
     */
    private static final String[] NEW_BOOKING = {"push_type", "1", "state", "1", "order_id", "1001",
            "message", "Order baru", "num_of_shippers", "2", "origin_street", "Jl. Sudirman 1",
            "order_value", "150000"};
    /**
     * Order status 5 is expected under id 4 and opens IamSorryActivity when tapped.
     */
    private static final String[] PAYMENT_PENDING = {"push_type", "2", "order_status", "5",
            "order_id", "1001", "gcm.notification.title", "Pembayaran tertunda",
            "gcm.notification.body", "Menunggu konfirmasi"};
    /**
     * Order status 6 is expected under id 5; its tap carries total_price and changed_deposit as
     * the doubles order_price and changed_deposit.
     */
    private static final String[] PAYMENT_DONE = {"push_type", "2", "order_status", "6",
            "order_id", "1001", "total_price", "150000", "payment_type", "0",
            "changed_deposit", "-15000", "gcm.notification.title", "Pembayaran diterima",
            "gcm.notification.body", "Order selesai"};

    /**
     * Each push kind posts under its own id: booking 2, cancelled 1, reminder 3, pending payment
     * 4, payment done 5.
     */
    @Test
    public void eachPushShowsItsNotificationWhoseTapOpensItsScreen() {
        signIn(ACCEPTED_DRIVER);
        push(NEW_BOOKING);
        Notification booking = notification(2);
        assertEquals("Order baru \n + 2 Pengangkut", text(booking, Notification.EXTRA_TITLE));
        assertEquals("Jl. Sudirman 1 - Rp. 150.000", text(booking, Notification.EXTRA_TEXT));
        Intent tap = tap(booking.contentIntent);
        assertOpens(HomeActivity.class, tap);
        assertTrue(tap.getBooleanExtra("is_push_new_order", false));
        assertEquals(1001L, tap.getLongExtra("order_id", 0));
        // The default given is true, so this passes only if the extra is present and false.
        assertEquals(false, tap.getBooleanExtra("is_auto_booking", true));
        // The first action is the auto-booking variant of the tap, and the second is the cancel.
        assertTrue(tap(booking.actions[0].actionIntent).getBooleanExtra("is_auto_booking", false));
        Intent cancel = tap(booking.actions[1].actionIntent);
        assertOpens(NotificationActivity.class, cancel);
        // Running NotificationActivity with the cancel intent removes notification 2.
        AppHost.launch(NotificationActivity.class, cancel);
        assertNull(notification(2));

        push("push_type", "1", "state", "2", "order_id", "1005", "message", "Order dibatalkan",
                "origin_street", "Jl. Thamrin 2");
        Notification cancelled = notification(1);
        assertEquals("Order dibatalkan", text(cancelled, Notification.EXTRA_TITLE));
        tap = tap(cancelled.contentIntent);
        assertOpens(HomeActivity.class, tap);
        assertTrue(tap.getBooleanExtra("is_push_cancel_order", false));
        assertEquals(1005L, tap.getLongExtra("order_id", 0));

        push("push_type", "1", "state", "3", "order_id", "1002", "gcm.notification.title",
                "Pengingat", "gcm.notification.body", "Order 1002 dimulai 1 jam lagi");
        Notification reminder = notification(3);
        assertEquals("Order 1002 dimulai 1 jam lagi", text(reminder, Notification.EXTRA_TEXT));
        tap = tap(reminder.contentIntent);
        assertOpens(HomeActivity.class, tap);
        assertTrue(tap.getBooleanExtra("reminder_booking", false));
        assertEquals(1002L, tap.getLongExtra("order_id", 0));

        push(PAYMENT_PENDING);
        assertEquals("Pembayaran tertunda", text(notification(4), Notification.EXTRA_TITLE));
        assertOpens(IamSorryActivity.class, tap(notification(4).contentIntent));

        push(PAYMENT_DONE);
        // The PendingIntent object is kept so the next payment push can be checked against it.
        PendingIntent shown = notification(5).contentIntent;
        tap = tap(shown);
        assertOpens(FinishOrderActivity.class, tap);
        assertEquals(150000d, tap.getDoubleExtra("order_price", 0), 0);
        assertEquals(-15000d, tap.getDoubleExtra("changed_deposit", 0), 0);
        // The next payment push updates the tap of the one shown rather than cancelling it.
        push(with(PAYMENT_DONE, "changed_deposit", "-20000"));
        // with() appends a second changed_deposit, and push() puts the later value last, so -20000
        // is sent. The kept PendingIntent stays live and now yields the new extras.
        assertFalse(shadowOf(shown).isCanceled());
        assertEquals(-20000d, tap(shown).getDoubleExtra("changed_deposit", 0), 0);
    }

    /**
     * Deleted-message notices, an empty state, order status 4 and push type 3 post nothing. With
     * zero shippers the title loses its count suffix.
     */
    @Test
    public void pushesOutsideTheNotifiedKindsPostNothing() {
        startApp();
        push(with(NEW_BOOKING, "message_type", "deleted_messages"));
        push("push_type", "1", "state", "", "order_id", "1001");
        push("push_type", "2", "order_status", "4", "order_id", "1001");
        push("push_type", "3", "total", "50000", "count_for_bonus", "10");
        assertEquals(0, notifications().size());
        push(with(NEW_BOOKING, "num_of_shippers", "0"));
        assertEquals("Order baru", text(notification(2), Notification.EXTRA_TITLE));
    }

    @Test
    public void paymentSuccessScreenShowsTheAmountsAndGoesHome() {
        signIn(ACCEPTED_DRIVER);
        push(PAYMENT_DONE);
        // Clears the start queue, so the next start taken from it comes from the screen launched
        // below.
        shadowOf(app).clearNextStartedActivities(); // the screen home in front opened at once
        Activity screen = AppHost.launch(FinishOrderActivity.class, tap(notification(5).contentIntent));
        assertTrue(AppHost.visibleTexts(screen.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Terima uang tunai dari customer sebesar", "Rp. 150.000", "Deposit Anda berkurang", "Rp. 15.000")));
        // Opening the screen clears notification 5.
        assertNull(notification(5));
        screen.findViewById(R.id.gobox_booking_button).performClick();
        Intent home = AppHost.nextStarted();
        assertOpens(HomeActivity.class, home);
        // CLEAR_TOP is tested as a bit of the flags, since other flags may be set too.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void paymentPendingScreenLeadsToMyBookings() {
        signIn(ACCEPTED_DRIVER);
        push(PAYMENT_PENDING);
        shadowOf(app).clearNextStartedActivities(); // the screen home in front opened at once
        Activity screen = AppHost.launch(IamSorryActivity.class, tap(notification(4).contentIntent));
        assertNull(notification(4));
        screen.findViewById(R.id.btn_next_booking).performClick();
        // follow gives the screen up to 3000 to start its next activity after the click.
        Activity home = AppHost.follow(screen, 3000);
        assertEquals(HomeActivity.class, home.getClass());
        // The home opens with MyBookingFragment in its content frame.
        assertTrue(((HomeActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof MyBookingFragment);
    }

    /**
     * With HomeActivity in front, pushes reach it as an in-app broadcast, and it starts screens,
     * reloads the list or shows a toast at once.
     */
    @Test
    public void homeInFrontActsOnRebroadcastPushes() {
        setLocation(-6.2, 106.8);
        HomeActivity home = (HomeActivity) signIn(ACCEPTED_DRIVER);
        ListView list = (ListView) home.findViewById(R.id.list_booking);
        // The list must have loaded before the pushes, or the adapter comparison at 180 would have
        // nothing to compare.
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 10000));

        push(PAYMENT_PENDING);
        // The push is passed on inside the app alone.
        Intent rebroadcast = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> Constant.PUSH_RECEIVER.equals(i.getAction()))
                .findFirst().get();
        // The rebroadcast is addressed to this app's package, so no other app receives it.
        assertEquals(app.getPackageName(), rebroadcast.getPackage());
        // With home in front, the pending-payment push starts IamSorryActivity directly; the user
        // does not have to tap.
        Intent sorry = AppHost.nextStarted();
        assertOpens(IamSorryActivity.class, sorry);
        assertEquals(1001L, sorry.getLongExtra("order_id", 0));

        // Payment type 1 with +20000 gives the credit wording and an increase of Rp. 20.000.
        push(with(PAYMENT_DONE, "payment_type", "1", "changed_deposit", "20000"));
        Intent finish = AppHost.nextStarted();
        assertOpens(FinishOrderActivity.class, finish);
        Activity screen = AppHost.launch(FinishOrderActivity.class, finish);
        assertTrue(AppHost.visibleTexts(screen.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Customer membayar dengan kredit sebesar", "Rp. 150.000", "Deposit Anda bertambah", "Rp. 20.000")));

        // The new-booking push replaces the adapter, which is detected by identity against this
        // one.
        ListAdapter before = list.getAdapter();
        push(NEW_BOOKING);
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != before && list.getAdapter().getCount() > 1, 10000));

        // Push type 3 becomes a toast built from count_for_bonus (10) and total (50000 shown as
        // Rp. 50.000).
        push("push_type", "3", "total", "50000", "count_for_bonus", "10");
        assertEquals("Selamat! Anda menyelesaikan 10 order hari ini dan mendapat bonus Rp. 50.000.",
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * The location service posts foreground notification 13 and reports a position to the backend
     * once connected and on later fixes. It stops after destroy.
     */
    @Test
    public void locationServicePingsWhenConnectedAndOnEachUpdate() {
        setLocation(-6.2, 106.8);
        signIn(ACCEPTED_DRIVER);
        // Pops started services until the location service's start, which is then replayed through
        // a ServiceController.
        Intent start = nextService(BackgroundLocationService.class);
        ServiceController<BackgroundLocationService> service =
                Robolectric.buildService(BackgroundLocationService.class, start).create().startCommand(0, 1);
        assertEquals(13, shadowOf(service.get()).getLastForegroundNotificationId());
        Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("GoBox Driver aktif", text(foreground, Notification.EXTRA_TITLE));
        // Tapping the foreground notification opens LoginActivity.
        assertOpens(LoginActivity.class, tap(foreground.contentIntent));
        // The first ping comes from the location set before sign-in; ping() would throw before one
        // exists.
        assertTrue(AppHost.runUntil(() -> backend.lastPing(ACCEPTED_DRIVER) != null, 10000));
        assertEquals(-6.2, ping("lat"), 1e-9);
        assertEquals(106.8, ping("long"), 1e-9);
        assertEquals(10, ping("accuracy"), 1e-9);
        assertEquals("1.4.0-12", backend.lastPing(ACCEPTED_DRIVER).get("app_version").getAsString());

        // Main-looper time moves 11 s forward before each simulated fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        simulate(-6.21, 106.81, null);
        assertTrue(AppHost.runUntil(() -> ping("lat") == -6.21, 10000));

        // A mock location is reported with accuracy -1.
        Bundle extras = new Bundle();
        // Per the comment above, a fix with mockLocation true in its extras is sent with accuracy
        // -1 instead of its own 10.
        extras.putBoolean("mockLocation", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        simulate(-6.22, 106.82, extras);
        assertTrue(AppHost.runUntil(() -> ping("lat") == -6.22, 10000));
        assertEquals(-1, ping("accuracy"), 1e-9);

        // After destroy the foreground state ends, and a later fix leaves the last ping at -6.22.
        service.destroy();
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        simulate(-6.3, 106.9, null);
        AppHost.run(1500);
        assertEquals(-6.22, ping("lat"), 1e-9);
    }

    /**
     * Boot and package-replaced broadcasts start the location service only after sign-in; a
     * shutdown broadcast stops it.
     */
    @Test
    public void bootStartsTheServiceOnlyForASignedInDriverAndShutdownStopsIt() {
        startApp();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // nextService drains the whole queue looking for the service, so null here means no start
        // at all.
        assertNull(nextService(BackgroundLocationService.class));

        signIn(ACCEPTED_DRIVER);
        // Consumes the start caused by sign-in, so the next assert sees only the boot's start.
        nextService(BackgroundLocationService.class);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(nextService(BackgroundLocationService.class));
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertNotNull(nextService(BackgroundLocationService.class));
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        // Idling delivers the shutdown broadcast before the stopped-service queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(BackgroundLocationService.class.getName(), stopped.getComponent().getClassName());
    }

    /**
     * Checks Login and Receive Order events, the DriverId profile, the location given to CleverTap
     * and the Mixpanel instance after sign-in.
     */
    @Test
    public void signInAndBookingListReachCleverTapAndHomeSetsUpMixpanel() throws Exception {
        CleverTapAPI cleverTap = CleverTapAPI.getInstance(app);
        // Events before this index belong to earlier activity; event() searches only from here.
        int seen = cleverTap.getEvents().size();
        setLocation(-6.2, 106.8);
        HomeActivity home = (HomeActivity) signIn(ACCEPTED_DRIVER);
        assertTrue(AppHost.runUntil(() -> event(cleverTap, seen, "Login") != null
                && event(cleverTap, seen, "Receive Order") != null, 10000));
        assertEquals(101L, event(cleverTap, seen, "Login").get("Driver ID"));
        // The latest profile pushed carries driver id 101.
        assertEquals(101L, cleverTap.getProfiles().get(cleverTap.getProfiles().size() - 1).get("DriverId"));
        ListView list = (ListView) home.findViewById(R.id.list_booking);
        // The Receive Order event names the first booking in the list.
        assertEquals(((Order) list.getAdapter().getItem(0)).getId(), event(cleverTap, seen, "Receive Order").get("Order ID"));
        assertEquals(-6.2, cleverTap.getLocation().getLatitude(), 1e-9);
        assertNotNull(MixPanelAdapter.getmMixpanelAPI());
    }

    /** Hands a push over as GCM does; runs the service the receiver started as the host would. */
    private void push(String... pairs) {
        // This is the action GCM delivers pushes with, so the app's receiver picks the broadcast
        // up.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Pairs are read two at a time; an odd count throws. A repeated key keeps its last value,
        // because putExtra overwrites.
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        app.sendBroadcast(intent);
        // The receiver only starts the service; the start is taken from the queue here and run by
        // hand.
        Intent started = nextService(GcmIntentService.class);
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent().destroy();
        // Idling runs the main-thread work the service posted, such as notifications and
        // rebroadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The payload with more keys; a key given again replaces the earlier value. */
    private static String[] with(String[] pairs, String... more) {
        // Copies, then appends. For example, PAYMENT_DONE's 16 entries plus one pair give 18, with
        // the override last.
        String[] out = Arrays.copyOf(pairs, pairs.length + more.length);
        System.arraycopy(more, 0, out, pairs.length, more.length);
        return out;
    }

    /**
     * Idles first so pending starts reach the queue. It pops started services until one's
     * component names the type, so every non-matching start in between is consumed. It returns
     * null once the queue is empty.
     */
    private Intent nextService(Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    private org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Returns null when nothing is posted under the id, which the cancel checks rely on.
     */
    private Notification notification(int id) {
        return notifications().getNotification(id);
    }

    /**
     * Returns the last intent saved in the PendingIntent, which is the one the tap opens when
     * several are stacked.
     */
    private static Intent tap(PendingIntent pending) {
        Intent[] saved = shadowOf(pending).getSavedIntents();
        return saved[saved.length - 1];
    }

    /**
     * Throws when the notification has no such extra.
     */
    private static String text(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    /** A number of the last ping the backend kept for the signed-in driver. */
    private double ping(String key) {
        // Throws when the backend holds no ping yet, hence the waits on lastPing before the first
        // read.
        return backend.lastPing(ACCEPTED_DRIVER).get(key).getAsDouble();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Compares class names through the component; an intent without a component throws.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Builds a GPS fix with accuracy 10 stamped with the current wall-clock and elapsed-realtime
     * times, and feeds it to the shadow LocationManager. Extras may be null.
     */
    private void simulate(double lat, double lng, Bundle extras) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setExtras(extras);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Scans events from the given index and returns the properties of the first one with that
     * name, or null.
     */
    private static Map<String, Object> event(CleverTapAPI cleverTap, int from, String name) {
        List<Map.Entry<String, Map<String, Object>>> events = cleverTap.getEvents();
        for (Map.Entry<String, Map<String, Object>> event : events.subList(from, events.size())) {
            if (event.getKey().equals(name)) {
                return event.getValue();
            }
        }
        return null;
    }
}
