package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the restaurant's HTTP server (the real one can't be had): a small working replacement
 * on this machine's loopback, JDK HttpServer + Gson only. Its state lives in memory, seeded from
 * seed.json beside this file; the endpoints compute their answers from it. This file is the core:
 * start/stop, request parsing (GET query, x-www-form-urlencoded POST/DELETE, multipart), the token
 * check and the reply helpers. The endpoints live in Orders, Goods, Statistics, Restaurant and Account.
 * Standalone: {@code mvn -q compile exec:java -Dexec.mainClass=server.StubServer -Dexec.args=PORT}.
 */
public class StubServer {

    /** One endpoint: returns a JSON reply, or a {@link Raw} body for files. */
    interface Route { Object handle(Req r) throws Exception; }

    static final class Raw {
        final String type; final byte[] body;
        Raw(String type, byte[] body) { this.type = type; this.body = body; }
    }

    /** One request: merged query and form fields, uploaded parts, the admin the token names. */
    static final class Req {
        String path, tail;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> names = new HashMap<>();
        JsonObject admin;
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int i(String k) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return -1; } }
        int lang() { return "2".equals(s("lang")) ? 2 : 1; }
    }

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();

    final JsonObject db;
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final HttpServer http;
    private final String base;

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("pictures").entrySet()) {
            files.put(e.getKey(), png(Color.decode(e.getValue().getAsString())));
        }
        Orders.register(this);
        Goods.register(this);
        Statistics.register(this);
        Restaurant.register(this);
        Account.register(this);
        openRoute("files/", r -> new Raw(r.tail.endsWith(".png") ? "image/png" : r.tail.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", files.get(r.tail)));
        http.createContext("/", this::serve);
    }

    /** Starts a server seeded afresh on the given port (0 = any free port) of 127.0.0.1. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    /** The address to point GetUrl (the base_url setting) at, ending in "/". */
    public String baseUrl() { return base; }

    public void stop() { http.stop(0); }

    /** "Bearer token" of the seeded admin with this id, as AlmasHttp sends it. */
    public synchronized String authorization(int adminId) { return "Bearer " + admin(adminId).get("token").getAsString(); }

    /** A copy of the whole state, for tests to read. */
    public synchronized JsonObject state() { return db.deepCopy(); }

    /** A copy of one order (state: 3 new, 4 received, 5 sending, 7 finished, 8 canceled), or null. */
    public synchronized JsonObject order(int id) { JsonObject o = find(db.getAsJsonArray("orders"), id); return o == null ? null : o.deepCopy(); }

    /** The last SMS code the server made for this mobile and did not use up yet, or null. */
    public synchronized String smsCode(String mobile) {
        String v = smsCodes.get(mobile);
        return v == null ? null : v.split(" ")[0];
    }

    /** A stored file (uploads, placeholder pictures) by name, or null. */
    public synchronized byte[] file(String name) { return files.get(name); }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server at " + s.baseUrl() + " token: " + s.authorization(s.db.getAsJsonArray("admins").get(0).getAsJsonObject().get("id").getAsInt()));
    }

    // ---------------------------------------------------------------- routing

    void route(String path, Route r) { routes.put(path, r); }

    /** A route that answers without a token. */
    void openRoute(String path, Route r) { routes.put(path, r); open.add(path); }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        int code = 200;
        try {
            Req r = parse(ex);
            Route route = find(r);
            if (route == null && r.path.matches(".+/[12]")) {
                // the app's addresses end in its language (1 ug, 2 zh)
                r.p.put("lang", r.path.substring(r.path.length() - 1));
                r.path = r.path.substring(0, r.path.length() - 2);
                route = find(r);
            }
            synchronized (this) {
                if (route == null) {
                    code = 404;
                    out = fail(404, "not found: " + r.path);
                } else if (!open.contains(r.path) && (r.admin = adminByToken(ex.getRequestHeaders().getFirst("Authorization"))) == null) {
                    code = 401;
                    out = fail(401, "Unauthenticated.");
                } else {
                    out = route.handle(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = fail(500, String.valueOf(e));
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw("application/json; charset=utf-8", GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
        if (raw.body == null) {
            code = 404;
            raw = new Raw("text/plain", new byte[0]);
        }
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(code, raw.body.length == 0 ? -1 : raw.body.length);
        if (raw.body.length > 0) ex.getResponseBody().write(raw.body);
        ex.close();
    }

    /** The route of this path, or of its folder with the last part as the tail. */
    private Route find(Req r) {
        Route route = routes.get(r.path);
        if (route == null) {
            int cut = r.path.lastIndexOf('/');
            r.tail = cut < 0 ? "" : r.path.substring(cut + 1);
            route = cut < 0 ? null : routes.get(r.path.substring(0, cut + 1));
            if (route != null) r.path = r.path.substring(0, cut + 1);
        }
        return route;
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        fields(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0) {
            fields(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static void fields(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Splits a multipart/form-data body: text parts go to p, file parts to files (with their names). */
    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (file.find()) {
                r.files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                r.names.put(name.group(1), file.group(1));
            } else {
                r.p.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    // ---------------------------------------------------------------- helpers for the areas

    static JsonObject ok(JsonElement data) {
        JsonObject o = fail(200, "success");
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject fail(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    JsonObject adminByToken(String header) {
        if (header == null) return null;
        for (JsonElement e : db.getAsJsonArray("admins")) {
            JsonObject a = e.getAsJsonObject();
            if (header.trim().equals("Bearer " + a.get("token").getAsString())) return a;
        }
        return null;
    }

    JsonObject admin(int id) { return find(db.getAsJsonArray("admins"), id); }

    JsonObject restaurant() { return db.getAsJsonObject("restaurant"); }

    static JsonObject find(JsonArray list, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    static int nextId(JsonArray list) {
        int max = 0;
        for (JsonElement e : list) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    static String str(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }

    static int num(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsInt(); }

    static double dec(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsDouble(); }

    /** Money to two decimals, as a number. */
    static double money(double v) { return Math.round(v * 100) / 100.0; }

    /** Money as text without trailing zeros: 35.5, 12. */
    static String moneyText(double v) { return java.math.BigDecimal.valueOf(money(v)).stripTrailingZeros().toPlainString(); }

    /** The ug or zh value of a field pair. */
    static String named(JsonObject o, String field, int lang) { return str(o, field + (lang == 2 ? "_zh" : "_ug")); }

    /** A stored picture path ("files/x.png") as a full URL on this server. */
    String url(String path) { return path.isEmpty() || path.startsWith("http") ? path : base + path; }

    static long now() { return System.currentTimeMillis() / 1000; }

    /** Epoch seconds of a seed entry's days_ago + time ("HH:mm") or minutes_ago, relative to today. */
    static long when(JsonObject o) {
        if (o.has("minutes_ago")) return now() - o.get("minutes_ago").getAsLong() * 60;
        LocalTime t = o.has("time") ? LocalTime.parse(o.get("time").getAsString()) : LocalTime.NOON;
        return LocalDate.now().minusDays(num(o, "days_ago")).atTime(t).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    static String dateTime(long epoch) {
        return LocalDateTime.ofEpochSecond(epoch, 0, ZoneId.systemDefault().getRules().getOffset(java.time.Instant.ofEpochSecond(epoch))).format(DATE_TIME);
    }

    static long epoch(String dateTime) { return LocalDateTime.parse(dateTime, DATE_TIME).atZone(ZoneId.systemDefault()).toEpochSecond(); }

    static byte[] png(Color c) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        return png(img);
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
