/*
 * Runs the replacement backend's API operations on data parsed once from a seed JSON file. load
 * parses the file into a Seed, and the constructor turns relative minutes into epoch milliseconds
 * and works out each order's driver pay and deposit change. Sign-in hands out random tokens that
 * map to a Session. An order goes from open (no driver) through accept, start and stop-by-stop
 * completion to a closed state, and the last stop settles the driver's deposit. Errors are thrown
 * as BackendServer.ApiError with an HTTP status and a message, and replies are built with
 * BackendServer.json.
 */
package gobox.server;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * The backend's state in memory: drivers, orders, sessions, read once from the seed file. Field
 * names map to the JSON keys through the snake_case naming of BackendServer.GSON.
 * Seed times are minutes relative to the server start (start_minutes, duration_minutes,
 * date_minutes). Every method is called while the caller holds this object's lock.
 */
final class State {

    /**
     * Order state codes: codes 0 to 2 count as active (see isActive), and higher codes are closed.
     * changeStopState also takes the literal 3 for "stop done", which has no constant here.
     */
    static final int ORDER_ACCEPTED = 0;
    static final int ORDER_PICK_UP_LATER = 1;
    static final int ORDER_ON_GOING = 2;
    static final int ORDER_CANCELED_BY_DRIVER = 4;
    static final int ORDER_DONE_CONFIRMED = 6;
    static final int ORDER_CANCELED_BY_CONSUMER = 7;
    /**
     * A driver status, not an order state. reportForbiddenApp sets it.
     */
    static final int DRIVER_SUSPENDED = 5;

    static final class Vehicle {
        String vehicleType, iconUrl, number;
    }

    static final class Mutation {
        String type;
        double nominal;
        long dateMinutes, orderId;
        /**
         * Epoch milliseconds: set from dateMinutes at load, or to the current time for mutations
         * added later. Gson leaves transient fields out of both reading and writing.
         */
        transient long date;
    }

    static final class Driver {
        long id;
        String email, firstName, lastName, avatar;
        Boolean appBlocked;
        float rating;
        double deposit;
        Vehicle vehicle;
        int status, strikeNumber;
        String strikeReason, contractStatus;
        Long contractAcceptedTime;
        List<Mutation> mutations = new ArrayList<>();
        /**
         * Transient, so never read from the seed or written out by GSON. Neither is used anywhere
         * else in this class.
         */
        transient String gcmToken;
        transient JsonObject lastPing;
    }

    /** The origin (no id, no order) or a destination (order 1..N) of an order. */
    static final class Place {
        Long id;
        Integer order;
        double lat;
        /**
         * The JSON key is "long", not "lng".
         */
        @SerializedName("long")
        double lng;
        String address, info, instruction, contactName, contactPerson;
    }

    static final class Order {
        long id;
        String customerName, customerPhone, items;
        double totalPrice, forDriver, changedDeposit, totalShippingPrice, insurancePrice;
        int paymentType, numOfShippers, discount, percentVat;
        boolean fragileItemSupport, airConditionerSupport, isPickedUpNow;
        long startMinutes, durationMinutes, estimatedStartTime, estimatedFinishTime;
        Place origin;
        Place[] destinations;
        /** Null while the order is open. */
        Long driverId;
        /** Null while the order is open, else a state code. */
        Integer state;
        /**
         * Kept only in memory. stopsDone is the highest stop number marked done, from 0 to
         * destinations.length. acceptedAt and startedAt are 0 until set in this run.
         */
        transient int stopsDone;
        transient long acceptedAt, startedAt;
        /** Where the driver was when starting to the origin. */
        transient double startLat, startLng;
    }

    static final class Application {
        int id;
        String packageName;
    }

    static final class Seed {
        String appVersion;
        JsonObject config;
        List<Application> forbiddenApps;
        List<Driver> drivers;
        List<Order> orders;
    }

