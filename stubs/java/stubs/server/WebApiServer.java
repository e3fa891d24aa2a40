// Stand-in for the app's web API server (a local stand-in on 127.0.0.1): every endpoint of the
// app's networking interfaces, answering {"data":...} from the JSON files in the data folder and
// from accounts and sessions kept in memory.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WebApiServer {
    /** Session cookie set at log in and sign up. */
    public static final String COOKIE = "sid";
    private static final int COOKIE_MAX_AGE = 30 * 24 * 3600;

    /** A failure answered with this status and an error body. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Path dataDir;
    private final Places places;
    private volatile Accounts accounts;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(8, r -> {
        Thread t = new Thread(r, "web-api-stub");
        t.setDaemon(true);
        return t;
    });
    private final List<String> requests = new ArrayList<>();
    private final Map<String, String> lastBodies = new ConcurrentHashMap<>();

    private WebApiServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        places = new Places(read("places.json"), read("forecasts.json"), read("transit.json"));
        accounts = new Accounts(read("accounts.json"), gson);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts serving on 127.0.0.1 (port 0 picks a free port) with the data files in dataDir. */
    public static WebApiServer start(int port, Path dataDir) {
        try {
            return new WebApiServer(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- What the server received, for tests ----

    /** Every request so far, oldest first, as "METHOD /raw/path?query". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last non-empty request body sent to a raw path (no query), or null. */
    public String lastBody(String path) {
        return lastBodies.get(path);
    }

    /** The settings payload stored for an account (the object POSTed under "payload"), or null. */
    public JsonObject settingsOf(String email) {
        Accounts.Account a = accounts.byEmail(email);
        return a == null ? null : a.settings;
    }

    /** The push token registered for an account, or null. */
    public String pushTokenOf(String email) {
        Accounts.Account a = accounts.byEmail(email);
        return a == null ? null : a.pushToken;
    }

    /** Back to the seed accounts, no sessions, and nothing recorded. */
    public void reset() {
        accounts = new Accounts(read("accounts.json"), gson);
        synchronized (requests) {
            requests.clear();
        }
        lastBodies.clear();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String rawPath = ex.getRequestURI().getRawPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (requests) {
            requests.add(method + " " + rawPath + (rawQuery == null ? "" : "?" + rawQuery));
        }
        if (!body.isEmpty()) lastBodies.put(rawPath, body);

        int status = 200;
        JsonElement reply;
        try {
            reply = route(ex, method, segments(rawPath), query(rawQuery), body);
        } catch (Fail f) {
            status = f.status;
            JsonObject error = new JsonObject();
            error.addProperty("error", 1);
            error.addProperty("message", f.getMessage());
            reply = error;
        } catch (RuntimeException e) {
            status = 400;
            JsonObject error = new JsonObject();
            error.addProperty("error", 1);
            error.addProperty("message", "bad request: " + e);
            reply = error;
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement route(HttpExchange ex, String method, String[] p, Map<String, String> q, String body) {
        boolean get = method.equals("GET"), post = method.equals("POST"), put = method.equals("PUT");
        // Forecast parts, looked up by geohash or zipcode.
        if (is(p, "weather", "forecast", "*", "metrics")) return get ? data(places.part(p[2], "metrics")) : notAllowed();
        if (is(p, "weather", "forecast", "*")) return get ? data(places.part(p[2], "forecast")) : notAllowed();
        if (is(p, "weather", "hair", "*")) return get ? data(places.part(p[2], "hair")) : notAllowed();
        if (is(p, "weather", "pollen", "*")) return get ? data(places.part(p[2], "pollen")) : notAllowed();
        if (is(p, "weather", "public_works", "*")) return get ? data(parking(p[2], q.get("days"))) : notAllowed();
        if (is(p, "weather", "alarm_message", "*")) return get ? data(places.part(p[2], "alarm")) : notAllowed();
        if (is(p, "weather", "alerts", "all")) {
            if (!get) return notAllowed();
            if (q.get("geohash") == null) throw new Fail(400, "geohash required");
            return data(places.part(q.get("geohash"), "alerts"));
        }
        if (is(p, "include", "app_type", "*", "geohash", "*")) return get ? data(places.part(p[4], "ad")) : notAllowed();
        if (is(p, "f", "contests")) return get ? data(places.feed("contests")) : notAllowed();
        if (is(p, "f", "gift")) return get ? data(places.feed("swag")) : notAllowed();
        if (is(p, "location", "search")) return get ? data(places.search(q.get("query"))) : notAllowed();
        if (is(p, "transit", "geohash", "*", "line")) return get ? data(places.lines(p[2])) : notAllowed();
        if (is(p, "transit", "system", "*", "carrier", "*", "line", "*")) {
            if (!get) return notAllowed();
            JsonObject status = new JsonObject();
            status.add("alerts", places.lineAlerts(p[2], p[4], p[6]));
            return data(status);
        }
        // Accounts and sessions.
        String token = cookie(ex);
        if (is(p, "auth", "login")) {
            if (!post) return notAllowed();
            JsonObject b = json(body);
            Accounts.Account a = accounts.logIn(text(b, "email"), text(b, "password"));
            String session = startSession(ex, a);
            JsonObject user = copy(a.user);
            user.addProperty("user_token", session);
            JsonObject d = new JsonObject();
            d.addProperty("user_id", a.id());
            d.addProperty("user_token", session);
            d.add("user", user);
            return data(d);
        }
        if (is(p, "ident", "user")) {
            if (!post) return notAllowed();
            JsonObject b = json(body);
            Accounts.Account a = accounts.signUp(text(b, "email"), text(b, "password"), text(b, "referred_by"));
            startSession(ex, a);
            return data(copy(a.user));
        }
        if (is(p, "auth", "forgot_password")) {
            if (!post) return notAllowed();
            String email = text(json(body), "email");
            if (email == null) throw new Fail(400, "email required");
            if (accounts.byEmail(email) == null) throw new Fail(404, "unknown email");
            return data(new JsonObject());
        }
        if (is(p, "auth", "logout")) {
            if (!post) return notAllowed();
            accounts.endSession(token);
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
            return data(new JsonObject());
        }
        if (is(p, "ident", "user", "*")) {
            if (!get && !put) return notAllowed();
            Accounts.Account a = accounts.own(token, p[2]);
            if (put) accounts.update(a, json(body));
            return data(copy(a.user));
        }
        if (is(p, "ident", "user", "*", "password")) {
            if (!put) return notAllowed();
            JsonObject b = json(body);
            accounts.changePassword(accounts.own(token, p[2]), text(b, "password"), text(b, "new_password"));
            return data(new JsonObject());
        }
        if (is(p, "mobile", "homescreen")) {
            if (!get && !post) return notAllowed();
            Accounts.Account a = accounts.session(token);
            if (post) {
                JsonElement payload = json(body).get("payload");
                if (payload == null || !payload.isJsonObject()) throw new Fail(400, "payload object required");
                synchronized (accounts) {
                    a.settings = payload.getAsJsonObject();
                }
                return data(new JsonObject());
            }
            JsonObject settings;
            synchronized (accounts) {
                settings = a.settings;
            }
            if (settings == null) throw new Fail(404, "no settings stored");
            JsonObject d = new JsonObject();
            d.add("payload", settings);
            return data(d);
        }
        if (is(p, "mobile", "endpoint")) {
            if (!post) return notAllowed();
            Accounts.Account a = accounts.session(token);
            String pushToken = text(json(body), "token");
            if (pushToken == null || pushToken.isEmpty()) throw new Fail(400, "token required");
            synchronized (accounts) {
                a.pushToken = pushToken;
            }
            return data(new JsonObject());
        }
        throw new Fail(404, "no such endpoint");
    }

    private JsonArray parking(String key, String days) {
        JsonArray all = places.part(key, "parking").getAsJsonArray();
        int n = days != null && days.matches("\\d{1,3}") ? Integer.parseInt(days) : all.size();
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(n, all.size()); i++) out.add(all.get(i));
        return out;
    }

    private String startSession(HttpExchange ex, Accounts.Account a) {
        String session = accounts.openSession(a);
        ex.getResponseHeaders().add("Set-Cookie",
                COOKIE + "=" + session + "; Path=/; Max-Age=" + COOKIE_MAX_AGE + "; HttpOnly");
        return session;
    }

    private static String cookie(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        for (String header : headers) {
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) return kv[1];
            }
        }
        return null;
    }

    private static JsonObject data(JsonElement payload) {
        JsonObject o = new JsonObject();
        o.add("data", payload);
        return o;
    }

    private static JsonElement notAllowed() {
        throw new Fail(405, "method not allowed");
    }

    private JsonObject json(String body) {
        JsonElement e = body.isEmpty() ? null : gson.fromJson(body, JsonElement.class);
        if (e == null || !e.isJsonObject()) throw new Fail(400, "JSON object body required");
        return e.getAsJsonObject();
    }

    private JsonObject copy(JsonObject o) {
        return gson.fromJson(gson.toJson(o), JsonObject.class);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Whether the path segments match a pattern, "*" matching any one segment. */
    private static boolean is(String[] path, String... pattern) {
        if (path.length != pattern.length) return false;
        for (int i = 0; i < path.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(path[i])) return false;
        }
        return true;
    }

    /** Percent-decoded path segments ("+" stays "+"). */
    private static String[] segments(String rawPath) {
        String trimmed = rawPath.replaceAll("^/+|/+$", "");
        if (trimmed.isEmpty()) return new String[0];
        String[] s = trimmed.split("/", -1);
        for (int i = 0; i < s.length; i++) {
            s[i] = URLDecoder.decode(s[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        return s;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> q = new HashMap<>();
        if (rawQuery == null) return q;
        for (String pair : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private JsonObject read(String file) {
        try (Reader r = Files.newBufferedReader(dataDir.resolve(file), StandardCharsets.UTF_8)) {
            return gson.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Args: port [data dir, default stubs/data]. Prints the base URL and serves until killed. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path dir = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs", "data");
        System.out.println(start(port, dir).baseUrl());
    }
}
