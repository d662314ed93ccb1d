/*
 * Stand-in for the app's backend: every https/http host that src/main/java names (stubs/server/hosts.txt).
 * The real backend can't be had (it commands the markets), so this plain server lets the app's code run under the
 * tests: JDK com.sun.net.httpserver on ${standin.ip}:443 (TLS, self-signed certificate naming every host) and :80,
 * inside the test JVM. The build maps every host to ${standin.ip} (-Djdk.net.hosts.file), makes the certificate, and
 * the test JVM trusts it (-Djavax.net.ssl.trustStore); see pom.xml.
 *
 * Routing: by the last path segment of the URL (https://<host>/api/v5/<name>), optionally per host; when nothing
 * is registered for the last segment, the one before it is tried (/api/v1/qa/<id>: "qa", Req.tail = "<id>").
 * Each area keeps its handlers and its state in its own file <Area>Routes.java, listed in ROUTES below, with its
 * seed data in stubs/server/data/. State lives in memory; reset() re-creates every route object from the data files.
 * A path that nobody handles answers 404 and is printed to stderr. -Dstandin.log=true prints every request.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIn implements Closeable {

    /** Every area's routes: add one line per file. */
    private static final List<Supplier<Routes>> ROUTES = Arrays.asList(
            AccountRoutes::new, NoticeRoutes::new,
            CurationRoutes::new, PartnerHomeRoutes::new, NjobRoutes::new,
            SendRoutes::new, TemplateRoutes::new,
            PartnerRoutes::new, HomeRoutes::new, SubscribeRoutes::new,
            AutoRoutes::new,
            OrderRoutes::new, InquiryRoutes::new, MarketAccountRoutes::new, StatsRoutes::new,
            ProductRoutes::new, MyboxRoutes::new, SellerRoutes::new
    );

    /** One area's handlers and state; made anew on each reset(). */
    public interface Routes {
        void register(StandIn s);
    }

    /** Answers one call: a Gson element, Map, List or bean (sent as JSON), a String (sent as it is), a byte[] (sent as
     * image/png) or a Reply. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static final String RUNNING = "standin.running"; // System property slot: the server of any class loader
    private static StandIn instance;

    public static final Gson GSON = new Gson();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<Class<?>, Routes> areas = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private final HttpsServer https;
    private final HttpServer http;

    /** Starts the stand-in once per JVM (a second call returns the running one). */
    public static synchronized StandIn start() throws Exception {
        if (instance == null) {
            Object other = System.getProperties().get(RUNNING);
            if (other instanceof Closeable) {
                ((Closeable) other).close(); // started by another Robolectric sandbox: its ports are needed here
            }
            instance = new StandIn();
            System.getProperties().put(RUNNING, instance);
        }
        return instance;
    }

    public static synchronized StandIn get() {
        return instance;
    }

    private StandIn() throws Exception {
        String ip = System.getProperty("standin.ip", "127.0.0.1");
        SSLContext ctx = tls();
        load();
        https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
        for (HttpServer s : new HttpServer[]{https, http}) {
            s.createContext("/", this::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    @Override
    public synchronized void close() {
        https.stop(0);
        http.stop(0);
        System.getProperties().remove(RUNNING);
        synchronized (StandIn.class) {
            instance = null;
        }
    }

    /**
     * Forgets every change: the state of every area is read again from stubs/server/data, sessions are dropped.
     * Requests still being answered finish first, so none answers from one state and is counted in the other.
     */
    public void reset() {
        long end = System.currentTimeMillis() + 5000;
        while (busy() && System.currentTimeMillis() < end) {
            java.util.concurrent.locks.LockSupport.parkNanos(5_000_000);
        }
        synchronized (this) {
            load();
        }
    }

    /** True while a request is being read, handled or answered. */
    public boolean busy() {
        return inFlight.get() > 0;
    }

    private void load() {
        handlers.clear();
        areas.clear();
        sessions.clear();
        for (Supplier<Routes> s : ROUTES) {
            Routes r = s.get();
            areas.put(r.getClass(), r);
            r.register(this);
        }
    }

    /** Registers a handler for a call name (last path segment) on any host. */
    public void on(String name, Handler h) {
        handlers.put(name, h);
    }

    /** Registers a handler for a call name on one host only (wins over the any-host one). */
    public void on(String host, String name, Handler h) {
        handlers.put(host + "/" + name, h);
    }

    /** Another area's routes object (for its state). */
    public synchronized <T extends Routes> T area(Class<T> c) {
        return c.cast(areas.get(c));
    }

    /** Starts a session for an account: returns its bearer token. */
    public synchronized String login(JsonObject account) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        return token;
    }

    public synchronized void logout(String token) {
        sessions.remove(token);
    }

    /** Seed data: stubs/server/data/<file> (-Dstandin.data points at that folder). */
    public static JsonElement data(String file) {
        Path p = Paths.get(System.getProperty("standin.data", "stubs/server/data"), file);
        try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data " + p, e);
        }
    }

    /** The app's error shape: {"errors":{"message","dmessage","code"}} (sent with status 200, as the app reads it). */
    public static JsonObject error(String message, String code) {
        JsonObject e = new JsonObject();
        e.addProperty("message", message);
        e.addProperty("dmessage", message);
        e.addProperty("code", code);
        JsonObject o = new JsonObject();
        o.add("errors", e);
        return o;
    }

    /** A one-field answer {key: value}. */
    public static JsonObject object(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    /** The common answer {"result": value}. */
    public static JsonObject result(String value) {
        return object("result", value);
    }

    /** A field as a string, "" when the object or the field is missing or null. */
    public static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A number, 0 when it is not one. */
    public static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Now as the backend writes it: yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The day of a seed row: "daysAgo" days before today (today without it). */
    public static LocalDate daysAgo(JsonObject o) {
        return LocalDate.now().minusDays(o.has("daysAgo") ? o.get("daysAgo").getAsInt() : 0);
    }

    /** The objects of a JSON array, as a list that may be changed. */
    public static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** The objects of a JSON array by the value of one field, in their order. */
    public static Map<String, JsonObject> byKey(JsonArray a, String key) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        a.forEach(e -> out.put(e.getAsJsonObject().get(key).getAsString(), e.getAsJsonObject()));
        return out;
    }

    /** One page (1-based) of a list. */
    public static <T> List<T> page(List<T> all, int pg, int sz) {
        int from = Math.min(all.size(), Math.max(0, (pg - 1) * sz));
        return all.subList(from, Math.min(all.size(), from + sz));
    }

    public static JsonArray array(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** The paged list answer {total, data}: the number of rows and one page of them. */
    public static JsonObject paged(List<? extends JsonElement> rows, int pg, int sz) {
        JsonObject out = new JsonObject();
        out.addProperty("total", rows.size());
        out.add("data", array(page(rows, pg, sz)));
        return out;
    }

    /** A reply with a status other than 200, or one thrown from deep inside a handler. */
    public static final class Reply extends RuntimeException {
        final int status;
        final Object body;

        public Reply(int status, Object body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    /** One request. params = query + form body + the top-level values of a JSON object body, as strings. */
    public final class Req {
        public final String method, host, path, name;
        public String tail = "";
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<String>> headers;
        public final String body;
        public JsonElement json;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            headers = ex.getRequestHeaders();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            path = ex.getRequestURI().getPath();
            List<String> segs = segments();
            name = segs.isEmpty() ? "" : segs.get(segs.size() - 1);
            form(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String b = body.trim();
            if (b.startsWith("{") || b.startsWith("[")) {
                json = JsonParser.parseString(b);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } else if (type.contains("form-urlencoded") || b.contains("=")) {
                form(body);
            }
        }

        private void form(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                params.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        public List<String> segments() {
            List<String> out = new ArrayList<>();
            for (String s : path.split("/")) {
                if (!s.isEmpty()) {
                    out.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
                }
            }
            return out;
        }

        public String param(String key) {
            return params.get(key);
        }

        public String param(String key, String orElse) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? orElse : v;
        }

        public int intParam(String key, int orElse) {
            try {
                return Integer.parseInt(param(key, String.valueOf(orElse)).trim());
            } catch (NumberFormatException e) {
                return orElse;
            }
        }

        /** The bearer token of the Authorization header, or null. */
        public String token() {
            String a = headers.containsKey("Authorization") ? headers.get("Authorization").get(0) : null;
            return a != null && a.startsWith("Bearer ") ? a.substring(7).trim() : null;
        }

        /** The logged-in account of this request (null without a valid token). */
        public JsonObject account() {
            synchronized (StandIn.this) {
                String t = token();
                return t == null ? null : sessions.get(t);
            }
        }

        /** The login id (use_id) of the logged-in account; see me(). */
        public String userId() {
            return me().get("use_id").getAsString();
        }

        /** {total, data} of the rows, paged by the request's pg and sz (at least 1; defaultSize when not given). */
        public JsonObject paged(List<? extends JsonElement> rows, int defaultSize) {
            return StandIn.paged(rows, intParam("pg", 1), Math.max(1, intParam("sz", defaultSize)));
        }

        /** The logged-in account, or a thrown Reply with the app's "log in again" error (code E401...). */
        public JsonObject me() {
            JsonObject a = account();
            if (a == null) {
                throw new Reply(200, error("로그인이 필요합니다", "E401001"));
            }
            return a;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(ex);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        int status;
        Object out;
        String label = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI();
        try {
            Req req = new Req(ex);
            Handler h;
            synchronized (this) {
                h = find(req);
            }
            if (h == null) {
                status = 404;
                out = error("not served by the stand-in: " + req.path, "E404000");
                System.err.println("[standin] 404 " + label);
            } else {
                synchronized (this) {
                    out = h.handle(req);
                }
                status = 200;
            }
        } catch (Reply r) {
            status = r.status;
            out = r.body;
        } catch (Exception e) {
            System.err.println("[standin] 500 " + label);
            e.printStackTrace();
            status = 500;
            out = error(String.valueOf(e), "E500000");
        }
        String text = out == null || out instanceof byte[] ? "" : out instanceof String ? (String) out : GSON.toJson(out);
        if (Boolean.getBoolean("standin.log")) {
            System.err.println("[standin] " + status + " " + label + " -> " + text);
        }
        boolean isJson = text.startsWith("{") || text.startsWith("[");
        byte[] bytes = out instanceof byte[] ? (byte[]) out : text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "image/png"
                : (isJson ? "application/json" : "text/html") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Handler find(Req req) {
        List<String> segs = req.segments();
        for (int i = segs.size() - 1; i >= Math.max(0, segs.size() - 2); i--) {
            String n = segs.get(i);
            Handler h = handlers.containsKey(req.host + "/" + n) ? handlers.get(req.host + "/" + n) : handlers.get(n);
            if (h != null) {
                req.tail = String.join("/", segs.subList(i + 1, segs.size()));
                return h;
            }
        }
        return null;
    }

    // --- TLS: the key and self-signed certificate naming every host, made by the build (pom.xml) beside the trust
    // store, so that it exists before the app builds its first OkHttp client
    private static SSLContext tls() throws Exception {
        Path trust = Paths.get(System.getProperty("javax.net.ssl.trustStore", "target/standin/truststore.jks"));
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(trust.resolveSibling("standin.p12"))) {
            ks.load(in, pw);
        }
        // SunJSSE explicitly: under Robolectric getInstance("TLS") could give Conscrypt's, which fails here
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        // initialise SunJSSE's statics while Conscrypt is not the first provider (else SunJSSE breaks for the JVM)
        Provider first = Security.getProviders()[0];
        boolean conscryptFirst = first.getName().equals("Conscrypt");
        if (conscryptFirst) {
            Security.removeProvider(first.getName());
        }
        try {
            ctx.createSSLEngine();
        } finally {
            if (conscryptFirst) {
                Security.insertProviderAt(first, 1);
            }
        }
        return ctx;
    }
}