    /** Tokens issued by one sign-in; a client-credentials session has no driver. */
    static final class Session {
        final Driver driver;
        final List<String> tokens = new ArrayList<>();

        Session(Driver driver) {
            this.driver = driver;
        }
    }

    /** Seeded; a test may set a newer one through BackendServer.setAppVersion. */
    String appVersion;
    final JsonObject config;
    final List<Application> forbiddenApps;
    final List<Driver> drivers;
    final List<Order> orders;
    /**
     * Each token maps to the Session that issued it. A session's tokens are also listed in
     * Session.tokens, so logout can drop them all.
     */
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();

    private State(Seed seed) {
        long now = System.currentTimeMillis();
        appVersion = seed.appVersion;
        config = seed.config;
        forbiddenApps = seed.forbiddenApps;
        drivers = seed.drivers;
        orders = seed.orders;
        // The company's share in percent. The seed config must have this key, or loading fails.
        int cut = config.get("cut_percentage").getAsInt();
        for (Driver d : drivers) {
            for (Mutation m : d.mutations) {
                // A negative dateMinutes gives a date in the past: -90 is 5,400,000 ms before
                // start.
                m.date = now + m.dateMinutes * 60000L;
            }
        }
        for (Order o : orders) {
            o.estimatedStartTime = now + o.startMinutes * 60000L;
            o.estimatedFinishTime = o.estimatedStartTime + o.durationMinutes * 60000L;
            // Example: totalPrice 50000 with cut 20 gives forDriver round(50000*80/100.0) = 40000.
            o.forDriver = Math.round(o.totalPrice * (100 - cut) / 100.0);
            // The driver keeps cash collected from the customer, so the deposit change is pay
            // minus cash. For a cash order (paymentType 0) of 50000 with a 10% discount, cash is
            // 45000 and changedDeposit is 40000-45000 = -5000. For other payment types it is
            // +40000.
            o.changedDeposit = o.forDriver - cash(o);
            if (o.state != null && o.state == ORDER_DONE_CONFIRMED) {
                // Seeded finished orders count every stop as done, so a repeated "stop done" call
                // on them returns early in changeStopState.
                o.stopsDone = o.destinations.length;
            }
        }
    }

