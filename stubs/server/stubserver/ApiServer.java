// Stand-in for the app's server: the HTTP API (JDK HttpServer + Gson), OAuth, web pages, files, log sinks and the test hooks.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Store.arr;
import static stubserver.Store.data;
import static stubserver.Store.eq;
import static stubserver.Store.obj;

public final class ApiServer {

    // ------------------------------------------------------------------ plumbing types

    static final class Req {
        String method, path, area, prefix = "", host = "http://localhost", token, contentType;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, String> headers = new HashMap<>();
        JsonObject json = new JsonObject();
        Map<String, Multipart.Part> parts = new LinkedHashMap<>();
        byte[] body = new byte[0];
        String[] g = new String[0];
        Store.User me;

        String p(String k) {
            String v = p.get(k);
            return v == null ? null : v.trim();
        }

        String p(String k, String def) {
            String v = p(k);
            return v == null || v.isEmpty() ? def : v;
        }

        boolean has(String k) {
            return p(k) != null && !p(k).isEmpty();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k));
            } catch (Exception e) {
                return def;
            }
        }

        boolean flag(String k) {
            String v = p(k);
            return "1".equals(v) || "true".equalsIgnoreCase(v) || "y".equalsIgnoreCase(v) || "on".equalsIgnoreCase(v);
        }

        String g(int i) {
            return g[i];
        }
    }

    static final class Res {
        int code = 200;
        byte[] body = new byte[0];
        String type = "application/json; charset=utf-8";
        final Map<String, String> headers = new LinkedHashMap<>();

        static Res json(int code, JsonElement e) {
            Res r = new Res();
            r.code = code;
            r.body = e.toString().getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Res bytes(int code, String type, byte[] body) {
            Res r = new Res();
            r.code = code;
            r.type = type;
            r.body = body;
            return r;
        }
    }

    static final class Fail extends RuntimeException {
        final int code;
        final String errorCode;

        Fail(int code, String errorCode, String message) {
            super(message);
            this.code = code;
            this.errorCode = errorCode;
        }
    }

    interface H {
        Object handle(Req r) throws Exception;
    }

    private static final int NONE = 0, OPT = 1, REQ = 2;

    private static final class Route {
        final String area, method;
        final Pattern pattern;
        final int auth;
        final H h;

        Route(String area, String method, String regex, int auth, H h) {
            this.area = area;
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.auth = auth;
            this.h = h;
        }
    }

    // ------------------------------------------------------------------ server

    private static volatile ApiServer current;
    private final HttpServer http;
    private final Pusher pusher = new Pusher();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stubserver-schedule");
        t.setDaemon(true);
        return t;
    });
    final Store store = new Store(pusher);
    private final List<Route> routes = new ArrayList<>();
    private volatile boolean down, apiDown;

    private ApiServer(int port) throws IOException {
        routes();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a fresh server with only the seed data; port 0 takes any free port. */
    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer(port);
        current = s;
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pusher.close();
        clock.shutdownNow();
        if (current == this) current = null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        ApiServer s = start(port);
        System.out.println("stubserver listening on http://localhost:" + s.port());
    }

    // ------------------------------------------------------------------ hooks for tests

    private static ApiServer cur() {
        if (current == null) throw new IllegalStateException("no stub server running");
        return current;
    }

    /** The last pincode sent to an e-mail address, a mobile number (digits), a user name or a user id. */
    public static String lastPincode(String target) {
        Store s = cur().store;
        synchronized (s) {
            if (target == null) return null;
            String code = s.pincodes.get(target.trim());
            if (code == null) code = s.pincodes.get(target.replaceAll("[^0-9]", ""));
            if (code == null) code = s.pincodes.get(target.trim().toLowerCase(Locale.US));
            return code;
        }
    }

    /** Down: /api, /proxy and /auth answer 503 (the recovery screen). */
    public static void setDown(boolean down) {
        cur().down = down;
    }

    /** Only /api answers 503, /proxy still works (the proxy fallback). */
    public static void setApiDown(boolean down) {
        cur().apiDown = down;
    }

    /** The user's access tokens expire now; their refresh tokens still work. */
    public static void expireAccessToken(String userId) {
        Store s = cur().store;
        synchronized (s) {
            for (Store.Token t : s.tokens.values()) if (eq(t.user, userId)) t.expires = 0;
        }
    }

    /** The user's access and refresh tokens stop working: the app must sign in again. */
    public static void expireAllTokens(String userId) {
        Store s = cur().store;
        synchronized (s) {
            for (Store.Token t : s.tokens.values()) {
                if (eq(t.user, userId)) {
                    t.expires = 0;
                    t.refreshValid = false;
                }
            }
        }
    }

    /** Lifetime in seconds of access tokens issued from now on (default 3600). */
    public static void setTokenLifetime(long seconds) {
        Store s = cur().store;
        synchronized (s) {
            s.tokenLifetime = seconds;
        }
    }

    /** JSON bodies a log sink ("api", "page", "event", "ad", "piwik") has received, oldest first. */
    public static List<JsonObject> logs(String sink) {
        Store s = cur().store;
        synchronized (s) {
            List<JsonObject> l = s.logs.get(sink);
            return l == null ? new ArrayList<JsonObject>() : new ArrayList<>(l);
        }
    }

    /** "topic payload" of every push the broker accepted (waits for queued ones first). */
    public static List<String> published() {
        ApiServer c = cur();
        c.pusher.flush();
        return c.pusher.sent();
    }

    /** Offers a newer app version on /app_updates (message non-empty = offered; forced = mandatory). */
    public static void addAppUpdate(String version, String message, boolean forced) {
        Store s = cur().store;
        synchronized (s) {
            Store.Update u = new Store.Update();
            u.id = s.id();
            u.version = version;
            u.message = message;
            u.forced = forced;
            u.at = s.now();
            s.updates.add(u);
        }
    }

    /** The id of the account with this login (e-mail, user name, mobile digits), or null. */
    public static String userId(String login) {
        Store s = cur().store;
        synchronized (s) {
            Store.User u = s.userByLogin(login, new ArrayList<Store.User>());
            return u == null ? null : u.id;
        }
    }

    /**
     * Runs one API request as the given user (null = anonymous) without HTTP, e.g. to check what the
     * server now holds: query(uid, "GET", "/classes/1010?fields=home, announcement"). Returns
     * {"status": code, "body": parsed JSON}.
     */
    public static JsonObject query(String userId, String method, String pathAndQuery, String... formKeyValues) {
        ApiServer c = cur();
        Req r = c.internalReq(method, "/api" + pathAndQuery, "http://localhost:" + c.port());
        for (int i = 0; i + 1 < formKeyValues.length; i += 2) r.p.put(formKeyValues[i], formKeyValues[i + 1]);
        Res res;
        synchronized (c.store) {
            r.me = userId == null ? null : c.store.users.get(userId);
            res = c.dispatch(r, true);
        }
        JsonElement body;
        try {
            body = JsonParser.parseString(new String(res.body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            body = new com.google.gson.JsonPrimitive(new String(res.body, StandardCharsets.UTF_8));
        }
        return obj("status", res.code, "body", body);
    }

    // ------------------------------------------------------------------ HTTP

    /** A request built in-process (no HTTP), e.g. "/api/classes/1?fields=home" or "/web/terms". */
    private Req internalReq(String method, String pathAndQuery, String host) {
        Req r = new Req();
        r.method = method;
        r.host = host;
        int q = pathAndQuery.indexOf('?');
        String path = q < 0 ? pathAndQuery : pathAndQuery.substring(0, q);
        if (q >= 0) parseForm(pathAndQuery.substring(q + 1), r.p);
        String[] seg = path.split("/", 3);
        r.area = seg.length > 1 ? seg[1] : "";
        r.prefix = "/" + r.area;
        if ("proxy".equals(r.area)) r.area = "api";
        r.path = seg.length > 2 ? "/" + decodePath(seg[2]) : ("web".equals(r.area) || "files".equals(r.area) ? "/" : "");
        return r;
    }

    private void exchange(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = read(ex);
            synchronized (store) {
                res = dispatch(r, false);
            }
        } catch (Exception e) {
            res = Res.json(500, obj("error_code", "server_error", "message", String.valueOf(e)));
        }
        for (Map.Entry<String, String> h : res.headers.entrySet()) setExact(ex.getResponseHeaders(), h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", res.type);
        boolean empty = res.body.length == 0 || "HEAD".equals(ex.getRequestMethod()) || res.code == 204 || res.code == 304;
        ex.sendResponseHeaders(res.code, empty ? -1 : res.body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
        }
        ex.close();
    }

    /**
     * Headers stores names normalised ("X-resourceid") and writes them that way, while the app reads
     * "X-ResourceId" from HttpURLConnection.getHeaderFields(), a case-sensitive map on the JVM. So the
     * exact name goes into the map Headers writes from.
     */
    @SuppressWarnings("unchecked")
    private static void setExact(Headers headers, String name, String value) {
        try {
            java.lang.reflect.Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            long offset = (Long) unsafe.getClass().getMethod("objectFieldOffset", java.lang.reflect.Field.class)
                    .invoke(unsafe, Headers.class.getDeclaredField("map"));
            Map<String, List<String>> map = (Map<String, List<String>>) unsafe.getClass()
                    .getMethod("getObject", Object.class, long.class).invoke(unsafe, headers, offset);
            map.put(name, new ArrayList<>(Collections.singletonList(value)));
        } catch (Exception e) {
            headers.set(name, value);
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.US);
        if ("HEAD".equals(r.method)) r.method = "GET";
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = "http://" + (host == null ? "localhost:" + port() : host);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) r.headers.put(h.getKey().toLowerCase(Locale.US), h.getValue().get(0));
        }
        String raw = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, r.p);
        r.body = readAll(ex.getRequestBody());
        r.contentType = r.headers.getOrDefault("content-type", "");
        String ct = r.contentType.toLowerCase(Locale.US);
        if (ct.startsWith("multipart/")) {
            r.parts = Multipart.parse(r.body, r.contentType);
            for (Multipart.Part part : r.parts.values()) if (part.filename == null) r.p.put(part.name, part.text());
        } else if (r.body.length > 0) {
            String text = new String(r.body, StandardCharsets.UTF_8);
            if (ct.contains("json") || text.trim().startsWith("{")) {
                try {
                    r.json = JsonParser.parseString(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                        if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
                    }
                } catch (Exception e) {
                    parseForm(text, r.p);
                }
            } else {
                parseForm(text, r.p);
            }
        }
        String auth = r.headers.get("authorization");
        if (auth != null) {
            auth = auth.trim();
            int sp = auth.indexOf(' ');
            String t = sp >= 0 ? auth.substring(sp + 1).trim() : auth;
            if (!t.isEmpty() && !"null".equals(t) && !"null".equalsIgnoreCase(auth)) r.token = t;
        }
        // area = first path segment; /proxy serves the same API as /api
        String[] seg = raw.split("/", 3);
        String first = seg.length > 1 ? seg[1] : "";
        String rest = seg.length > 2 ? "/" + seg[2] : "";
        r.area = first;
        r.prefix = "/" + first;
        if ("proxy".equals(first)) r.area = "api";
        r.path = decodePath(rest);
        if ("web".equals(first) || "files".equals(first)) r.path = rest.isEmpty() ? "/" : decodePath(rest);
        return r;
    }

    private Res dispatch(Req r, boolean internal) {
        store.host = r.host;
        store.api = r.host + r.prefix;
        if (!internal) {
            boolean isApi = "api".equals(r.area);
            if ((down && (isApi || "auth".equals(r.area))) || (apiDown && "/api".equals(r.prefix))) {
                return Res.json(503, obj("error_code", "server_error", "message", "The server is down for maintenance."));
            }
            if ("/proxy".equals(r.prefix) && (r.path.isEmpty() || "/".equals(r.path))) {
                return Res.json(200, obj("status", "ok"));
            }
        }
        Route found = null;
        Matcher m = null;
        boolean pathKnown = false;
        for (Route route : routes) {
            if (!route.area.equals(r.area)) continue;
            Matcher mm = route.pattern.matcher(r.path);
            if (!mm.matches()) continue;
            pathKnown = true;
            if (!route.method.contains(r.method)) continue;
            found = route;
            m = mm;
            break;
        }
        if (found == null) {
            return Res.json(pathKnown ? 405 : 404, obj("message", "No such resource: " + r.method + " " + r.prefix + r.path));
        }
        r.g = new String[m.groupCount() + 1];
        for (int i = 0; i <= m.groupCount(); i++) r.g[i] = m.group(i);
        try {
            if (!internal && found.auth != NONE && r.token != null) {
                Store.Token t = store.tokens.get("a:" + r.token);
                if (t == null || t.expires < System.currentTimeMillis() || !store.users.containsKey(t.user)) {
                    return Res.json(401, obj("error", obj("code", "invalid_token"), "error_code", "invalid_token",
                            "error_description", "The access token is invalid or has expired."));
                }
                r.me = store.users.get(t.user);
                // the device locale decides the push topic prefix (MqttService: /zh-cn or /en-hk)
                if (r.headers.containsKey("accept-language")) r.me.language = r.headers.get("accept-language");
            }
            if (found.auth == REQ && r.me == null) {
                return Res.json(401, obj("error_code", "unauthorized", "error_description", "A valid access token is required."));
            }
            Object out = found.h.handle(r);
            if (out instanceof Res) return (Res) out;
            if (out == null) return Res.json(200, data(obj()));
            return Res.json(200, (JsonElement) out);
        } catch (Fail f) {
            // the app shows an all-digit error_code as its string _NNNNN, and any other as it is: a key goes out as its readable message
            return Res.json(f.code, f.errorCode.matches("\\d+") ? obj("error_code", f.errorCode, "message", f.getMessage()) : obj("message", f.getMessage()));
        } catch (Exception e) {
            return Res.json(500, obj("error_code", "server_error", "message", String.valueOf(e)));
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(k.trim(), v);
        }
    }

    /** Form and query values: '+' is a space. */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Path segments: '+' stays a plus. */
    static String decodePath(String s) {
        return decode(s.replace("+", "%2B"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ handler helpers

    private void on(String area, String methods, String regex, int auth, H h) {
        routes.add(new Route(area, methods, regex, auth, h));
    }

    private void api(String methods, String regex, int auth, H h) {
        on("api", methods, regex, auth, h);
    }

    static Fail fail(int code, String errorCode, String message) {
        return new Fail(code, errorCode, message);
    }

    static void need(boolean ok, int code, String errorCode, String message) {
        if (!ok) throw fail(code, errorCode, message);
    }

    static Res created(JsonElement e) {
        return Res.json(201, e);
    }

    static JsonObject message(String text) {
        return obj("message", text, "data", obj());
    }

    private Store.User user(Req r, String idOrMe) {
        if ("me".equals(idOrMe) || (r.me != null && eq(r.me.id, idOrMe))) {
            need(r.me != null, 401, "unauthorized", "A valid access token is required.");
            return r.me;
        }
        Store.User u = store.users.get(idOrMe);
        need(u != null, 404, "user_not_found", "No such user.");
        return u;
    }

    private Store.User self(Req r, String idOrMe) {
        Store.User u = user(r, idOrMe);
        need(r.me != null && eq(u.id, r.me.id), 403, "forbidden", "Only the account owner may do this.");
        return u;
    }

    private Store.Clazz cls(String id) {
        Store.Clazz c = store.classes.get(id);
        need(c != null && !c.closed, 404, "class_not_found", "No such class.");
        return c;
    }

    private Store.Post post(String id) {
        Store.Post p = store.posts.get(id);
        need(p != null && !p.deleted, 404, "post_not_found", "No such post.");
        return p;
    }

    /** A post by its id, or the post holding a photo with that id. */
    private Store.Post photoPost(String id) {
        Store.Post p = store.posts.get(id);
        if (p == null || p.deleted) {
            p = null;
            for (Store.Post x : store.posts.values()) if (!x.deleted && x.photos.contains(id)) p = x;
        }
        need(p != null, 404, "photo_not_found", "No such photo.");
        return p;
    }

    private Store.School school(String id) {
        Store.School s = store.schools.get(id);
        need(s != null, 404, "school_not_found", "No such school.");
        return s;
    }

    private Store.Notice notice(String id) {
        Store.Notice n = store.notices.get(id);
        need(n != null && !n.deleted, 404, "notice_not_found", "No such notice.");
        return n;
    }

    private static Set<String> fields(Req r) {
        Set<String> out = new LinkedHashSet<>();
        String f = r.p("fields");
        if (f != null) for (String x : f.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    /** {"data": page, "paging": {"previous", "next"}}; next/previous are absolute and carry offset, limit and the kept filters. */
    private JsonObject page(Req r, List<JsonObject> all, String path, String... keep) {
        int off = Math.max(0, r.i("offset", r.i("cursor", 0)));
        int lim = r.i("limit", 20);
        return pageAt(r, all, path, off, lim <= 0 ? 20 : lim, keep);
    }

    private JsonObject pageAt(Req r, List<JsonObject> all, String path, int off, int lim, String... keep) {
        int n = all.size(), end = Math.min(n, off + lim);
        List<JsonObject> sub = off < n ? all.subList(off, end) : Collections.<JsonObject>emptyList();
        StringBuilder q = new StringBuilder();
        for (String k : keep) if (r.has(k)) q.append(Store.enc(k)).append('=').append(Store.enc(r.p(k))).append('&');
        String base = store.api + path + "?" + q;
        String next = end < n ? base + "offset=" + end + "&limit=" + lim : null;
        String prev = off > 0 ? base + "offset=" + Math.max(0, off - lim) + "&limit=" + lim : null;
        return obj("data", new ArrayList<>(sub), "paging", obj("previous", prev, "next", next));
    }

    private List<JsonObject> ments(List<Store.Post> list, Store.User v) {
        return store.renderAll(list, v);
    }

    private List<JsonObject> users(Iterable<String> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            Store.User u = store.users.get(id);
            if (u != null && !u.deactivated) out.add(store.userCard(u));
        }
        return out;
    }

    private List<JsonObject> mentors(Iterable<String> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            Store.User u = store.users.get(id);
            if (u != null && !u.deactivated) out.add(store.mentor(u));
        }
        return out;
    }

    private List<JsonObject> classList(Iterable<Store.Clazz> list, Store.User v) {
        List<JsonObject> out = new ArrayList<>();
        for (Store.Clazz c : list) if (!c.closed) out.add(store.clazz(c, v));
        return out;
    }

    private String uid(Req r) {
        return r.me == null ? null : r.me.id;
    }

    /** A one-time code sent by SMS or e-mail; readable through lastPincode. */
    private String sendPincode(int digits, String... targets) {
        String code = store.code(digits, "0123456789");
        for (String t : targets) {
            if (t == null || t.trim().isEmpty()) continue;
            store.pincodes.put(t.trim(), code);
            store.pincodes.put(t.trim().toLowerCase(Locale.US), code);
        }
        return code;
    }

    /** The code must be one sent to any of the targets: by this server, or by SMS (the SMSSDK stand-in keeps what it sent). */
    private boolean pinOk(String pin, String... targets) {
        for (String t : targets) {
            if (t == null || pin == null) continue;
            String digits = t.replaceAll("[^0-9]", "");
            cn.smssdk.SMSSDK.Sms sms = null;
            synchronized (cn.smssdk.SMSSDK.SENT) {
                for (cn.smssdk.SMSSDK.Sms s : cn.smssdk.SMSSDK.SENT) {
                    if (pin.equals(s.code) && !digits.isEmpty() && digits.equals(String.valueOf(s.phone).replaceAll("[^0-9]", ""))) sms = s;
                }
            }
            if (sms != null || pin.equals(store.pincodes.get(t.trim().toLowerCase(Locale.US)))) {
                cn.smssdk.SMSSDK.SENT.remove(sms);
                for (String x : targets) if (x != null) {
                    store.pincodes.remove(x.trim());
                    store.pincodes.remove(x.trim().toLowerCase(Locale.US));
                }
                return true;
            }
        }
        return false;
    }

    private JsonObject issue(Store.User u) {
        Store.Token t = new Store.Token();
        t.user = u.id;
        t.access = store.secret();
        t.refresh = store.secret();
        t.expires = System.currentTimeMillis() + store.tokenLifetime * 1000;
        store.tokens.put("a:" + t.access, t);
        store.tokens.put("r:" + t.refresh, t);
        return tokenJson(t, u);
    }

    private JsonObject tokenJson(Store.Token t, Store.User u) {
        return obj("token_type", "Bearer", "access_token", t.access, "refresh_token", t.refresh,
                "expires_in", store.tokenLifetime, "user_id", u.id, "role", u.role, "scope", "");
    }

    private void client(Req r) {
        String id = r.p("client_id"), secret = r.p("client_secret");
        need("lornetor_android".equals(id) && "lornetor_android_secret".equals(secret), 401, "invalid_client", "Unknown client.");
    }

    private void log(String sink, JsonObject body) {
        List<JsonObject> l = store.logs.get(sink);
        if (l == null) store.logs.put(sink, l = new ArrayList<>());
        l.add(body);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    private void mentions(String message, String actor, String postId, String title) {
        if (message == null) return;
        Matcher m = Pattern.compile("@\\[user:([^:\\]]+):").matcher(message);
        while (m.find()) store.notify(m.group(1), actor, "mention", "post", postId, title, name(actor) + " mentioned you.");
    }

    private String name(String uid) {
        Store.User u = store.users.get(uid);
        return u == null ? "" : u.name;
    }

    private String ownerName(String type, String id) {
        return store.target(type, id).get("name").getAsString();
    }

    // ------------------------------------------------------------------ routes

    private void routes() {
        authRoutes();
        bootstrapRoutes();
        userRoutes();
        classRoutes();
        postRoutes();
        mediaRoutes();
        noticeRoutes();
        tingSchoolSearchRoutes();
        settingsRoutes();
        otherAreas();
    }

    private void authRoutes() {
        on("auth", "POST", "/v1/oauth2/token", NONE, r -> {
            client(r);
            String grant = r.p("grant_type", "");
            if ("refresh_token".equals(grant)) {
                Store.Token t = store.tokens.get("r:" + r.p("refresh_token", ""));
                need(t != null && t.refreshValid && store.users.containsKey(t.user), 400, "invalid_grant", "The refresh token is invalid.");
                store.tokens.remove("a:" + t.access);
                t.access = store.secret();
                t.expires = System.currentTimeMillis() + store.tokenLifetime * 1000;
                store.tokens.put("a:" + t.access, t);
                return tokenJson(t, store.users.get(t.user));
            }
            // Besides refresh_token and password, OAuth 2.0 also defines other grants such as
            // authorization_code and client_credentials, and this route turns each of them away
            // with unsupported_grant_type.
            need("password".equals(grant), 400, "unsupported_grant_type", "Unsupported grant type.");
            String login = r.p("username", r.p("email", r.p("mobile", r.p("id"))));
            List<Store.User> found = new ArrayList<>();
            Store.User u = store.userByLogin(login, found);
            need(u != null, 404, "user_not_found", "No account matches this id.");
            if (found.size() > 1 && !eq(u.id, login)) {
                StringBuilder ids = new StringBuilder();
                for (Store.User x : found) ids.append(ids.length() > 0 ? "," : "").append(x.id);
                Res res = Res.json(409, obj("error_code", "multiple_accounts", "message", "Several accounts use this id."));
                res.headers.put("X-ResourceId", ids.toString());
                return res;
            }
            need(eq(u.password, r.p("password")), 400, "invalid_grant", "The password is wrong.");
            return issue(u);
        });
        on("auth", "POST", "/v1/oauth2/sign_up", NONE, r -> {
            client(r);
            Map<String, String> d = new HashMap<>();
            JsonObject ud = r.json.has("user_data") && r.json.get("user_data").isJsonObject() ? r.json.getAsJsonObject("user_data") : null;
            if (ud != null) {
                for (Map.Entry<String, JsonElement> e : ud.entrySet()) if (e.getValue().isJsonPrimitive()) d.put(e.getKey(), e.getValue().getAsString().trim());
            } else {
                d.putAll(r.p);
            }
            String type = d.getOrDefault("signup_type", d.containsKey("mobile") ? "mobile" : "email");
            String password = d.getOrDefault("password", "");
            need(password.length() >= 6, 422, "password_too_short", "The password needs at least 6 characters.");
            need(!d.getOrDefault("name", "").isEmpty(), 422, "name_required", "Enter your name.");
            need("on".equals(d.get("terms_confirmation")), 422, "terms_required", "Agree to the terms first.");
            String role = d.getOrDefault("role", "student");
            need(Arrays.asList("teacher", "student", "parent").contains(role), 422, "invalid_role", "Unknown role.");
            Store.User u = new Store.User();
            if ("mobile".equals(type)) {
                String mobile = d.getOrDefault("mobile", "").replaceAll("[^0-9]", "");
                need(mobile.length() >= 6, 422, "invalid_mobile", "Enter a valid mobile number.");
                need(pinOk(d.get("pincode"), mobile), 422, "00002", "The verification code is wrong.");
                u.mobile = mobile;
                u.mobileCc = d.getOrDefault("country_number", "");
                u.mobileVerified = true;
            } else {
                String login = d.getOrDefault("email", d.getOrDefault("username", ""));
                need(!login.isEmpty(), 422, "login_required", "Enter an e-mail address or a user name.");
                need(store.userByLogin(login, new ArrayList<Store.User>()) == null, 409, "already_registered", "This id is already registered.");
                if (login.contains("@")) {
                    u.email = login;
                    u.emailVerified = true;
                } else {
                    u.username = login;
                }
            }
            u.id = store.id();
            u.password = password;
            u.name = d.get("name");
            u.role = role;
            u.birthday = d.getOrDefault("birthday", "");
            u.language = r.headers.getOrDefault("accept-language", "en_US");
            u.joinedAt = store.now();
            store.users.put(u.id, u);
            return created(issue(u));
        });
        // RFC 7009 revocation takes the token in one "token" parameter. This route reads separate
        // access_token and refresh_token parameters instead, and revoking either one also drops
        // its partner token.
        on("auth", "POST", "/v1/oauth2/revoke", NONE, r -> {
            Store.Token a = store.tokens.remove("a:" + r.p("access_token", ""));
            Store.Token t = store.tokens.remove("r:" + r.p("refresh_token", ""));
            if (t != null) store.tokens.remove("a:" + t.access);
            if (a != null) store.tokens.remove("r:" + a.refresh);
            return obj("revoked", a != null || t != null);
        });
        on("auth", "GET", "/v1/oauth2/client/([^/]+)", REQ, r -> {
            String name = store.oauthClients.get(r.g(1));
            need(name != null && !"lornetor_android".equals(r.g(1)), 404, "client_not_found", "Unknown client.");
            return data(obj("client_id", r.g(1), "name", name));
        });
        on("auth", "GET", "/v1/oauth2/user_authorization", OPT, r -> {
            Store.User u = store.users.get(r.p("user_id", uid(r) == null ? "" : uid(r)));
            String client = r.p("client_id", "");
            need(u != null && u.authorizedClients.contains(client), 404, "not_authorized", "The user has not authorized this client.");
            return data(obj("client_id", client, "name", store.oauthClients.get(client)));
        });
        on("auth", "POST", "/v1/oauth2/native_authorize", REQ, r -> {
            String client = r.p("client_id", "");
            need(store.oauthClients.containsKey(client) && !"lornetor_android".equals(client), 404, "client_not_found", "Unknown client.");
            need("code".equals(r.p("response_type", "code")), 400, "unsupported_response_type", "Only code is supported.");
            r.me.authorizedClients.add(client);
            // The code is made fresh and is not kept anywhere. The token route takes no
            // authorization_code grant, so unlike the OAuth 2.0 code flow, this code can never be
            // exchanged for tokens.
            return obj("code", store.secret(), "redirect_uri", r.p("redirect_uri", ""));
        });
    }

    private void bootstrapRoutes() {
        api("GET", "/healthcheck", NONE, r -> data(obj("status", "ok", "time", System.currentTimeMillis())));
        api("GET", "/app_updates", NONE, r -> {
            String version = r.p("version", "0");
            List<JsonObject> out = new ArrayList<>();
            List<Store.Update> sorted = new ArrayList<>(store.updates);
            sorted.sort((a, b) -> compareVersions(b.version, a.version));
            for (Store.Update u : sorted) {
                if (compareVersions(u.version, version) >= 0) {
                    out.add(obj("id", u.id, "platform", r.p("platform", "android"), "market", r.p("market", ""),
                            "version", u.version, "message", u.message, "forced", u.forced, "created_at", u.at));
                }
            }
            return data(out);
        });
        api("GET", "/ip", NONE, r -> data(obj("ip", "127.0.0.1", "country_code", "US")));
        api("POST", "/dashboard/system_alert", OPT, r -> {
            store.alerts.add(obj("user", uid(r), "at", store.now()));
            return message("Alert received.");
        });
        api("GET", "/invitations(?:/([^/]*))?", REQ, r -> {
            String code = r.g(1);
            if (code == null || code.isEmpty()) {
                for (Store.Clazz c : store.classes.values()) {
                    if (!c.closed && c.invited.contains(r.me.id)) return data(store.target("class", c.id));
                }
                return obj("data", null);
            }
            for (Store.Clazz c : store.classes.values()) {
                if (!c.closed && (code.equals(c.icode) || code.equals(c.code))) return data(store.target("class", c.id));
            }
            throw fail(404, "invitation_expired", "This invitation has expired.");
        });
        api("POST", "/invitations", REQ, r -> {
            Store.Clazz c = cls(r.p("group_id", ""));
            need(store.member(c, r.me.id) != null, 403, "forbidden", "Only members can invite.");
            int n = 0;
            for (String id : r.p("invitee", "").split(",")) {
                Store.User u = store.users.get(id.trim());
                if (u == null || store.member(c, u.id) != null) continue;
                c.invited.add(u.id);
                n++;
                store.notify(u.id, r.me.id, "class_invitation", "class", c.id, store.fullName(c),
                        r.me.name + " invited you to " + store.fullName(c) + ".");
            }
            return created(message(n + " people were invited."));
        });
        api("POST", "/pincodes", OPT, r -> {
            if (r.has("receiver")) {
                Store.User u = store.userByLogin(r.p("receiver"), new ArrayList<Store.User>());
                need(u != null && u.mobile != null, 404, "user_not_found", "No account with a mobile number matches.");
                sendPincode(4, r.p("receiver"), u.id, u.mobile);
            } else {
                String address = r.p("address", "").replaceAll("[^0-9]", "");
                need(!address.isEmpty(), 422, "address_required", "Enter a mobile number.");
                sendPincode(4, address);
            }
            return created(message("The code was sent."));
        });
        api("POST", "/users/([^/]+)/pincode", NONE, r -> {
            Store.User u = store.userByLogin(r.g(1), new ArrayList<Store.User>());
            need(u != null && u.email != null, 404, "user_not_found", "No account uses this e-mail address.");
            sendPincode(5, r.g(1), u.email, u.id);
            return created(message("The code was sent by e-mail."));
        });
        api("GET", "/users", NONE, r -> {
            boolean verified = "1".equals(r.p("has_verified"));
            String email = r.p("email"), mobile = r.p("mobile"), username = r.p("username");
            List<JsonObject> out = new ArrayList<>();
            for (Store.User u : store.users.values()) {
                boolean match;
                if (email != null) match = email.equalsIgnoreCase(u.email) && (!verified || u.emailVerified);
                else if (mobile != null) match = mobile.replaceAll("[^0-9]", "").equals(u.mobile) && (!verified || u.mobileVerified);
                else match = username != null && username.equalsIgnoreCase(u.username);
                if (match && !u.deactivated) out.add(obj("id", u.id, "name", u.name, "profile_image", store.imageUrl(u.image, "default_profile")));
            }
            return data(out);
        });
        api("POST", "/users/([^/]+)/password_confirmation", REQ, r -> {
            self(r, r.g(1));
            need(eq(r.me.password, r.p("password")), 403, "wrong_password", "The password is wrong.");
            return data(obj("confirmed", true));
        });
    }

    private JsonObject userData(Req r, Store.User u) {
        Set<String> f = fields(r);
        Store.User v = r.me;
        List<String> collections = Arrays.asList("favorited_classes", "joined_classes", "waiting_classes",
                "invited_classes", "subscribing_schools", "managing_schools");
        boolean any = false;
        for (String k : collections) any |= f.contains(k);
        if (v == null) {
            need(!u.deactivated, 404, "user_not_found", "No such user.");
            return store.userCard(u);
        }
        need(!u.deactivated || eq(u.id, v.id), 404, "user_not_found", "No such user.");
        JsonObject full = store.user(u, v);
        if (!any) return full;
        need(eq(u.id, v.id), 403, "forbidden", "Only your own class lists can be read.");
        JsonObject out = new JsonObject();
        List<Store.Clazz> fav = new ArrayList<>(), joined = new ArrayList<>(), waiting = new ArrayList<>(), invited = new ArrayList<>();
        Set<String> managing = new LinkedHashSet<>();
        for (Store.Clazz c : store.classes.values()) {
            if (c.closed) continue;
            if (c.members.containsKey(u.id)) {
                joined.add(c); // a favourite stays among the joined classes too, with its is_favorited flag
                if (u.favClasses.contains(c.id)) fav.add(c);
            } else if (c.candidates.containsKey(u.id)) waiting.add(c);
            else if (c.invited.contains(u.id)) invited.add(c);
            if (c.schoolId != null && store.schoolManager(store.schools.get(c.schoolId), u.id)) managing.add(c.schoolId);
        }
        for (String k : f) {
            switch (k) {
                case "favorited_classes": out.add(k, data(classList(fav, v))); break;
                case "joined_classes": out.add(k, data(classList(joined, v))); break;
                case "waiting_classes": out.add(k, data(classList(waiting, v))); break;
                case "invited_classes": out.add(k, data(classList(invited, v))); break;
                case "subscribing_schools":
                case "managing_schools": {
                    List<JsonObject> list = new ArrayList<>();
                    for (String sid : "managing_schools".equals(k) ? managing : u.subs) list.add(store.school(store.schools.get(sid), v));
                    out.add(k, data(list));
                    break;
                }
                default:
                    if (full.has(k)) out.add(k, full.get(k));
            }
        }
        return out;
    }

    private void userRoutes() {
        api("GET", "/users/([^/]+)", OPT, r -> data(userData(r, user(r, r.g(1)))));
        api("PUT", "/users/([^/]+)", OPT, r -> {
            if (r.me == null) {
                // reset password: the code sent by SMS or e-mail, and the new password
                Store.User u = store.userByLogin(r.g(1), new ArrayList<Store.User>());
                need(u != null, 404, "user_not_found", "No such user.");
                need(pinOk(r.p("pincode", r.p("code")), r.g(1), u.id, u.email, u.mobile), 403, "00002", "The code is wrong.");
                String pw = r.p("password", r.p("new_password", ""));
                need(pw.length() >= 6, 422, "password_too_short", "The password needs at least 6 characters.");
                u.password = pw;
                return data(store.userCard(u));
            }
            Store.User u = self(r, r.g(1));
            if (r.has("email") && !r.p("email").equalsIgnoreCase(u.email)) {
                Store.User other = store.userByLogin(r.p("email"), new ArrayList<Store.User>());
                need(other == null || eq(other.id, u.id), 409, "email_in_use", "This e-mail address is already in use.");
                u.email = r.p("email");
            }
            if (r.has("school_id")) {
                school(r.p("school_id"));
                u.schoolId = r.p("school_id");
                if (!u.subs.contains(u.schoolId)) {
                    u.subs.add(u.schoolId);
                    store.internalPush(u.id, "subscribe_school", null, null, u.schoolId);
                }
            }
            if (r.has("t_grade")) u.tGrade = r.i("t_grade", u.tGrade);
            if (r.has("name")) u.name = r.p("name");
            if (r.p("profile") != null) u.profile = r.p("profile");
            if (r.p("gender") != null) u.gender = r.p("gender");
            if (r.p("birthday") != null) u.birthday = r.p("birthday");
            if (r.has("language")) u.language = r.p("language");
            if (r.has("role")) {
                need(Arrays.asList("teacher", "student", "parent").contains(r.p("role")), 422, "invalid_role", "Unknown role.");
                u.role = r.p("role");
            }
            if (r.has("profile_image")) {
                Store.Upload up = store.upload(r.p("profile_image"));
                need(up != null, 422, "invalid_image", "Upload the image first.");
                u.image = up.key;
            }
            if (r.has("deactivated")) u.deactivated = r.flag("deactivated");
            if (r.has("notification_setting_for_news")) u.nNews = r.flag("notification_setting_for_news");
            if (r.has("notification_setting_for_comment")) u.nComment = r.flag("notification_setting_for_comment");
            if (r.has("notification_setting_for_class_invitation")) {
                u.nInvite = r.flag("notification_setting_for_class_invitation");
                store.internalPush(u.id, u.nInvite ? "invitation_notification_on" : "invitation_notification_off", null, null, null);
            }
            if (r.has("notification_setting_for_friend")) {
                u.nFriend = r.flag("notification_setting_for_friend");
                store.internalPush(u.id, u.nFriend ? "friend_notification_on" : "friend_notification_off", null, null, null);
            }
            if (r.has("notification_setting_for_mention")) {
                u.nMention = r.flag("notification_setting_for_mention");
                store.internalPush(u.id, u.nMention ? "mention_notification_on" : "mention_notification_off", null, null, null);
            }
            return data(store.user(u, u));
        });
        api("DELETE", "/users/([^/]+)", REQ, r -> {
            Store.User u = self(r, r.g(1));
            need(eq(u.password, r.p("pw", r.p("password"))), 403, "wrong_password", "The password is wrong.");
            u.deactivated = true;
            store.internalPush(u.id, "delete_account", null, null, null);
            return data(obj("deactivated", true));
        });
        api("GET", "/users/([^/]+)/classes", REQ, r -> {
            Store.User u = user(r, r.g(1));
            need(eq(u.id, r.me.id) || store.shows(r.me, u, "classes"), 403, "forbidden", "This list is private.");
            List<Store.Clazz> list = new ArrayList<>();
            for (Store.Clazz c : store.classes.values()) if (!c.closed && c.members.containsKey(u.id)) list.add(c);
            return data(classList(list, r.me));
        });
        api("POST", "/users/([^/]+)/mobile_activation", REQ, r -> {
            Store.User u = self(r, r.g(1));
            String mobile = r.p("mobile", u.mobile == null ? "" : u.mobile).replaceAll("[^0-9]", "");
            need(!mobile.isEmpty(), 422, "invalid_mobile", "Enter a mobile number.");
            need(pinOk(r.p("pincode"), mobile, u.id), 422, "00002", "The verification code is wrong.");
            u.mobile = mobile;
            if (r.has("country_code")) u.mobileCc = r.p("country_code");
            u.mobileVerified = true;
            return data(store.user(u, u));
        });
        api("GET", "/users/([^/]+)/friends(_sent|_received)?", REQ, r -> {
            Store.User u = user(r, r.g(1));
            String kind = r.g(2) == null ? "" : r.g(2);
            List<String> ids = new ArrayList<>();
            if (kind.isEmpty()) {
                need(eq(u.id, r.me.id) || store.shows(r.me, u, "friends"), 403, "forbidden", "This list is private.");
                ids.addAll(u.friends);
            } else {
                self(r, r.g(1));
                if ("_sent".equals(kind)) ids.addAll(u.sent);
                else for (Store.User x : store.users.values()) if (x.sent.contains(u.id)) ids.add(x.id);
            }
            String path = "/users/" + u.id + "/friends" + kind;
            JsonObject page = page(r, mentors(ids), path);
            // MentorsPresenter moves on to the next kind only after an empty page, so a page with rows always has a next.
            int got = page.getAsJsonArray("data").size(), end = Math.max(0, r.i("offset", r.i("cursor", 0))) + got;
            if (got > 0) page.getAsJsonObject("paging").addProperty("next", store.api + path + "?offset=" + end + "&limit=" + Math.max(got, r.i("limit", 20)));
            return page;
        });
        api("POST", "/users/([^/]+)/friends/([^/]+)", REQ, r -> {
            Store.User me = self(r, r.g(1));
            Store.User other = user(r, r.g(2));
            need(!eq(me.id, other.id), 422, "invalid_target", "You cannot befriend yourself.");
            if (me.friends.contains(other.id)) return data(obj("relation", "friend"));
            if (other.sent.remove(me.id)) {
                me.friends.add(other.id);
                other.friends.add(me.id);
                me.sent.remove(other.id);
                store.notify(other.id, me.id, "mentoring_accepted", "user", me.id, me.name, me.name + " accepted your friend request.");
                return created(data(obj("relation", "friend")));
            }
            me.sent.add(other.id);
            store.notify(other.id, me.id, "new_mentoring_request", "user", me.id, me.name, me.name + " wants to be your friend.");
            return Res.json(202, data(obj("relation", "friend_sent")));
        });
        api("DELETE", "/users/([^/]+)/(friends|friends_sent|friends_received)/([^/]+)", REQ, r -> {
            Store.User me = self(r, r.g(1));
            Store.User other = user(r, r.g(3));
            switch (r.g(2)) {
                case "friends":
                    need(me.friends.remove(other.id), 404, "not_friends", "You are not friends.");
                    other.friends.remove(me.id);
                    break;
                case "friends_sent":
                    need(me.sent.remove(other.id), 404, "no_request", "No request to cancel.");
                    break;
                default:
                    need(other.sent.remove(me.id), 404, "no_request", "No request to decline.");
            }
            return data(obj("relation", store.relation(me, other)));
        });
        api("POST,DELETE", "/users/([^/]+)/favorited_classes/([^/]+)", REQ, r -> {
            Store.User me = self(r, r.g(1));
            Store.Clazz c = cls(r.g(2));
            need(c.members.containsKey(me.id), 403, "not_member", "Join the class first.");
            if ("POST".equals(r.method)) me.favClasses.add(c.id);
            else me.favClasses.remove(c.id);
            return data(obj("is_favorited", me.favClasses.contains(c.id)));
        });
        api("POST,DELETE", "/users/([^/]+)/favorites/([^/]+)", REQ, r -> {
            Store.User me = self(r, r.g(1));
            Store.Post p = photoPost(r.g(2));
            need(store.canRead(me, p), 403, "forbidden", "You cannot see this post.");
            if ("POST".equals(r.method)) me.favPosts.add(p.id);
            else me.favPosts.remove(p.id);
            return data(obj("is_favorited", me.favPosts.contains(p.id)));
        });
        api("GET", "/users/([^/]+)/favorites", REQ, r -> {
            Store.User u = user(r, r.g(1));
            need(eq(u.id, r.me.id) || store.shows(r.me, u, "bookmarks"), 403, "forbidden", "This list is private.");
            List<Store.Post> list = new ArrayList<>();
            for (String id : u.favPosts) {
                Store.Post p = store.posts.get(id);
                if (p != null && store.canRead(r.me, p)) list.add(0, p);
            }
            return page(r, ments(list, r.me), "/users/" + u.id + "/favorites");
        });
        api("DELETE", "/users/([^/]+)/waiting_classes/([^/]+)", REQ, r -> {
            Store.User me = self(r, r.g(1));
            Store.Clazz c = cls(r.g(2));
            need(c.candidates.remove(me.id) != null, 404, "no_request", "No join request to cancel.");
            return data(obj("relation", "stranger"));
        });
        api("DELETE", "/users/([^/]+)/invited_classes/([^/]+)", REQ, r -> {
            Store.User me = self(r, r.g(1));
            Store.Clazz c = cls(r.g(2));
            need(c.invited.remove(me.id), 404, "no_invitation", "No invitation to decline.");
            return data(obj("relation", "stranger"));
        });
        api("GET", "/users/([^/]+)/newsfeed", REQ, r -> {
            Store.User me = self(r, r.g(1));
            List<Store.Post> list = store.postsWhere(p -> !me.hidden.contains(p.id) && inFeed(me, p), me);
            return page(r, ments(list, me), "/users/" + me.id + "/newsfeed");
        });
        api("PUT", "/users/([^/]+)/newsfeed/([^/]+)", REQ, r -> {
            Store.User me = self(r, r.g(1));
            Store.Post p = post(r.g(2));
            if (r.flag("visible")) me.hidden.remove(p.id);
            else me.hidden.add(p.id);
            return data(obj("visible", !me.hidden.contains(p.id)));
        });
        api("GET", "/users/([^/]+)/home", REQ, r -> {
            Store.User u = user(r, r.g(1));
            List<Store.Post> list = store.postsWhere(p -> "user".equals(p.ownerType) && eq(p.ownerId, u.id) && !p.isNotice, r.me);
            return page(r, ments(list, r.me), "/users/" + u.id + "/home");
        });
        api("GET", "/users/([^/]+)/notifications", REQ, r -> {
            Store.User me = self(r, r.g(1));
            List<Store.Noti> list = new ArrayList<>();
            for (Store.Noti n : store.notis.values()) if (eq(n.user, me.id)) list.add(0, n);
            List<JsonObject> out = new ArrayList<>();
            for (Store.Noti n : list) out.add(store.notification(n));
            JsonObject page = page(r, out, "/users/" + me.id + "/notifications");
            if (r.i("offset", 0) == 0) for (Store.Noti n : list) n.read = true;
            return page;
        });
        api("GET", "/notifications/([^/]+)", REQ, r -> {
            Store.Noti n = store.notis.get(r.g(1));
            need(n != null && eq(n.user, r.me.id), 404, "notification_not_found", "No such notification.");
            n.read = true;
            return data(store.notification(n));
        });
    }

    /** Posts in a user's news feed: joined classes, own and friends' walls, subscribed schools, the tings of joined classes. */
    private boolean inFeed(Store.User me, Store.Post p) {
        switch (p.ownerType) {
            case "class":
                return "home".equals(p.wall) && store.member(store.classes.get(p.ownerId), me.id) != null;
            case "user":
                return "home".equals(p.wall) && !p.isNotice && (eq(p.ownerId, me.id) || me.friends.contains(p.ownerId) || eq(p.writer, me.id));
            case "school":
                return me.subs.contains(p.ownerId);
            case "tingclass":
                return store.tingMember(store.tings.get(p.ownerId), me.id);
            default:
                return false;
        }
    }

    private JsonObject classData(Req r, Store.Clazz c) {
        Set<String> f = fields(r);
        Store.User v = r.me;
        String uid = uid(r);
        JsonObject full = store.clazz(c, v);
        List<String> collections = Arrays.asList("home", "announcement", "members", "member_candidates", "administrators",
                "ting", "ting_sent", "ting_received", "topics", "classbox", "tingboard");
        boolean any = false;
        for (String k : collections) any |= f.contains(k);
        if (!any) return full;
        JsonObject out = new JsonObject();
        for (String k : f) {
            switch (k) {
                case "home": {
                    need(store.classAccess(c, uid).getAsJsonObject("home").get("can_read").getAsBoolean(), 403, "forbidden", "Join the class to read it.");
                    out.add(k, pageAt(r, ments(classHome(c, v, null), v), "/classes/" + c.id + "/home", 0, r.i("limit", 20)));
                    break;
                }
                case "announcement": {
                    List<Store.Post> list = new ArrayList<>();
                    for (String id : c.announcements) {
                        Store.Post p = store.posts.get(id);
                        if (p != null && store.canRead(v, p)) list.add(p);
                    }
                    out.add(k, data(ments(list, v)));
                    break;
                }
                case "members":
                    out.add(k, pageAt(r, members(c, v), "/classes/" + c.id + "/members", 0, r.i("limit", 20)));
                    break;
                case "member_candidates":
                    out.add(k, data(candidates(c, v)));
                    break;
                case "ting":
                case "ting_sent":
                case "ting_received": {
                    List<JsonObject> list = new ArrayList<>();
                    for (Store.Ting t : store.tings.values()) {
                        boolean mine = eq(t.from, c.id) || eq(t.to, c.id);
                        if (!mine) continue;
                        JsonObject j = store.ting(t, c.id, v);
                        if (j.get("relation").getAsString().equals(k)) list.add(j);
                    }
                    out.add(k, data(list));
                    break;
                }
                case "topics": {
                    List<JsonObject> list = new ArrayList<>();
                    for (Store.Topic t : store.topics.values()) if (eq(t.classId, c.id)) list.add(store.topic(t));
                    out.add(k, data(list));
                    break;
                }
                case "classbox":
                    out.add(k, pageAt(r, classboxes(c, v), "/classes/" + c.id + "/classbox", 0, r.i("limit", 20)));
                    break;
                case "tingboard":
                    out.add(k, pageAt(r, tingboard(r, c, v), "/classes/" + c.id + "/tingboard", 0, r.i("limit", 20), "age", "country"));
                    break;
                default:
                    if (full.has(k)) out.add(k, full.get(k));
            }
        }
        return out;
    }

    private List<Store.Post> classHome(Store.Clazz c, Store.User v, String topic) {
        return store.postsWhere(p -> "class".equals(p.ownerType) && eq(p.ownerId, c.id) && "home".equals(p.wall)
                && (topic == null || topic.isEmpty() || eq(p.topic, topic)), v);
    }

    private List<JsonObject> members(Store.Clazz c, Store.User v) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Store.Member> e : c.members.entrySet()) out.add(store.memberJson(c, e.getKey(), e.getValue(), v));
        return out;
    }

    private List<JsonObject> candidates(Store.Clazz c, Store.User v) {
        List<JsonObject> out = new ArrayList<>();
        if (!store.isAdmin(c, v == null ? null : v.id)) return out;
        for (Map.Entry<String, Store.Member> e : c.candidates.entrySet()) out.add(store.memberJson(c, e.getKey(), e.getValue(), v));
        return out;
    }

    private boolean hasAttachment(Store.Post p) {
        return !p.files.isEmpty() || !p.photos.isEmpty() || !p.videos.isEmpty();
    }

    private List<JsonObject> classboxes(Store.Clazz c, Store.User v) {
        Map<String, Integer> months = new LinkedHashMap<>();
        for (Store.Post p : store.postsWhere(p -> "class".equals(p.ownerType) && eq(p.ownerId, c.id) && hasAttachment(p), v)) {
            months.merge(Store.ymd(p.at), 1, Integer::sum);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : months.entrySet()) out.add(obj("period", e.getKey(), "posts_count", e.getValue()));
        return out;
    }

    private List<JsonObject> tingboard(Req r, Store.Clazz c, Store.User v) {
        String country = r.p("country", "");
        List<JsonObject> out = new ArrayList<>();
        for (Store.Clazz x : store.classes.values()) {
            if (x.closed || !x.onTingboard || eq(x.id, c.id)) continue;
            Store.School s = store.schools.get(x.schoolId);
            String cc = x.countryCode.isEmpty() && s != null ? s.countryCode : x.countryCode;
            String cn = x.country.isEmpty() && s != null ? s.country : x.country;
            if (!country.isEmpty() && !country.equalsIgnoreCase(cc) && !country.equalsIgnoreCase(cn)) continue;
            out.add(store.clazz(x, v));
        }
        return out;
    }

    private Store.Member newMember(String role, String child) {
        Store.Member m = new Store.Member();
        m.role = role;
        m.child = "parent".equals(role) ? child : null;
        m.joinedAt = store.now();
        return m;
    }

    private void admit(Store.Clazz c, String uid, Store.Member m, String actor) {
        c.candidates.remove(uid);
        c.invited.remove(uid);
        m.joinedAt = store.now();
        c.members.put(uid, m);
        store.internalPush(uid, "join_class", c, m.role, null);
        if (actor != null) {
            store.notify(uid, actor, "accept_class_member", "class", c.id, store.fullName(c), "You are now a member of " + store.fullName(c) + ".");
        }
    }

    private String role(Req r, String def) {
        String role = r.p("role", def);
        need(Arrays.asList("teacher", "student", "parent").contains(role), 422, "invalid_role", "Unknown role.");
        return role;
    }

    private void classRoutes() {
        api("POST", "/classes", REQ, r -> {
            Store.Clazz c = new Store.Clazz();
            c.name = r.p("class", "");
            need(!c.name.isEmpty(), 422, "name_required", "Enter the class name.");
            String role = role(r, r.me.role);
            c.open = r.flag("is_openclass");
            c.year = r.i("year", 0);
            c.grade = r.i("grade", 0);
            c.country = r.p("country", "");
            c.countryCode = r.p("country_code", "");
            c.city = r.p("city", "");
            if (r.has("post_write_access")) c.postWrite = "admin".equals(r.p("post_write_access")) ? "admin" : "members";
            if (!c.open) {
                if (r.has("school")) {
                    c.schoolId = school(r.p("school")).id;
                } else if (r.has("school_name")) {
                    Store.School found = null;
                    for (Store.School s : store.schools.values()) {
                        if (s.name.equalsIgnoreCase(r.p("school_name")) && s.city.equalsIgnoreCase(c.city)) found = s;
                    }
                    if (found == null) {
                        found = new Store.School();
                        found.id = store.id();
                        found.name = r.p("school_name");
                        found.country = c.country;
                        found.countryCode = r.p("country_code", c.country);
                        found.city = c.city;
                        store.schools.put(found.id, found);
                    }
                    c.schoolId = found.id;
                }
                for (Store.Clazz x : store.classes.values()) {
                    need(x.closed || x.open || !eq(x.schoolId, c.schoolId) || x.year != c.year || x.grade != c.grade
                            || !x.name.equalsIgnoreCase(c.name), 409, "duplicate_class", "This class already exists.");
                }
            }
            c.id = store.id();
            c.admin = r.me.id;
            c.createdAt = store.now();
            c.code = store.code(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
            c.codeExpire = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
            c.icode = store.code(8, "abcdefghijkmnpqrstuvwxyz23456789");
            store.classes.put(c.id, c);
            admit(c, r.me.id, newMember(role, r.p("child")), null);
            return created(data(store.clazz(c, r.me)));
        });
        api("GET", "/classes/([^/]+)", REQ, r -> data(classData(r, cls(r.g(1)))));
        api("PUT", "/classes/([^/]+)", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            need(store.isAdmin(c, r.me.id), 403, "forbidden", "Only the class admins can change the class.");
            if (r.has("class")) c.name = r.p("class");
            if (r.has("school")) c.schoolId = school(r.p("school")).id;
            if (r.has("country")) c.country = r.p("country");
            if (r.has("country_code")) c.countryCode = r.p("country_code");
            if (r.has("year")) c.year = r.i("year", c.year);
            if (r.has("grade")) c.grade = r.i("grade", c.grade);
            if (r.has("post_write_access")) c.postWrite = "admin".equals(r.p("post_write_access")) ? "admin" : "members";
            if (r.p("profile") != null) c.profile = r.p("profile");
            if (r.has("profile_image")) {
                Store.Upload up = store.upload(r.p("profile_image"));
                need(up != null, 422, "invalid_image", "Upload the image first.");
                c.image = up.key;
            }
            return data(store.clazz(c, r.me));
        });
        api("DELETE", "/classes/([^/]+)", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            need(eq(c.admin, r.me.id), 403, "forbidden", "Only the main admin can close the class.");
            c.closed = true;
            for (String uid : c.members.keySet()) store.internalPush(uid, "close_class", c, null, null);
            return data(obj("closed", true));
        });
        api("GET", "/classes/([^/]+)/members", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            need(store.member(c, r.me.id) != null || c.open, 403, "forbidden", "Join the class to see its members.");
            return page(r, members(c, r.me), "/classes/" + c.id + "/members");
        });
        api("POST", "/classes/([^/]+)/members", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            need(store.isAdmin(c, r.me.id), 403, "forbidden", "Only the class admins can accept members.");
            int n = 0;
            for (String id : r.p("awaiter", "").split(",")) {
                Store.Member m = c.candidates.get(id.trim());
                if (m == null) continue;
                admit(c, id.trim(), m, r.me.id);
                n++;
            }
            return data(obj("accepted", n));
        });
        api("POST", "/classes/([^/]+)/members/([^/]+)", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            Store.User target = user(r, r.g(2));
            if (!eq(target.id, r.me.id)) {
                need(store.isAdmin(c, r.me.id), 403, "forbidden", "Only the class admins can accept members.");
                Store.Member m = c.candidates.get(target.id);
                need(m != null, 404, "no_request", "This user has not asked to join.");
                admit(c, target.id, m, r.me.id);
                return data(obj("relation", "joined"));
            }
            if (c.members.containsKey(target.id)) return data(obj("relation", "joined"));
            String role = role(r, target.role);
            need(!"parent".equals(role) || r.has("child"), 422, "child_required", "Enter your child's name.");
            Store.Member m = newMember(role, r.p("child"));
            boolean codeOk = r.has("classcode") && r.p("classcode").equalsIgnoreCase(c.code) && c.codeExpire > System.currentTimeMillis();
            need(!r.has("classcode") || codeOk || r.p("classcode").equals(c.icode), 403, "invalid_classcode", "The class code is wrong or has expired.");
            if (codeOk || r.has("classcode") || c.open || c.invited.contains(target.id)) {
                admit(c, target.id, m, null);
                return created(data(obj("relation", "joined")));
            }
            c.candidates.put(target.id, m);
            for (String a : adminsOf(c)) {
                store.notify(a, target.id, "class_new_waiting", "class", c.id, store.fullName(c), target.name + " asked to join " + store.fullName(c) + ".");
            }
            return Res.json(202, data(obj("relation", "waiting")));
        });
        api("PUT", "/classes/([^/]+)/members/([^/]+)", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            Store.User target = user(r, r.g(2));
            Store.Member m = c.members.get(target.id);
            need(m != null, 404, "not_member", "Not a member of this class.");
            boolean self = eq(target.id, r.me.id);
            need(self || store.isAdmin(c, r.me.id), 403, "forbidden", "Only the class admins can change members.");
            if (r.has("role")) {
                m.role = role(r, m.role);
                if (!"parent".equals(m.role)) m.child = null;
                store.internalPush(target.id, "change_class_role", c, m.role, null);
            }
            if (self && r.has("notification_setting_for_news")) {
                m.nNews = Math.max(0, Math.min(2, r.i("notification_setting_for_news", m.nNews)));
                store.internalPush(target.id, m.nNews > 0 ? "class_notification_on" : "class_notification_off", c, m.role, null);
            }
            if (self && r.has("notification_setting_for_comment")) {
                m.nComment = Math.max(0, Math.min(2, r.i("notification_setting_for_comment", m.nComment)));
            }
            return data(store.memberJson(c, target.id, m, r.me));
        });
        api("DELETE", "/classes/([^/]+)/members/([^/]+)", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            Store.User target = user(r, r.g(2));
            need(c.members.containsKey(target.id), 404, "not_member", "Not a member of this class.");
            boolean self = eq(target.id, r.me.id);
            need(self || store.isAdmin(c, r.me.id), 403, "forbidden", "Only the class admins can expel members.");
            need(!eq(c.admin, target.id) || c.members.size() == 1, 403, "admin_must_hand_over", "Hand over the admin role before leaving.");
            need(self || !eq(c.admin, target.id), 403, "forbidden", "The main admin cannot be expelled.");
            c.members.remove(target.id);
            c.coAdmins.remove(target.id);
            target.favClasses.remove(c.id);
            if (eq(c.admin, target.id)) c.admin = null;
            store.internalPush(target.id, "withdraw_class", c, null, null);
            return data(obj("relation", "stranger"));
        });
        api("GET", "/classes/([^/]+)/member_candidates", REQ, r -> data(candidates(cls(r.g(1)), r.me)));
        api("DELETE", "/classes/([^/]+)/member_candidates/([^/]+)", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            need(store.isAdmin(c, r.me.id), 403, "forbidden", "Only the class admins can reject requests.");
            need(c.candidates.remove(r.g(2)) != null, 404, "no_request", "No such request.");
            store.notify(r.g(2), r.me.id, "reject_class_member", "class", c.id, store.fullName(c), "Your request to join " + store.fullName(c) + " was declined.");
            return data(obj("relation", "stranger"));
        });
        api("POST,DELETE", "/classes/([^/]+)/administrators/([^/]+)", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            String target = r.g(2);
            need(eq(c.admin, r.me.id), 403, "forbidden", "Only the main admin can change admins.");
            need(c.members.containsKey(target), 404, "not_member", "Not a member of this class.");
            if ("DELETE".equals(r.method)) {
                need(c.coAdmins.remove(target), 404, "not_admin", "Not a co-admin.");
            } else if (r.flag("is_secondary") || !r.has("is_secondary")) {
                c.coAdmins.add(target);
            } else {
                c.coAdmins.remove(target);
                c.admin = target;
                store.notify(target, r.me.id, "class_leader", "class", c.id, store.fullName(c), "You are now the admin of " + store.fullName(c) + ".");
            }
            return data(obj("administrators", store.clazz(c, r.me).get("administrators")));
        });
        api("PUT", "/classes/([^/]+)/parents/([^/]+)", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            self(r, r.g(2));
            Store.Member m = c.members.get(r.me.id);
            need(m != null && "parent".equals(m.role), 403, "not_parent", "Only parents have a child in the class.");
            need(r.has("child"), 422, "child_required", "Enter your child's name.");
            m.child = r.p("child");
            return data(obj("child", obj("name", m.child)));
        });
        api("GET,PUT", "/classes/([^/]+)/classcode", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            need(store.member(c, r.me.id) != null, 403, "forbidden", "Join the class first.");
            if ("PUT".equals(r.method)) {
                need(store.isAdmin(c, r.me.id), 403, "forbidden", "Only the class admins can renew the code.");
                c.code = store.code(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
                c.codeExpire = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
            }
            boolean expired = c.codeExpire <= System.currentTimeMillis();
            long days = Math.max(0, (c.codeExpire - System.currentTimeMillis()) / (24 * 3600 * 1000));
            return data(obj("code", c.code, "expire_at", c.codeExpire, "is_expired", expired, "expire", days + " days"));
        });
        api("GET", "/classes/([^/]+)/icode", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            need(store.member(c, r.me.id) != null, 403, "forbidden", "Join the class first.");
            return data(obj("code", c.icode, "expire_at", 0, "is_expired", false, "expire", ""));
        });
        api("GET", "/discover", REQ, r -> {
            String cc = r.p("country_code", "");
            List<Store.Clazz> list = new ArrayList<>();
            for (Store.Clazz c : store.classes.values()) if (!c.closed && c.open && (cc.isEmpty() || cc.equalsIgnoreCase(c.countryCode))) list.add(c);
            list.sort((a, b) -> b.members.size() - a.members.size());
            return data(obj("open_classes", data(classList(list, r.me))));
        });
        api("GET", "/classes/([^/]+)/home", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            need(store.classAccess(c, r.me.id).getAsJsonObject("home").get("can_read").getAsBoolean(), 403, "forbidden", "Join the class to read it.");
            return page(r, ments(classHome(c, r.me, r.p("topic")), r.me), "/classes/" + c.id + "/home", "topic");
        });
        api("GET", "/classes/([^/]+)/counseling", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            need(store.member(c, r.me.id) != null, 403, "forbidden", "Join the class first.");
            List<Store.Post> list = store.postsWhere(p -> "class".equals(p.ownerType) && eq(p.ownerId, c.id) && "counseling".equals(p.wall), r.me);
            return page(r, ments(list, r.me), "/classes/" + c.id + "/counseling");
        });
        api("POST,DELETE", "/classes/([^/]+)/announcement/([^/]+)", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            Store.Post p = post(r.g(2));
            need(store.isAdmin(c, r.me.id), 403, "forbidden", "Only the class admins can pin posts.");
            need("class".equals(p.ownerType) && eq(p.ownerId, c.id), 404, "post_not_found", "The post is not in this class.");
            c.announcements.remove(p.id);
            if ("POST".equals(r.method)) c.announcements.add(0, p.id);
            return data(obj("is_announced", c.announcements.contains(p.id)));
        });
        api("GET", "/classes/([^/]+)/classbox", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            return page(r, classboxes(c, r.me), "/classes/" + c.id + "/classbox");
        });
        api("POST", "/classes/([^/]+)/topics", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            need(store.isAdmin(c, r.me.id), 403, "forbidden", "Only the class admins can make topics.");
            need(r.has("name"), 422, "name_required", "Enter the topic name.");
            Store.Topic t = new Store.Topic();
            t.id = store.id();
            t.classId = c.id;
            t.name = r.p("name");
            t.bg = r.p("bgcolor", "3F51B5").replace("#", "").toUpperCase(Locale.US);
            t.font = r.p("fontcolor", "FFFFFF").replace("#", "").toUpperCase(Locale.US);
            store.topics.put(t.id, t);
            return created(data(store.topic(t)));
        });
        api("PUT,DELETE", "/classes/([^/]+)/topics/([^/]+)", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            Store.Topic t = store.topics.get(r.g(2));
            need(t != null && eq(t.classId, c.id), 404, "topic_not_found", "No such topic.");
            need(store.isAdmin(c, r.me.id), 403, "forbidden", "Only the class admins can change topics.");
            if ("DELETE".equals(r.method)) {
                store.topics.remove(t.id);
                for (Store.Post p : store.posts.values()) if (eq(p.topic, t.id)) p.topic = null;
                return data(obj("deleted", true));
            }
            if (r.has("name")) t.name = r.p("name");
            if (r.has("bgcolor")) t.bg = r.p("bgcolor").replace("#", "").toUpperCase(Locale.US);
            if (r.has("fontcolor")) t.font = r.p("fontcolor").replace("#", "").toUpperCase(Locale.US);
            return data(store.topic(t));
        });
    }

    private List<String> adminsOf(Store.Clazz c) {
        List<String> out = new ArrayList<>();
        if (c.admin != null) out.add(c.admin);
        out.addAll(c.coAdmins);
        return out;
    }

    private Store.Post createPost(Req r, boolean photoAlbum) {
        Store.Post p = new Store.Post();
        p.ownerType = r.p("owner_type", "user");
        p.ownerId = r.p("owner_id", r.me.id);
        p.wall = photoAlbum ? "photo_album" : r.p("postwall", "home");
        String uid = r.me.id;
        String defaultPrivacy;
        switch (p.ownerType) {
            case "class": {
                Store.Clazz c = cls(p.ownerId);
                if ("counseling".equals(p.wall)) {
                    need(store.member(c, uid) != null, 403, "00007", "Join the class first.");
                } else {
                    need(store.canWriteClass(c, uid), 403, "00007", "Only the class admins can write here.");
                }
                defaultPrivacy = "counseling".equals(p.wall) ? "private" : Store.ROLES;
                break;
            }
            case "user": {
                Store.User owner = user(r, p.ownerId);
                need(eq(owner.id, uid) || owner.friends.contains(uid), 403, "forbidden", "Only friends can write on this wall.");
                defaultPrivacy = owner.privacy.getOrDefault("post_default", "public");
                break;
            }
            case "school":
                need(store.schoolManager(school(p.ownerId), uid), 403, "forbidden", "Only school managers can write news.");
                defaultPrivacy = "public";
                break;
            case "tingclass":
                need(store.tingMember(store.tings.get(p.ownerId), uid), 403, "forbidden", "Only members of the two classes can write here.");
                defaultPrivacy = Store.ROLES;
                break;
            default:
                throw fail(422, "invalid_owner", "Unknown owner type.");
        }
        p.id = store.id();
        p.writer = uid;
        p.message = r.p("message", "");
        p.text = r.p("message_text", p.message.replaceAll("@\\[[^:\\]]+:[^:\\]]+:([^\\]]*)\\]", "@$1"));
        p.privacy = Store.normPrivacy(r.p("privacy", defaultPrivacy));
        if (p.privacy.isEmpty()) p.privacy = defaultPrivacy;
        p.anonymous = r.flag("anonymous");
        if (r.has("topic")) {
            Store.Topic t = store.topics.get(r.p("topic"));
            if (t != null && eq(t.classId, p.ownerId)) p.topic = t.id;
        }
        p.photos.addAll(store.handles(r.p("photos"), "image"));
        p.files.addAll(store.handles(r.p("files"), "file"));
        p.videos.addAll(store.handles(r.p("videos"), "video"));
        p.sType = r.p("s_type", "");
        if ("link".equals(p.sType)) {
            need(r.has("s_ref"), 422, "link_required", "The link is missing.");
            p.sRef = r.p("s_ref");
            p.sTitle = r.p("s_title", "");
            p.sDesc = r.p("s_desc", "");
            p.sThumb = r.p("s_thumb", "");
        } else if (!p.sType.isEmpty()) {
            Store.Post orig = photoPost(r.p("s_ref", ""));
            need(store.canRead(r.me, orig), 403, "forbidden", "You cannot share this post.");
            p.sRef = orig.id;
            orig.sharers.add(uid);
            if (!eq(orig.writer, uid)) {
                store.notify(orig.writer, uid, "share", "post", orig.id, r.me.name, r.me.name + " shared your post.");
            }
        }
        p.type = !p.sType.isEmpty() ? "share" : !p.videos.isEmpty() ? "video" : !p.photos.isEmpty() ? "photo" : !p.files.isEmpty() ? "file" : "text";
        if (!p.photos.isEmpty() || photoAlbum) {
            Store.Album a = r.has("album") ? store.albums.get(r.p("album")) : null;
            if (a == null && ("class".equals(p.ownerType) || "user".equals(p.ownerType))) a = store.defaultAlbum(p.ownerType, p.ownerId);
            if (a != null) p.album = a.id;
        }
        p.at = store.now();
        store.posts.put(p.id, p);
        announcePost(p, r.me);
        return p;
    }

    private void announcePost(Store.Post p, Store.User writer) {
        String title = ownerName(p.ownerType, p.ownerId);
        String text = writer.name + " posted: " + abbreviate(p.text);
        switch (p.ownerType) {
            case "class": {
                Store.Clazz c = store.classes.get(p.ownerId);
                if ("counseling".equals(p.wall)) {
                    for (Map.Entry<String, Store.Member> e : c.members.entrySet()) {
                        if (store.isAdmin(c, e.getKey()) || "teacher".equals(e.getValue().role)) {
                            store.notify(e.getKey(), writer.id, "new_secret_counseling_ment", "post", p.id, title, "A new counseling letter arrived.");
                        }
                    }
                } else {
                    for (Map.Entry<String, Store.Member> e : c.members.entrySet()) {
                        Store.User u = store.users.get(e.getKey());
                        if (e.getValue().nNews > 0 && store.canRead(u, p)) store.notify(u.id, writer.id, "new_post", "post", p.id, title, text);
                    }
                }
                break;
            }
            case "user":
                store.notify(p.ownerId, writer.id, "new_post", "post", p.id, title, text);
                break;
            case "school":
                for (Store.User u : store.users.values()) if (u.subs.contains(p.ownerId)) store.notify(u.id, writer.id, "new_post", "post", p.id, title, text);
                break;
            case "tingclass": {
                Store.Ting t = store.tings.get(p.ownerId);
                Set<String> ids = new LinkedHashSet<>(store.classes.get(t.from).members.keySet());
                ids.addAll(store.classes.get(t.to).members.keySet());
                for (String id : ids) store.notify(id, writer.id, "new_post", "post", p.id, title, text);
                break;
            }
            default:
        }
        mentions(p.message, writer.id, p.id, title);
    }

    private static String abbreviate(String s) {
        if (s == null) return "";
        return s.length() > 60 ? s.substring(0, 60) + "..." : s;
    }

    private void postRoutes() {
        api("POST", "/posts", REQ, r -> created(data(store.ment(createPost(r, false), r.me, 10))));
        api("GET", "/posts", REQ, r -> {
            String type = r.p("owner_type", "user"), owner = r.p("owner_id", r.me.id), wall = r.p("postwall", "home");
            List<Store.Post> list;
            if ("classbox".equals(wall)) {
                Store.Clazz c = cls(owner);
                String month = r.p("date", "");
                list = store.postsWhere(p -> "class".equals(p.ownerType) && eq(p.ownerId, c.id) && hasAttachment(p)
                        && (month.isEmpty() || Store.ymd(p.at).equals(month)), r.me);
            } else if ("mybox".equals(wall)) {
                Store.User u = self(r, owner);
                String classId = r.p("class_id", "");
                list = store.postsWhere(p -> eq(p.writer, u.id) && (("mybox".equals(p.wall) && classId.isEmpty())
                        || ("class".equals(p.ownerType) && hasAttachment(p) && (classId.isEmpty() || eq(p.ownerId, classId)))), r.me);
            } else if ("1".equals(r.p("is_notice"))) {
                list = store.postsWhere(p -> eq(p.ownerType, type) && eq(p.ownerId, owner) && p.isNotice, r.me);
            } else {
                list = store.postsWhere(p -> eq(p.ownerType, type) && eq(p.ownerId, owner) && eq(p.wall, wall) && !p.isNotice, r.me);
            }
            return page(r, ments(list, r.me), "/posts", "owner_type", "owner_id", "postwall", "is_notice", "date", "class_id");
        });
        api("GET", "/posts/([^/]+)", REQ, r -> {
            Store.Post p = post(r.g(1));
            need(store.canRead(r.me, p), 403, "forbidden", "You cannot see this post.");
            return data(store.ment(p, r.me, 10));
        });
        api("PUT", "/(posts|photos)/([^/]+)", REQ, r -> {
            Store.Post p = "posts".equals(r.g(1)) ? post(r.g(2)) : photoPost(r.g(2));
            boolean writer = eq(p.writer, r.me.id);
            if (r.p("topic") != null) {
                need(writer || store.isAdmin(store.classes.get(p.ownerId), r.me.id), 403, "forbidden", "You cannot move this post.");
                Store.Topic t = store.topics.get(r.p("topic"));
                need(r.p("topic").isEmpty() || (t != null && eq(t.classId, p.ownerId)), 404, "topic_not_found", "No such topic.");
                p.topic = r.p("topic").isEmpty() ? null : t.id;
            }
            if (r.p("privacy") != null) {
                need(writer, 403, "forbidden", "Only the writer can change the privacy.");
                p.privacy = Store.normPrivacy(r.p("privacy"));
            }
            if (r.p("message") != null || r.p("message_text") != null) {
                need(writer, 403, "forbidden", "Only the writer can edit the post.");
                if (r.p("message") != null) p.message = r.p("message");
                p.text = r.p("message_text", p.message);
            }
            return data(store.ment(p, r.me, 10));
        });
        api("DELETE", "/(posts|photos)/([^/]+)", REQ, r -> {
            Store.Post p = "posts".equals(r.g(1)) ? post(r.g(2)) : photoPost(r.g(2));
            need(store.mentAccess(p, r.me.id).get("delete").getAsBoolean(), 403, "forbidden", "You cannot delete this post.");
            p.deleted = true;
            for (Store.Clazz c : store.classes.values()) c.announcements.remove(p.id);
            return data(obj("deleted", true));
        });
        api("POST", "/(posts|comments)/([^/]+)/report", REQ, r -> {
            String reason = r.p("reason", "");
            if ("posts".equals(r.g(1))) {
                Store.Post p = post(r.g(2));
                need(store.canRead(r.me, p), 403, "forbidden", "You cannot see this post.");
                p.reports.add(r.me.id + ":" + reason);
            } else {
                Store.Comment c = store.comments.get(r.g(2));
                need(c != null && !c.deleted, 404, "comment_not_found", "No such comment.");
                c.reports.add(r.me.id + ":" + reason);
            }
            return created(message("Thank you. The report was received."));
        });
        api("GET", "/posts/([^/]+)/shared_people", REQ, r -> {
            Store.Post p = post(r.g(1));
            return page(r, users(new LinkedHashSet<>(p.sharers)), "/posts/" + p.id + "/shared_people");
        });
        api("GET,POST", "/(posts|photos|comments)/([^/]+)/litup", REQ, r -> {
            Set<String> litup;
            String writer, postId;
            if ("comments".equals(r.g(1))) {
                Store.Comment c = store.comments.get(r.g(2));
                need(c != null && !c.deleted, 404, "comment_not_found", "No such comment.");
                litup = c.litup;
                writer = c.writer;
                postId = c.postId;
            } else {
                Store.Post p = "posts".equals(r.g(1)) ? post(r.g(2)) : photoPost(r.g(2));
                need(store.canRead(r.me, p), 403, "forbidden", "You cannot see this post.");
                litup = p.litup;
                writer = p.writer;
                postId = p.id;
            }
            if ("GET".equals(r.method)) {
                List<String> ids = new ArrayList<>(litup);
                Collections.reverse(ids);
                return page(r, users(ids), "/" + r.g(1) + "/" + r.g(2) + "/litup");
            }
            if (litup.add(r.me.id)) {
                store.notify(writer, r.me.id, "litup", "post", postId, r.me.name, r.me.name + " lit up your " + ("comments".equals(r.g(1)) ? "comment." : "post."));
            }
            return created(data(obj("is_litup", true, "litup_count", litup.size())));
        });
        api("DELETE", "/(posts|photos|comments)/([^/]+)/litup/([^/]+)", REQ, r -> {
            self(r, r.g(3));
            Set<String> litup;
            if ("comments".equals(r.g(1))) {
                Store.Comment c = store.comments.get(r.g(2));
                need(c != null && !c.deleted, 404, "comment_not_found", "No such comment.");
                litup = c.litup;
            } else {
                litup = ("posts".equals(r.g(1)) ? post(r.g(2)) : photoPost(r.g(2))).litup;
            }
            litup.remove(r.me.id);
            return data(obj("is_litup", false, "litup_count", litup.size()));
        });
        api("GET", "/(posts|photos)/([^/]+)/comments", REQ, r -> {
            Store.Post p = "posts".equals(r.g(1)) ? post(r.g(2)) : photoPost(r.g(2));
            need(store.canRead(r.me, p), 403, "forbidden", "You cannot see this post.");
            int limit = Math.max(1, r.i("limit", 10));
            List<Store.Comment> all = store.commentsOf(p.id);
            List<Store.Comment> list = new ArrayList<>();
            long before = r.has("before") ? Long.parseLong(r.p("before")) : Long.MAX_VALUE;
            long after = r.has("after") ? Long.parseLong(r.p("after")) : -1;
            for (Store.Comment c : all) if (c.at < before && c.at > after) list.add(c);
            if (r.has("after") && list.size() > limit) list = list.subList(list.size() - limit, list.size());
            JsonObject page = store.commentPage(p.id, list, 0, limit, r.me);
            if (r.has("after") && list.isEmpty()) {
                page.getAsJsonObject("paging").addProperty("previous", store.api + "/posts/" + p.id + "/comments?limit=" + limit + "&after=" + after);
            }
            if (!list.isEmpty() && list.size() <= limit) {
                Store.Comment oldest = list.get(Math.min(limit, list.size()) - 1);
                boolean older = false;
                for (Store.Comment c : all) older |= c.at < oldest.at;
                page.getAsJsonObject("paging").add("next", older ? new com.google.gson.JsonPrimitive(
                        store.api + "/posts/" + p.id + "/comments?limit=" + limit + "&before=" + oldest.at) : com.google.gson.JsonNull.INSTANCE);
            }
            return page;
        });
        api("POST", "/comments", REQ, r -> {
            Store.Post p = "photo".equals(r.p("parent_type")) ? photoPost(r.p("parent_id", "")) : post(r.p("parent_id", ""));
            need(store.canRead(r.me, p), 403, "forbidden", "You cannot comment on this post.");
            Store.Comment c = new Store.Comment();
            c.message = r.p("message", "");
            c.text = r.p("message_text", c.message);
            need(c.text.length() <= 3000, 422, "too_long", "Comments are limited to 3000 characters.");
            if (r.has("sticker")) {
                need(store.stickers.containsKey(r.p("sticker")), 404, "sticker_not_found", "No such sticker.");
                c.sticker = r.p("sticker");
            }
            List<String> photos = store.handles(r.p("photos"), "image"), files = store.handles(r.p("files"), "file");
            if (!photos.isEmpty()) c.photo = photos.get(0);
            if (!files.isEmpty()) c.file = files.get(0);
            need(!c.message.isEmpty() || !c.text.isEmpty() || c.sticker != null || c.photo != null || c.file != null,
                    422, "empty_comment", "Write something first.");
            c.id = store.id();
            c.postId = p.id;
            c.writer = r.me.id;
            c.at = store.now();
            Set<String> related = new LinkedHashSet<>();
            related.add(p.writer);
            for (Store.Comment x : store.commentsOf(p.id)) related.add(x.writer);
            store.comments.put(c.id, c);
            Store.Clazz cl = "class".equals(p.ownerType) ? store.classes.get(p.ownerId) : null;
            String type = "counseling".equals(p.wall) ? "new_reply_to_counseling_letter" : "new_comment";
            for (String id : related) {
                Store.Member m = store.member(cl, id);
                if (m != null && m.nComment == 0) continue;
                store.notify(id, r.me.id, type, "post", p.id, ownerName(p.ownerType, p.ownerId), r.me.name + " commented: " + abbreviate(c.text));
            }
            mentions(c.message, r.me.id, p.id, ownerName(p.ownerType, p.ownerId));
            return created(data(store.comment(c, r.me)));
        });
        api("DELETE", "/comments/([^/]+)", REQ, r -> {
            Store.Comment c = store.comments.get(r.g(1));
            need(c != null && !c.deleted, 404, "comment_not_found", "No such comment.");
            need(store.comment(c, r.me).getAsJsonObject("access").get("delete").getAsBoolean(), 403, "forbidden", "You cannot delete this comment.");
            c.deleted = true;
            return data(obj("deleted", true));
        });
        api("GET", "/stickers", REQ, r -> {
            Set<String> sets = new LinkedHashSet<>();
            for (String[] s : store.stickers.values()) sets.add(s[0]);
            List<JsonObject> out = new ArrayList<>();
            for (String s : sets) out.add(obj("set_name", s, "can_use", true));
            return data(out);
        });
    }

    private void mediaRoutes() {
        api("POST", "/upload/(images|files|videos)", REQ, r -> {
            String field = "images".equals(r.g(1)) ? "image" : "files".equals(r.g(1)) ? "file" : "video";
            Multipart.Part part = r.parts.get(field);
            if (part == null) for (Multipart.Part x : r.parts.values()) if (x.filename != null) part = x;
            need(part != null && part.data.length > 0, 422, "file_required", "No file was sent.");
            Store.Upload u = new Store.Upload();
            u.key = "u" + store.id();
            u.kind = field;
            u.name = decode(part.filename == null ? field : part.filename);
            u.type = part.contentType == null ? "application/octet-stream" : part.contentType;
            u.data = part.data;
            u.owner = r.p("username", r.me.id);
            if ("image".equals(field)) {
                try {
                    BufferedImage img = ImageIO.read(new ByteArrayInputStream(u.data));
                    if (img != null) {
                        u.w = img.getWidth();
                        u.h = img.getHeight();
                    }
                } catch (Exception ignored) {
                }
            }
            store.uploads.put(u.key, u);
            if ("image".equals(field)) {
                JsonObject images = store.sizes(store.imageUrl(u.key, "photo"));
                images.addProperty("original", store.originalUrl(u));
                return created(obj("images", images));
            }
            if ("file".equals(field)) return created(obj("filepath", u.key, "filename", u.name));
            JsonObject thumbs = store.sizes(store.host + "/web/images/video_640.png");
            thumbs.addProperty("original", store.host + "/web/images/video_640.png");
            return created(obj("thumbs", thumbs, "video", u.key));
        });
        api("POST", "/photos", REQ, r -> {
            need(!store.handles(r.p("photos"), "image").isEmpty(), 422, "photos_required", "Upload the photos first.");
            List<JsonObject> out = new ArrayList<>();
            for (String key : store.handles(r.p("photos"), "image")) {
                r.p.put("photos", key);
                out.add(store.ment(createPost(r, true), r.me, 3));
            }
            return created(data(out));
        });
        api("GET", "/photos/([^/]+)", REQ, r -> {
            Store.Post p = photoPost(r.g(1));
            need(store.canRead(r.me, p), 403, "forbidden", "You cannot see this photo.");
            JsonObject o = store.ment(p, r.me, 10);
            if (p.photos.contains(r.g(1))) {
                JsonArray one = new JsonArray();
                one.add(store.photo(r.g(1), p.album));
                o.add("photos", one);
                o.addProperty("id", r.g(1));
            }
            return data(o);
        });
        api("GET", "/(classes|users)/([^/]+)/albums", REQ, r -> {
            String type = "classes".equals(r.g(1)) ? "class" : "user";
            String owner = "class".equals(type) ? cls(r.g(2)).id : user(r, r.g(2)).id;
            store.defaultAlbum(type, owner);
            List<JsonObject> out = new ArrayList<>();
            List<Store.Album> list = new ArrayList<>();
            for (Store.Album a : store.albums.values()) if (eq(a.ownerId, owner)) list.add(a);
            list.sort((a, b) -> a.isDefault != b.isDefault ? (a.isDefault ? -1 : 1) : Long.compare(b.at, a.at));
            for (Store.Album a : list) out.add(store.album(a, r.me, true));
            if ("class".equals(type)) {
                // all photos, the default album (Folders.fromJson marks the second) and the videos lead:
                // ClassFoldersPresenter.addFolder puts a new album right after them
                out.add(0, store.photosFolder(type, owner, r.me));
                out.add(2, store.videoFolder(type, owner, r.me));
            } else out.add(0, store.videoFolder(type, owner, r.me));
            return data(out);
        });
        api("GET", "/classes/([^/]+)/albums/videos", REQ, r -> data(store.videoFolder("class", cls(r.g(1)).id, r.me)));
        api("POST", "/albums", REQ, r -> {
            String type = r.p("owner_type", "user"), owner = r.p("owner_id", r.me.id);
            if ("class".equals(type)) need(store.member(cls(owner), r.me.id) != null, 403, "forbidden", "Join the class first.");
            else need(eq(owner, r.me.id), 403, "forbidden", "You can only make your own albums.");
            need(r.has("name"), 422, "name_required", "Enter the album name.");
            store.defaultAlbum(type, owner);
            Store.Album a = new Store.Album();
            a.id = store.id();
            a.ownerType = type;
            a.ownerId = owner;
            a.name = r.p("name");
            a.desc = r.p("desc", "");
            a.at = store.now();
            store.albums.put(a.id, a);
            return created(data(Arrays.asList(store.album(a, r.me, false))));
        });
        api("PUT,DELETE", "/albums/([^/]+)", REQ, r -> {
            Store.Album a = store.albums.get(r.g(1));
            need(a != null, 404, "album_not_found", "No such album.");
            boolean can = "class".equals(a.ownerType) ? store.member(store.classes.get(a.ownerId), r.me.id) != null : eq(a.ownerId, r.me.id);
            need(can, 403, "forbidden", "You cannot change this album.");
            if ("DELETE".equals(r.method)) {
                need(!a.isDefault, 403, "default_album", "The default album cannot be deleted.");
                store.albums.remove(a.id);
                for (Store.Post p : store.posts.values()) if (eq(p.album, a.id) && "photo_album".equals(p.wall)) p.deleted = true;
                return data(obj("deleted", true));
            }
            need(r.has("name"), 422, "name_required", "Enter the album name.");
            a.name = r.p("name");
            return data(store.album(a, r.me, false));
        });
        api("GET", "/albums/([^/]+)/contents", REQ, r -> {
            String id = r.g(1);
            List<Store.Post> list;
            if ((id.startsWith("v") || id.startsWith("p")) && !store.albums.containsKey(id)) {
                String owner = id.substring(1);
                boolean videos = id.startsWith("v");
                list = store.postsWhere(p -> eq(p.ownerId, owner) && !(videos ? p.videos : p.photos).isEmpty(), r.me);
            } else {
                need(store.albums.containsKey(id), 404, "album_not_found", "No such album.");
                list = store.postsWhere(p -> eq(p.album, id) && (!p.photos.isEmpty() || !p.videos.isEmpty()), r.me);
            }
            return page(r, ments(list, r.me), "/albums/" + id + "/contents");
        });
        api("GET", "/users/([^/]+)/mybox", REQ, r -> {
            Store.User u = self(r, r.g(1));
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Store.Post p : store.postsWhere(p -> eq(p.writer, u.id) && "class".equals(p.ownerType) && hasAttachment(p), u)) {
                counts.merge(p.ownerId, 1, Integer::sum);
            }
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                out.add(obj("id", e.getKey(), "name", store.fullName(store.classes.get(e.getKey())), "posts_count", e.getValue()));
            }
            return page(r, out, "/users/" + u.id + "/mybox");
        });
    }

    private List<JsonObject> noticeList(Req r, List<Store.Notice> list) {
        List<JsonObject> out = new ArrayList<>();
        for (Store.Notice n : list) out.add(store.notice(n, r.me));
        return out;
    }

    private JsonObject noticePage(Req r, List<Store.Notice> list, String path) {
        list.sort((a, b) -> Long.compare(b.at, a.at));
        JsonObject page = page(r, noticeList(r, list), path, "load_type");
        int off = Math.max(0, r.i("offset", 0)), lim = r.i("limit", 20);
        for (int i = off; i < Math.min(list.size(), off + Math.max(1, lim)); i++) {
            Store.Notice n = list.get(i);
            if (!eq(n.writer, r.me.id) && !n.draft) n.reads.putIfAbsent(r.me.id, store.now());
        }
        return page;
    }

    private long scheduleOf(String s) {
        if (s == null || s.trim().isEmpty()) return 0;
        try {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(s.trim()).getTime();
        } catch (Exception e) {
            throw fail(422, "invalid_schedule", "The schedule time is not valid.");
        }
    }

    private void sendNotice(Store.Notice n, Store.User actor, List<Store.User> to) {
        n.notified = store.now();
        for (Store.User u : to) {
            store.notify(u.id, actor.id, "notice", "notice", n.id, ownerName(n.ownerType, n.ownerId), actor.name + " sent a notice: " + abbreviate(n.text));
        }
    }

    /** Sends the notice to its audience, or before its schedule_at keeps it a scheduled draft (Noticeboard.getViewType) until then. */
    private void sendOrHold(Store.Notice n, Store.User actor) {
        long wait = n.scheduleMs - System.currentTimeMillis(), at = n.scheduleMs;
        n.draft = wait > 0;
        if (n.draft) {
            clock.schedule(() -> {
                synchronized (store) {
                    if (store.notices.get(n.id) == n && !n.deleted && n.draft && n.scheduleMs == at) sendOrHold(n, actor);
                }
            }, wait, TimeUnit.MILLISECONDS);
            return;
        }
        n.scheduleAt = "";
        n.scheduleMs = 0;
        sendNotice(n, actor, store.noticeAudience(n));
    }

    private void noticeRoutes() {
        api("GET,POST", "/classes/([^/]+)/noticeboard", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            need(store.member(c, r.me.id) != null, 403, "forbidden", "Join the class first.");
            if ("GET".equals(r.method)) {
                List<Store.Notice> list = new ArrayList<>();
                for (Store.Notice n : store.notices.values()) if ("class".equals(n.ownerType) && eq(n.ownerId, c.id) && store.canSeeNotice(r.me, n)) list.add(n);
                return noticePage(r, list, "/classes/" + c.id + "/noticeboard");
            }
            need(store.isAdmin(c, r.me.id) || store.isTeacherOf(c, r.me.id), 403, "forbidden", "Only teachers can write notices.");
            Store.Notice n = new Store.Notice();
            n.message = r.p("message", "");
            n.text = r.p("message_text", n.message);
            need(!n.message.isEmpty() || r.has("files"), 422, "empty_notice", "Write the notice first.");
            need(n.message.length() <= 5000, 422, "too_long", "Notices are limited to 5000 characters.");
            n.id = store.id();
            n.ownerType = "class";
            n.ownerId = c.id;
            n.writer = r.me.id;
            n.privacy = Store.normPrivacy(r.p("privacy", Store.ROLES));
            n.sms = r.p("sms", "");
            n.draft = "N".equalsIgnoreCase(r.p("notify", "Y"));
            n.scheduleAt = r.p("schedule_at", "");
            n.scheduleMs = scheduleOf(n.scheduleAt);
            n.files.addAll(store.handles(r.p("files"), "file"));
            n.at = n.modified = store.now();
            store.notices.put(n.id, n);
            if (!n.draft) sendOrHold(n, r.me);
            return created(data(Arrays.asList(store.notice(n, r.me))));
        });
        api("GET", "/users/([^/]+)/noticeboard", REQ, r -> {
            Store.User me = self(r, r.g(1));
            List<Store.Notice> list = new ArrayList<>();
            for (Store.Notice n : store.notices.values()) {
                boolean mine = "class".equals(n.ownerType) ? store.member(store.classes.get(n.ownerId), me.id) != null : me.subs.contains(n.ownerId);
                if (mine && store.canSeeNotice(me, n)) list.add(n);
            }
            return noticePage(r, list, "/users/" + me.id + "/noticeboard");
        });
        api("GET", "/schools/([^/]+)/noticeboard", REQ, r -> {
            Store.School s = school(r.g(1));
            List<Store.Notice> list = new ArrayList<>();
            for (Store.Notice n : store.notices.values()) if ("school".equals(n.ownerType) && eq(n.ownerId, s.id) && store.canSeeNotice(r.me, n)) list.add(n);
            return noticePage(r, list, "/schools/" + s.id + "/noticeboard");
        });
        api("GET,PUT,DELETE", "/notices/([^/]+)", REQ, r -> {
            Store.Notice n = notice(r.g(1));
            need(store.canSeeNotice(r.me, n), 403, "forbidden", "You cannot see this notice.");
            JsonObject access = store.notice(n, r.me).getAsJsonObject("access");
            if ("GET".equals(r.method)) {
                if (!eq(n.writer, r.me.id)) n.reads.putIfAbsent(r.me.id, store.now());
                return data(store.notice(n, r.me));
            }
            if ("DELETE".equals(r.method)) {
                need(access.get("delete").getAsBoolean(), 403, "forbidden", "You cannot delete this notice.");
                n.deleted = true;
                return data(obj("deleted", true));
            }
            need(access.get("edit").getAsBoolean(), 403, "forbidden", "Only the writer can change this notice.");
            boolean wasDraft = n.draft;
            if (r.p("message") != null) n.message = r.p("message");
            if (r.p("message_text") != null) n.text = r.p("message_text");
            if (r.p("privacy") != null) n.privacy = Store.normPrivacy(r.p("privacy"));
            if (r.p("sms") != null) n.sms = r.p("sms");
            if (r.p("schedule_at") != null) {
                n.scheduleAt = r.p("schedule_at");
                n.scheduleMs = scheduleOf(n.scheduleAt);
            }
            boolean notify = "Y".equalsIgnoreCase(r.p("notify", wasDraft ? "N" : "Y"));
            if (wasDraft) n.draft = !notify;
            n.modified = store.now();
            if ("unreaders".equals(r.p("subject")) && notify) {
                need(System.currentTimeMillis() - n.notified >= 3600_000L, 422, "too_soon", "Unreaders can be reminded once an hour.");
                List<Store.User> unread = new ArrayList<>();
                for (Store.User u : store.noticeAudience(n)) if (!n.reads.containsKey(u.id)) unread.add(u);
                sendNotice(n, r.me, unread);
            } else if (notify && r.has("notify")) {
                sendOrHold(n, r.me);
            }
            return data(store.notice(n, r.me));
        });
        api("GET", "/notices/([^/]+)/(readers|unreaders)", REQ, r -> {
            Store.Notice n = notice(r.g(1));
            need(store.canSeeNotice(r.me, n), 403, "forbidden", "You cannot see this notice.");
            boolean readers = "readers".equals(r.g(2));
            List<JsonObject> out = new ArrayList<>();
            for (Store.User u : store.noticeAudience(n)) {
                Long at = n.reads.get(u.id);
                if (readers != (at != null)) continue;
                JsonObject t = store.target("user", u.id);
                t.addProperty("read_at", at == null ? 0 : at);
                out.add(t);
            }
            return page(r, out, "/notices/" + n.id + "/" + r.g(2));
        });
    }

    private Store.Ting tingBetween(String classId, String x) {
        Store.Ting t = store.tings.get(x);
        if (t != null && (eq(t.from, classId) || eq(t.to, classId))) return t;
        for (Store.Ting y : store.tings.values()) {
            if ((eq(y.from, classId) && eq(y.to, x)) || (eq(y.to, classId) && eq(y.from, x))) return y;
        }
        return null;
    }

    private JsonObject schoolData(Req r, Store.School s) {
        Set<String> f = fields(r);
        JsonObject full = store.school(s, r.me);
        if (!f.contains("classes") && !f.contains("teachersroom")) return full;
        JsonObject out = new JsonObject();
        for (String k : f) {
            if ("classes".equals(k)) {
                out.add(k, pageAt(r, schoolClasses(s, r.me), "/schools/" + s.id + "/classes", 0, r.i("limit", 20)));
            } else if ("teachersroom".equals(k)) {
                // no teachers' room: the key is left out (the app reads it as an object when present)
            } else if (full.has(k)) {
                out.add(k, full.get(k));
            }
        }
        return out;
    }

    private List<JsonObject> schoolClasses(Store.School s, Store.User v) {
        List<Store.Clazz> list = new ArrayList<>();
        for (Store.Clazz c : store.classes.values()) if (!c.closed && !c.open && eq(c.schoolId, s.id)) list.add(c);
        list.sort((a, b) -> a.grade != b.grade ? a.grade - b.grade : a.name.compareToIgnoreCase(b.name));
        return classList(list, v);
    }

    private void tingSchoolSearchRoutes() {
        api("POST", "/classes/([^/]+)/ting/([^/]+)", REQ, r -> {
            Store.Clazz home = cls(r.g(1));
            need(store.isAdmin(home, r.me.id), 403, "forbidden", "Only the class admins manage tings.");
            Store.Ting t = tingBetween(home.id, r.g(2));
            if (t != null && "requested".equals(t.state) && eq(t.to, home.id)) {
                t.state = "ing";
                for (String a : adminsOf(store.classes.get(t.from))) {
                    store.notify(a, r.me.id, "ting_accepted", "tingclass", t.id, store.fullName(home), store.fullName(home) + " accepted the ting.");
                }
                return created(data(store.ting(t, home.id, r.me)));
            }
            if (t != null) return data(store.ting(t, home.id, r.me));
            Store.Clazz partner = cls(r.g(2));
            need(!eq(partner.id, home.id), 422, "invalid_target", "A class cannot ting itself.");
            t = new Store.Ting();
            t.id = store.id();
            t.from = home.id;
            t.to = partner.id;
            t.msg = r.p("message", "");
            t.at = store.now();
            store.tings.put(t.id, t);
            for (String a : adminsOf(partner)) {
                store.notify(a, r.me.id, "ting_request", "class", partner.id, store.fullName(partner), store.fullName(home) + " asked for a ting.");
            }
            return Res.json(202, data(store.ting(t, home.id, r.me)));
        });
        api("DELETE", "/classes/([^/]+)/(ting|ting_sent|ting_received)/([^/]+)", REQ, r -> {
            Store.Clazz home = cls(r.g(1));
            need(store.isAdmin(home, r.me.id), 403, "forbidden", "Only the class admins manage tings.");
            Store.Ting t = tingBetween(home.id, r.g(3));
            String kind = r.g(2);
            boolean ok = t != null && ("ting".equals(kind) ? "ing".equals(t.state)
                    : "requested".equals(t.state) && eq("ting_sent".equals(kind) ? t.from : t.to, home.id));
            need(ok, 404, "ting_not_found", "No such ting.");
            store.tings.remove(t.id);
            return data(obj("deleted", true));
        });
        api("PUT,GET", "/classes/([^/]+)/tingboard", REQ, r -> {
            Store.Clazz c = cls(r.g(1));
            if ("GET".equals(r.method)) return page(r, tingboard(r, c, r.me), "/classes/" + c.id + "/tingboard", "age", "country");
            need(store.isAdmin(c, r.me.id), 403, "forbidden", "Only the class admins manage tings.");
            c.tingDesc = r.p("desc", "");
            c.onTingboard = !c.tingDesc.isEmpty();
            return data(obj("desc", c.tingDesc));
        });
        api("GET", "/tingclasses/([^/]+)", REQ, r -> {
            Store.Ting t = store.tings.get(r.g(1));
            need(t != null, 404, "ting_not_found", "No such ting.");
            String home = store.member(store.classes.get(t.to), r.me.id) != null && store.member(store.classes.get(t.from), r.me.id) == null ? t.to : t.from;
            String partner = eq(home, t.from) ? t.to : t.from;
            JsonObject o = store.ting(t, home, r.me);
            o.add("classes", arr(Arrays.asList(store.clazz(store.classes.get(home), r.me), store.clazz(store.classes.get(partner), r.me))));
            o.addProperty("relation", store.tingMember(t, r.me.id) ? "joined" : "stranger");
            return data(o);
        });
        api("GET", "/tingclasses/([^/]+)/timeline", REQ, r -> {
            Store.Ting t = store.tings.get(r.g(1));
            need(t != null && store.tingMember(t, r.me.id), 403, "forbidden", "Only members of the two classes can read this.");
            List<Store.Post> list = store.postsWhere(p -> "tingclass".equals(p.ownerType) && eq(p.ownerId, t.id), r.me);
            return page(r, ments(list, r.me), "/tingclasses/" + t.id + "/timeline");
        });
        api("GET", "/schools/([^/]+)", REQ, r -> data(schoolData(r, school(r.g(1)))));
        api("GET", "/schools/([^/]+)/classes", REQ, r -> {
            Store.School s = school(r.g(1));
            return page(r, schoolClasses(s, r.me), "/schools/" + s.id + "/classes");
        });
        api("GET", "/schools/([^/]+)/news", REQ, r -> {
            Store.School s = school(r.g(1));
            List<Store.Post> list = store.postsWhere(p -> "school".equals(p.ownerType) && eq(p.ownerId, s.id), r.me);
            return page(r, ments(list, r.me), "/schools/" + s.id + "/news");
        });
        api("DELETE", "/schools/([^/]+)/subscription", REQ, r -> {
            Store.School s = school(r.g(1));
            need(r.me.subs.remove(s.id), 404, "not_subscribed", "You do not subscribe to this school.");
            store.internalPush(r.me.id, "unsubscribe_school", null, null, s.id);
            return data(obj("subscribed", false));
        });
        api("GET,POST", "/subscriptions", REQ, r -> {
            if ("POST".equals(r.method)) {
                need("school".equals(r.p("media_owner_type", "school")), 422, "invalid_owner", "Only schools can be subscribed.");
                Store.School s = school(r.p("media_owner_id", ""));
                if (r.me.subs.add(s.id)) store.internalPush(r.me.id, "subscribe_school", null, null, s.id);
                return created(data(obj("id", s.id, "media_owner", store.target("school", s.id), "media", "news")));
            }
            List<JsonObject> out = new ArrayList<>();
            for (String sid : r.me.subs) out.add(obj("id", sid, "media_owner", store.target("school", sid), "media", "news"));
            return data(out);
        });
        api("GET", "/search", REQ, r -> search(r));
    }

    private JsonObject search(Req r) {
        String type = r.p("type", ""), q = r.p("q", "").toLowerCase(Locale.US).trim();
        String[] keep = {"type", "q", "owner_id", "owner_type"};
        switch (type) {
            case "school": {
                List<JsonObject> out = new ArrayList<>();
                for (Store.School s : store.schools.values()) {
                    if (s.name.toLowerCase(Locale.US).contains(q) || s.city.toLowerCase(Locale.US).contains(q)) out.add(store.school(s, r.me));
                }
                return data(obj("schools", page(r, out, "/search", keep)));
            }
            case "class": {
                List<Store.Clazz> list = new ArrayList<>();
                for (Store.Clazz c : store.classes.values()) if (!c.closed && store.fullName(c).toLowerCase(Locale.US).contains(q)) list.add(c);
                return data(obj("classes", page(r, classList(list, r.me), "/search", keep)));
            }
            case "user": {
                List<JsonObject> out = new ArrayList<>();
                for (Store.User u : store.users.values()) if (!u.deactivated && u.name.toLowerCase(Locale.US).contains(q)) out.add(store.user(u, r.me));
                return data(obj("users", page(r, out, "/search", keep)));
            }
            case "posts": {
                String owner = r.p("owner_id", ""), ownerType = r.p("owner_type", "class");
                List<Store.Post> list = store.postsWhere(p -> eq(p.ownerType, ownerType) && eq(p.ownerId, owner)
                        && (p.text.toLowerCase(Locale.US).contains(q) || p.message.toLowerCase(Locale.US).contains(q)), r.me);
                return data(obj("posts", page(r, ments(list, r.me), "/search", keep)));
            }
            case "friends": {
                Set<String> ids = new LinkedHashSet<>(r.me.friends);
                if ("class".equals(r.p("owner_type"))) {
                    Store.Clazz c = store.classes.get(r.p("owner_id", ""));
                    if (c != null && store.member(c, r.me.id) != null) ids.addAll(c.members.keySet());
                }
                ids.remove(r.me.id);
                List<JsonObject> out = new ArrayList<>();
                for (String id : ids) {
                    Store.User u = store.users.get(id);
                    if (u != null && !u.deactivated && u.name.toLowerCase(Locale.US).contains(q)) {
                        out.add(obj("id", u.id, "name", u.name, "profile_image", store.imageUrl(u.image, "default_profile")));
                    }
                }
                return data(obj("friends", page(r, out, "/search", keep)));
            }
            case "passcode": {
                for (Store.Clazz c : store.classes.values()) {
                    if (!c.closed && q.equalsIgnoreCase(c.code) && c.codeExpire > System.currentTimeMillis()) {
                        return data(obj("passcode", obj("owner", store.target("class", c.id), "code", c.code)));
                    }
                }
                throw fail(404, "classcode_not_found", "No class uses this code.");
            }
            case "url": {
                // an outside link is a url object without an id (the app reads any non-object as no link)
                JsonObject link = internalLink(r.p("q", ""));
                return data(obj("query", r.p("q", ""), "url", link == null ? new JsonObject() : link));
            }
            case "url_meta":
                return data(obj("url_meta", urlMeta(r.p("q", ""))));
            default:
                throw fail(422, "invalid_type", "Unknown search type.");
        }
    }

    /** {type, id, action} when the link points into this service, else null (an outside link, sent as {}). */
    private JsonObject internalLink(String url) {
        if (url == null || !url.startsWith(store.host)) return null;
        Matcher m = Pattern.compile("/web/!([A-Za-z0-9]+)").matcher(url);
        if (m.find()) {
            for (Store.Clazz c : store.classes.values()) if (m.group(1).equals(c.icode)) return obj("type", "class", "id", c.id, "action", "join");
            return obj("type", "invitation", "id", m.group(1), "action", "expired");
        }
        m = Pattern.compile("/(classes|users|schools|posts)/([^/?#]+)").matcher(url);
        if (m.find()) {
            String type = m.group(1).substring(0, m.group(1).length() - 1);
            return obj("type", "classe".equals(type) ? "class" : type, "id", m.group(2), "action", "view");
        }
        return null;
    }

    /** Fetches the page and reads its title, description and image (og: tags first). */
    private JsonObject urlMeta(String url) {
        String title = url, desc = "", thumb = "";
        try {
            byte[] body;
            if (url.startsWith(store.host + "/")) {
                // a page of this server: the lock is held, so it is served in-process
                String host = store.host, api = store.api;
                body = dispatch(internalReq("GET", url.substring(host.length()), host), true).body;
                store.host = host;
                store.api = api;
            } else {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(2000);
                c.setReadTimeout(2000);
                body = readAll(c.getInputStream());
            }
            String html = new String(body, 0, Math.min(body.length, 200_000), StandardCharsets.UTF_8);
            String t = meta(html, "og:title");
            if (t == null) {
                Matcher m = Pattern.compile("(?is)<title[^>]*>(.*?)</title>").matcher(html);
                if (m.find()) t = m.group(1).trim();
            }
            if (t != null) title = t;
            String d = meta(html, "og:description");
            if (d == null) d = meta(html, "description");
            if (d != null) desc = d;
            String i = meta(html, "og:image");
            if (i != null) thumb = i;
        } catch (Exception ignored) {
            // unreachable page: the link still gets a card with its address
        }
        List<String> thumbs = thumb.isEmpty() ? new ArrayList<String>() : Arrays.asList(thumb);
        return obj("type", "link", "title", title, "description", desc, "url", url, "thumb", thumb, "thumbnails", thumbs);
    }

    private static String meta(String html, String name) {
        Matcher m = Pattern.compile("(?is)<meta[^>]+(?:property|name)=[\"']" + Pattern.quote(name) + "[\"'][^>]*content=[\"']([^\"']*)[\"']").matcher(html);
        return m.find() ? m.group(1) : null;
    }

    private void settingsRoutes() {
        api("GET", "/privacy_settings", REQ, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String c : Store.PRIVACY_CATEGORIES) out.add(obj("category", c, "value", privacy(r.me, c)));
            return data(out);
        });
        api("PUT", "/privacy_settings/([^/]+)", REQ, r -> {
            String c = r.g(1), v = r.p("value", "");
            need(Store.PRIVACY_CATEGORIES.contains(c), 404, "category_not_found", "No such setting.");
            List<String> allowed = "mobile_phone".equals(c) ? Arrays.asList("friends", "private") : Arrays.asList("public", "friends", "private");
            need(allowed.contains(v), 422, "invalid_value", "This value is not allowed here.");
            r.me.privacy.put(c, v);
            return data(obj("category", c, "value", v));
        });
        api("GET", "/notification_settings", REQ, r -> data(Arrays.asList(
                obj("id", "news", "value", r.me.nNews), obj("id", "comment", "value", r.me.nComment),
                obj("id", "friend", "value", r.me.nFriend), obj("id", "mention", "value", r.me.nMention),
                obj("id", "class_invitation", "value", r.me.nInvite))));
        api("PUT", "/notification_settings/([^/]+)", REQ, r -> {
            boolean v = r.flag("value") || r.flag("is_activating") || r.flag("active");
            switch (r.g(1)) {
                case "news": r.me.nNews = v; break;
                case "comment": r.me.nComment = v; break;
                case "friend": r.me.nFriend = v; break;
                case "mention": r.me.nMention = v; break;
                case "class_invitation": r.me.nInvite = v; break;
                default: throw fail(404, "setting_not_found", "No such setting.");
            }
            return data(obj("id", r.g(1), "value", v));
        });
    }

    private static String privacy(Store.User u, String category) {
        String def;
        switch (category) {
            case "email": case "mobile_phone": case "bookmarks": def = "private"; break;
            case "gender": case "birthday": case "post_rights": def = "friends"; break;
            default: def = "public";
        }
        return u.privacy.getOrDefault(category, def);
    }

    private void otherAreas() {
        on("ad", "GET", "/v1/advertisements", OPT, r -> {
            JsonArray out = new JsonArray();
            String view = r.p("expose_view", "");
            for (JsonObject ad : store.ads) {
                if (!view.isEmpty() && !view.equals(ad.get("expose_view").getAsString())) continue;
                JsonObject copy = ad.deepCopy();
                copy.getAsJsonObject("image").addProperty("original_url", store.host + ad.getAsJsonObject("image").get("original_url").getAsString());
                copy.getAsJsonObject("advertiser").addProperty("profile_image", store.host + ad.getAsJsonObject("advertiser").get("profile_image").getAsString());
                copy.addProperty("android_action_url", store.host + ad.get("android_action_url").getAsString());
                copy.addProperty("android_fallback", store.host + ad.get("android_fallback").getAsString());
                out.add(copy);
            }
            return out;
        });
        on("video", "GET", "/([^/]+)", NONE, r -> {
            Store.Upload u = store.upload(r.g(1));
            need(u != null && "video".equals(u.kind), 404, "video_not_found", "No such video.");
            return obj("id", u.key, "status", "ready", "url", store.fileUrl(u), "size", u.data.length);
        });
        on("log", "GET,POST", "/(api|page|event|ad)", NONE, r -> {
            if ("POST".equals(r.method)) {
                JsonObject body = r.json.size() > 0 ? r.json : Store.obj();
                if (r.json.size() == 0) for (Map.Entry<String, String> e : r.p.entrySet()) body.addProperty(e.getKey(), e.getValue());
                log(r.g(1), body);
                return obj("logged", true);
            }
            List<JsonObject> l = store.logs.get(r.g(1));
            return data(l == null ? new ArrayList<JsonObject>() : l);
        });
        // Piwik's tracking endpoint answers a hit with an image. This route matches every path and
        // method, answers with JSON, and only keeps the parameters so that logs("piwik") can
        // return them.
        on("piwik", "GET,POST", ".*", NONE, r -> {
            JsonObject body = new JsonObject();
            for (Map.Entry<String, String> e : r.p.entrySet()) body.addProperty(e.getKey(), e.getValue());
            // Only top-level text values reach the log. The "requests" list of a Piwik bulk POST
            // is kept as one entry and is not unpacked, while Piwik tracks each request in that
            // list as its own hit.
            log("piwik", body);
            return obj("logged", true);
        });
        on("push", "GET,POST", ".*", NONE, r -> obj("ok", true));
        // Every request gets the same solid placeholder PNG, whatever image or size the path
        // names, while a Thumbor server fetches the named image and crops or resizes it as the
        // path asks.
        on("thumbor", "GET", ".*", NONE, r -> webFile("/images/thumbor_640.png"));
        on("web", "GET", "/.*", NONE, r -> web(r));
        on("files", "GET", "/.*", NONE, r -> {
            Matcher m = Pattern.compile("^/(u\\d+)(?:[_/.].*)?$").matcher(r.path);
            need(m.matches() && store.uploads.containsKey(m.group(1)), 404, "file_not_found", "No such file.");
            Store.Upload u = store.uploads.get(m.group(1));
            return Res.bytes(200, u.type, u.data);
        });
    }

    // ------------------------------------------------------------------ web pages and files

    private static final Map<String, String[]> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("/terms", new String[]{"Terms of service", "By using the service you agree to use it kindly and lawfully."});
        PAGES.put("/privacy", new String[]{"Privacy policy", "We keep only what the service needs and share it with no one."});
        PAGES.put("/guide", new String[]{"Guide", "Create a class, invite members with the class code, and post."});
        PAGES.put("/guide/classcode", new String[]{"Class code guide", "Ask the class admin for the class code and enter it under My classes."});
        PAGES.put("/notices", new String[]{"Notices", "Service notices appear here."});
        PAGES.put("/faq", new String[]{"FAQ", "Answers to common questions."});
        PAGES.put("/print", new String[]{"Printable invitation", "Print this page and hand it to the class members."});
        PAGES.put("/schools/certify", new String[]{"School certification", "Schools can ask to be certified here."});
    }

    private Res web(Req r) {
        String path = r.path.replaceAll("/+$", "");
        if (path.isEmpty()) path = "/guide";
        String[] page = PAGES.get(path);
        if (page != null) return html(page[0], page[1]);
        Matcher m = Pattern.compile("^/!([A-Za-z0-9]+)$").matcher(path);
        if (m.matches()) {
            for (Store.Clazz c : store.classes.values()) {
                if (!c.closed && m.group(1).equals(c.icode)) return html("Invitation", "You are invited to " + store.fullName(c) + ".");
            }
            return Res.bytes(404, "text/html; charset=utf-8", page("Invitation", "This invitation has expired."));
        }
        m = Pattern.compile("^/classes/([^/]+)$").matcher(path);
        if (m.matches() && store.classes.containsKey(m.group(1))) return html(store.fullName(store.classes.get(m.group(1))), "A class.");
        m = Pattern.compile("^/apk/([^/]+)\\.apk$").matcher(path);
        if (m.matches()) {
            return Res.bytes(200, "application/vnd.android.package-archive",
                    ("placeholder package for version " + m.group(1)).getBytes(StandardCharsets.UTF_8));
        }
        if (path.endsWith(".png") && (path.startsWith("/recovery/") || path.startsWith("/images/") || path.startsWith("/stickers/"))) {
            return webFile(path);
        }
        return Res.bytes(404, "text/html; charset=utf-8", page("Not found", "No such page."));
    }

    private static Res html(String title, String text) {
        return Res.bytes(200, "text/html; charset=utf-8", page(title, text));
    }

    private static byte[] page(String title, String text) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<meta property=\"og:title\" content=\"" + title + "\"><meta name=\"description\" content=\"" + text + "\">"
                + "</head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A plain placeholder image, one solid colour per name. */
    private static Res webFile(String path) {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            float hue = (path.hashCode() & 0xffff) / 65535f;
            g.setColor(Color.getHSBColor(hue, 0.45f, 0.85f));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Res.bytes(200, "image/png", out.toByteArray());
        } catch (IOException e) {
            return Res.bytes(500, "text/plain", new byte[0]);
        }
    }
}
