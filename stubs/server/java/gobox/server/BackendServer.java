/*
 * An HTTP server that checks each request against an ordered list of routes, keyed by method and a
 * regular expression over the whole path, and wraps the path groups, parsed JSON body and decoded
 * query in a Call for the route's handler. The handler runs while holding the State's monitor, so
 * requests and the test accessors below read and change state one at a time. Routes marked auth
 * first resolve the bearer token to a session. Handlers refuse by throwing ApiError, which
 * exchange turns into that status with a {"message"} body; any other runtime exception becomes a
 * 500. A NO_CONTENT answer is sent as a bodyless 204, and any other answer is serialized with
 * GSON.
 */
package gobox.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The replacement backend of the driver app: every endpoint of NetworkService
 * and LatestAppVersion, served by the JDK's HTTP server on 127.0.0.1 with Gson, answering from the
 * in-memory State seeded from stubs/server/seed.json.
 * Start: stubs/server/run.sh PORT [SEED], or BackendServer.start(port, seedPath) in a test.
 */
public final class BackendServer {

    /**
     * Snake-case naming maps Java fields of returned State objects, such as strikeNumber, to keys
     * like strike_number. Keys passed to json() are literal strings and are written as given.
     */
    static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    /** Open orders farther than this from the driver are not listed. */
    private static final double NEARBY_RADIUS_M = 50000;
    /**
     * Passed to state.nearby as the limit for GET /v1/orders, together with NEARBY_RADIUS_M.
     */
    private static final int NEARBY_LIMIT = 10;
    /**
     * A sentinel compared by identity in exchange and never serialized; a handler returning it
     * gets a 204 with no body.
     */
    private static final Object NO_CONTENT = new Object();

    /** A refusal answered as {"message": ...} with its status. */
    static final class ApiError extends RuntimeException {
        /**
         * The HTTP status sent with the message, for example 403 when a token has no driver.
         */
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * Whatever the handler returns is written as the JSON body, unless it is NO_CONTENT.
     */
    private interface Handler {
        Object handle(Call call);
    }

    private static final class Route {
        final String method;
        /**
         * Matched with matches(), so the whole path must fit: "/v1/orders" does not match
         * "/v1/orders/5/accept". Groups are numbered from 1 for Call.id.
         */
        final Pattern path;
        /**
         * Only when true does dispatch look up a session; open routes leave Call.session null.
         */
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** One request: path groups, JSON body, query, and the session of its bearer token. */
    private static final class Call {
        /**
         * The matcher already passed matches(), so group(n) can be read.
         */
        final Matcher path;
        final JsonElement body;
        final Map<String, String> query;
        /**
         * Set by dispatch inside the state lock, after construction, and only for auth routes.
         */
        State.Session session;

        Call(Matcher path, JsonElement body, Map<String, String> query) {
            this.path = path;
            this.body = body;
            this.query = query;
        }

        /**
         * Route groups are \d+, so parsing fails only on overflow, for example a 20-digit id,
         * which is then answered with 404 rather than 500.
         */
        long id(int group) {
            try {
                return Long.parseLong(path.group(group));
            } catch (NumberFormatException e) {
                throw new ApiError(404, "Id tidak dikenal");
            }
        }

        /** The signed-in driver; a client-credentials token opens no driver data. */
        State.Driver driver() {
            // A session without a driver, as the grant_type_cc sign-in passes null for, is refused
            // here, before any driver data is reached.
            if (session.driver == null) {
                throw new ApiError(403, "Token tidak terikat ke pengemudi");
            }
            return session.driver;
        }

        /** The signed-in driver, who must be the one the id in the given group names. */
        State.Driver driver(int group) {
            // The driver check runs before the id is parsed, so a session with no driver gets 403
            // even for a bad id. A driver naming another id gets 403 with that id in the message.
            return same(driver(), id(group));
        }

        /**
         * Static so that a route can compare the driver with an id taken from the body, such as
         * driver_id on accept and reject.
         */
        static State.Driver same(State.Driver driver, long id) {
            if (driver.id != id) {
                throw new ApiError(403, "Akses ditolak untuk pengemudi " + id);
            }
            return driver;
        }

        JsonObject object() {
            // Every read of a string or number goes through here. A blank body, which body() turns
            // into null, gives 400, as does an array or a bare value.
            if (body == null || !body.isJsonObject()) {
                throw new ApiError(400, "Body harus objek JSON");
            }
            return body.getAsJsonObject();
        }