    static State load(String seedPath) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            return new State(BackendServer.GSON.fromJson(reader, Seed.class));
        }
    }

    // ---- sessions

    /** Signs a driver in (or, with null, a client without a driver) and answers a TokenModel. */
    JsonObject signIn(Driver driver) {
        return tokenModel(new Session(driver));
    }

    /** A known refresh token gets new tokens for its session; the old ones stay valid. */
    JsonObject refresh(String refreshToken) {
        Session session = refreshToken == null ? null : refreshTokens.get(refreshToken);
        if (session == null) {
            throw new BackendServer.ApiError(401, "Refresh token tidak dikenal");
        }
        return tokenModel(session);
    }

    private JsonObject tokenModel(Session session) {
        String access = newToken(session, accessTokens);
        // A session without a driver gets only an access token. With no refresh token, it cannot
        // be renewed.
        String refresh = session.driver == null ? null : newToken(session, refreshTokens);
        // Name-based, so a driver gets the same user_uuid on every sign-in.
        String uuid = session.driver == null ? null
                : UUID.nameUUIDFromBytes(("driver:" + session.driver.id).getBytes(StandardCharsets.UTF_8)).toString();
        return BackendServer.json("access_token", access, "token_type", "bearer", "refresh_token", refresh,
                "user_uuid", uuid);
    }

    private String newToken(Session session, Map<String, Session> map) {
        // Two random UUIDs with their dashes stripped give 64 hex characters.
        String token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        map.put(token, session);
        // Recorded in the session so logout can remove tokens from refreshes as well.
        session.tokens.add(token);
        return token;
    }

    Session session(String accessToken) {
        Session session = accessToken == null ? null : accessTokens.get(accessToken);
        if (session == null) {
            throw new BackendServer.ApiError(401, "Token tidak valid");
        }
        return session;
    }

    void logout(Session session) {
        // Removing each token from both maps is harmless, because a token sits in only one of
        // them.
        for (String t : session.tokens) {
            accessTokens.remove(t);
            refreshTokens.remove(t);
        }
    }

    Driver driverByEmail(String email) {
        for (Driver d : drivers) {
            // The email match ignores case. The first driver in seed order that matches wins.
            if (d.email.equalsIgnoreCase(email == null ? "" : email)) {
                return d;
            }
        }
        return null;
    }

    // ---- driver

    JsonObject userData(Driver d) {
        return BackendServer.json("id", d.id, "first_name", d.firstName, "last_name", d.lastName, "avatar", d.avatar,
                "app_blocked", d.appBlocked, "user_profile", userProfile(d));
    }

    /** UserData's user_profile, which is also the DriverProfile of /v1/drivers/{id}/profile. */
    JsonObject userProfile(Driver d) {
        return BackendServer.json("driver_id", d.id, "rating", d.rating, "deposit", d.deposit, "vehicle", d.vehicle);
    }

    JsonObject mutations(Driver d, int page) {
        List<JsonObject> list = new ArrayList<>();
        for (Mutation m : page(d.mutations, page)) {
            list.add(BackendServer.json("type", m.type, "nominal", m.nominal, "date", m.date, "order_id", m.orderId));
        }
        return BackendServer.json("mutations", list);
    }

    void withdraw(Driver d, double amount, int transactionType) {
        if (transactionType != 1) {
            throw new BackendServer.ApiError(422, "Jenis transaksi tidak didukung");
        }
        if (amount <= 0) {
            throw new BackendServer.ApiError(422, "Jumlah penarikan tidak valid");
        }
        if (amount > d.deposit) {
            throw new BackendServer.ApiError(422, "Saldo deposit tidak mencukupi");
        }
        // The checks above keep the deposit at zero or more, and only transaction type 1 is
        // accepted. The mutation is posted with a negative nominal and order id 0.
        d.deposit -= amount;
        addMutation(d, "withdraw", -amount, 0);
    }

    private void addMutation(Driver d, String type, double nominal, long orderId) {
        Mutation m = new Mutation();
        m.type = type;
        m.nominal = nominal;
        m.date = System.currentTimeMillis();
        m.orderId = orderId;
        // Inserting at index 0 puts the newest mutation first, ahead of the seeded ones, which
        // keep their seed order.
        d.mutations.add(0, m);
    }

    JsonObject reportForbiddenApp(Driver d, long appId) {
        for (Application app : forbiddenApps) {
            if (app.id == appId) {
                // Each report of a listed app suspends the driver and adds one strike, even if the
                // driver is already suspended. An unlisted id changes nothing.
                d.status = DRIVER_SUSPENDED;
                d.strikeNumber++;
                d.strikeReason = "Memakai aplikasi terlarang: " + app.packageName;
                return BackendServer.json("status", true,
                        "message", "Akun Anda ditangguhkan karena memakai aplikasi terlarang (" + app.packageName + ")");
            }
        }
        throw new BackendServer.ApiError(404, "Aplikasi tidak dikenal");
    }

    // ---- orders

    Order order(long id) {
        for (Order o : orders) {
            if (o.id == id) {
                return o;
            }
        }
        throw new BackendServer.ApiError(404, "Order tidak ditemukan");
    }

    /** An order assigned to this driver, whatever its state; 404 otherwise. */
    Order driverOrder(Driver d, long id) {
        Order o = order(id);
        // An order of another driver gets the same 404 as an unknown id.
        if (o.driverId == null || o.driverId != d.id) {
            throw new BackendServer.ApiError(404, "Order tidak ditemukan");
        }
        return o;
    }

    static boolean isActive(Order o) {
        // True for ACCEPTED, PICK_UP_LATER and ON_GOING. A null state, meaning an open order,
        // counts as inactive.
        return o.state != null && o.state <= ORDER_ON_GOING;
    }

    /** Open orders within the radius, nearest origin first, with distance = metres from the point. */
    JsonObject nearby(double lat, double lng, double radiusMetres, int limit) {
        // Only unassigned orders are listed. The distance is worked out again for the filter, the
        // sort and the output. limit caps the result after sorting, so only the nearest ones are
        // kept.
        List<JsonObject> list = orders.stream()
                .filter(o -> o.driverId == null)
                .filter(o -> Geo.metres(lat, lng, o.origin.lat, o.origin.lng) <= radiusMetres)
                .sorted(Comparator.comparingDouble(o -> Geo.metres(lat, lng, o.origin.lat, o.origin.lng)))
                .limit(limit)
                .map(o -> orderJson(o, Geo.metres(lat, lng, o.origin.lat, o.origin.lng)))
                .collect(Collectors.toList());
        return BackendServer.json("order_list", list);
    }

    JsonObject myOrders(Driver d) {
        // Only this driver's active orders are listed, earliest estimated start first. The
        // distance here is the whole trip length, not the distance from the driver.
        List<JsonObject> list = orders.stream()
                .filter(o -> o.driverId != null && o.driverId == d.id && isActive(o))
                .sorted(Comparator.comparingLong(o -> o.estimatedStartTime))
                .map(o -> orderJson(o, tripMetres(o)))
                .collect(Collectors.toList());
        return BackendServer.json("order_list", list);
    }

    JsonObject history(Driver d, int page) {
        // Closed orders include those the driver rejected (4), finished (6) or had cancelled by
        // the consumer (7). They are sorted newest first by actual or estimated start.
        List<Order> closed = orders.stream()
                .filter(o -> o.driverId != null && o.driverId == d.id && !isActive(o))
                .sorted(Comparator.comparingLong(State::startDate).reversed())
                .collect(Collectors.toList());
        List<JsonObject> list = new ArrayList<>();
        for (Order o : page(closed, page)) {
            list.add(BackendServer.json("id", o.id, "origin", o.origin.address, "start_date", startDate(o), "status", o.state));
        }
        // total counts every closed order, not just the ones on this page.
        return BackendServer.json("orders", list, "total", closed.size());
    }

    private static long startDate(Order o) {
        // Actual start once the order has been started in this run, else the estimated start.
        return o.startedAt != 0 ? o.startedAt : o.estimatedStartTime;
    }

    JsonObject latestOrder(Driver d) {
        // The active order accepted most recently wins. Orders assigned in the seed have
        // acceptedAt 0, so any order accepted in this run comes before them.
        Order o = orders.stream()
                .filter(x -> x.driverId != null && x.driverId == d.id && isActive(x))
                .max(Comparator.comparingLong(x -> x.acceptedAt))
                .orElseThrow(() -> new BackendServer.ApiError(404, "Tidak ada order aktif"));
        return BackendServer.json("id", o.id, "estimated_start_time", o.estimatedStartTime, "address", o.origin.address);
    }

    void accept(Driver d, long orderId) {
        Order o = order(orderId);
        // A consumer-cancelled order is refused before the driver is checked.
        if (o.state != null && o.state == ORDER_CANCELED_BY_CONSUMER) {
            throw new BackendServer.ApiError(422, "Order telah dibatalkan");
        }
        if (o.driverId != null && o.driverId != d.id) {
            throw new BackendServer.ApiError(422, "Order sudah diambil pengemudi lain");
        }
        // A repeat accept by the same driver succeeds silently while the order is still active.
        if (o.driverId != null) {
            if (!isActive(o)) {
                throw new BackendServer.ApiError(422, "Order sudah ditutup");
            }
            return;
        }
        o.driverId = d.id;
        // An order for immediate pickup starts as ACCEPTED. Otherwise it waits as PICK_UP_LATER.
        o.state = o.isPickedUpNow ? ORDER_ACCEPTED : ORDER_PICK_UP_LATER;
        o.acceptedAt = System.currentTimeMillis();
    }

    void reject(Driver d, long orderId) {
        Order o = driverOrder(d, orderId);
        checkOpenForDriver(o);
        // The driver stays assigned, so the order moves to that driver's history as cancelled by
        // driver.
        o.state = ORDER_CANCELED_BY_DRIVER;
    }

    void startToOrigin(Driver d, long orderId, double lat, double lng, int state) {
        Order o = driverOrder(d, orderId);
        checkOpenForDriver(o);
        // Only ON_GOING (2) is accepted as a target state.
        if (state != ORDER_ON_GOING) {
            throw new BackendServer.ApiError(422, "State tidak dikenal");
        }
        // Sets startedAt only the first time, so a repeated start keeps the original start time.
        start(o);
        o.startLat = lat;
        o.startLng = lng;
    }

    /**
     * State 2 starts the leg to a stop, state 3 marks the stop done; stops go in their order, and a
     * repeated call is accepted. The last stop settles the order: it goes to history as done and
     * confirmed, changed_deposit is added to the deposit and posted as an "order" mutation.
     */
    void changeStopState(Driver d, long orderId, long destination, int state) {
        Order o = driverOrder(d, orderId);
        if (o.state == ORDER_CANCELED_BY_CONSUMER) {
            throw new BackendServer.ApiError(422, "Order telah dibatalkan");
        }
        int stopNumber = stop(o, destination).order;
        // A repeated "done" for a stop that is already done returns before the open check. It
        // therefore succeeds even after the order is settled, and it does not pay the deposit
        // twice.
        if (state == 3 && stopNumber <= o.stopsDone) {
            return;
        }
        checkOpenForDriver(o);
        if (state != ORDER_ON_GOING && state != 3) {
            throw new BackendServer.ApiError(422, "State tidak dikenal");
        }
        // Stops must be finished in order. With stopsDone 1, stop 2 may be started or finished,
        // but stop 3 gets a 422. Starting an earlier stop again is allowed.
        if (stopNumber > o.stopsDone + 1) {
            throw new BackendServer.ApiError(422, "Tujuan sebelumnya belum selesai");
        }
        // Sets the state to ON_GOING even when the driver skipped startToOrigin. Because this
        // comes before the check below, the final stop can overwrite it with DONE_CONFIRMED.
        start(o);
        if (state == 3) {
            o.stopsDone = stopNumber;
            // The order is settled only when the last stop by number is done, and only once, since
            // a repeat returns early above.
            if (stopNumber == o.destinations.length) {
                o.state = ORDER_DONE_CONFIRMED;
                d.deposit += o.changedDeposit;
                addMutation(d, "order", o.changedDeposit, o.id);
            }
        }
    }

    private static void start(Order o) {
        o.state = ORDER_ON_GOING;
        // Kept at its first value across later legs.
        if (o.startedAt == 0) {
            o.startedAt = System.currentTimeMillis();
        }
    }

    private static void checkOpenForDriver(Order o) {
        if (o.state == ORDER_CANCELED_BY_CONSUMER) {
            throw new BackendServer.ApiError(422, "Order telah dibatalkan");
        }
        if (!isActive(o)) {
            throw new BackendServer.ApiError(422, "Order sudah ditutup");
        }
    }

    /** The app sends the stop number (order 1..N) where the path says destination id; both are taken. */
    private static Place stop(Order o, long destination) {
        for (Place p : o.destinations) {
            // The first destination in array order whose stop number or id equals the value is
            // returned.
            if (p.order == destination || p.id == destination) {
                return p;
            }
        }
        throw new BackendServer.ApiError(404, "Tujuan tidak ditemukan");
    }

    /** One step from the stop before (the origin for stop 1) to this destination. */
    JsonObject routes(long destinationId) {
        for (Order o : orders) {
            for (Place p : o.destinations) {
                if (p.id == destinationId) {
                    // Assumes destinations are stored in stop order, with stop k at index k-1.
                    // Stop 3 therefore starts from destinations[1], which is stop 2.
                    Place from = p.order == 1 ? o.origin : o.destinations[p.order - 2];
                    JsonObject step = BackendServer.json(
                            "start_location", BackendServer.json("lat", from.lat, "lng", from.lng),
                            "end_location", BackendServer.json("lat", p.lat, "lng", p.lng),
                            "polyline", BackendServer.json("points",
                                    Geo.encode(new double[]{from.lat, from.lng}, new double[]{p.lat, p.lng})));
                    List<JsonObject> steps = new ArrayList<>();
                    steps.add(step);
                    return BackendServer.json("steps", steps);
                }
            }
        }
        throw new BackendServer.ApiError(404, "Tujuan tidak ditemukan");
    }

    static double cash(Order o) {
        // Non-cash orders collect nothing from the customer.
        return o.paymentType == 0 ? o.totalPrice - discountPrice(o) : 0;
    }

    private static double discountPrice(Order o) {
        // Example: 50000 at 10% is 5000. The result is rounded to a whole amount.
        return Math.round(o.totalPrice * o.discount / 100.0);
    }

    static double tripMetres(Order o) {
        double metres = 0;
        Place from = o.origin;
        for (Place p : o.destinations) {
            metres += Geo.metres(from.lat, from.lng, p.lat, p.lng);
            from = p;
        }
        return metres;
    }

    /** An Order as the app reads it (seed-only keys left out), with the given distance. */
    static JsonObject orderJson(Order o, double distance) {
        // Turns every non-transient Order field into JSON under its snake_case key. In-memory
        // fields such as stopsDone are therefore left out.
        JsonObject json = BackendServer.GSON.toJsonTree(o).getAsJsonObject();
        json.remove("start_minutes");
        json.remove("duration_minutes");
        json.addProperty("distance", Math.round(distance));
        return json;
    }

    /** An OrderDetail with its detail2 cost split (the company's share, discount and VAT). */
    static JsonObject orderDetail(Order o) {
        // Example: totalPrice 50000 and forDriver 40000 give forCompany 10000. With percentVat 10,
        // vat_price is 1000.
        double forCompany = o.totalPrice - o.forDriver;
        return BackendServer.json("id", o.id, "customer_name", o.customerName, "customer_phone", o.customerPhone,
                "distance", Math.round(tripMetres(o)), "for_driver", o.forDriver, "total_price", o.totalPrice,
                "changed_deposit", o.changedDeposit, "total_shipping_price", o.totalShippingPrice,
                "total_distance_price", o.totalPrice - o.totalShippingPrice - o.insurancePrice,
                "payment_type", o.paymentType, "items", o.items, "fragile_item_support", o.fragileItemSupport,
                "is_picked_up_now", o.isPickedUpNow, "cash", cash(o), "air_conditioner_support", o.airConditionerSupport,
                "num_of_shippers", o.numOfShippers, "insurance_price", o.insurancePrice,
                "detail2", BackendServer.json("for_gojek", forCompany, "discount", o.discount,
                        "discPrice", discountPrice(o), "percent_vat", o.percentVat,
                        "vat_price", (int) Math.round(forCompany * o.percentVat / 100.0)));
    }

    // ---- paging

    static final int PAGE_SIZE = 10;

    /** Page 1 is the first PAGE_SIZE items; a page past the end is empty. */
    private static <T> List<T> page(List<T> all, int page) {
        // Example: with 25 items, page 3 covers indices 20 to 24 and page 4 starts at 30, so it is
        // empty. Page 0 or a negative page is also empty.
        int from = (page - 1) * PAGE_SIZE;
        if (page < 1 || from >= all.size()) {
            return new ArrayList<>();
        }
        // Returns a subList view of the caller's list, not a copy.
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }
}
