// Stand-in for the app's backend (network.ApiService), written for this project: an HTTP server on 127.0.0.1.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * A stand-in for the FxCar app's backend, written for this project from the app's ApiService and
 * the notes in shared/notes/api.md; it is not the vendor's server. It listens on 127.0.0.1 and
 * answers every ApiService path with the app's envelope {code, message, data}: code 200 on
 * success, otherwise a message the user sees. All state (accounts, customers, orders, stock,
 * approvals, ...) lives in memory and starts from stubs/server/seed.json, so what one call creates
 * or changes the others return. Nothing is sent anywhere: SMS codes stay in memory
 * ({@link #lastCode}), uploaded images are served back from this server, and the licence check
 * (checkPack) is never answered with a pass.
 */
public final class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A business error: answered as {code, message, data:{}} with HTTP 200, as the app expects. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(String message) { this(400, message); }

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: query, form, multipart and top-level JSON fields merged into {@link #p}. */
    static final class Req {
        final String path;
        final Map<String, String> p = new HashMap<>();
        JsonObject json = new JsonObject();
        byte[] upload;
        String token = "";

        Req(String path) { this.path = path; }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        boolean has(String k) { return p.containsKey(k); }

        String first(String... keys) {
            for (String k : keys) if (!s(k).isEmpty()) return s(k);
            return "";
        }

        String need(String k, String message) {
            if (s(k).isEmpty()) throw new Fail(message);
            return s(k);
        }
    }

    private interface Route {
        Object run(Req r);
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> db = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Random random = new Random();
    private JsonObject seed;
    private String current;
    private int seq = 1000;
    private boolean verbose;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } finally {
                ex.close();
            }
        });
        http.setExecutor(pool);
        loadSeed();
        routes();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static StubServer start() { return start(0); }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code made for a phone by sendCode, or null. */
    public synchronized String lastCode(String phone) { return codes.get(phone); }

    /** Publishes a release for getVersionInfo (release 0, the seed's, offers nothing newer). */
    public synchronized void offerVersion(int release, String version, int force, String url, String memo) {
        seed.add("version", o("release", release, "version", version, "force", force, "url", url, "memo", memo));
    }

    /** Adds a record made outside the app (e.g. a customer's booking from the mini program) to a table; returns its id. */
    public synchronized String add(String table, String json) { return s(insert(table, GSON.fromJson(json, JsonObject.class)), "id"); }

    /** Binds a manager's WeChat as the official account's callback does once the QR from WxBindActivity is scanned. */
    public synchronized void bindWeChat(String phone, String openid) {
        for (JsonObject u : t("users").values()) if (phone.equals(s(u, "phone"))) u.addProperty("openid", openid);
    }

    /** A table's records as JSON text, to check what the app saved where no call reads it back (feedback, help votes). */
    public synchronized List<String> records(String table) { return t(table).values().stream().map(GSON::toJson).collect(Collectors.toList()); }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        s.verbose = true;
        System.out.println("FxCar stand-in server: " + s.baseUrl());
        System.out.println("sales 13800000001 / 123456, manager 13800000002 / 123456");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] file;
        synchronized (this) { file = files.get(path); }
        if (file != null) {
            String ext = path.substring(path.lastIndexOf('.') + 1);
            String type = ext.equals("png") ? "image/png" : ext.equals("jpg") ? "image/jpeg" : ext.equals("gif") ? "image/gif"
                    : ext.equals("txt") ? "text/plain; charset=utf-8" : "application/octet-stream";
            send(ex, 200, type, file);
            return;
        }
        JsonObject env;
        try {
            Req r = parse(ex);
            Route route = routes.get(path);
            if (route == null && path.endsWith("/check")) throw new Fail(403, "鉴权失败");
            if (route == null && !path.startsWith("/api/")) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (route == null) throw new Fail(404, "接口不存在：" + path);
            JsonElement data;
            synchronized (this) { data = twin(j(route.run(r))); }
            env = env(200, "success", data);
        } catch (Fail f) {
            env = env(f.code, f.getMessage(), new JsonObject());
        } catch (RuntimeException e) {
            e.printStackTrace();
            env = env(500, "服务器错误：" + e, new JsonObject());
        }
        if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + env.get("code") + " " + env.get("message"));
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject env(int code, String message, JsonElement data) { return o("code", code, "message", message, "data", data); }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req(ex.getRequestURI().getPath());
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        for (String h : new String[]{"token", "Authorization", "X-Token"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            if (v != null && !v.isEmpty()) r.token = v.replaceFirst("(?i)^bearer\\s+", "").trim();
        }
        if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            multipart(body, ct, r);
        } else {
            // A JSON body may arrive without a JSON content type, so sniff the text.
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    r.json = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Fail("请求数据格式错误");
                }
                for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                    if (e.getValue().isJsonNull()) continue;
                    r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else {
                form(text, r.p);
            }
        }
        if (r.token.isEmpty()) r.token = r.s("token");
        return r;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String ct, Req r) {
        int b = ct.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) r.upload = bytes;
            else r.p.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /**
     * Adds a camelCase twin for every snake_case key (order_no → orderNo), because the key names
     * of the beans missing from the app's source are unknown (api.md §4). Map-like objects the app
     * iterates are keyed by ids, letters or titles without underscores, so they gain nothing.
     */
    private static JsonElement twin(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(twin(x));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject src = e.getAsJsonObject(), out = new JsonObject();
        for (Map.Entry<String, JsonElement> x : src.entrySet()) out.add(x.getKey(), twin(x.getValue()));
        for (Map.Entry<String, JsonElement> x : src.entrySet()) {
            String k = x.getKey();
            if (k.indexOf('_') <= 0) continue;
            StringBuilder c = new StringBuilder();
            boolean up = false;
            for (char ch : k.toCharArray()) {
                if (ch == '_') up = true;
                else {
                    c.append(up ? Character.toUpperCase(ch) : ch);
                    up = false;
                }
            }
            if (!out.has(c.toString())) out.add(c.toString(), out.get(k));
        }
        return out;
    }

    // ---------------------------------------------------------------- JSON and table helpers

    static JsonObject o(Object... kv) {
        JsonObject x = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) x.add((String) kv[i], j(kv[i + 1]));
        return x;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(j(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static String s(JsonObject x, String k) {
        JsonElement e = x == null ? null : x.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject x, String k) { return (int) d(s(x, k)); }

    static double d(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    static JsonArray arr(JsonObject x, String k) {
        JsonElement e = x == null ? null : x.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject obj(JsonObject x, String k) {
        JsonElement e = x == null ? null : x.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) if (e.isJsonPrimitive()) out.add(e.getAsString());
        return out;
    }

    /** "a,b" or a JSON array text → list of non-empty items. */
    static List<String> split(String v) {
        if (v.startsWith("[")) {
            try {
                return strings(JsonParser.parseString(v).getAsJsonArray());
            } catch (RuntimeException ignored) {
            }
        }
        List<String> out = new ArrayList<>();
        for (String x : v.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    /** Copies the given keys from the request into the record when the request carries them. */
    static void put(JsonObject rec, Req r, String... keys) { for (String k : keys) if (r.has(k)) rec.addProperty(k, r.s(k)); }

    /** A copy of rec with each key present ("" when missing or null). */
    static JsonObject pick(JsonObject rec, String... keys) {
        JsonObject x = new JsonObject();
        for (String k : keys) x.add(k, rec.has(k) && !rec.get(k).isJsonNull() ? rec.get(k).deepCopy() : new JsonPrimitive(""));
        return x;
    }

    private Map<String, JsonObject> t(String name) { return db.computeIfAbsent(name, k -> new LinkedHashMap<>()); }

    private List<JsonObject> rows(String table, Predicate<JsonObject> f) { return t(table).values().stream().filter(f).collect(Collectors.toList()); }

    private JsonObject find(String table, String id, String message) {
        JsonObject x = t(table).get(id);
        if (x == null) throw new Fail(message);
        return x;
    }

    private JsonObject insert(String table, JsonObject rec) {
        if (s(rec, "id").isEmpty()) rec.addProperty("id", id());
        t(table).put(s(rec, "id"), rec);
        return rec;
    }

    private String id() { return String.valueOf(++seq); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()); }

    static String month() { return now().substring(0, 7); }

    /** Normalises the app's date texts (incl. Date.toString() and yyyy.MM.dd) to yyyy-MM-dd HH:mm:ss. */
    static String date(String v) {
        if (v.isEmpty()) return "";
        String[] in = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy.MM.dd", "EEE MMM dd HH:mm:ss zzz yyyy"};
        for (String f : in) {
            try {
                SimpleDateFormat p = new SimpleDateFormat(f, Locale.US), out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
                p.setLenient(f.startsWith("EEE"));
                Date at = p.parse(v);
                out.setTimeZone(p.getTimeZone());
                return out.format(at);
            } catch (ParseException ignored) {
            }
        }
        return v;
    }

    /** Pages a list with the app's page (1-based) and limit: {list, total}. */
    static JsonObject page(List<JsonObject> all, Req r) {
        int page = Math.max(1, (int) d(r.first("page").isEmpty() ? "1" : r.s("page")));
        int limit = Math.max(1, (int) d(r.first("limit").isEmpty() ? "10" : r.s("limit")));
        int from = Math.min(all.size(), (page - 1) * limit), to = Math.min(all.size(), from + limit);
        return o("list", new ArrayList<>(all.subList(from, to)), "total", String.valueOf(all.size()));
    }

    /** The first letter of a name: ASCII letters as they are, GB2312 level-1 hanzi by pinyin. */
    static String initial(String name) {
        if (name.isEmpty()) return "#";
        char c = name.charAt(0);
        if (c < 128) return Character.isLetter(c) ? String.valueOf(Character.toUpperCase(c)) : "#";
        byte[] b = String.valueOf(c).getBytes(Charset.forName("GBK"));
        if (b.length < 2) return "#";
        int code = (b[0] & 0xff) * 256 + (b[1] & 0xff) - 65536;
        int[] bounds = {-20319, -20283, -19775, -19218, -18710, -18526, -18239, -17922, -17417, -16474, -16212, -15640,
                -15165, -14922, -14914, -14630, -14149, -14090, -13318, -12838, -12556, -11847, -11055, -10247};
        String letters = "ABCDEFGHJKLMNOPQRSTWXYZ";
        for (int i = letters.length() - 1; i >= 0; i--) if (code >= bounds[i] && code < bounds[i + 1]) return letters.substring(i, i + 1);
        return "#";
    }

    // ---------------------------------------------------------------- seed

    private void loadSeed() throws IOException {
        String text = null;
        List<Path> tries = new ArrayList<>();
        if (System.getProperty("stub.seed") != null) tries.add(Paths.get(System.getProperty("stub.seed")));
        tries.add(Paths.get("stubs/server/seed.json"));
        try {
            Path p = Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; p != null; p = p.getParent()) tries.add(p.resolve("stubs/server/seed.json"));
        } catch (Exception ignored) {
        }
        for (Path p : tries) {
            if (Files.isRegularFile(p)) {
                text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
                break;
            }
        }
        if (text == null) {
            InputStream in = StubServer.class.getResourceAsStream("/seed.json");
            if (in == null) throw new IOException("stubs/server/seed.json not found");
            try (InputStream stream = in) {
                text = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        seed = JsonParser.parseString(text.replace("{base}", baseUrl())).getAsJsonObject();
        // the images the seed names on this server (focus, QR code, samples): a placeholder each, one solid colour
        java.util.regex.Matcher named = java.util.regex.Pattern.compile("\\{base}(files/[^\"]+\\.png)").matcher(text);
        while (named.find()) files.put("/" + named.group(1), placeholder(named.group(1)));
        for (String table : new String[]{"organs", "stores", "users", "customers", "visits", "messages", "bookings", "inventory"}) {
            for (JsonElement e : arr(seed, table)) {
                JsonObject rec = e.getAsJsonObject().deepCopy();
                if (table.equals("stores")) rec.addProperty("id", s(rec, "store_id"));
                if (table.equals("customers")) rec.addProperty("first_letter", initial(s(rec, "name")));
                insert(table, rec);
            }
        }
    }

    private static byte[] placeholder(String path) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(160, 100, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((path.hashCode() & 0xff) / 256f, 0.5f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JsonArray seedArr(String k) { return arr(seed, k); }

    private JsonObject seedFind(String table, String key, String value) {
        for (JsonElement e : seedArr(table)) if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    // ---------------------------------------------------------------- session and scope

    /** The caller: by token (header or parameter) when one is sent, else the last login (api.md §1). */
    private JsonObject me(Req r) {
        String uid = tokens.get(r.token);
        if (uid == null) uid = current;
        JsonObject u = uid == null ? null : t("users").get(uid);
        if (u == null) u = rows("users", x -> "1".equals(s(x, "user_type"))).get(0);
        return u;
    }

    private static boolean admin(JsonObject u) { return "2".equals(s(u, "user_type")); }

    /** Stores in scope: store_id naming a store, or an organ id (store_id/organ_id) → its stores. */
    private Set<String> scope(Req r) {
        String sid = r.first("store_id", "organ_id");
        Set<String> out = new LinkedHashSet<>();
        if (t("stores").containsKey(sid)) {
            out.add(sid);
            return out;
        }
        JsonObject u = me(r);
        List<String> organs = t("organs").containsKey(sid) ? List.of(sid) : strings(arr(u, "organ_ids"));
        if (!t("organs").containsKey(sid) && !admin(u)) out.addAll(strings(arr(u, "store_ids")));
        else for (JsonObject st : t("stores").values()) if (organs.contains(s(st, "organ_id"))) out.add(s(st, "id"));
        return out;
    }

    private String storeOf(Req r) {
        Set<String> sc = scope(r);
        return sc.isEmpty() ? s(t("stores").values().iterator().next(), "id") : sc.iterator().next();
    }

    private boolean inScope(Req r, JsonObject rec) { return scope(r).contains(s(rec, "store_id")); }

    /** Records of the caller: a salesperson sees their own, a manager every record in scope. */
    private boolean mine(Req r, JsonObject rec) {
        JsonObject u = me(r);
        return inScope(r, rec) && (admin(u) || s(u, "id").equals(s(rec, "sales_id")));
    }

    private JsonObject userReply(JsonObject u) {
        String token = "tk" + Long.toHexString(random.nextLong());
        tokens.put(token, s(u, "id"));
        current = s(u, "id");
        return o("id", s(u, "id"), "token", token, "userName", s(u, "username"), "username", s(u, "username"), "phone", s(u, "phone"),
                "avatar", s(u, "avatar"), "sex", s(u, "sex"), "signature", s(u, "signature"), "userType", s(u, "user_type"),
                "storeId", "", "store", null);
    }

    private JsonObject storeInfo(String id) {
        JsonObject st = t("stores").get(id);
        if (st == null) return null;
        return pick(st, "store_id", "organ_id", "name", "sale_brand", "address", "region_province", "region_city",
                "region_province_name", "region_city_name");
    }

    private String areaName(String code) {
        for (JsonElement e : seedArr("areas")) if (code.equals(s(e.getAsJsonObject(), "code"))) return s(e.getAsJsonObject(), "name");
        return "";
    }

    /** "广东省 广州市 天河区" for an area code, walking up the pid chain. */
    private String areaPath(String code) {
        // The pickers send the three picked codes run together ("440000440100440106"): take the last one.
        if (seedFind("areas", "code", code) == null && code.length() > 6 && code.length() % 6 == 0) code = code.substring(code.length() - 6);
        List<String> names = new ArrayList<>();
        for (String c = code; !c.isEmpty() && !c.equals("0"); ) {
            JsonObject a = seedFind("areas", "code", c);
            if (a == null) break;
            names.add(0, s(a, "name"));
            c = s(a, "pid");
        }
        return String.join(" ", names);
    }

    // ---------------------------------------------------------------- routes

    private void on(String paths, Route r) { for (String p : paths.split(" ")) routes.put("/api/" + p, r); }

    private void routes() {
        system();
        home();
        customers();
        catalogue();
        orders();
        payments();
        progress();
        documents();
        stock();
        bookings();
        reports();
        admin();
    }

    // ---------------------------------------------------------------- system, account

    private void system() {
        on("system/images", r -> {
            byte[] img = r.upload;
            if (img == null) {
                String data = r.first("images", "image", "file");
                if (data.isEmpty()) throw new Fail("请选择图片");
                int c = data.indexOf("base64,");
                try {
                    img = Base64.getMimeDecoder().decode(c >= 0 ? data.substring(c + 7) : data);
                } catch (IllegalArgumentException e) {
                    throw new Fail("图片数据无效");
                }
            }
            if (img.length < 4) throw new Fail("图片数据无效");
            String ext = (img[0] & 0xff) == 0x89 && img[1] == 'P' ? "png" : (img[0] & 0xff) == 0xFF && (img[1] & 0xff) == 0xD8 ? "jpg"
                    : img[0] == 'G' && img[1] == 'I' ? "gif" : "bin";
            String path = "/uploads/" + id() + "." + ext;
            files.put(path, img);
            return o("uri", baseUrl() + path.substring(1));
        });
        on("system/siteConfig", r -> s(obj(seed, "config"), r.s("key")));
        on("system/getConfig", r -> s(obj(seed, "config"), r.s("key")));
        on("system/getVersionInfo", r -> obj(seed, "version").deepCopy());
        on("system/area", r -> seedArr("areas").deepCopy());
        on("sales/login admin/login", r -> {
            boolean manager = r.path.endsWith("admin/login");
            if (r.s("phone").isEmpty() || r.s("password").isEmpty()) throw new Fail("请输入账号和密码");
            List<JsonObject> us = rows("users", u -> r.s("phone").equals(s(u, "phone")) && admin(u) == manager);
            if (us.isEmpty() || !r.s("password").equals(s(us.get(0), "password"))) throw new Fail(401, "账号或密码错误");
            return userReply(us.get(0));
        });
        on("admin/loginSwitch", r -> {
            JsonObject u = me(r), other;
            boolean toManager = r.s("type").isEmpty() ? !admin(u) : "2".equals(r.s("type"));
            if (toManager) other = admin(u) ? u : t("users").get(s(u, "admin_id"));
            else other = !admin(u) ? u : rows("users", x -> s(u, "id").equals(s(x, "admin_id"))).stream().findFirst().orElse(null);
            if (other == null) throw new Fail("当前账号没有可切换的身份");
            return userReply(other);
        });
        on("sales/store", r -> {
            JsonArray out = new JsonArray();
            for (String sid : strings(arr(me(r), "store_ids"))) if (storeInfo(sid) != null) out.add(o("store_id", sid, "store", storeInfo(sid)));
            return out;
        });
        on("admin/getAdminOrgan", r -> {
            JsonObject u = me(r);
            JsonObject a = admin(u) ? u : t("users").get(s(u, "admin_id"));
            JsonArray out = new JsonArray();
            for (String oid : strings(arr(a, "organ_ids"))) if (t("organs").containsKey(oid)) out.add(o("id", oid, "name", s(t("organs").get(oid), "name")));
            return out;
        });
        on("sales/sendCode", r -> {
            String phone = r.need("phone", "请输入手机号");
            if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
            boolean exists = !rows("users", u -> phone.equals(s(u, "phone")) && !admin(u)).isEmpty();
            if ("1".equals(r.s("type")) && exists) throw new Fail("该手机号已注册");
            if ("2".equals(r.s("type")) && !exists) throw new Fail("该手机号未注册");
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            codes.put(phone, code);
            if (verbose) System.out.println("[sms] " + phone + " code " + code);
            return o();
        });
        on("sales/verifyCode", r -> {
            String phone = r.need("phone", "请输入手机号"), code = r.need("verify_code", "请输入验证码");
            if (!code.equals(codes.get(phone))) throw new Fail("验证码错误");
            codes.remove(phone);
            verified.add(phone);
            return o();
        });
        on("sales/setPassword", r -> {
            String phone = r.need("phone", "请输入手机号"), pwd = r.need("password", "请输入密码");
            if (!verified.contains(phone)) throw new Fail("请先验证手机号");
            if (r.has("repeat_password") && !pwd.equals(r.s("repeat_password"))) throw new Fail("两次密码不匹配");
            if (pwd.length() < 6) throw new Fail("密码长度不能少于6位");
            List<JsonObject> us = rows("users", u -> phone.equals(s(u, "phone")) && !admin(u));
            JsonObject u;
            if ("1".equals(r.s("type"))) {
                if (!us.isEmpty()) throw new Fail("该手机号已注册");
                // A new account joins the first store, so the store list after registering is not empty.
                u = insert("users", o("phone", phone, "password", pwd, "user_type", "1", "username", phone, "sex", "0", "avatar", "",
                        "signature", "", "store_ids", List.of(s(t("stores").values().iterator().next(), "id")), "admin_id", "",
                        "sale_target_amount", 0, "new_target", 0));
            } else {
                if (us.isEmpty()) throw new Fail("该手机号未注册");
                u = us.get(0);
                u.addProperty("password", pwd);
            }
            verified.remove(phone);
            return userReply(u);
        });
        on("sales/userProfile", r -> {
            JsonObject u = me(r);
            return o("id", s(u, "id"), "username", s(u, "username"), "phone", s(u, "phone"), "sex", s(u, "sex"), "avatar", s(u, "avatar"),
                    "signature", s(u, "signature"), "user_type", s(u, "user_type"), "store", storeInfo(storeOf(r)));
        });
        on("sales/updateUserProfile", r -> {
            JsonObject u = me(r);
            if (r.has("sex") && !r.s("sex").matches("[012]")) throw new Fail("性别参数错误");
            if (r.has("username") && r.s("username").isEmpty()) throw new Fail("请输入姓名");
            put(u, r, "avatar", "sex", "username", "signature");
            return o();
        });
        on("sales/updateUserPassword", r -> {
            JsonObject u = me(r);
            String old = r.first("old_password", "old_pwd", "oldPassword", "original_password");
            String pwd = r.first("new_password", "password", "newPassword", "new_pwd");
            String rep = r.first("repeat_password", "confirm_password", "re_password", "repeatPassword");
            if (!old.isEmpty() && !old.equals(s(u, "password"))) throw new Fail("原密码错误");
            if (pwd.isEmpty()) throw new Fail("请输入新密码");
            if (!rep.isEmpty() && !rep.equals(pwd)) throw new Fail("两次密码不匹配");
            if (pwd.length() < 6) throw new Fail("密码长度不能少于6位");
            u.addProperty("password", pwd);
            return o();
        });
    }

    // ---------------------------------------------------------------- home, messages, help

    private List<JsonObject> myMessages(Req r) {
        String uid = s(me(r), "id");
        List<JsonObject> out = rows("messages", m -> s(m, "user_id").isEmpty() || uid.equals(s(m, "user_id")));
        out.sort(Comparator.comparing((JsonObject m) -> s(m, "time")).reversed());
        return out;
    }

    private boolean read(JsonObject m, String uid) { return strings(arr(m, "read_by")).contains(uid); }

    private void notify(String uid, String title, String content) {
        insert("messages", o("user_id", uid, "title", title, "content", content, "time", now(), "type", "1"));
    }

    private void home() {
        on("sales/index", r -> {
            String uid = s(me(r), "id");
            List<JsonObject> ms = myMessages(r);
            JsonElement msg = ms.isEmpty() ? new JsonPrimitive("") : o("id", s(ms.get(0), "id"), "msg", s(ms.get(0), "title"),
                    "time", s(ms.get(0), "time"), "is_new", ms.stream().anyMatch(m -> !read(m, uid)) ? 1 : 0);
            JsonObject sr = monthFigures(r, month());
            return o("message", msg, "focus_image", s(seed, "focus_image"), "sale_report",
                    o("month_customer", sr.get("month_customer"), "month_intention", sr.get("month_intention"),
                            "month_order", sr.get("month_order"), "month_amount", sr.get("month_amount")));
        });
        on("sales/messageList", r -> {
            String uid = s(me(r), "id");
            List<JsonObject> ms = new ArrayList<>();
            for (JsonObject m : myMessages(r)) {
                int isRead = read(m, uid) ? 1 : 0;
                if (!r.s("status").isEmpty() && isRead != (int) d(r.s("status"))) continue;
                ms.add(o("id", s(m, "id"), "title", s(m, "title"), "content", s(m, "content"), "time", s(m, "time"), "type", s(m, "type"),
                        "is_read", isRead));
            }
            return page(ms, r);
        });
        on("sales/messageRead", r -> {
            JsonObject m = find("messages", r.s("id"), "消息不存在");
            String uid = s(me(r), "id");
            if (!read(m, uid)) {
                JsonArray rb = arr(m, "read_by");
                rb.add(uid);
                m.add("read_by", rb);
            }
            return o();
        });
        on("sales/helpClassList", r -> seedArr("help_classes").deepCopy());
        on("sales/helpList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : seedArr("helps")) {
                JsonObject h = e.getAsJsonObject();
                if (r.s("class_id").isEmpty() || r.s("class_id").equals(s(h, "class_id"))) out.add(helpRow(h));
            }
            return out;
        });
        on("sales/helpDetail", r -> {
            JsonObject h = seedFind("helps", "id", r.s("id"));
            if (h == null) throw new Fail("帮助内容不存在");
            return helpRow(h);
        });
        on("sales/helpSubmit", r -> {
            if (seedFind("helps", "id", r.s("id")) == null) throw new Fail("帮助内容不存在");
            insert("help_votes", o("help_id", r.s("id"), "type", r.s("type"), "user_id", s(me(r), "id"), "time", now()));
            return o();
        });
        on("sales/submitFeedback", r -> {
            String content = r.first("content", "feedback", "remark", "message");
            if (content.isEmpty()) throw new Fail("请输入反馈内容");
            insert("feedback", o("user_id", s(me(r), "id"), "content", content, "images", r.first("images", "image_urls"), "time", now()));
            return o();
        });
        on("sales/getShareParam", r -> {
            JsonObject u = me(r), st = storeInfo(storeOf(r));
            String url = baseUrl() + "card?uid=" + s(u, "id") + "&store_id=" + s(st, "store_id");
            return o("title", s(u, "username") + "的名片", "description", s(st, "name") + " " + s(u, "phone"), "web_url", url,
                    "webpage_url", url, "url", url, "path", "", "user_name", "", "thumb", s(u, "avatar"));
        });
    }

    /** Turns the viewing intentions named by intention_ids ("1,2") into cars of the order. */
    private List<JsonObject> fromIntentions(JsonObject order, Req r) {
        List<JsonObject> cars = new ArrayList<>();
        for (String iid : split(r.first("intention_ids", "ids", "intention_id"))) {
            JsonObject i = find("intentions", iid, "意向不存在");
            if (!s(i, "customer_id").equals(s(order, "customer_id"))) throw new Fail("意向不属于该客户");
            JsonObject car = newCar(order, catalogueCar(s(i, "car_id")));
            for (String k : new String[]{"color", "color_value", "inner_color", "inner_color_value", "use_time", "remark"}) car.addProperty(k, s(i, k));
            i.addProperty("order_no", s(order, "order_no"));
            if (!s(i, "pay_type").isEmpty()) order.addProperty("pay_type", s(i, "pay_type"));
            if (!s(i, "buy_type").isEmpty()) order.addProperty("buy_type", s(i, "buy_type"));
            cars.add(car);
        }
        return cars;
    }

    private static JsonObject helpRow(JsonObject h) {
        return o("id", s(h, "id"), "class_id", s(h, "class_id"), "title", s(h, "title"), "name", s(h, "title"), "content", s(h, "content"));
    }

    // ---------------------------------------------------------------- customers, visits, intentions

    private static final String[] CUSTOMER_KEYS = {"id", "name", "phone", "sex", "wechat", "id_number", "id_card_url_1", "id_card_url_2",
            "work_unit", "address", "address_name", "address_code", "birth_date", "free_time", "source", "source_name", "source_phone",
            "source_fee", "store_id", "sales_id", "created_at"};

    private JsonObject custBrief(JsonObject c) {
        if (c == null) return o("id", "", "name", "", "phone", "", "sex", "0", "first_chart", "#", "first_letter", "#");
        return o("id", s(c, "id"), "customer_id", s(c, "id"), "name", s(c, "name"), "phone", s(c, "phone"), "sex", s(c, "sex").isEmpty() ? "0" : s(c, "sex"),
                "first_chart", s(c, "first_letter"), "first_letter", s(c, "first_letter"), "birth_date", s(c, "birth_date"), "created_at", s(c, "created_at"));
    }

    private JsonObject customer(String id) { return find("customers", id, "客户不存在"); }

    private JsonObject visitRow(JsonObject v) {
        JsonObject c = t("customers").get(s(v, "customer_id")), u = t("users").get(s(v, "sales_id"));
        return o("id", s(v, "id"), "visit_id", s(v, "id"), "customer_id", s(v, "customer_id"), "name", s(c, "name"), "phone", s(c, "phone"),
                "sex", n(c, "sex"), "plan_time", s(v, "plan_time"), "visit_time", s(v, "visit_time"), "content", s(v, "content"),
                "next_time", s(v, "next_time"), "status", n(v, "status"), "username", s(u, "username"), "created_at", s(v, "created_at"),
                "remark", s(v, "task"));
    }

    private JsonObject intentionRow(JsonObject i) {
        JsonObject x = pick(i, "id", "customer_id", "car_id", "specid", "series_name", "car_name", "spec_name", "logo", "price", "guided_price",
                "buy_type", "pay_type", "money_status", "use_time", "color", "color_value", "inner_color", "inner_color_value", "remark", "created_at", "order_no");
        x.addProperty("car_id", n(i, "car_id"));
        // AddIntentionActivity reads this row as a CarInfoBean, whose innerColor is a colour list:
        // without it the camelCase twin of inner_color (a name) would break the parse.
        x.add("innerColor", colours(s(i, "specid"), "2"));
        x.addProperty("buy_type_text", text(s(i, "buy_type"), "", "新购", "增购", "换购"));
        x.addProperty("pay_type_text", text(s(i, "pay_type"), "", "贷款", "全款"));
        x.addProperty("sales_name", s(t("users").get(s(i, "sales_id")), "username"));
        return x;
    }

    static String text(String code, String... labels) {
        int i = (int) d(code);
        return code.isEmpty() || i < 0 || i >= labels.length ? "" : labels[i];
    }

    private void customers() {
        on("sales/customers", r -> {
            String uid = s(me(r), "id");
            Map<String, JsonArray> groups = new TreeMap<>(Comparator.comparing((String k) -> k.equals("#") ? "~" : k));
            for (JsonObject c : rows("customers", c -> inScope(r, c) && (!"1".equals(r.s("type")) || uid.equals(s(c, "sales_id"))))) {
                groups.computeIfAbsent(s(c, "first_letter"), k -> new JsonArray()).add(custBrief(c));
            }
            JsonObject list = new JsonObject();
            groups.forEach(list::add);
            return o("list", list);
        });
        on("sales/isOwnerCustomer", r -> {
            JsonObject c = customer(r.s("customer_id")), owner = t("users").get(s(c, "sales_id"));
            return o("is_owner", s(me(r), "id").equals(s(c, "sales_id")) ? 1 : 0, "name", s(owner, "username"), "phone", s(owner, "phone"));
        });
        on("sales/customerInfo", r -> {
            JsonObject c = customer(r.s("customer_id")), x = pick(c, CUSTOMER_KEYS);
            x.addProperty("customer_id", s(c, "id"));
            x.addProperty("sex", s(c, "sex").isEmpty() ? "0" : s(c, "sex"));
            // The fee as typed ("500", not 500.0): CustomDetailsActivity shows getAsString() when not 0.
            x.addProperty("source_fee", d(s(c, "source_fee")) == 0 ? "0" : s(c, "source_fee"));
            if (s(c, "birth_date").isEmpty()) x.addProperty("birth_date", "0000-00-00");
            return x;
        });
        on("sales/updateCustomer", r -> {
            JsonObject c = customer(r.s("customer_id"));
            if (r.has("name") && r.s("name").isEmpty()) throw new Fail("请输入客户姓名");
            if (r.has("source_phone") && !r.s("source_phone").isEmpty() && !r.s("source_phone").matches("1\\d{10}")) throw new Fail("介绍人手机号格式不正确");
            put(c, r, "name", "sex", "wechat", "id_number", "id_card_url_1", "id_card_url_2", "work_unit", "address", "address_code", "free_time",
                    "source", "source_name", "source_phone", "source_fee");
            if (r.has("birth_date")) c.addProperty("birth_date", r.s("birth_date").isEmpty() ? "0000-00-00" : date(r.s("birth_date")).substring(0, 10));
            if (r.has("address_code")) c.addProperty("address_name", areaPath(r.s("address_code")));
            c.addProperty("first_letter", initial(s(c, "name")));
            return o();
        });
        on("sales/createCustomer", r -> {
            String name = r.need("name", "请输入客户姓名"), phone = r.need("phone", "请输入手机号");
            if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            String store = storeOf(r);
            for (JsonObject c : rows("customers", c -> phone.equals(s(c, "phone")) && store.equals(s(c, "store_id"))))
                throw new Fail("该客户已存在，归属销售：" + s(t("users").get(s(c, "sales_id")), "username"));
            JsonObject c = insert("customers", o("store_id", store, "sales_id", s(me(r), "id"), "name", name, "phone", phone, "sex", "0",
                    "birth_date", "0000-00-00", "source", "0", "free_time", "0", "created_at", now(), "first_letter", initial(name)));
            insert("visits", o("customer_id", s(c, "id"), "store_id", store, "sales_id", s(c, "sales_id"), "plan_time", now(), "content", "", "status", 0,
                    "task", "新客户首次回访", "created_at", now()));
            return custBrief(c);
        });
        on("sales/searchCustomer", r -> {
            String kw = r.s("keywords");
            JsonArray out = new JsonArray();
            for (JsonObject c : rows("customers", c -> inScope(r, c) && (s(c, "name").contains(kw) || s(c, "phone").contains(kw)))) out.add(custBrief(c));
            return out;
        });
        on("sales/createToShop", r -> {
            JsonObject c = customer(r.s("customer_id"));
            String at = date(r.s("into_time"));
            insert("toshop", o("customer_id", s(c, "id"), "store_id", s(c, "store_id"), "sales_id", s(me(r), "id"),
                    "into_time", at.isEmpty() ? now() : at, "remark", r.s("remark"), "created_at", now()));
            return o();
        });
        on("sales/toShopList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : rows("toshop", x -> inScope(r, x) && (r.s("customer_id").isEmpty() || r.s("customer_id").equals(s(x, "customer_id"))))) {
                JsonObject c = t("customers").get(s(x, "customer_id"));
                out.add(0, o("id", s(x, "id"), "customer_id", s(x, "customer_id"), "name", s(c, "name"), "phone", s(c, "phone"),
                        "into_time", s(x, "into_time"), "remark", s(x, "remark"), "created_at", s(x, "created_at")));
            }
            return page(out, r);
        });
        on("sales/waitVisitList", r -> page(rows("visits", v -> n(v, "status") == 0 && mine(r, v)).stream()
                .sorted(Comparator.comparing(v -> s(v, "plan_time"))).map(this::visitRow).collect(Collectors.toList()), r));
        on("sales/customerVisitList", r -> page(rows("visits", v -> n(v, "status") == 1 && s(v, "customer_id").equals(r.s("customer_id"))).stream()
                .sorted(Comparator.comparing((JsonObject v) -> s(v, "visit_time")).reversed()).map(this::visitRow).collect(Collectors.toList()), r));
        on("sales/visitInfo", r -> visitRow(find("visits", r.s("visit_id"), "回访记录不存在")));
        on("sales/createCustomerVisit", r -> {
            JsonObject v = r.s("visit_id").isEmpty() ? null : find("visits", r.s("visit_id"), "回访记录不存在");
            JsonObject c = customer(v != null ? s(v, "customer_id") : r.s("customer_id"));
            String content = r.first("content", "remark", "visit_content");
            if (content.isEmpty()) throw new Fail("请输入回访内容");
            if (v == null) v = insert("visits", o("customer_id", s(c, "id"), "store_id", s(c, "store_id"), "sales_id", s(me(r), "id"), "created_at", now()));
            String next = date(r.first("next_time", "next_visit_time", "plan_time"));
            v.addProperty("status", 1);
            v.addProperty("content", content);
            v.addProperty("visit_time", now());
            v.addProperty("next_time", next);
            if (!next.isEmpty()) insert("visits", o("customer_id", s(c, "id"), "store_id", s(c, "store_id"), "sales_id", s(v, "sales_id"),
                    "plan_time", next, "content", "", "status", 0, "task", r.first("next_task", "next_remark").isEmpty() ? "跟进回访" : r.first("next_task", "next_remark"),
                    "created_at", now()));
            return o();
        });
        on("sales/birthdayRemindList", r -> {
            java.time.LocalDate today = java.time.LocalDate.now();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : rows("customers", c -> mine(r, c) && s(c, "birth_date").matches("\\d{4}-\\d{2}-\\d{2}") && !s(c, "birth_date").startsWith("0000"))) {
                java.time.LocalDate b = java.time.LocalDate.parse(s(c, "birth_date")), next;
                try {
                    next = b.withYear(today.getYear());
                } catch (RuntimeException e) {
                    next = java.time.LocalDate.of(today.getYear(), 3, 1);
                }
                if (next.isBefore(today)) next = next.plusYears(1);
                long days = java.time.temporal.ChronoUnit.DAYS.between(today, next);
                JsonObject row = custBrief(c);
                row.addProperty("date_state", days == 0 ? "今天生日" : days + "天后生日");
                row.addProperty("days", days);
                out.add(row);
            }
            out.sort(Comparator.comparing(x -> n(x, "days")));
            return page(out, r);
        });
        on("sales/seeCarIntention", r -> {
            JsonObject c = customer(r.s("customer_id"));
            JsonObject car = catalogueCar(r.s("car_id"));
            if (car == null) throw new Fail("请选择车型");
            JsonObject i = r.s("id").isEmpty() ? insert("intentions", o("customer_id", s(c, "id"), "store_id", s(c, "store_id"),
                    "sales_id", s(me(r), "id"), "created_at", now())) : find("intentions", r.s("id"), "意向不存在");
            put(i, r, "buy_type", "pay_type", "money_status", "use_time", "color", "color_value", "inner_color", "inner_color_value", "remark");
            JsonObject info = carInfo(car);
            for (String k : new String[]{"car_id", "specid", "series_name", "car_name", "logo", "price", "guided_price"}) i.add(k, info.get(k));
            i.addProperty("spec_name", s(info, "car_name"));
            return s(i, "id");
        });
        on("sales/getSeeCarIntentionInfo", r -> intentionRow(find("intentions", r.s("id"), "意向不存在")));
        on("sales/deleteSeeCarIntention", r -> {
            find("intentions", r.s("id"), "意向不存在");
            t("intentions").remove(r.s("id"));
            return o();
        });
        on("sales/getSeeCarIntention", r -> {
            String uid = s(me(r), "id");
            JsonArray out = new JsonArray();
            for (JsonObject i : rows("intentions", i -> s(i, "customer_id").equals(r.s("customer_id")) && s(i, "order_no").isEmpty()
                    && (!"1".equals(r.s("only_sales")) || uid.equals(s(i, "sales_id"))))) out.add(intentionRow(i));
            return out;
        });
        on("sales/setIdeaInfo", r -> {
            // Turns viewing intentions into an order's cars: {order_no | customer_id, ids/intention_ids, pay_type?, buy_type?}.
            JsonObject order = r.s("order_no").isEmpty() ? newOrder(r, customer(r.s("customer_id"))) : order(r.s("order_no"));
            editable(order);
            fromIntentions(order, r);
            if (r.has("pay_type") && !r.s("pay_type").matches("[12]")) throw new Fail("请选择付款方式");
            if (r.has("buy_type") && !r.s("buy_type").matches("[123]")) throw new Fail("请选择购买类型");
            put(order, r, "pay_type", "buy_type", "service_fee");
            return o("order_no", s(order, "order_no"), "customer_id", s(order, "customer_id"));
        });
    }

    // ---------------------------------------------------------------- catalogue

    private JsonObject catalogueCar(String idOrSpec) {
        if (idOrSpec.isEmpty()) return null;
        for (JsonElement e : seedArr("cars")) {
            JsonObject c = e.getAsJsonObject();
            if (idOrSpec.equals(s(c, "car_id")) || idOrSpec.equals(s(c, "specid"))) return c;
        }
        return null;
    }

    private JsonObject specCar(String specid) { return seedFind("cars", "specid", specid); }

    /** The body (type 1) or interior (type 2) colours the seed gives a model (specid). */
    private JsonArray colours(String specid, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seedArr("colors"))
            if (type.equals(s(e.getAsJsonObject(), "type")) && strings(arr(e.getAsJsonObject(), "specids")).contains(specid)) out.add(pick(e.getAsJsonObject(), "name", "value", "picnum", "clubpicnum"));
        return out;
    }

    /** CarInfoBean keys for a catalogue car. */
    private JsonObject carInfo(JsonObject c) {
        JsonObject se = seedFind("series", "series_id", s(c, "series_id"));
        JsonObject br = seedFind("brands", "brand_id", s(se, "brand_id"));
        return o("car_id", n(c, "car_id"), "specid", s(c, "specid"), "car_name", s(c, "car_name"), "spec_name", s(c, "car_name"),
                "price", s(c, "price"), "guided_price", s(c, "guided_price"), "naked_price", s(c, "naked_price"), "buy_price", s(c, "naked_price"),
                "discounts_conditions", s(c, "discounts_conditions"), "logo", s(se, "logo"), "brand_id", s(br, "brand_id"), "brand_name", s(br, "name"),
                "series_id", s(se, "series_id"), "series_name", s(se, "name"), "organ_id", "", "colors", colours(s(c, "specid"), "1"));
    }

    private JsonObject byLetter(List<JsonObject> items) {
        Map<String, JsonArray> groups = new TreeMap<>();
        for (JsonObject x : items) groups.computeIfAbsent(s(x, "first_letter").isEmpty() ? "#" : s(x, "first_letter"), k -> new JsonArray()).add(x);
        JsonObject out = new JsonObject();
        groups.forEach(out::add);
        return out;
    }

    private void catalogue() {
        on("sales/carFactory", r -> {
            // the factories of the brands the caller's store sells (its sale_brand)
            List<String> sold = List.of(s(t("stores").get(storeOf(r)), "sale_brand").split("\\s+"));
            Set<String> made = new HashSet<>();
            for (JsonElement e : seedArr("series"))
                if (sold.contains(s(seedFind("brands", "brand_id", s(e.getAsJsonObject(), "brand_id")), "name"))) made.add(s(e.getAsJsonObject(), "factory_id"));
            JsonArray out = new JsonArray();
            for (JsonElement e : seedArr("factories")) if (made.contains(s(e.getAsJsonObject(), "factory_id"))) out.add(pick(e.getAsJsonObject(), "factory_id", "name", "first_letter", "logo"));
            return out;
        });
        on("sales/carSeries", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : seedArr("series")) {
                JsonObject se = e.getAsJsonObject();
                if (!r.s("factory_id").equals(s(se, "factory_id"))) continue;
                JsonObject x = pick(se, "series_id", "name", "logo", "price", "factory_id", "brand_id");
                int num = 0;
                for (JsonElement c : seedArr("cars")) if (s(se, "series_id").equals(s(c.getAsJsonObject(), "series_id"))) num++;
                x.addProperty("car_num", String.valueOf(num));
                out.add(x);
            }
            return out;
        });
        on("sales/car", r -> {
            JsonObject out = new JsonObject();
            for (JsonElement e : seedArr("cars")) {
                JsonObject c = e.getAsJsonObject();
                if (!r.s("series_id").equals(s(c, "series_id"))) continue;
                if (!out.has(s(c, "group"))) out.add(s(c, "group"), new JsonArray());
                JsonObject info = carInfo(c);
                // CarInfoBean.innerColor (no key annotation): the interior colours AddIntentionActivity offers.
                info.add("innerColor", colours(s(c, "specid"), "2"));
                out.getAsJsonArray(s(c, "group")).add(info);
            }
            return out;
        });
        on("sales/seriesCars", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : seedArr("cars")) {
                JsonObject c = e.getAsJsonObject();
                if (r.s("series_id").equals(s(c, "series_id")))
                    out.add(o("spec_name", s(c, "car_name"), "specid", s(c, "specid"), "car_id", n(c, "car_id"), "price", s(c, "price")));
            }
            return out;
        });
        on("sales/allBrand", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : seedArr("brands")) items.add(pick(e.getAsJsonObject(), "brand_id", "name", "logo", "first_letter"));
            return byLetter(items);
        });
        on("sales/brandSeries", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : seedArr("series"))
                if (r.s("brand_id").equals(s(e.getAsJsonObject(), "brand_id"))) items.add(pick(e.getAsJsonObject(), "series_id", "brand_id", "name", "logo", "first_letter"));
            return byLetter(items);
        });
        on("sales/carColors", r -> {
            // a stock car with no model yet (specid "0") has no colours to offer
            if (!r.s("specid").matches("0?") && specCar(r.s("specid")) == null) throw new Fail("车型不存在");
            return colours(r.s("specid"), r.s("type").isEmpty() ? "1" : r.s("type"));
        });
        on("sales/quality", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : seedArr("quality")) if (r.s("type").isEmpty() || r.s("type").equals(s(e.getAsJsonObject(), "type"))) out.add(e.deepCopy());
            return out;
        });
        on("sales/servicer", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : seedArr("servicers")) {
                JsonObject x = e.getAsJsonObject();
                boolean region = (r.s("region_province").isEmpty() || s(x, "region_province").isEmpty() || r.s("region_province").equals(s(x, "region_province")))
                        && (r.s("region_city").isEmpty() || s(x, "region_city").isEmpty() || r.s("region_city").equals(s(x, "region_city")));
                if ((r.s("type").isEmpty() || r.s("type").equals(s(x, "type"))) && region) out.add(pick(x, "id", "name", "type", "is_insurance", "is_business"));
            }
            return out;
        });
    }

    private JsonObject servicer(String id) {
        JsonObject x = id.isEmpty() ? null : seedFind("servicers", "id", id);
        return x == null ? null : o("id", s(x, "id"), "name", s(x, "name"));
    }

    // ---------------------------------------------------------------- orders and their cars

    private JsonObject order(String no) { return find("orders", no, "订单不存在"); }

    private JsonObject car(String id) { return find("cars", id, "车辆不存在"); }

    private List<JsonObject> carsOf(JsonObject order) { return rows("cars", c -> s(order, "order_no").equals(s(c, "order_no"))); }

    private JsonObject newOrder(Req r, JsonObject c) {
        String no = "FX" + now().substring(0, 10).replace("-", "") + id();
        return insert("orders", o("id", no, "order_no", no, "store_id", s(c, "store_id"), "sales_id", s(me(r), "id"), "customer_id", s(c, "id"),
                "status", "0", "can_cancel", "1", "intent_reg", "0", "sign_contract", "0", "book_car", "0", "final_pay", "0", "step_status", "0",
                "deposit_pay", "0", "pay_type", "2", "buyer_type", "1", "id_card_url_1", "", "id_card_url_2", "", "id_number", "", "reg_approve", null,
                "contract_no", "", "contract_url", "", "contract_download", "0", "c_status", "0", "sign_cert", new JsonArray(), "sign_date", "",
                "deposit_amount", "", "deposit_record", null, "deposit_pay_check", null, "sign_contract_check", null,
                "down_payment", "0", "down_payment_amount", "", "dp_record", null, "down_payment_check", null,
                "loan_status", "0", "loan_check", null, "final_status", 0, "final_record", null, "final_check", null,
                "created_at", now(), "reg_at", "", "done_at", ""));
    }

    /** The order's car list may change only before the registration is submitted or after it was rejected. */
    private void editable(JsonObject order) {
        if (!"0".equals(s(order, "status"))) throw new Fail("订单已结束，不能修改");
        if ("2".equals(s(order, "intent_reg")) || "3".equals(s(order, "intent_reg"))) throw new Fail("意向登记已提交，不能修改车辆");
    }

    private JsonObject newCar(JsonObject order, JsonObject cat) {
        if (cat == null) throw new Fail("请选择车型");
        JsonObject info = carInfo(cat);
        int n = carsOf(order).stream().mapToInt(c -> n(c, "seq")).max().orElse(0) + 1;
        JsonObject car = o("order_no", s(order, "order_no"), "store_id", s(order, "store_id"), "seq", n, "name", s(info, "car_name"),
                "color", "", "color_value", "", "inner_color", "", "inner_color_value", "", "remark", "", "use_time", "",
                "is_worth", "0", "is_tax", "0", "is_payment", "0", "is_insurance", "0", "is_business", "0", "is_apply_license", "0", "is_other", "0",
                "insure_id", "", "tax_service_id", "", "license_service_id", "", "insure_cost", "0", "payment_cost", "0", "apply_license_cost", "0",
                "quality_ids", new JsonArray(), "charges", new JsonObject(), "owner_same", "1", "owner_type", "0", "owner_name", "", "owner_number", "",
                "owner_id_card_url_1", "", "owner_id_card_url_2", "", "business_license_url", "",
                "procurement", "0", "check_car", "0", "financial_service", 0, "apply_license", 0, "to_car_service", 0, "book_status", 0,
                "insurance_status", 0, "payment_status", 0, "license_status", 0, "is_apply", 0, "is_into", 0, "data_prepare_status", 0,
                "outbound_status", 0, "handover_status", 0, "inventory_id", "", "chassis_number", "", "engine_no", "", "hand_car_bill", "",
                "check_car_data", o("confirm_date", "", "confirm_bill_url", "", "remark", ""), "give_car_data", o("give_time", "", "remark", "", "give_url", ""),
                "insurance_amount", "0.00", "ins_record", null, "ins_check", null, "ins_pay_check", null, "tax_check", null, "lic_check", null, "finished", false);
        for (Map.Entry<String, JsonElement> e : info.entrySet()) if (!car.has(e.getKey())) car.add(e.getKey(), e.getValue());
        insert("cars", car);
        price(car);
        return car;
    }

    /** buy_price = naked price + chosen services + boutique items + other charges. */
    private void price(JsonObject car) {
        double p = d(s(car, "naked_price"));
        if ("1".equals(s(car, "is_insurance")) || "1".equals(s(car, "is_business"))) p += d(s(car, "insure_cost"));
        if ("1".equals(s(car, "is_payment"))) p += d(s(car, "payment_cost"));
        if ("1".equals(s(car, "is_apply_license"))) p += d(s(car, "apply_license_cost"));
        for (String q : strings(arr(car, "quality_ids"))) p += d(s(seedFind("quality", "id", q), "price"));
        for (Map.Entry<String, JsonElement> e : obj(car, "charges").entrySet()) p += d(s(e.getValue().getAsJsonObject(), "amount"));
        car.addProperty("buy_price", money(p));
    }

    private double total(JsonObject order) { return carsOf(order).stream().mapToDouble(c -> d(s(c, "buy_price"))).sum(); }

    /** BuyCarBean keys of an order car; order_no is "ORDER_n" (ProgressInfoActivity splits it at "_"). */
    private JsonObject carRow(JsonObject car) {
        JsonObject order = t("orders").get(s(car, "order_no"));
        JsonObject x = pick(car, "id", "logo", "name", "series_name", "color", "color_value", "inner_color", "inner_color_value", "buy_price",
                "is_worth", "is_tax", "is_payment", "is_insurance", "is_business", "is_apply_license", "owner_type", "owner_name", "owner_same",
                "check_car", "procurement", "specid", "chassis_number", "engine_no", "inventory_id");
        x.addProperty("order_no", s(car, "order_no") + "_" + s(car, "seq"));
        x.addProperty("spec_name", s(car, "name"));
        x.addProperty("order_car_id", s(car, "id"));
        int fs = n(order, "final_status");
        x.addProperty("final_pay", fs == 4 ? 4 : 0);
        x.addProperty("final_pay_can", finalPayCan(order) ? 1 : 0);
        for (String k : new String[]{"book_status", "financial_service", "apply_license", "to_car_service"}) x.addProperty(k, n(car, k));
        x.add("customer", custBrief(t("customers").get(s(order, "customer_id"))));
        return x;
    }

    /** OrderBean keys of an order (step_status -1 when cancelled). */
    private JsonObject orderRow(JsonObject order) {
        JsonObject c = t("customers").get(s(order, "customer_id"));
        List<JsonObject> cars = carsOf(order);
        JsonObject first = cars.isEmpty() ? null : cars.get(0);
        return o("id", s(order, "order_no"), "order_no", s(order, "order_no"), "total_amount", money(total(order)), "buyer_type", s(order, "buyer_type"),
                "phone", s(c, "phone"), "name", s(c, "name"), "spec_name", s(first, "name"), "series_name", s(first, "series_name"),
                "step_status", "2".equals(s(order, "status")) ? "-1" : s(order, "step_status"), "status", s(order, "status"),
                "book_status", first == null ? 0 : n(first, "book_status"), "created_at", s(order, "created_at"));
    }

    private static final String[] ORDER_CAR_KEYS = {"id", "order_no", "car_id", "specid", "series_id", "series_name", "brand_id", "brand_name",
            "logo", "car_name", "name", "price", "guided_price", "naked_price", "buy_price", "discounts_conditions", "color", "color_value",
            "inner_color", "inner_color_value", "remark", "use_time", "is_worth", "is_tax", "is_payment", "is_insurance", "is_business",
            "is_apply_license", "is_other", "insure_id", "tax_service_id", "license_service_id", "insure_cost", "payment_cost",
            "apply_license_cost", "owner_same", "owner_type", "owner_name", "owner_number", "owner_id_card_url_1", "owner_id_card_url_2",
            "business_license_url"};

    private void orders() {
        on("sales/createOrder", r -> {
            JsonObject order = newOrder(r, customer(r.s("customer_id")));
            return o("order_no", s(order, "order_no"), "customer_id", s(order, "customer_id"));
        });
        on("sales/getMyOrderList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ord : rows("orders", x -> mine(r, x) && (r.s("status").isEmpty() || r.s("status").equals(s(x, "status")))
                    && (r.s("customer_id").isEmpty() || r.s("customer_id").equals(s(x, "customer_id"))))) out.add(0, orderRow(ord));
            return page(out, r);
        });
        on("sales/getMyOrderCarList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject car : rows("cars", c -> n(c, "book_status") > 0 && mine(r, order(s(c, "order_no")))
                    && (r.s("status").isEmpty() || ("2".equals(r.s("status")) == (n(c, "book_status") == 6))))) {
                JsonObject x = orderRow(order(s(car, "order_no")));
                x.addProperty("id", s(car, "id"));
                x.addProperty("spec_name", s(car, "name"));
                x.addProperty("series_name", s(car, "series_name"));
                x.addProperty("book_status", n(car, "book_status"));
                out.add(0, x);
            }
            return page(out, r);
        });
        on("sales/orderInfo", r -> {
            JsonObject ord = order(r.s("order_no"));
            List<JsonObject> cars = carsOf(ord);
            JsonObject x = pick(ord, "order_no", "status", "can_cancel", "intent_reg", "sign_contract", "book_car", "final_pay", "step_status", "deposit_pay",
                    "created_at", "pay_type");
            x.addProperty("car_num", String.valueOf(cars.size()));
            x.addProperty("car_num_finish", String.valueOf(cars.stream().filter(c -> n(c, "book_status") == 6).count()));
            x.addProperty("total_amount", money(total(ord)));
            x.add("customer", custBrief(t("customers").get(s(ord, "customer_id"))));
            return x;
        });
        on("sales/cancelOrder", r -> {
            JsonObject ord = order(r.s("order_no"));
            if (!"0".equals(s(ord, "status"))) throw new Fail("订单已结束，不能取消");
            if (!"1".equals(s(ord, "can_cancel"))) throw new Fail("合同签订后不能取消订单");
            ord.addProperty("status", "2");
            ord.addProperty("can_cancel", "0");
            for (JsonObject ap : rows("approvals", a -> s(ord, "order_no").equals(s(a, "order_no")) && "0".equals(s(a, "status")))) ap.addProperty("status", "9");
            return o();
        });
        on("sales/getBuyIdea", r -> {
            JsonObject ord = order(r.s("order_no")), c = t("customers").get(s(ord, "customer_id"));
            boolean own = !s(ord, "id_card_url_1").isEmpty() || !s(ord, "id_number").isEmpty();
            String front = own ? s(ord, "id_card_url_1") : s(c, "id_card_url_1"), back = own ? s(ord, "id_card_url_2") : s(c, "id_card_url_2");
            String idNo = own ? s(ord, "id_number") : s(c, "id_number");
            JsonObject b = new JsonObject();
            for (String k : new String[]{"name", "sex", "phone", "wechat", "work_unit", "address", "address_name"})
                b.addProperty(k, ord.has("buyer_" + k) ? s(ord, "buyer_" + k) : s(c, k));
            JsonArray cars = new JsonArray();
            for (JsonObject car : carsOf(ord)) cars.add(carRow(car));
            JsonObject ap = obj(ord, "reg_approve");
            return o("order_no", s(ord, "order_no"), "intent_reg", s(ord, "intent_reg"),
                    "intent_reg_text", text(s(ord, "intent_reg"), "未登记", "登记中", "审核中", "已登记", "已驳回"),
                    "approve", ap == null ? o("reason", "", "username", "", "phone", "") : ap, "pay_type", s(ord, "pay_type"),
                    "pay_type_text", text(s(ord, "pay_type"), "", "贷款", "全款"), "buy_type", s(ord, "buy_type"),
                    "buy_type_text", text(s(ord, "buy_type"), "", "新购", "增购", "换购"),
                    "service_fee", s(ord, "service_fee"), "service_fee_text", text(s(ord, "service_fee"), "不收取服务费", "收取服务费"),
                    "car_num", String.valueOf(cars.size()), "cars", cars, "name", s(b, "name"), "phone", s(b, "phone"), "wechat", s(b, "wechat"),
                    "sex", s(b, "sex"), "sex_text", text(s(b, "sex"), "未知", "男", "女"), "id_number", idNo, "id_card_url_1", front,
                    "id_card_url_2", back, "front_url", front, "back_url", back, "work_unit", s(b, "work_unit"),
                    "address_name", s(b, "address_name"), "address", s(b, "address"), "buyer_type", s(ord, "buyer_type"),
                    "data_items", docNames("order", "order:" + s(ord, "order_no")), "custom_id", s(c, "id"), "customer_id", s(c, "id"));
        });
        on("sales/submitOrderIdea", r -> {
            JsonObject ord = order(r.s("order_no"));
            editable(ord);
            if (carsOf(ord).isEmpty()) throw new Fail("请先添加购买车辆");
            ord.addProperty("intent_reg", "2");
            ord.addProperty("reg_at", now());
            approval("reg", o("order_no", s(ord, "order_no")), ord);
            return o();
        });
        on("sales/saveBuyer", r -> {
            JsonObject ord = order(r.s("order_no"));
            if (!"0".equals(s(ord, "status"))) throw new Fail("订单已结束，不能修改");
            if ("2".equals(r.s("type")) && r.s("name").isEmpty()) throw new Fail("请输入购车人名称");
            if ("2".equals(r.s("type")) && !r.s("phone").isEmpty() && !r.s("phone").matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            if (!"2".equals(r.s("type")) && r.s("id_number").isEmpty() && r.first("id_card_url_1", "id_card_url_2").isEmpty()) throw new Fail("请输入证件号码");
            put(ord, r, "id_card_url_1", "id_card_url_2", "id_number");
            String type = r.s("buyer_type").matches("[12]") ? r.s("buyer_type") : r.has("id_card_url_2") ? "1" : "2";
            ord.addProperty("buyer_type", type);
            for (String k : new String[]{"name", "sex", "phone", "wechat", "work_unit", "address", "address_name", "address_code"})
                if (r.has(k)) ord.addProperty("buyer_" + k, r.s(k));
            if (r.has("address_code") && !r.has("address_name")) ord.addProperty("buyer_address_name", areaPath(r.s("address_code")));
            return o();
        });
        on("sales/getOrderCars", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject car : carsOf(order(r.s("order_no")))) out.add(carRow(car));
            return out;
        });
        on("sales/getBoughtCars", r -> {
            String uid = s(me(r), "id");
            JsonArray out = new JsonArray();
            for (JsonObject car : rows("cars", c -> {
                JsonObject ord = t("orders").get(s(c, "order_no"));
                return ord != null && r.s("customer_id").equals(s(ord, "customer_id")) && "2".equals(s(ord, "sign_contract"))
                        && !"2".equals(s(ord, "status")) && (!"1".equals(r.s("only_sales")) || uid.equals(s(ord, "sales_id")));
            })) out.add(carRow(car));
            return out;
        });
        on("sales/addCarToOrder", r -> {
            JsonObject ord = order(r.s("order_no"));
            editable(ord);
            if (!r.first("intention_ids", "ids", "intention_id").isEmpty()) {
                List<JsonObject> cars = fromIntentions(ord, r);
                if (cars.isEmpty()) throw new Fail("请选择意向车辆");
                return s(cars.get(cars.size() - 1), "id");
            }
            JsonObject car = newCar(ord, catalogueCar(r.first("car_id", "specid")));
            put(car, r, "color", "color_value", "inner_color", "inner_color_value", "use_time", "remark");
            return s(car, "id");
        });
        on("sales/getOrderCarInfo", r -> {
            JsonObject car = car(r.s("order_car_id")), x = pick(car, ORDER_CAR_KEYS);
            x.addProperty("car_id", n(car, "car_id"));
            x.addProperty("car_name", s(car, "name"));
            x.addProperty("order_car_id", s(car, "id"));
            x.add("servicer", servicer(s(car, "insure_id")));
            x.add("payment_servicer", servicer(s(car, "tax_service_id")));
            x.add("license_servicer", servicer(s(car, "license_service_id")));
            x.addProperty("insureName", s(servicer(s(car, "insure_id")), "name"));
            x.addProperty("taxServiceName", s(servicer(s(car, "tax_service_id")), "name"));
            x.addProperty("licenseServiceName", s(servicer(s(car, "license_service_id")), "name"));
            JsonArray q = new JsonArray();
            for (String id : strings(arr(car, "quality_ids"))) {
                JsonObject item = seedFind("quality", "id", id);
                if (item != null) q.add(pick(item, "id", "name", "type", "price"));
            }
            x.add("quality", q.size() == 0 ? JsonNull.INSTANCE : q);
            x.add("quality_ids", arr(car, "quality_ids").deepCopy());
            x.addProperty("other_charges", obj(car, "charges").toString());
            // BuyCarActivity/CarInfoActivity also read this reply as a CarInfoBean, whose innerColor is a
            // colour list: without it the camelCase twin of inner_color (a name) would break the parse.
            x.add("innerColor", colours(s(car, "specid"), "2"));
            return x;
        });
        on("sales/saveOrderCar", r -> {
            JsonObject ord = order(r.s("order_no"));
            if (!r.has("car_id") && !r.s("id").isEmpty()) {
                // The form save of IDCardUploadActivity / BusinessUploadActivity: only the owner's papers.
                JsonObject car = car(r.s("id"));
                put(car, r, "owner_id_card_url_1", "owner_id_card_url_2", "owner_number", "business_license_url");
                return s(car, "id");
            }
            editable(ord);
            JsonObject cat = catalogueCar(r.s("car_id"));
            if (cat == null) throw new Fail("请选择车型");
            JsonObject car = r.s("id").isEmpty() ? newCar(ord, cat) : car(r.s("id"));
            if (!s(car, "specid").equals(s(cat, "specid"))) {
                for (Map.Entry<String, JsonElement> e : carInfo(cat).entrySet()) car.add(e.getKey(), e.getValue());
                car.addProperty("name", s(cat, "car_name"));
            }
            put(car, r, "remark", "use_time", "color", "color_value", "inner_color", "inner_color_value", "is_business", "is_worth", "is_tax",
                    "is_payment", "is_apply_license", "is_insurance", "insure_id", "is_other", "owner_same", "owner_type", "insure_cost",
                    "payment_cost", "apply_license_cost", "tax_service_id", "license_service_id", "owner_name", "owner_id_card_url_1",
                    "owner_id_card_url_2", "business_license_url", "owner_number");
            if (!r.s("naked_price").isEmpty()) car.addProperty("naked_price", r.s("naked_price")); // else the catalogue's
            if (r.has("quality_ids")) car.add("quality_ids", j(split(r.s("quality_ids"))));
            price(car);
            return s(car, "id");
        });
        on("sales/deleteOrderCar", r -> {
            JsonObject car = car(r.s("id"));
            editable(order(s(car, "order_no")));
            t("cars").remove(s(car, "id"));
            return o();
        });
        on("common/orderCarOtherCharges", r -> obj(car(r.s("order_car_id")), "charges").deepCopy());
        on("common/orderCarOtherChargesInfo", r -> {
            JsonObject ch = obj(obj(car(r.s("order_car_id")), "charges"), r.s("id"));
            if (ch == null) throw new Fail("收费项不存在");
            return ch.deepCopy();
        });
        on("sales/saveOrderCarOtherCharges", r -> {
            JsonObject car = car(r.s("order_car_id")), charges = obj(car, "charges");
            String name = r.need("name", "请输入名称"), amount = r.need("amount", "请输入金额");
            if (!amount.matches("\\d+(\\.\\d{1,2})?")) throw new Fail("请输入正确的金额");
            String id = r.s("id").isEmpty() ? id() : r.s("id");
            if (!r.s("id").isEmpty() && !charges.has(id)) throw new Fail("收费项不存在");
            charges.add(id, o("id", id, "name", name, "amount", money(d(amount))));
            price(car);
            return o();
        });
        on("sales/deleteOrderCarOtherCharges", r -> {
            JsonObject car = car(r.s("order_car_id"));
            if (obj(car, "charges").remove(r.s("id")) == null) throw new Fail("收费项不存在");
            price(car);
            return o();
        });
    }

    // ---------------------------------------------------------------- contract, payments, loan

    private JsonObject finance(Req r) {
        if (r.s("pay_time").isEmpty()) throw new Fail("请选择收款时间");
        if (r.s("pay_type").isEmpty()) throw new Fail("请选择收款方式");
        return o("id", id(), "pay_type", r.s("pay_type"), "pay_time", date(r.s("pay_time")), "pay_cert", r.s("pay_cert"), "remark", r.s("remark"));
    }

    private static JsonElement nn(JsonObject x, String k) {
        JsonElement e = x.get(k);
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }

    private JsonObject contract(JsonObject ord) {
        JsonArray cars = new JsonArray();
        for (JsonObject c : carsOf(ord)) cars.add(o("name", s(c, "name"), "buy_price", s(c, "buy_price")));
        return o("id", s(ord, "order_no"), "order_no", s(ord, "order_no"), "contract_no", s(ord, "contract_no"), "deposit_pay", s(ord, "deposit_pay"),
                "contract_url", s(ord, "contract_url"), "sign_contract", s(ord, "c_status"), "deposit_amount", s(ord, "deposit_amount"),
                "total_amount", money(total(ord)), "finance_record", nn(ord, "deposit_record"), "sign_cert", arr(ord, "sign_cert").deepCopy(),
                "cars", cars, "sign_date", s(ord, "sign_date"), "contract_download", s(ord, "contract_download"),
                "deposit_pay_check", nn(ord, "deposit_pay_check"), "sign_contract_check", nn(ord, "sign_contract_check"),
                "customer", custBrief(t("customers").get(s(ord, "customer_id"))));
    }

    private static boolean open(String status) { return status.equals("0") || status.equals("1") || status.equals("5"); }

    /**
     * A loan product with month_pay and total_interest for amount (万元, as the app sends it) over
     * months. rate is the kind of charge (0 月利率 annuity, 1 月管理费, 2 一次性费用) and rate_value its %.
     */
    private JsonObject loanProduct(JsonObject p, double amount, int months) {
        JsonObject x = p.deepCopy();
        double v = d(s(p, "rate_value")) / 100, principal = amount * 10000;
        if (amount > 0 && months > 0) {
            double interest = "1".equals(s(p, "rate")) ? principal * v * months : "2".equals(s(p, "rate")) ? principal * v
                    : v == 0 ? 0 : principal * v * Math.pow(1 + v, months) / (Math.pow(1 + v, months) - 1) * months - principal;
            x.addProperty("month_pay", money((principal + interest) / months));
            x.addProperty("total_interest", money(interest));
        } else {
            x.addProperty("month_pay", "");
            x.addProperty("total_interest", "");
        }
        return x;
    }

    private boolean finalPayCan(JsonObject ord) {
        if (ord == null || !"4".equals(s(ord, "deposit_pay")) || !"4".equals(s(ord, "down_payment"))) return false;
        for (JsonObject c : carsOf(ord)) if (insured(c) && n(c, "insurance_status") != 7) return false;
        return true;
    }

    /** Derived order flags: final_pay opens once deposit, down payment and insurance are settled. */
    private void refresh(JsonObject ord) {
        int fs = n(ord, "final_status");
        if (finalPayCan(ord) && fs == 0) ord.addProperty("final_status", fs = 1);
        ord.addProperty("final_pay", finalPayCan(ord) ? String.valueOf(Math.max(1, fs)) : "0");
    }

    /** Books the order's cars once the down payment is confirmed (and, for a loan, the loan is done). */
    private void maybeBook(JsonObject ord) {
        if (!"1".equals(s(ord, "book_car")) || !"4".equals(s(ord, "down_payment"))) return;
        if ("1".equals(s(ord, "pay_type")) && !"4".equals(s(ord, "loan_status"))) return;
        ord.addProperty("book_car", "2");
        ord.addProperty("step_status", "3");
        for (JsonObject c : carsOf(ord)) {
            c.addProperty("procurement", "1");
            c.addProperty("book_status", 1);
            c.addProperty("financial_service", insured(c) || "1".equals(s(c, "is_payment")) ? 1 : 0);
            c.addProperty("apply_license", "1".equals(s(c, "is_apply_license")) ? 1 : 0);
            procurementContract(c);
        }
    }

    private void payments() {
        on("sales/orderContractInfo admin/contractInfo", r -> {
            String id = r.first("order_no", "id");
            JsonObject ap = t("approvals").get(id);
            return contract(order(ap != null ? s(ap, "order_no") : id));
        });
        on("sales/createOrderContract", r -> {
            JsonObject ord = order(r.s("order_no"));
            if (!"3".equals(s(ord, "intent_reg"))) throw new Fail("请先完成意向登记");
            if ("2".equals(s(ord, "c_status")) || "4".equals(s(ord, "c_status"))) throw new Fail("合同已提交，不能重新生成");
            String no = "HT" + now().substring(0, 10).replace("-", "") + id();
            String path = "/files/contract/" + no + ".txt";
            StringBuilder text = new StringBuilder("购车合同 " + no + "\n客户：" + s(customer(s(ord, "customer_id")), "name") + "\n");
            for (JsonObject c : carsOf(ord)) text.append(s(c, "name")).append("  ").append(s(c, "buy_price")).append("元\n");
            text.append("合计：").append(money(total(ord))).append("元\n");
            files.put(path, text.toString().getBytes(StandardCharsets.UTF_8));
            ord.addProperty("contract_no", no);
            ord.addProperty("contract_url", baseUrl() + path.substring(1));
            ord.addProperty("contract_download", "0");
            ord.addProperty("deposit_amount", money(Math.min(total(ord), 5000.0 * carsOf(ord).size())));
            if ("0".equals(s(ord, "c_status"))) ord.addProperty("c_status", "1");
            return o("contract_no", no, "contract_url", s(ord, "contract_url"));
        });
        on("sales/downloadContract", r -> {
            JsonObject ord = order(r.s("order_no"));
            if (s(ord, "contract_no").isEmpty()) throw new Fail("请先生成合同");
            ord.addProperty("contract_download", "1");
            return o("contract_url", s(ord, "contract_url"));
        });
        on("sales/saveDeposit", r -> {
            JsonObject ord = order(r.s("order_no"));
            if ("0".equals(s(ord, "sign_contract"))) throw new Fail("请先完成意向登记");
            if (!open(s(ord, "deposit_pay"))) throw new Fail("定金已提交，不能重复提交");
            ord.add("deposit_record", finance(r));
            ord.addProperty("deposit_pay", "2");
            approval("receive", o("sub", "deposit", "order_no", s(ord, "order_no"), "content", "定金", "money", s(ord, "deposit_amount")), ord);
            return o();
        });
        on("sales/signContract", r -> {
            JsonObject ord = order(r.s("order_no"));
            if (s(ord, "contract_no").isEmpty()) throw new Fail("请先生成合同");
            if (r.has("sign_cert")) ord.add("sign_cert", j(split(r.s("sign_cert"))));
            if ("1".equals(r.s("type"))) return o();
            if (!"1".equals(s(ord, "c_status")) && !"3".equals(s(ord, "c_status"))) throw new Fail("合同已提交审核");
            if (arr(ord, "sign_cert").size() == 0) throw new Fail("请上传签约照片");
            ord.addProperty("sign_date", r.s("sign_date").isEmpty() ? now() : date(r.s("sign_date")));
            ord.addProperty("c_status", "2");
            approval("contract", o("order_no", s(ord, "order_no")), ord);
            return o();
        });
        on("sales/downPaymentInfo", r -> {
            JsonObject ord = order(r.s("order_no"));
            return o("id", s(ord, "order_no"), "order_no", s(ord, "order_no"), "remark", s(obj(ord, "dp_record"), "remark"), "pay_type", s(ord, "pay_type"),
                    "down_payment", s(ord, "down_payment"), "down_payment_amount", s(ord, "down_payment_amount"),
                    "finance_record", nn(ord, "dp_record"), "down_payment_check", nn(ord, "down_payment_check"));
        });
        on("sales/saveDownPayment", r -> {
            JsonObject ord = order(r.s("order_no"));
            if ("0".equals(s(ord, "book_car"))) throw new Fail("请先完成合同签订");
            if (!open(s(ord, "down_payment"))) throw new Fail("首付款已提交，不能重复提交");
            if (d(r.s("down_payment_amount")) <= 0) throw new Fail("请输入金额");
            ord.add("dp_record", finance(r));
            ord.addProperty("down_payment_amount", money(d(r.s("down_payment_amount"))));
            ord.addProperty("down_payment", "2");
            approval("receive", o("sub", "down", "order_no", s(ord, "order_no"), "content", "首付款", "money", s(ord, "down_payment_amount")), ord);
            return o();
        });
        on("sales/loanInfo", r -> {
            JsonObject ord = order(r.s("order_no"));
            JsonObject x = pick(ord, "loan_id", "loan_name", "loan_organ", "loan_amount", "loan_month", "month_pay", "total_interest", "loan_date",
                    "loan_real_amount", "loan_url", "loan_status", "loan_enter_date", "loan_approve_date", "order_no");
            x.addProperty("loan_no", s(ord, "order_no"));
            x.add("check", nn(ord, "loan_check"));
            return x;
        });
        on("sales/handleLoan", r -> {
            JsonObject ord = order(r.s("order_no"));
            if ("0".equals(s(ord, "book_car"))) throw new Fail("请先完成合同签订");
            if (!s(ord, "loan_status").matches("[015]")) throw new Fail("贷款已在办理中");
            double amount = d(r.need("loan_amount", "请输入申请金额"));
            int months = (int) d(r.need("loan_month", "请输入申请月限"));
            JsonObject p = seedFind("loan_products", "id", r.s("loan_id"));
            if (p == null) throw new Fail("请选择贷款产品");
            if (amount < d(s(p, "limit_min")) || amount > d(s(p, "limit_max"))) throw new Fail("申请金额超出产品额度范围（万元）");
            if (months < d(s(p, "deadline_min")) || months > d(s(p, "deadline_max"))) throw new Fail("申请月限超出产品期限范围");
            JsonObject lp = loanProduct(p, amount, months);
            ord.addProperty("loan_id", s(p, "id"));
            ord.addProperty("loan_name", s(p, "name"));
            ord.addProperty("loan_organ", s(p, "loan_organ"));
            ord.addProperty("loan_amount", r.s("loan_amount"));
            ord.addProperty("loan_month", String.valueOf(months));
            ord.addProperty("month_pay", s(lp, "month_pay"));
            ord.addProperty("total_interest", s(lp, "total_interest"));
            ord.addProperty("pay_type", "1");
            loanDates(ord, r);
            ord.addProperty("loan_status", "2");
            return o();
        });
        on("sales/handleLoanFinish", r -> {
            JsonObject ord = order(r.s("order_no"));
            if (!"2".equals(s(ord, "loan_status")) && !"5".equals(s(ord, "loan_status"))) throw new Fail("当前贷款状态不能办理完成");
            loanDates(ord, r);
            if (!"2".equals(r.s("type"))) return o();
            if (s(ord, "loan_url").isEmpty()) throw new Fail("请上传放款通知书");
            if (d(s(ord, "loan_real_amount")) <= 0) throw new Fail("请输入实际放款金额");
            ord.addProperty("loan_status", "3");
            approval("loan", o("order_no", s(ord, "order_no")), ord);
            return o();
        });
        on("sales/loanProduct", r -> {
            double money = d(r.s("money"));
            int month = (int) d(r.s("month"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : seedArr("loan_products")) {
                JsonObject p = e.getAsJsonObject();
                if (money > 0 && (money < d(s(p, "limit_min")) || money > d(s(p, "limit_max")))) continue;
                if (month > 0 && (month < d(s(p, "deadline_min")) || month > d(s(p, "deadline_max")))) continue;
                out.add(loanProduct(p, money, month));
            }
            if ("1".equals(r.s("sort"))) out.sort(Comparator.comparingDouble(p -> d(s(p, "month_pay"))));
            if ("2".equals(r.s("sort"))) out.sort(Comparator.comparingDouble(p -> d(s(p, "total_interest"))));
            return out;
        });
        on("sales/loanProductInfo", r -> {
            JsonObject p = seedFind("loan_products", "id", r.s("id"));
            if (p == null) throw new Fail("贷款产品不存在");
            return loanProduct(p, d(r.s("amount")), (int) d(r.s("month")));
        });
        on("sales/getFinalPayInfo", r -> {
            JsonObject ord = order(r.s("order_no"));
            refresh(ord);
            boolean loan = "1".equals(s(ord, "pay_type"));
            double loanAmount = !loan ? 0 : s(ord, "loan_real_amount").isEmpty() ? d(s(ord, "loan_amount")) * 10000 : d(s(ord, "loan_real_amount"));
            double ins = carsOf(ord).stream().mapToDouble(c -> d(s(c, "insurance_amount"))).sum();
            double fin = total(ord) - d(s(ord, "deposit_amount")) - d(s(ord, "down_payment_amount")) - loanAmount;
            return o("order_no", s(ord, "order_no"), "total_amount", money(total(ord)), "deposit_amount", money(d(s(ord, "deposit_amount"))),
                    "down_payment_amount", money(d(s(ord, "down_payment_amount"))), "final_amount", money(Math.max(0, fin)),
                    "final_pay", n(ord, "final_status"), "insurance_amount", money(ins), "loan_amount", money(loanAmount),
                    "check", nn(ord, "final_check"), "finance_record", nn(ord, "final_record"));
        });
        on("sales/saveFinalPay", r -> {
            JsonObject ord = order(r.s("order_no"));
            refresh(ord);
            if (!finalPayCan(ord)) throw new Fail("未满足结算条件");
            int fs = n(ord, "final_status");
            if (fs >= 2 && fs != 5) throw new Fail("尾款已提交，不能重复提交");
            ord.add("final_record", finance(r));
            ord.addProperty("final_status", 2);
            refresh(ord);
            approval("receive", o("sub", "final", "order_no", s(ord, "order_no"), "content", "尾款", "money", money(Math.max(0, total(ord)
                    - d(s(ord, "deposit_amount")) - d(s(ord, "down_payment_amount"))))), ord);
            return o();
        });
    }

    private static void loanDates(JsonObject ord, Req r) {
        for (String k : new String[]{"loan_date", "loan_approve_date", "loan_enter_date"}) if (r.has(k)) ord.addProperty(k, date(r.s(k)));
        put(ord, r, "loan_url", "loan_real_amount");
    }

    // ---------------------------------------------------------------- per-car progress

    private static boolean insured(JsonObject c) { return "1".equals(s(c, "is_insurance")) || "1".equals(s(c, "is_business")); }

    /** A procurement contract for a booked car, decided by the manager (kind procurement). */
    private void procurementContract(JsonObject c) {
        JsonArray suppliers = arr(seed, "suppliers");
        String supplier = suppliers.size() == 0 ? "" : suppliers.get(random.nextInt(suppliers.size())).getAsString();
        double price = d(s(c, "naked_price")) * 0.95;
        JsonObject p = insert("procurements", o("procurement_no", "CG" + now().substring(0, 10).replace("-", "") + id(), "order_car_id", s(c, "id"),
                "store_id", s(c, "store_id"), "company_name", supplier, "price", money(price), "deposit_price", money(price * 0.1),
                "cars", List.of(o("spec_name", s(c, "name"), "buy_price", money(price))), "date", now(), "status", 0, "comments", "",
                "audit_name", "", "audit_phone", ""));
        String path = "/files/procurement/" + s(p, "procurement_no") + ".txt";
        files.put(path, ("采购合同 " + s(p, "procurement_no") + "\n供应商：" + supplier + "\n车型：" + s(c, "name") + "\n金额：" + s(p, "price") + "元\n")
                .getBytes(StandardCharsets.UTF_8));
        p.addProperty("file_url", baseUrl() + path.substring(1));
        c.addProperty("procurement", "2");
        approval("procurement", o("procurement_id", s(p, "id"), "order_car_id", s(c, "id"), "order_no", s(c, "order_no")), order(s(c, "order_no")));
    }

    /** Links a car whose procurement is done to a stock record (an unassigned one of the same model, or a new one). */
    private void linkStock(JsonObject c) {
        JsonObject inv = rows("inventory", i -> n(i, "status") == 2 && s(i, "order_car_id").isEmpty() && s(c, "specid").equals(s(i, "specid"))
                && s(c, "store_id").equals(s(i, "store_id"))).stream().findFirst().orElse(null);
        if (inv == null) {
            String no = id();
            inv = insert("inventory", o("store_id", s(c, "store_id"), "chassis_number", "LFV" + String.format(Locale.ROOT, "%014d", Long.parseLong(no)),
                    "engine_no", "EN" + no, "specid", s(c, "specid"), "color", s(c, "color"), "color_value", s(c, "color_value"),
                    "inner_color", s(c, "inner_color"), "inner_color_value", s(c, "inner_color_value"), "put_storage_time", now(), "status", 2,
                    "sales_id", "", "created_at", now()));
        }
        inv.addProperty("order_car_id", s(c, "id"));
        c.addProperty("inventory_id", s(inv, "id"));
        c.addProperty("chassis_number", s(inv, "chassis_number"));
        c.addProperty("engine_no", s(inv, "engine_no"));
    }

    /** Moves a car on after inspection or finance: finance → licence plate → handover. */
    private void advance(JsonObject c) {
        boolean finance = insured(c) || "1".equals(s(c, "is_payment"));
        if (n(c, "financial_service") < 2 && finance) {
            c.addProperty("financial_service", 2);
            c.addProperty("book_status", 3);
            if (insured(c)) c.addProperty("insurance_status", 1);
            if ("1".equals(s(c, "is_payment"))) c.addProperty("payment_status", 1);
            return;
        }
        if (finance && !((!insured(c) || n(c, "insurance_status") == 7) && (!"1".equals(s(c, "is_payment")) || n(c, "payment_status") == 4))) return;
        if (finance) c.addProperty("financial_service", 3);
        if (n(c, "apply_license") == 1) {
            c.addProperty("apply_license", 4);
            c.addProperty("book_status", 4);
            return;
        }
        if (n(c, "apply_license") != 0 && n(c, "apply_license") != 3) return;
        if (n(c, "to_car_service") == 0) {
            c.addProperty("to_car_service", 1);
            c.addProperty("book_status", 5);
        }
    }

    private JsonObject head(JsonObject c) {
        return o("order_car_id", s(c, "id"), "order_no", s(c, "order_no"), "logo", s(c, "logo"), "series_name", s(c, "series_name"), "name", s(c, "name"),
                "spec_name", s(c, "name"), "chassis_number", s(c, "chassis_number"), "engine_no", s(c, "engine_no"), "inventory_id", s(c, "inventory_id"));
    }

    private void progress() {
        on("sales/progressCars", r -> {
            List<JsonObject> cars = carsOf(order(r.s("order_no"))).stream().filter(c -> n(c, "book_status") > 0).collect(Collectors.toList());
            JsonArray list = new JsonArray();
            for (JsonObject c : cars) if ("2".equals(r.s("type")) == (n(c, "book_status") == 6)) list.add(carRow(c));
            long done = cars.stream().filter(c -> n(c, "book_status") == 6).count();
            return o("finish_num", done, "ongoing_num", cars.size() - done, "list", list);
        });
        on("sales/progressCarInfo", r -> carRow(car(r.s("order_car_id"))));
        on("sales/carProcurement", r -> {
            JsonObject c = car(r.s("order_car_id"));
            JsonObject p = rows("procurements", x -> s(c, "id").equals(s(x, "order_car_id"))).stream().reduce((a, b) -> b).orElse(null);
            JsonObject x = p == null ? o() : pick(p, "id", "procurement_no", "company_name", "price", "deposit_price", "date", "file_url", "status", "comments");
            x.add("cars", p == null ? new JsonArray() : arr(p, "cars").deepCopy());
            x.addProperty("procurement", s(c, "procurement"));
            x.addProperty("remark", p == null ? "" : "供应商：" + s(p, "company_name") + "，采购价：" + s(p, "price") + "元，采购合同"
                    + text(s(p, "status"), "审核中", "已通过", "已驳回"));
            x.addProperty("procurement_text", text(s(c, "procurement"), "未开始", "寻找车源", "签订合同", "支付定金", "验货提车", "新车入库", "已完成"));
            for (Map.Entry<String, JsonElement> e : head(c).entrySet()) x.add(e.getKey(), e.getValue());
            return x;
        });
        on("sales/checkCarInfo", r -> {
            JsonObject c = car(r.s("order_car_id")), x = head(c);
            x.addProperty("hand_car_bill", s(c, "hand_car_bill"));
            x.addProperty("check_car", s(c, "check_car"));
            x.add("check_car_data", obj(c, "check_car_data").deepCopy());
            return x;
        });
        on("sales/checkCar", r -> {
            JsonObject c = car(r.s("order_car_id").isEmpty() ? r.s("id") : r.s("order_car_id"));
            if ("0".equals(s(c, "check_car"))) throw new Fail("请先完成车辆采购");
            if ("2".equals(s(c, "check_car"))) throw new Fail("车辆已验收");
            String bill = r.first("confirm_bill_url", "hand_car_bill", "bill_url", "image_urls");
            c.add("check_car_data", o("confirm_date", date(r.first("confirm_date", "date")).isEmpty() ? now() : date(r.first("confirm_date", "date")),
                    "confirm_bill_url", bill, "remark", r.s("remark")));
            c.addProperty("hand_car_bill", bill);
            c.addProperty("check_car", "2");
            advance(c);
            return o();
        });
        on("sales/insuranceInfo", r -> {
            JsonObject c = car(r.s("order_car_id")), x = head(c);
            x.addProperty("insurance_status", n(c, "insurance_status"));
            x.add("servicer", servicer(s(c, "insure_id")) == null ? o("id", "", "name", "") : servicer(s(c, "insure_id")));
            x.addProperty("is_insurance", n(c, "is_insurance"));
            x.addProperty("is_business", n(c, "is_business"));
            x.add("check", nn(c, "ins_check"));
            x.add("pay_check", nn(c, "ins_pay_check"));
            x.add("data_items", j(docNames("car1", "car1:" + s(c, "id"))));
            x.add("finance_record", nn(c, "ins_record"));
            x.addProperty("insurance_amount", s(c, "insurance_amount").equals("0.00") ? s(c, "insure_cost") : s(c, "insurance_amount"));
            return x;
        });
        on("sales/insurancePost", r -> {
            JsonObject c = car(r.s("order_car_id"));
            int st = n(c, "insurance_status");
            if ("1".equals(r.s("type")) && st == 1) c.addProperty("insurance_status", 2);
            else if ("2".equals(r.s("type")) && (st == 2 || st == 8)) {
                c.addProperty("insurance_status", 3);
                approval("insurance", o("order_car_id", s(c, "id"), "order_no", s(c, "order_no")), c);
            } else throw new Fail("当前保险状态不能执行此操作");
            return o();
        });
        on("sales/insuranceConfirmPay", r -> {
            JsonObject c = car(r.s("order_car_id"));
            if (n(c, "insurance_status") != 4 && n(c, "insurance_status") != 9) throw new Fail("当前保险状态不能收款");
            if (d(r.s("insurance_amount")) <= 0) throw new Fail("请输入保险金额");
            c.add("ins_record", finance(r));
            c.addProperty("insurance_amount", money(d(r.s("insurance_amount"))));
            c.addProperty("insurance_status", 5);
            approval("receive", o("sub", "insurance", "order_car_id", s(c, "id"), "order_no", s(c, "order_no"), "content", "保险费",
                    "money", s(c, "insurance_amount")), c);
            return o();
        });
        on("sales/paymentInfo", r -> {
            JsonObject c = car(r.s("order_car_id")), x = head(c);
            x.addProperty("payment_status", n(c, "payment_status"));
            x.addProperty("service_name", s(servicer(s(c, "tax_service_id")), "name"));
            x.add("check", nn(c, "tax_check"));
            x.add("data_items", j(docNames("car2", "car2:" + s(c, "id"))));
            return x;
        });
        on("sales/paymentPost", r -> {
            JsonObject c = car(r.s("order_car_id"));
            int st = n(c, "payment_status");
            if ("1".equals(r.s("type")) && st == 1) c.addProperty("payment_status", 2);
            else if ("2".equals(r.s("type")) && (st == 2 || st == 5)) {
                c.addProperty("payment_status", 3);
                approval("pay_tax", o("order_car_id", s(c, "id"), "order_no", s(c, "order_no")), c);
            } else throw new Fail("当前完税状态不能执行此操作");
            return o();
        });
        on("sales/licenseInfo", r -> {
            JsonObject c = car(r.s("order_car_id")), x = head(c);
            x.addProperty("apply_license", n(c, "license_status"));
            x.addProperty("service_name", s(servicer(s(c, "license_service_id")), "name"));
            x.add("check", nn(c, "lic_check"));
            x.add("data_items", j(docNames("car3", "car3:" + s(c, "id"))));
            x.addProperty("is_apply", n(c, "is_apply"));
            x.addProperty("is_into", n(c, "is_into"));
            return x;
        });
        on("sales/licensePost", r -> {
            JsonObject c = car(r.s("order_car_id"));
            int st = n(c, "license_status");
            if (n(c, "is_apply") != 1) throw new Fail("请先完成出库申请");
            if ("1".equals(r.s("type")) && st == 1) c.addProperty("license_status", 2);
            else if ("2".equals(r.s("type")) && (st == 2 || st == 5)) {
                c.addProperty("license_status", 3);
                approval("license", o("order_car_id", s(c, "id"), "order_no", s(c, "order_no")), c);
            } else throw new Fail("当前上牌状态不能执行此操作");
            return o();
        });
        on("sales/dataPrepareInfo", r -> {
            JsonObject c = car(r.s("order_car_id")), x = head(c);
            for (String k : new String[]{"data_prepare_status", "outbound_status", "handover_status"}) x.addProperty(k, n(c, k));
            x.add("cert_data", docView("prepare", "prep:" + s(c, "id")));
            return x;
        });
        on("sales/saveDataPrepare", r -> {
            JsonObject c = car(r.s("order_car_id"));
            if (n(c, "to_car_service") < 1) throw new Fail("请先完成前置流程");
            if (n(c, "data_prepare_status") == 2) throw new Fail("交接资料已确认");
            if (!docsComplete("prepare", "prep:" + s(c, "id"))) throw new Fail("请上传所有资料");
            c.addProperty("data_prepare_status", 2);
            c.addProperty("outbound_status", 1);
            return o();
        });
        on("sales/giveInfo", r -> {
            JsonObject c = car(r.s("order_car_id")), x = head(c);
            String path = "/files/handover/" + s(c, "id") + ".txt";
            files.put(path, ("交车确认单\n车型：" + s(c, "name") + "\n车架号：" + s(c, "chassis_number") + "\n发动机号：" + s(c, "engine_no")
                    + "\n随车资料：" + String.join("、", docNames("prepare", "prep:" + s(c, "id"))) + "\n").getBytes(StandardCharsets.UTF_8));
            x.addProperty("handover_status", n(c, "handover_status"));
            x.addProperty("file", baseUrl() + path.substring(1));
            x.add("give_car_data", obj(c, "give_car_data").deepCopy());
            return x;
        });
        on("sales/giveConfirm", r -> {
            JsonObject c = car(r.s("order_car_id"));
            if (n(c, "handover_status") == 2) throw new Fail("车辆已交接");
            if (n(c, "handover_status") != 1) throw new Fail("请先完成出库申请");
            String when = date(r.s("give_time").isEmpty() ? (r.s("a_date") + " " + r.s("a_time")).trim() : r.s("give_time"));
            if (when.isEmpty()) throw new Fail("请选择交车时间");
            c.add("give_car_data", o("give_time", when, "remark", r.s("remark"), "give_url", r.first("give_url", "image_urls")));
            c.addProperty("handover_status", 2);
            c.addProperty("to_car_service", 2);
            c.addProperty("book_status", 6);
            JsonObject ord = order(s(c, "order_no"));
            if (carsOf(ord).stream().allMatch(x -> n(x, "book_status") == 6)) {
                ord.addProperty("status", "1");
                ord.addProperty("step_status", "4");
                ord.addProperty("can_cancel", "0");
                ord.addProperty("done_at", now());
            }
            return o();
        });
    }

    // ---------------------------------------------------------------- documents

    /** Saved documents of one relation ("order:NO", "car1:ID".."car3:ID", "inv:ID", "prep:ID"). */
    private JsonObject docs(String key) {
        return t("docs").computeIfAbsent(key, k -> o("id", k, "items", new JsonObject(), "other", new JsonObject()));
    }

    private JsonArray template(String tpl) { return arr(obj(seed, "doc_templates"), tpl); }

    /** {data:{id:DataBean}, other_num, other:{id:{…}}} for a template and relation. */
    private JsonObject docView(String tpl, String key) {
        JsonObject saved = docs(key), data = new JsonObject();
        for (JsonElement e : template(tpl)) {
            JsonObject tp = e.getAsJsonObject(), item = obj(obj(saved, "items"), s(tp, "data_id"));
            JsonArray sent = item == null ? new JsonArray() : arr(item, "content"), content = new JsonArray();
            JsonArray tc = arr(tp, "content");
            for (int i = 0; i < tc.size(); i++) {
                JsonObject c = tc.get(i).getAsJsonObject();
                String url = "";
                for (JsonElement x : sent) if (x.isJsonObject() && s(c, "name").equals(s(x.getAsJsonObject(), "name"))) url = s(x.getAsJsonObject(), "data");
                if (url.isEmpty() && i < sent.size() && sent.get(i).isJsonObject()) url = s(sent.get(i).getAsJsonObject(), "data");
                content.add(o("name", s(c, "name"), "sample", s(c, "sample"), "data", url));
            }
            data.add(s(tp, "data_id"), o("name", s(tp, "name"), "state", s(tp, "state"), "data_id", s(tp, "data_id"), "content", content));
        }
        JsonObject other = obj(saved, "other").deepCopy();
        return o("data", data, "other_num", other.size(), "other", other);
    }

    private boolean docsComplete(String tpl, String key) {
        for (Map.Entry<String, JsonElement> e : obj(docView(tpl, key), "data").entrySet())
            for (JsonElement c : arr(e.getValue().getAsJsonObject(), "content")) if (s(c.getAsJsonObject(), "data").isEmpty()) return false;
        return true;
    }

    /** Names of the uploaded items (first image present) and of the "other" items. */
    private List<String> docNames(String tpl, String key) {
        JsonObject v = docView(tpl, key);
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : obj(v, "data").entrySet()) {
            JsonArray content = arr(e.getValue().getAsJsonObject(), "content");
            if (content.size() > 0 && !s(content.get(0).getAsJsonObject(), "data").isEmpty()) out.add(s(e.getValue().getAsJsonObject(), "name"));
        }
        for (Map.Entry<String, JsonElement> e : obj(v, "other").entrySet()) out.add(s(e.getValue().getAsJsonObject(), "name"));
        return out;
    }

    private Object saveDoc(Req r, String tpl, String key) {
        JsonObject saved = docs(key);
        JsonElement content = r.json.get("content");
        if (content == null && r.has("content")) content = JsonParser.parseString(r.s("content"));
        if (content == null || !content.isJsonArray()) throw new Fail("请上传资料");
        if ("2".equals(r.s("type"))) {
            String name = r.need("name", "请输入资料名称");
            String id = r.s("data_id").isEmpty() || "0".equals(r.s("data_id")) ? id() : r.s("data_id");
            if (!obj(saved, "other").has(id) && !r.s("data_id").isEmpty() && !"0".equals(r.s("data_id"))) throw new Fail("资料不存在");
            obj(saved, "other").add(id, o("name", name, "data_id", id, "state", r.s("state"), "content", content));
            return id;
        }
        boolean known = false;
        for (JsonElement e : template(tpl)) known |= r.s("data_id").equals(s(e.getAsJsonObject(), "data_id"));
        if (!known) throw new Fail("资料项不存在");
        obj(saved, "items").add(r.s("data_id"), o("data_id", r.s("data_id"), "content", content));
        return r.s("data_id");
    }

    private void documents() {
        on("sales/getOrderCertData", r -> docView("order", "order:" + order(r.s("order_no")).get("order_no").getAsString()));
        on("sales/getCarCertData", r -> {
            if (!r.s("node_type").matches("[123]")) throw new Fail("资料类型错误");
            return docView("car" + r.s("node_type"), "car" + r.s("node_type") + ":" + s(car(r.s("order_car_id")), "id"));
        });
        on("sales/inventoryNewCertDataList", r -> docView("inventory", "inv:" + s(find("inventory", r.s("inventory_id"), "库存车辆不存在"), "id")));
        on("sales/saveOrderCertData", r -> saveDoc(r, "order", "order:" + s(order(r.s("order_no")), "order_no")));
        on("sales/saveCarCertData", r -> {
            if (!r.s("node_type").matches("[123]")) throw new Fail("资料类型错误");
            return saveDoc(r, "car" + r.s("node_type"), "car" + r.s("node_type") + ":" + s(car(r.s("order_car_id")), "id"));
        });
        on("sales/savePrepareCertData", r -> {
            JsonObject c = car(r.s("order_car_id"));
            Object id = saveDoc(r, "prepare", "prep:" + s(c, "id"));
            if (n(c, "data_prepare_status") == 0 && docsComplete("prepare", "prep:" + s(c, "id"))) c.addProperty("data_prepare_status", 1);
            return id;
        });
        on("sales/saveInventoryNewCertData", r -> saveDoc(r, "inventory", "inv:" + s(find("inventory", r.s("inventory_id"), "库存车辆不存在"), "id")));
        on("sales/deleteOtherCert", r -> {
            String[] prefix = {"", "order:", "car1:", "car2:", "car3:", "inv:", "prep:"};
            int type = (int) d(r.s("type"));
            if (type < 1 || type > 6) throw new Fail("资料类型错误");
            JsonObject saved = t("docs").get(prefix[type] + r.s("relate_id"));
            if (saved == null || obj(saved, "other").remove(r.s("data_id")) == null) throw new Fail("资料不存在");
            return o();
        });
        on("sales/dataSample", r -> {
            String url = s(obj(seed, "samples"), r.s("key"));
            if (url.isEmpty()) throw new Fail("样例不存在");
            return url;
        });
        on("sales/vehicleDataList", r -> {
            find("inventory", r.s("inventory_id"), "库存车辆不存在");
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(obj(seed, "vehicle_data"), r.s("type"))) out.add(pick(e.getAsJsonObject(), "data_id", "name"));
            return out;
        });
    }

    // ---------------------------------------------------------------- stock

    private JsonObject inv(String id) { return find("inventory", id, "库存车辆不存在"); }

    /** List status of a stock record: 1 待入库 (draft, review, rejected), 2 已入库, 3 已出库. */
    private static int listStatus(JsonObject i) {
        int st = n(i, "status");
        return st == 2 ? 2 : st == 3 ? 3 : 1;
    }

    private JsonObject invRow(JsonObject i) {
        JsonObject car = specCar(s(i, "specid")), info = car == null ? o() : carInfo(car);
        return o("id", s(i, "id"), "inventory_id", s(i, "id"), "logo", s(info, "logo"), "series_name", s(info, "series_name"),
                "spec_name", s(info, "car_name"), "specid", s(i, "specid").isEmpty() ? "0" : s(i, "specid"), "chassis_number", s(i, "chassis_number"),
                "engine_no", s(i, "engine_no"), "status", listStatus(i), "created_at", s(i, "created_at"), "put_storage_time", s(i, "put_storage_time"));
    }

    private JsonObject applyRow(JsonObject a) {
        return o("id", s(a, "id"), "type", s(a, "type"), "created_at", s(a, "created_at"), "time", s(a, "time"), "status", s(a, "status"));
    }

    private List<JsonObject> appliesOf(JsonObject i) { return rows("applies", a -> s(i, "id").equals(s(a, "inventory_id"))); }

    private void stock() {
        on("sales/inventoryQuery", r -> {
            String ch = r.s("chassis_number").toUpperCase(Locale.ROOT), en = r.s("engine_no").toUpperCase(Locale.ROOT);
            JsonArray out = new JsonArray();
            if (ch.isEmpty() && en.isEmpty()) return out;
            for (JsonObject i : rows("inventory", i -> inScope(r, i) && s(i, "chassis_number").toUpperCase(Locale.ROOT).contains(ch)
                    && s(i, "engine_no").toUpperCase(Locale.ROOT).contains(en))) out.add(invRow(i));
            return out;
        });
        on("sales/inventoryNewCreate", r -> {
            String ch = r.need("chassis_number", "请输入车架号").toUpperCase(Locale.ROOT), en = r.need("engine_no", "请输入发动机号");
            if (ch.length() > 17) throw new Fail("车架号不能超过17位");
            if (!rows("inventory", i -> ch.equalsIgnoreCase(s(i, "chassis_number"))).isEmpty()) throw new Fail("该车架号已存在");
            return s(insert("inventory", o("store_id", storeOf(r), "chassis_number", ch, "engine_no", en, "specid", "", "color", "", "color_value", "",
                    "inner_color", "", "inner_color_value", "", "put_storage_time", "", "status", 0, "sales_id", s(me(r), "id"), "created_at", now())), "id");
        });
        on("sales/inventoryNewInfo", r -> {
            JsonObject i = inv(r.s("inventory_id")), x = invRow(i);
            x.addProperty("status", n(i, "status"));
            x.addProperty("status_text", text(s(i, "status"), "新车入库", "审核中", "已入库", "已出库", "已驳回"));
            x.add("check", nn(i, "check"));
            x.add("data_items", j(docNames("inventory", "inv:" + s(i, "id"))));
            for (String k : new String[]{"color", "color_value", "inner_color", "inner_color_value"}) x.addProperty(k, s(i, k));
            x.addProperty("color_vale", s(i, "color_value"));
            return x;
        });
        on("sales/inventoryNewPost", r -> {
            JsonObject i = inv(r.s("inventory_id"));
            if (n(i, "status") != 0 && n(i, "status") != 4) throw new Fail("该车辆已提交，不能修改");
            if (r.has("chassis_number") && !r.s("chassis_number").isEmpty()) {
                String ch = r.s("chassis_number").toUpperCase(Locale.ROOT);
                if (!rows("inventory", x -> ch.equalsIgnoreCase(s(x, "chassis_number")) && x != i).isEmpty()) throw new Fail("该车架号已存在");
                i.addProperty("chassis_number", ch);
            }
            if (r.has("specid") && !r.s("specid").isEmpty() && !"0".equals(r.s("specid")) && specCar(r.s("specid")) == null) throw new Fail("车型不存在");
            put(i, r, "engine_no", "specid", "color", "color_value", "inner_color", "inner_color_value");
            String at = date(r.s("put_storage_time").isEmpty() ? (r.s("date") + " " + r.s("time")).trim() : r.s("put_storage_time"));
            if (!at.isEmpty()) i.addProperty("put_storage_time", at);
            if ("2".equals(r.s("type"))) {
                if (specCar(s(i, "specid")) == null) throw new Fail("请选择车型");
                if (s(i, "put_storage_time").isEmpty()) throw new Fail("请选择入库时间");
                i.addProperty("status", 1);
                approval("new_into", o("inventory_id", s(i, "id")), i);
            }
            return o();
        });
        on("sales/inventoryDelete", r -> {
            JsonObject i = inv(r.s("inventory_id"));
            if (n(i, "status") != 0 && n(i, "status") != 4) throw new Fail("该车辆不能删除");
            t("inventory").remove(s(i, "id"));
            return o();
        });
        on("sales/inventoryList", r -> page(rows("inventory", i -> inScope(r, i) && n(i, "status") >= 2 && n(i, "status") <= 3).stream()
                .map(this::invRow).collect(Collectors.toList()), r));
        on("sales/myInventoryInto", r -> {
            int tab = (int) d(r.s("status"));
            return page(rows("inventory", i -> mine(r, i) && listStatus(i) == tab + 1).stream().map(this::invRow).collect(Collectors.toList()), r);
        });
        on("sales/inventorySearch", r -> {
            String kw = r.s("keywords").toUpperCase(Locale.ROOT);
            JsonArray out = new JsonArray();
            for (JsonObject i : rows("inventory", i -> inScope(r, i) && n(i, "status") >= 2)) {
                JsonObject row = invRow(i);
                if (kw.isEmpty() || (s(row, "chassis_number") + s(row, "engine_no") + s(row, "spec_name") + s(row, "series_name")).toUpperCase(Locale.ROOT).contains(kw)) out.add(row);
            }
            return out;
        });
        on("sales/carInventoryApplyList", r -> {
            JsonObject i = rows("inventory", x -> s(x, "chassis_number").equalsIgnoreCase(r.s("chassis_number"))
                    && (r.s("engine_no").isEmpty() || s(x, "engine_no").equalsIgnoreCase(r.s("engine_no")))).stream().findFirst().orElse(null);
            if (i == null) throw new Fail("库存车辆不存在");
            List<JsonObject> applies = appliesOf(i);
            boolean busy = applies.stream().anyMatch(a -> "0".equals(s(a, "status")) || "1".equals(s(a, "status")));
            JsonObject x = invRow(i);
            x.addProperty("button_status", busy ? 0 : n(i, "status") == 2 ? 1 : n(i, "status") == 3 ? 2 : 0);
            JsonArray list = new JsonArray();
            for (int k = applies.size() - 1; k >= 0; k--) list.add(applyRow(applies.get(k)));
            x.add("apply_list", list);
            return x;
        });
        on("sales/inventoryApply", r -> {
            JsonObject i = inv(r.s("inventory_id"));
            String type = r.s("type");
            if (!type.equals("2") && !type.equals("3")) throw new Fail("申请类型错误");
            if (type.equals("2") && n(i, "status") != 2) throw new Fail("车辆不在库，无法出库");
            if (type.equals("3") && n(i, "status") != 3) throw new Fail("车辆未出库，无法入库");
            if (appliesOf(i).stream().anyMatch(a -> "0".equals(s(a, "status")) || "1".equals(s(a, "status")))) throw new Fail("该车辆已有进行中的申请");
            String time = date(r.s("time").isEmpty() ? (r.s("a_date") + " " + r.s("a_time")).trim() : r.s("time"));
            if (time.isEmpty()) throw new Fail("请选择" + (type.equals("2") ? "出库" : "入库") + "时间");
            JsonObject a = insert("applies", o("inventory_id", s(i, "id"), "store_id", s(i, "store_id"), "sales_id", s(me(r), "id"), "type", type,
                    "reason", r.s("reason"), "remark", r.s("remark"), "time", time, "image_urls", split(r.s("image_urls")),
                    "data_ids", split(r.s("data_ids")), "data", split(r.s("names")), "status", "0", "confirm_status", 0, "created_at", now(), "check", null));
            approval(type.equals("2") ? "outbound" : "into_bound", o("id", s(a, "id"), "apply_id", s(a, "id"), "inventory_id", s(i, "id")), a);
            return o();
        });
        on("sales/inventoryApplyInfo", r -> {
            JsonObject a = find("applies", r.s("apply_id"), "申请不存在"), i = inv(s(a, "inventory_id")), u = t("users").get(s(a, "sales_id"));
            JsonObject x = invRow(i);
            int st = (int) d(s(a, "status"));
            x.addProperty("id", s(a, "id"));
            x.addProperty("apply_id", s(a, "id"));
            x.addProperty("type", s(a, "type"));
            x.addProperty("status", st >= 3 ? 1 : st);
            x.addProperty("confirm_status", st == 3 ? 1 : st == 4 ? 2 : 0);
            x.addProperty("reapply", st == 2 ? 1 : 0);
            for (String k : new String[]{"time", "created_at", "reason", "remark"}) x.addProperty(k, s(a, k));
            x.addProperty("name", s(u, "username"));
            x.addProperty("phone", s(u, "phone"));
            x.add("data", arr(a, "data").deepCopy());
            x.add("data_ids", arr(a, "data_ids").deepCopy());
            x.add("image_urls", arr(a, "image_urls").deepCopy());
            x.add("check", nn(a, "check"));
            return x;
        });
        on("sales/inventoryApplyConfirm", r -> {
            JsonObject a = find("applies", r.s("apply_id"), "申请不存在"), i = inv(s(a, "inventory_id"));
            if (!"1".equals(s(a, "status"))) throw new Fail("0".equals(s(a, "status")) ? "申请审核中，不能确认" : "申请已处理");
            if ("2".equals(r.s("type"))) {
                a.addProperty("status", "4");
                return o();
            }
            a.addProperty("status", "3");
            a.addProperty("confirm_status", 1);
            boolean out = "2".equals(s(a, "type"));
            i.addProperty("status", out ? 3 : 2);
            JsonObject c = t("cars").get(s(i, "order_car_id"));
            if (c != null && out && n(c, "apply_license") == 4) {
                c.addProperty("apply_license", 2);
                c.addProperty("is_apply", 1);
                c.addProperty("license_status", 1);
            } else if (c != null && !out && n(c, "apply_license") == 5) {
                c.addProperty("apply_license", 3);
                advance(c);
            } else if (c != null && out && n(c, "outbound_status") == 1 && n(c, "handover_status") == 0) {
                c.addProperty("handover_status", 1);
            }
            return o();
        });
    }

    // ---------------------------------------------------------------- bookings, feedback, reports

    private JsonObject booking(Req r, String kind) {
        JsonObject b = find("bookings", r.s("id"), "预约不存在");
        if (!kind.equals(s(b, "kind"))) throw new Fail("预约不存在");
        return b;
    }

    private JsonObject bookingRow(JsonObject b) {
        JsonObject x = pick(b, "id", "order_no", "date", "spec_name", "name", "phone", "created_at", "reason", "licence_plate", "run_km");
        x.addProperty("time", n(b, "time"));
        x.addProperty("status", n(b, "status"));
        JsonObject st = storeInfo(s(b, "store_id"));
        x.add("store", o("name", s(st, "name"), "address", s(st, "address")));
        return x;
    }

    private void bookings() {
        for (String[] k : new String[][]{{"see", "sales/seeCarList", "sales/seeCarInfo", "sales/seeCarChange"},
                {"upkeep", "sales/upKeepList", "sales/upkeepInfo", "sales/upkeepChange"}}) {
            String kind = k[0];
            on(k[1], r -> {
                String kw = r.s("keywords");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject b : rows("bookings", b -> kind.equals(s(b, "kind")) && inScope(r, b)
                        && (r.s("status").isEmpty() || n(b, "status") == (int) d(r.s("status")))
                        && (kw.isEmpty() || (s(b, "name") + s(b, "phone") + s(b, "order_no") + s(b, "licence_plate")).contains(kw)))) out.add(0, bookingRow(b));
                return page(out, r);
            });
            on(k[2], r -> bookingRow(booking(r, kind)));
            on(k[3], r -> {
                JsonObject b = booking(r, kind);
                int from = n(b, "status"), to = (int) d(r.s("status"));
                boolean ok = (to == from + 1 && to <= 3) || (to == 4 && from <= 1);
                if (!ok || r.s("status").isEmpty()) throw new Fail("当前状态不能执行此操作");
                if (to == 4 && r.s("reason").isEmpty()) throw new Fail("请输入取消原因");
                b.addProperty("status", to);
                if (to == 4) b.addProperty("reason", r.s("reason"));
                return o();
            });
        }
        on("sales/checkFeedback", r -> {
            String uid = s(me(r), "id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : rows("feedbacks", f -> uid.equals(s(f, "sales_id")) || admin(me(r)) && inScope(r, f))) out.add(0, pick(f, "id", "type",
                    "type_name", "status", "data", "skip_type", "time", "reason"));
            return page(out, r);
        });
    }

    private static boolean inMonth(String date, String month) { return date.startsWith(month); }

    /** Month figures of the caller's records: new customers, intentions, orders, contracts, amount. */
    private JsonObject monthFigures(Req r, String m) {
        List<JsonObject> orders = rows("orders", x -> mine(r, x) && !"2".equals(s(x, "status")));
        List<JsonObject> contracts = orders.stream().filter(x -> "4".equals(s(x, "c_status")) && inMonth(s(x, "sign_date"), m)).collect(Collectors.toList());
        return o("month_customer", rows("customers", c -> mine(r, c) && inMonth(s(c, "created_at"), m)).size(),
                "month_intention", rows("intentions", i -> mine(r, i) && inMonth(s(i, "created_at"), m)).size(),
                "month_order", orders.stream().filter(x -> inMonth(s(x, "created_at"), m)).count(),
                "month_contract", contracts.size(),
                "month_amount", money(contracts.stream().mapToDouble(this::total).sum()));
    }

    /** A funnel stage: its people, as a percentage of the stage before (环节) and of the first stage (总). */
    private JsonObject stage(long men, long before, long first) {
        return o("total", percent(men, first), "man_num", String.valueOf(men), "link_percent", percent(men, before));
    }

    private static String percent(long part, long whole) { return whole == 0 ? "0.00" : String.format(Locale.ROOT, "%.2f", part * 100.0 / whole); }

    private void reports() {
        on("sales/statementData", r -> {
            String m = r.s("date").isEmpty() ? month() : r.s("date");
            JsonObject f = monthFigures(r, m), u = me(r);
            if ("3".equals(r.s("type"))) {
                int target = n(u, "sale_target_amount"), done = (int) d(s(f, "month_amount")), nt = n(u, "new_target"), nd = n(f, "month_customer");
                return o("sale_target_amount", target, "sale_finish_amount", done, "sale_unfinished_amount", Math.max(0, target - done),
                        "sale_finish_rate", target == 0 ? 0 : done * 100 / target, "new_target", nt, "new_finish", nd,
                        "new_unfinished", Math.max(0, nt - nd), "new_finish_rate", nt == 0 ? 0 : nd * 100 / nt);
            }
            if ("2".equals(r.s("type"))) return f;
            List<JsonObject> cs = rows("customers", c -> mine(r, c) && inMonth(s(c, "created_at"), m));
            List<JsonObject> is = rows("intentions", i -> mine(r, i) && inMonth(s(i, "created_at"), m));
            List<JsonObject> os = rows("orders", x -> mine(r, x));
            List<JsonObject> regs = os.stream().filter(x -> inMonth(s(x, "reg_at"), m)).collect(Collectors.toList());
            List<JsonObject> cons = os.stream().filter(x -> "4".equals(s(x, "c_status")) && inMonth(s(x, "sign_date"), m)).collect(Collectors.toList());
            List<JsonObject> fins = os.stream().filter(x -> "1".equals(s(x, "status")) && inMonth(s(x, "done_at"), m)).collect(Collectors.toList());
            List<JsonObject> again = os.stream().filter(x -> inMonth(s(x, "created_at"), m)
                    && os.stream().filter(y -> s(y, "customer_id").equals(s(x, "customer_id"))).count() > 1).collect(Collectors.toList());
            long c1 = cs.size(), c2 = is.stream().map(x -> s(x, "customer_id")).distinct().count();
            long c3 = regs.stream().map(x -> s(x, "customer_id")).distinct().count(), c4 = cons.stream().map(x -> s(x, "customer_id")).distinct().count();
            long c5 = fins.stream().map(x -> s(x, "customer_id")).distinct().count(), c6 = again.stream().map(x -> s(x, "customer_id")).distinct().count();
            return o("baguette", stage(c1, c1, c1), "see_idea", stage(c2, c1, c1), "buy_idea", stage(c3, c2, c1),
                    "contract", stage(c4, c3, c1), "finish", stage(c5, c4, c1), "buy_again", stage(c6, c5, c1));
        });
        on("sales/monthDataList", r -> {
            String m = r.s("date").isEmpty() ? month() : r.s("date");
            List<JsonObject> out = new ArrayList<>();
            switch (r.s("type")) {
                case "1":
                    for (JsonObject c : rows("customers", c -> mine(r, c) && inMonth(s(c, "created_at"), m))) out.add(custBrief(c));
                    break;
                case "2":
                    for (JsonObject x : rows("orders", x -> mine(r, x) && inMonth(s(x, "reg_at"), m))) for (JsonObject c : carsOf(x)) out.add(carRow(c));
                    break;
                case "3":
                    for (JsonObject x : rows("orders", x -> mine(r, x) && inMonth(s(x, "created_at"), m))) out.add(orderRow(x));
                    break;
                case "4":
                    for (JsonObject x : rows("orders", x -> mine(r, x) && "4".equals(s(x, "c_status")) && inMonth(s(x, "sign_date"), m))) {
                        JsonObject c = t("customers").get(s(x, "customer_id"));
                        out.add(o("name", s(c, "name"), "phone", s(c, "phone"), "total_amount", money(total(x)), "order_no", s(x, "order_no"),
                                "contract_no", s(x, "contract_no"), "sign_date", s(x, "sign_date")));
                    }
                    break;
                default:
                    throw new Fail("类型错误");
            }
            return page(out, r);
        });
    }

    // ---------------------------------------------------------------- approvals and manager endpoints

    private static final String[][] KINDS = {{"reg", "登记审核", "销售审批"}, {"loan", "贷款申请", "销售审批"}, {"contract", "合同审核", "销售审批"},
            {"insurance", "车险投保", "车辆服务"}, {"pay_tax", "车辆完税", "车辆服务"}, {"license", "车辆上牌", "车辆服务"},
            {"receive", "收款单", "财务审批"}, {"pay", "付款单", "财务审批"}, {"new_into", "新车入库", "库存审批"},
            {"outbound", "出库记录", "库存审批"}, {"into_bound", "入库记录", "库存审批"}, {"procurement", "采购合同", "库存审批"}};

    private static String kindName(String kind) {
        for (String[] k : KINDS) if (k[0].equals(kind)) return k[1];
        return kind;
    }

    private static boolean twoStep(String kind) { return kind.equals("receive") || kind.equals("pay"); }

    /** A pending approval of a kind; ctx gives store_id and sales_id (an order, car, stock record or application). */
    private JsonObject approval(String kind, JsonObject fields, JsonObject ctx) {
        JsonObject ap = o("kind", kind, "store_id", s(ctx, "store_id"), "sales_id", s(ctx, "sales_id"), "status", "0", "time", now(),
                "updated_at", now(), "check", null);
        if (s(ap, "sales_id").isEmpty() && t("orders").containsKey(s(fields, "order_no"))) ap.addProperty("sales_id", s(order(s(fields, "order_no")), "sales_id"));
        if (s(ap, "sales_id").isEmpty() && t("cars").containsKey(s(ctx, "id"))) ap.addProperty("sales_id", s(order(s(ctx, "order_no")), "sales_id"));
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) ap.add(e.getKey(), e.getValue());
        if (twoStep(kind)) ap.addProperty("pay_receive_no", (kind.equals("pay") ? "FK" : "SK") + now().substring(0, 10).replace("-", "") + id());
        return insert("approvals", ap);
    }

    private boolean pending(JsonObject ap) {
        String st = s(ap, "status");
        return st.equals("0") || twoStep(s(ap, "kind")) && st.equals("1");
    }

    /** Linked records of an approval: order, car, customer, stock record, application, procurement. */
    private Map<String, JsonObject> ctx(JsonObject ap) {
        Map<String, JsonObject> m = new HashMap<>();
        m.put("apply", t("applies").get(s(ap, "apply_id")));
        m.put("proc", t("procurements").get(s(ap, "procurement_id")));
        JsonObject car = t("cars").get(s(ap, "order_car_id"));
        JsonObject inv = t("inventory").get(s(ap, "inventory_id"));
        if (car == null && inv != null) car = t("cars").get(s(inv, "order_car_id"));
        if (inv == null && car != null) inv = t("inventory").get(s(car, "inventory_id"));
        JsonObject ord = t("orders").get(s(ap, "order_no"));
        if (ord == null && car != null) ord = t("orders").get(s(car, "order_no"));
        m.put("car", car);
        m.put("inv", inv);
        m.put("order", ord);
        m.put("cust", ord == null ? null : t("customers").get(s(ord, "customer_id")));
        return m;
    }

    private JsonObject adminRow(JsonObject ap) {
        Map<String, JsonObject> c = ctx(ap);
        JsonObject ord = c.get("order"), car = c.get("car"), inv = c.get("inv"), proc = c.get("proc"), cust = c.get("cust");
        JsonObject spec = inv == null ? null : specCar(s(inv, "specid")), info = spec == null ? (car == null ? o() : car) : carInfo(spec);
        String st = s(ap, "status");
        // Single-step rows: 2 awaiting (the detail screens show "审核" only for 2), 1 passed, 3 rejected.
        int rowStatus = twoStep(s(ap, "kind")) ? (st.equals("2") ? 1 : st.equals("3") ? 2 : 0) : st.equals("0") ? 2 : st.equals("2") ? 3 : 1;
        return o("id", (int) d(s(ap, "id")), "type", s(ap, "kind"), "time", st.equals("0") ? s(ap, "time") : s(ap, "updated_at"), "status", rowStatus,
                "order_no", s(ord, "order_no"), "name", s(cust, "name"), "phone", s(cust, "phone"), "store_name", s(storeInfo(s(ap, "store_id")), "name"),
                "loan_no", s(ord, "order_no"), "contract_no", s(ord, "contract_no"),
                "number", car == null ? "" : s(car, "order_no") + "_" + s(car, "seq"), "order_car_id", s(car, "id"),
                "chassis_number", inv != null ? s(inv, "chassis_number") : s(car, "chassis_number"), "engine_no", inv != null ? s(inv, "engine_no") : s(car, "engine_no"),
                "owner_name", car == null ? "" : s(car, "owner_name").isEmpty() ? s(cust, "name") : s(car, "owner_name"),
                "pay_receive_no", s(ap, "pay_receive_no"), "content", s(ap, "content"), "money", s(ap, "money"),
                "spec_name", s(info, "car_name").isEmpty() ? s(info, "name") : s(info, "car_name"), "logo", s(info, "logo"),
                "data_id", s(inv, "id"), "procurement_no", s(proc, "procurement_no"), "company_name", s(proc, "company_name"), "price", s(proc, "price"));
    }

    private List<JsonObject> adminList(Req r, Predicate<JsonObject> kind) {
        String tab = r.s("type").isEmpty() ? "1" : r.s("type"), kw = r.s("keywords");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ap : rows("approvals", a -> kind.test(a) && inScope(r, a))) {
            String st = s(ap, "status");
            boolean two = twoStep(s(ap, "kind"));
            boolean show = tab.equals("1") ? st.equals("0") : two ? (tab.equals("2") ? st.equals("1") : st.equals("2") || st.equals("3"))
                    : st.equals("1") || st.equals("2");
            if (!show) continue;
            JsonObject row = adminRow(ap);
            if (!kw.isEmpty() && row.entrySet().stream().noneMatch(e -> e.getValue().isJsonPrimitive() && e.getValue().getAsString().contains(kw))) continue;
            out.add(0, row);
        }
        return out;
    }

    private void setCheck(JsonObject rec, String key, JsonObject chk) { rec.add(key, chk.deepCopy()); }

    /** Applies a manager's decision to the records behind an approval. */
    private void decide(JsonObject ap, boolean pass, JsonObject chk) {
        Map<String, JsonObject> c = ctx(ap);
        JsonObject ord = c.get("order"), car = c.get("car"), inv = c.get("inv");
        String kind = s(ap, "kind"), st = s(ap, "status");
        boolean last = !twoStep(kind) || !pass || st.equals("1");
        ap.addProperty("status", !pass ? (twoStep(kind) ? "3" : "2") : twoStep(kind) ? (st.equals("0") ? "1" : "2") : "1");
        ap.addProperty("updated_at", now());
        ap.add("check", chk);
        switch (kind) {
            case "reg":
                if (pass) {
                    ord.addProperty("intent_reg", "3");
                    ord.addProperty("sign_contract", "1");
                    if ("0".equals(s(ord, "c_status"))) ord.addProperty("c_status", "1");
                    ord.addProperty("deposit_pay", "1");
                    ord.addProperty("step_status", "1");
                } else {
                    ord.addProperty("intent_reg", "4");
                    setCheck(ord, "reg_approve", chk);
                }
                break;
            case "contract":
                if (pass) {
                    ord.addProperty("c_status", "4");
                    ord.addProperty("sign_contract", "2");
                    ord.addProperty("book_car", "1");
                    ord.addProperty("step_status", "2");
                    ord.addProperty("can_cancel", "0");
                    ord.addProperty("down_payment", "1");
                    if ("1".equals(s(ord, "pay_type")) && "0".equals(s(ord, "loan_status"))) ord.addProperty("loan_status", "1");
                } else {
                    ord.addProperty("c_status", "3");
                    setCheck(ord, "sign_contract_check", chk);
                }
                break;
            case "loan":
                ord.addProperty("loan_status", pass ? "4" : "5");
                if (!pass) setCheck(ord, "loan_check", chk);
                maybeBook(ord);
                break;
            case "insurance":
                car.addProperty("insurance_status", pass ? 4 : 8);
                if (!pass) setCheck(car, "ins_check", chk);
                break;
            case "pay_tax":
                car.addProperty("payment_status", pass ? 4 : 5);
                if (pass) advance(car);
                else setCheck(car, "tax_check", chk);
                break;
            case "license":
                car.addProperty("license_status", pass ? 4 : 5);
                if (pass) {
                    car.addProperty("apply_license", 5);
                    car.addProperty("is_into", 1);
                } else setCheck(car, "lic_check", chk);
                break;
            case "receive": {
                String sub = s(ap, "sub");
                boolean ins = sub.equals("insurance");
                int value = !pass ? (ins ? 9 : 5) : last ? (ins ? 7 : 4) : (ins ? 6 : 3);
                if (ins) {
                    car.addProperty("insurance_status", value);
                    if (!pass) setCheck(car, "ins_pay_check", chk);
                    if (value == 7) advance(car);
                } else if (sub.equals("final")) {
                    ord.addProperty("final_status", value);
                    if (!pass) setCheck(ord, "final_check", chk);
                } else {
                    String field = sub.equals("deposit") ? "deposit_pay" : "down_payment";
                    ord.addProperty(field, String.valueOf(value));
                    if (!pass) setCheck(ord, field + "_check", chk);
                    if (value == 4 && sub.equals("down")) maybeBook(ord);
                }
                refresh(ord);
                break;
            }
            case "new_into":
                inv.addProperty("status", pass ? 2 : 4);
                if (!pass) setCheck(inv, "check", chk);
                break;
            case "outbound":
            case "into_bound": {
                JsonObject a = c.get("apply");
                a.addProperty("status", pass ? "1" : "2");
                if (!pass) setCheck(a, "check", chk);
                break;
            }
            case "procurement": {
                JsonObject p = c.get("proc");
                p.addProperty("status", pass ? 1 : 2);
                p.addProperty("comments", s(chk, "reason"));
                p.addProperty("audit_name", s(chk, "username"));
                p.addProperty("audit_phone", s(chk, "phone"));
                if (pass) {
                    car.addProperty("procurement", "6");
                    car.addProperty("check_car", "1");
                    car.addProperty("book_status", 2);
                    linkStock(car);
                    approval("pay", o("procurement_id", s(p, "id"), "order_car_id", s(car, "id"), "order_no", s(car, "order_no"),
                            "content", "采购定金", "money", s(p, "deposit_price")), ord);
                } else {
                    procurementContract(car);
                }
                break;
            }
            default:
                break;
        }
        if (!last) return;
        JsonObject spec = car != null ? car : inv != null ? specCar(s(inv, "specid")) : ord == null || carsOf(ord).isEmpty() ? null : carsOf(ord).get(0);
        JsonObject cust = c.get("cust");
        String status = pass ? "1" : "2";
        insert("feedbacks", o("type", kind, "type_name", kindName(kind), "status", status, "skip_type", kind, "time", now(), "reason", s(chk, "reason"),
                "sales_id", s(ap, "sales_id"), "store_id", s(ap, "store_id"), "data", o("order_no", s(ord, "order_no"),
                        "spec_name", spec == null ? "" : s(spec, "car_name").isEmpty() ? s(spec, "name") : s(spec, "car_name"),
                        "customer_name", s(cust, "name"), "customer_phone", s(cust, "phone"), "chassis_number", s(inv, "chassis_number"))));
        notify(s(ap, "sales_id"), "审批通知", kindName(kind) + (pass ? "已通过" : "已驳回") + (s(ord, "order_no").isEmpty() ? "" : "：" + s(ord, "order_no"))
                + (pass ? "" : "，原因：" + s(chk, "reason")));
    }

    private void admin() {
        on("admin/getMenu", r -> {
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (String[] k : KINDS) {
                long count = rows("approvals", a -> k[0].equals(s(a, "kind")) && pending(a) && inScope(r, a)).size();
                groups.computeIfAbsent(k[2], g -> new JsonArray()).add(o("type", k[0], "title", k[1], "name", k[1], "wait_check_count", count));
            }
            JsonArray out = new JsonArray();
            groups.forEach((title, child) -> out.add(o("title", title, "child", child)));
            return out;
        });
        for (String[] k : new String[][]{{"admin/regList", "reg"}, {"admin/loanList", "loan"}, {"admin/insuranceList", "insurance"},
                {"admin/payTaxList", "pay_tax"}, {"admin/licenseList", "license"}, {"admin/contractList", "contract"},
                {"admin/procurementContractList", "procurement"}}) {
            on(k[0], r -> page(adminList(r, a -> k[1].equals(s(a, "kind"))), r));
        }
        on("admin/payList", r -> page(adminList(r, a -> s(a, "kind").equals("2".equals(r.s("pay_type")) ? "pay" : "receive")), r));
        on("admin/inventoryApplyList", r -> {
            String kind = "2".equals(r.s("apply_type")) ? "outbound" : "3".equals(r.s("apply_type")) ? "into_bound" : "new_into";
            return page(adminList(r, a -> kind.equals(s(a, "kind"))), r);
        });
        on("admin/payInfo", r -> {
            JsonObject ap = find("approvals", r.s("id"), "单据不存在");
            if (!twoStep(s(ap, "kind"))) throw new Fail("单据不存在");
            Map<String, JsonObject> c = ctx(ap);
            String sub = s(ap, "sub");
            JsonObject rec = sub.equals("deposit") ? obj(c.get("order"), "deposit_record") : sub.equals("down") ? obj(c.get("order"), "dp_record")
                    : sub.equals("final") ? obj(c.get("order"), "final_record") : sub.equals("insurance") ? obj(c.get("car"), "ins_record") : null;
            JsonObject chk = obj(ap, "check");
            String st = s(ap, "status");
            return o("id", s(ap, "id"), "status", (int) d(st), "check", GSON.toJson(chk == null ? o("reason", "", "username", "", "phone", "") : chk),
                    "pay_receive_no", s(ap, "pay_receive_no"), "pay_no", s(ap, "pay_receive_no"), "content", s(ap, "content"),
                    "order_no", s(c.get("order"), "order_no"), "pay_time", rec == null ? s(ap, "time") : s(rec, "pay_time"),
                    "pay_type", text(s(rec, "pay_type"), "", "现金", "支付宝", "微信", "银行转账", "其他"), // shown as sent (NormalUtil.getPayType's names)
                    "money", s(ap, "money"), "abstract", s(ap, "content") + " " + s(c.get("cust"), "name"), "remark", s(rec, "remark"),
                    "file_url", rec == null ? s(c.get("proc"), "file_url") : s(rec, "pay_cert"), "is_check", st.equals("0") || st.equals("1") ? 1 : 0);
        });
        on("admin/procurementContractInfo", r -> {
            JsonObject ap = find("approvals", r.s("id"), "采购合同不存在");
            JsonObject p = ctx(ap).get("proc");
            if (p == null) throw new Fail("采购合同不存在");
            JsonObject x = pick(p, "procurement_no", "company_name", "comments", "audit_name", "audit_phone", "price", "deposit_price", "date", "file_url");
            x.addProperty("id", s(ap, "id"));
            x.addProperty("status", n(p, "status"));
            x.add("cars", arr(p, "cars").deepCopy());
            return x;
        });
        on("admin/check", r -> {
            JsonObject u = admin(me(r)) ? me(r) : t("users").getOrDefault(s(me(r), "admin_id"), me(r));
            JsonObject ap = find("approvals", r.s("id"), "审批不存在");
            if (!r.s("type").isEmpty() && !r.s("type").equals(s(ap, "kind")) && !r.s("type").matches("\\d")) throw new Fail("审批类型不匹配");
            if (!pending(ap)) throw new Fail("该审批已处理");
            if (!r.s("status").matches("[12]")) throw new Fail("请选择审核结果"); // 1 通过，2 驳回
            boolean pass = r.s("status").equals("1");
            String reason = r.s("reason");
            if (!pass && reason.isEmpty()) throw new Fail("请输入驳回原因");
            decide(ap, pass, o("reason", reason, "username", s(u, "username"), "phone", s(u, "phone")));
            return o();
        });
        on("admin/adminInfo", r -> {
            JsonObject u = me(r);
            JsonObject a = admin(u) ? u : t("users").get(s(u, "admin_id"));
            return o("openid", s(a, "openid"), "username", s(a, "username"), "phone", s(a, "phone"),
                    "organ_name", s(t("organs").get(r.s("organ_id")), "name"));
        });
        on("admin/unbindWeChat", r -> {
            JsonObject u = me(r);
            JsonObject a = admin(u) ? u : t("users").get(s(u, "admin_id"));
            if (a == null || s(a, "openid").isEmpty()) throw new Fail("尚未绑定微信");
            a.addProperty("openid", "");
            return o();
        });
    }
}