        String string(String key) {
            JsonElement value = object().get(key);
            // An absent key and a JSON null both give null. A number comes back as its text, for
            // example 5 becomes "5".
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        double number(String key) {
            return number(object().get(key), key);
        }

        /**
         * Static so that reject can read from the raw body. A null value throws
         * NullPointerException, and "abc" fails to parse; both are caught and sent as 400. A
         * string "12" parses to 12.0.
         */
        static double number(JsonElement value, String key) {
            try {
                return value.getAsDouble();
            } catch (RuntimeException e) {
                throw new ApiError(400, key + " harus angka");
            }
        }

        /**
         * A missing parameter reaches parseDouble(null), and the resulting NullPointerException is
         * also reported as 400.
         */
        double queryNumber(String key) {
            try {
                return Double.parseDouble(query.get(key));
            } catch (RuntimeException e) {
                throw new ApiError(400, key + " harus angka");
            }
        }
    }

    private final HttpServer server;
    private final State state;
    /**
     * Filled by addRoutes before the server starts, then only read. dispatch takes the first route
     * that matches both method and path.
     */
    private final List<Route> routes = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: BackendServer PORT [SEED_JSON]  (seed default stubs/server/seed.json)");
            System.exit(2);
        }
        // A port that is not a number makes Integer.parseInt throw before anything starts.
        BackendServer backend = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/seed.json");
        // Prints the bound port, which differs from the argument when 0 was given.
        System.out.println("GoBox backend at http://127.0.0.1:" + backend.getPort() + "/");
    }

    /** Starts on the port (0 takes a free one) with the state read from the seed file. */
    public static BackendServer start(int port, String seedPath) throws IOException {
        return new BackendServer(port, State.load(seedPath));
    }

    private BackendServer(int port, State state) throws IOException {
        this.state = state;
        // Routes are added before server.start(), so no request can see an empty list.
        addRoutes();
        // Binds to the loopback address only. A backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Sets what /v1/driver/app_version answers from now on (for a test in the same process). */
    public void setAppVersion(String appVersion) {
        // Takes the same monitor that dispatch holds, so a handler never sees the value change
        // partway through.
        synchronized (state) {
            state.appVersion = appVersion;
        }
    }

    /** The push token last sent to /v1/driver/gcm by the driver with this email, or null. */
    public String gcmToken(String email) {
        synchronized (state) {
            return state.driverByEmail(email).gcmToken;
        }
    }

    /** Where the driver was when starting to the order's origin: {lat, long} (0, 0 before that). */
    public double[] startLocation(long orderId) {
        synchronized (state) {
            State.Order o = state.order(orderId);
            return new double[]{o.startLat, o.startLng};
        }
    }

    /** The last ping the driver with this email sent to /v2/driver/{id}/ping, or null. */
    public JsonObject lastPing(String email) {
        synchronized (state) {
            // Returns the stored object. A later ping stores a new body object rather than editing
            // this one.
            return state.driverByEmail(email).lastPing;
        }
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges in progress.
        server.stop(0);
    }

    /**
     * Adds a route with no session lookup; its handler must not call driver().
     */
    private void open(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, handler));
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, true, handler));
    }

    private void addRoutes() {
        open("POST", "/v1/auth", this::auth);
        open("GET", "/v1/forbidden_apps", c -> json("applications", state.forbiddenApps));
        open("GET", "/v1/driver/app_version", c -> json("app_version", state.appVersion));
        // Ends the caller's own session and answers 204.
        route("DELETE", "/v1/sessions", c -> {
            state.logout(c.session);
            return NO_CONTENT;
        });
        route("POST", "/v1/driver/gcm", c -> {
            // An absent or JSON-null device_token stores null.
            c.driver().gcmToken = c.string("device_token");
            return new JsonObject();
        });
        route("PUT", "/v2/driver/(\\d+)/ping", c -> {
            State.Driver d = c.driver(1);
            // lat and long are read only so that a non-numeric value gives 400. The body is then
            // kept whole, with the server time in milliseconds added as "time".
            c.number("lat");
            c.number("long");
            d.lastPing = c.object();
            d.lastPing.addProperty("time", System.currentTimeMillis());
            return new JsonObject();
        });
        // Group 1 must be the signed-in driver's id; group 2 is the forbidden app's id.
        route("PUT", "/v1/driver/report/(\\d+)/forbidden_app/(\\d+)",
                c -> state.reportForbiddenApp(c.driver(1), c.id(2)));
        route("GET", "/v1/me", c -> state.userData(c.driver()));
        route("GET", "/v1/driver/status/(\\d+)", c -> {
            State.Driver d = c.driver(1);
            return json("id", d.id, "status", d.status, "strike_number", d.strikeNumber, "strike_reason", d.strikeReason);
        });
        route("GET", "/v1/driver/config", c -> state.config);
        route("GET", "/v1/drivers/(\\d+)/profile", c -> state.userProfile(c.driver(1)));
        route("GET", "/v1/drivers/(\\d+)/mutations", c -> state.mutations(c.driver(1), page(c)));
        route("POST", "/v1/drivers/(\\d+)/deposit", c -> {
            // transaction_type is cast to int, so 2.7 becomes 2.
            state.withdraw(c.driver(1), c.number("amount"), (int) c.number("transaction_type"));
            return new JsonObject();
        });
        route("GET", "/v1/orders", c -> {
            // Called only to refuse tokens without a driver; the result is not used.
            c.driver();
            return state.nearby(c.queryNumber("lat"), c.queryNumber("long"), NEARBY_RADIUS_M, NEARBY_LIMIT);
        });
        route("GET", "/v1/destinations/(\\d+)/routes", c -> {
            c.driver();
            return state.routes(c.id(1));
        });
        route("PUT", "/v1/orders/(\\d+)/reject", c -> {
            // Reads driver_id from the raw body. A missing body therefore gives 400 "driver_id
            // harus angka", where accept gives "Body harus objek JSON". The long cast truncates
            // 7.9 to 7.
            state.reject(Call.same(c.driver(), (long) Call.number(c.body, "driver_id")), c.id(1));
            return new JsonObject();
        });
        route("PUT", "/v1/orders/(\\d+)/accept", c -> {
            // Same as reject, except that the body must be a JSON object first.
            state.accept(Call.same(c.driver(), (long) c.number("driver_id")), c.id(1));
            return new JsonObject();
        });
        route("PUT", "/v1/orders/(\\d+)/destinations/(\\d+)/state", c -> {
            state.changeStopState(c.driver(), c.id(1), c.id(2), (int) c.number("state"));
            return new JsonObject();
        });
        route("POST", "/v1/orders/(\\d+)/origin/state", c -> {
            state.startToOrigin(c.driver(), c.id(1), c.number("current_lat"), c.number("current_long"),
                    (int) c.number("state"));
            return new JsonObject();
        });
        route("GET", "/v1/drivers/(\\d+)/latestorder", c -> state.latestOrder(c.driver(1)));
        route("GET", "/v1/drivers/(\\d+)/orders", c -> state.myOrders(c.driver(1)));
        route("GET", "/v1/drivers/history/(\\d+)/(\\d+)", c -> orderJson(state.driverOrder(c.driver(1), c.id(2))));
        route("GET", "/v1/drivers/(\\d+)/history", c -> state.history(c.driver(1), page(c)));
        route("GET", "/v1/drivers/(\\d+)/orders/(\\d+)", c -> orderJson(state.driverOrder(c.driver(1), c.id(2))));
        route("GET", "/v2/drivers/(\\d+)/orders/(\\d+)", c -> State.orderDetail(state.driverOrder(c.driver(1), c.id(2))));
        route("GET", "/v1/orders/(\\d+)/payinfo", c -> {
            State.Order o = state.driverOrder(c.driver(), c.id(1));
            return json("order_id", o.id, "total_price", o.totalPrice, "changed_deposit", o.changedDeposit);
        });
        route("GET", "/v1/driver/contract/(\\d+)", c -> {
            State.Driver d = c.driver(1);
            return json("id", d.id, "contract_status", d.contractStatus, "contract_accepted_time", d.contractAcceptedTime);
        });
        route("POST", "/v1/driver/contract/(\\d+)/accept", c -> {
            State.Driver d = c.driver(1);
            // A second accept keeps the first acceptance time.
            if (!"ACCEPTED".equals(d.contractStatus)) {
                d.contractStatus = "ACCEPTED";
                d.contractAcceptedTime = System.currentTimeMillis();
            }
            return new JsonObject();
        });
    }

    private static JsonObject orderJson(State.Order o) {
        // Shared by the v1 order and history routes; the second argument is computed from the
        // order by State.tripMetres.
        return State.orderJson(o, State.tripMetres(o));
    }

    private static int page(Call c) {
        // The page number is truncated to int; a missing page gives 400.
        return (int) c.queryNumber("page");
    }

    /**
     * Grants: "password" takes the Google ID token of the Play services stand-in as username and
     * reads the driver's email from its payload; "refresh_token"; "grant_type_cc" (no driver).
     */
    private Object auth(Call c) {
        String grantType = c.string("grant_type");
        // The username is passed through emailOf. A token without an email gives null, which is
        // then handed to driverByEmail. A missing grant_type matches none of the branches and gets
        // 400.
        if ("password".equals(grantType)) {
            State.Driver driver = state.driverByEmail(emailOf(c.string("username")));
            if (driver == null) {
                throw new ApiError(401, "Akun tidak terdaftar");
            }
            return state.signIn(driver);
        } else if ("refresh_token".equals(grantType)) {
            return state.refresh(c.string("refresh_token"));
        } else if ("grant_type_cc".equals(grantType)) {
            return state.signIn(null);
        }
        throw new ApiError(400, "grant_type tidak didukung");
    }

    /** The "email" of a JWT's payload (base64url, padding optional); null when it has none. */
    static String emailOf(String idToken) {
        // A null token becomes an empty array. "a.b.c" splits into three parts, and the payload is
        // the second.
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            // Java's URL decoder accepts a part with or without padding. Bad base64 and a payload
            // that is not a JSON object both throw and are turned into null below.
            String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            JsonElement email = JsonParser.parseString(payload).getAsJsonObject().get("email");
            return email == null || email.isJsonNull() ? null : email.getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Builds a JSON object from key, value pairs; null values are left out when written. */
    static JsonObject json(Object... keysAndValues) {
        JsonObject json = new JsonObject();
        // Keys sit at even indexes and values at odd ones. For example, json("id", 5, "status",
        // null) is written as {"id":5}, because Gson leaves out JSON nulls.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return json;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            answer = dispatch(exchange);
        } catch (ApiError e) {
            status = e.status;
            answer = json("message", e.getMessage());
        } catch (RuntimeException e) {
            // Any other failure prints its stack trace and sends a fixed 500 message.
            e.printStackTrace();
            status = 500;
            answer = json("message", "Kesalahan server");
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> "
                + (answer == NO_CONTENT ? 204 : status));
        if (answer == NO_CONTENT) {
            // A length of -1 tells HttpExchange there is no body. close() then ends the exchange.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        // A handler that returns null is sent as the text null with status 200.
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            // A path that matches under another method falls through to the final 404, never a
            // 405.
            if (!route.method.equals(exchange.getRequestMethod()) || !matcher.matches()) {
                continue;
            }
            // The body is parsed before the session lookup, so malformed JSON gives 400 even when
            // the token is bad.
            Call call = new Call(matcher, body(exchange), query(exchange.getRequestURI().getRawQuery()));
            // The lock covers the session lookup and the handler, so no two requests change state
            // at once.
            synchronized (state) {
                if (route.auth) {
                    call.session = state.session(bearer(exchange.getRequestHeaders().getFirst("Authorization")));
                }
                return route.handler.handle(call);
            }
        }
        throw new ApiError(404, "Tidak ditemukan");
    }

    private static String bearer(String authorization) {
        // The "Bearer " prefix is matched ignoring case and is 7 characters long. "bearer abc "
        // gives "abc"; a missing header or another scheme gives null.
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        return authorization.substring(7).trim();
    }

    private static JsonElement body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at end of stream. It cannot return 0 here, because the
            // buffer is not empty.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        try {
            // A blank body, as on a GET, becomes null, so Call.object answers 400.
            return text.trim().isEmpty() ? null : JsonParser.parseString(text);
        } catch (JsonParseException e) {
            throw new ApiError(400, "Body bukan JSON");
        }
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            // Splits before decoding, so an encoded %26 stays inside its value. Pairs without '='
            // or with an empty key are skipped, a repeated key keeps its last value, and + decodes
            // to a space. For example, "lat=-6.2&long=106.8" gives lat "-6.2" and long "106.8".
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
