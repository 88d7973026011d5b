/*
 * Stand-in for the camera cloud service the app talks to (Constant.BaseUrl = BuildConfig.apiUrl, the
 * timeline's BuildConfig.baseUrl, the dashboard pages of BuildConfig.dashboardUrl) and for the
 * connectivity probe (BuildConfig.probeUrl). It is not that service, which commands real cameras: a plain
 * loopback server on the JDK's own com.sun.net.httpserver that keeps accounts, sites, cameras, profiles,
 * sub-users, groups, views, events, clips and Wi-Fi networks in memory, seeded from standin-data.json
 * beside this file, and answers each path the app calls from that data and from what was sent (JSON body,
 * form body or query parameters alike). The new camera's setup address is CameraSetupStandIn; the live
 * stream websocket is StreamServer. Listens where the -Pstandin build points the app: HTTP
 * 127.0.0.1:18080 (/api/, /ServiceSgbdP/, /dashboard/, /probe) and HTTP 127.0.0.1:18081 (camera setup).
 * In-process: CloudStandIn.start() (idempotent) and stop(); alone: main().
 */
package standin;

import com.brimelix.camera.BuildConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudStandIn {

    static final Path DIR = Paths.get(System.getProperty("standin.dir", "stubs/standin"));
    /** Where the live stream and audio websockets listen (StreamServer). */
    static final String STREAM_HOST = "127.0.0.1", STREAM_PORT = "18444";
    static final int PAGE = 100;
    static final long FOREVER = 1L << 40;

    /** The first account of the data file: the owner with the most cameras (tests and the start command log in with it). */
    public static final String LOGIN = "alex.martin@standin.test", PASSWORD = "Camera2024";

    static JSONObject db;
    static final Map<String, String> sessions = new HashMap<>();      // idSession -> account id
    static final Map<String, JSONObject> plays = new HashMap<>();     // sessionPlayId / audio session -> session
    static final Map<String, String> resetTokens = new HashMap<>();   // e-mail -> token
    /** Every call served, oldest first: "path {parameters}" (query and body alike). */
    static final List<String> calls = new ArrayList<>();
    static long started, seq;
    private static final List<HttpServer> servers = new ArrayList<>();

    private CloudStandIn() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Cloud stand-in on " + BuildConfig.apiUrl + ", " + BuildConfig.baseUrl + ", "
                + BuildConfig.dashboardUrl + ", " + BuildConfig.probeUrl + ", camera setup "
                + BuildConfig.cameraSetupUrl + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    /** Starts the listeners on the addresses of the build's setting; does nothing when running. */
    public static synchronized void start() {
        URI api = loopback(BuildConfig.apiUrl), probe = loopback(BuildConfig.probeUrl), setup = loopback(BuildConfig.cameraSetupUrl);
        loopback(BuildConfig.baseUrl);
        loopback(BuildConfig.dashboardUrl);
        if (!servers.isEmpty()) return;
        try {
            load();
            listen(api).createContext("/", CloudStandIn::serve);
            listen(probe).createContext(probe.getPath().isEmpty() ? "/probe" : probe.getPath(),
                    ex -> send(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8)));
            listen(setup).createContext("/ISAPI/", CameraSetupStandIn::serve);
            for (HttpServer s : servers) s.start();
        } catch (BindException e) {
            stop();
            throw new IllegalStateException("A stand-in port is taken (is another stand-in running?): " + e.getMessage(), e);
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("Cloud stand-in did not start: " + e, e);
        }
    }

    /** The listener of that address's port, made on first use. */
    private static HttpServer listen(URI uri) throws IOException {
        for (HttpServer s : servers) {
            if (s.getAddress().getPort() == address(uri).getPort()) return s;
        }
        HttpServer s = HttpServer.create(address(uri), 0);
        servers.add(s);
        return s;
    }

    public static synchronized void stop() {
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
    }

    /** True while a play session opened through play/openPlaySession (or an audio session) is not closed. */
    public static synchronized boolean isPlaySessionOpen(String id) {
        return plays.containsKey(id);
    }

    /** The calls served so far whose path contains this part, oldest first ("path {parameters}"). */
    public static synchronized List<String> calls(String pathPart) {
        List<String> l = new ArrayList<>();
        for (String c : calls) if (c.substring(0, c.indexOf(' ')).contains(pathPart)) l.add(c);
        return l;
    }

    /**
     * The stand-in's mail: the reset link askForPasswordReset sent to this address, or null. The phone opens
     * it, nothing fetches it: it is on the address ForgetPassword_Activity's VIEW filter in the manifest takes.
     */
    public static synchronized String resetLink(String email) {
        String token = resetTokens.get(email.toLowerCase());
        return token == null ? null : "https://dashboard.camera-service.example/reset?tkt=" + token + "&email=" + email + "&type=user";
    }

    /** The stand-in's record of an account's push devices: device token -> notificationMode ("1" on, "0" off). */
    public static synchronized Map<String, String> devices(String login) throws JSONException {
        Map<String, String> m = new HashMap<>();
        JSONObject d = row("accounts", "login", login).optJSONObject("devices");
        for (Iterator<String> k = d == null ? new JSONObject().keys() : d.keys(); k.hasNext(); ) {
            String t = k.next();
            m.put(t, d.getJSONObject(t).getString("notificationMode"));
        }
        return m;
    }

    private static URI loopback(String url) {
        URI u = URI.create(url);
        if (!"127.0.0.1".equals(u.getHost()))
            throw new IllegalStateException("BuildConfig points at " + url + ", not at the stand-ins: build and test with -Pstandin");
        return u;
    }

    private static InetSocketAddress address(URI u) {
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), u.getPort());
    }

    static void load() throws IOException, JSONException {
        db = new JSONObject(new String(Files.readAllBytes(DIR.resolve("standin-data.json")), StandardCharsets.UTF_8));
        started = now();
        seq = 9000;
        sessions.clear();
        plays.clear();
        resetTokens.clear();
        calls.clear();
        for (JSONObject r : rows("events"))   // "repeat": that many events in all, "every" seconds apart, ids counting up
            for (int i = 1; i < r.optInt("repeat"); i++)
                db.getJSONArray("events").put(new JSONObject(r.toString()).put("id", String.valueOf(r.getLong("id") + i))
                        .put("secondsAgo", r.optLong("secondsAgo") + i * r.optLong("every")).put("repeat", 0));
        for (String table : new String[]{"events", "clips"})   // "daysAgo" + "at": that second of that day on the camera's clock
            for (JSONObject r : rows(table)) r.put("time", r.has("at") ? dayStart(row("cameras", "id", r.getString("cameraId")), r.getLong("daysAgo")) + r.getLong("at") : started - r.optLong("secondsAgo"));
        for (JSONObject c : rows("cameras")) {
            JSONArray rec = c.optJSONArray("recordings"), abs = new JSONArray();
            for (int i = 0; rec != null && i < rec.length(); i++) {   // [startAgo, endAgo], or [daysAgo, from, to] in seconds of that day (camera clock)
                JSONArray r = rec.getJSONArray(i);
                abs.put(r.length() == 3 ? new JSONArray().put(dayStart(c, r.getLong(0)) + r.getLong(1)).put(dayStart(c, r.getLong(0)) + r.getLong(2))
                        : new JSONArray().put(started - r.getLong(0)).put(started - r.getLong(1)));
            }
            c.put("recordings", abs);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static void serve(HttpExchange ex) throws IOException {
        Object out;
        try {
            JSONObject p = params(ex);
            synchronized (CloudStandIn.class) {
                calls.add(ex.getRequestURI().getPath() + " " + p);
                out = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), p);
            }
        } catch (Exception e) {
            out = new Object[]{500, "text/plain", "stand-in error: " + e};
        }
        if (out == null) out = new Object[]{404, "text/plain", "no such path"};
        if (out instanceof Object[]) {
            Object[] r = (Object[]) out;
            send(ex, (Integer) r[0], (String) r[1], r[2] instanceof byte[] ? (byte[]) r[2] : String.valueOf(r[2]).getBytes(StandardCharsets.UTF_8));
        } else {
            String type = out instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8";
            send(ex, 200, type, out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    /** Query parameters, then the body: a JSON object, or form fields; nested objects are lifted. */
    static JSONObject params(HttpExchange ex) throws IOException, JSONException {
        JSONObject p = new JSONObject();
        form(p, ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JSONObject b = new JSONObject(body);
            for (String k : keys(b)) {
                p.put(k, b.get(k));
                JSONObject inner = b.optJSONObject(k);
                if (inner != null) for (String k2 : keys(inner)) if (!p.has(k2)) p.put(k2, inner.get(k2));
            }
        } else if (body.startsWith("<")) {
            p.put("xml", body);
        } else {
            form(p, body);
        }
        return p;
    }

    private static void form(JSONObject p, String s) throws JSONException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- data helpers

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static List<String> keys(JSONObject o) {
        List<String> l = new ArrayList<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) l.add(it.next());
        return l;
    }

    static List<JSONObject> rows(String table) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = db.optJSONArray(table);
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    static JSONObject row(String table, String key, String value) throws JSONException {
        for (JSONObject r : rows(table)) if (!value.isEmpty() && r.optString(key).equalsIgnoreCase(value)) return r;
        return null;
    }

    static void remove(String table, JSONObject r) throws JSONException {
        JSONArray a = db.getJSONArray(table), kept = new JSONArray();
        for (int i = 0; i < a.length(); i++) if (a.get(i) != r) kept.put(a.get(i));
        db.put(table, kept);
    }

    static String nextId() {
        return String.valueOf(++seq);
    }

    /** The first non-empty value among these parameter names. */
    static String val(JSONObject p, String... names) {
        for (String n : names) {
            String v = p.optString(n, "");
            if (!v.isEmpty() && !v.equals("null")) return v;
        }
        return "";
    }

    /** The first non-empty value whose parameter name contains this fragment (any case). */
    static String like(JSONObject p, String fragment) {
        for (String k : keys(p)) {
            String v = p.optString(k, "");
            if (k.toLowerCase().contains(fragment.toLowerCase()) && !v.isEmpty() && !v.equals("null") && !(p.opt(k) instanceof JSONArray)) return v;
        }
        return "";
    }

    static boolean truth(String v) {
        return v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("on");
    }

    static JSONObject user(JSONObject p) throws JSONException {
        String account = sessions.get(val(p, "sessionId", "sessionID", "session_id", "idSession", "api_key"));
        return account == null ? null : row("accounts", "id", account);
    }

    static String ownerId(JSONObject u) {
        return u.has("parentId") ? u.optString("parentId") : u.optString("id");
    }

    static boolean in(JSONArray a, String v) throws JSONException {
        for (int i = 0; a != null && i < a.length(); i++) if (a.getString(i).equals(v)) return true;
        return false;
    }

    /** Cameras this account sees: its own, or for a sub-user the parent's it was given (all when none listed). */
    static List<JSONObject> cams(JSONObject u) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : rows("cameras"))
            if (ownerId(u).equals(c.optString("owner")) && (!u.has("cameraIds") || in(u.optJSONArray("cameraIds"), c.getString("id")))) l.add(c);
        return l;
    }

    /** The camera the request names, by id, MAC address or serial number, among those the account sees. */
    static JSONObject camera(JSONObject p, JSONObject u) throws JSONException {
        String id = val(p, "cameraId", "idAbtObject", "camera_id", "idCamera", "id_camera", "cameraID", "idCam");
        String hw = val(p, "macAddress", "camera_identification", "cameraMacAdress", "MacAdress", "mac", "serialNumber", "serial_number", "identification");
        for (JSONObject c : cams(u))
            for (String v : new String[]{id, hw})
                if (!v.isEmpty() && (v.equals(c.getString("id")) || v.equalsIgnoreCase(c.optString("identificationMacAdress"))
                        || v.equalsIgnoreCase(c.optString("identificationSerialNumber")))) return c;
        JSONObject play = plays.get(val(p, "sessionPlayId", "session_play_id"));
        return play != null && id.isEmpty() && hw.isEmpty() ? row("cameras", "id", play.getString("cameraId")) : null;
    }

    static String zone(JSONObject c) throws JSONException {
        JSONObject own = c.optJSONObject("settings");
        JSONObject site = row("sites", "siteId", c.optString("siteId"));
        for (String z : new String[]{own == null ? "" : own.optString("TimeZoneId"), site == null ? "" : site.optString("TimeZoneId")})
            if (ZoneId.getAvailableZoneIds().contains(z)) return z;
        return "UTC";
    }

    static String localTime(long t, JSONObject c) throws JSONException {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.of(zone(c))).format(Instant.ofEpochSecond(t));
    }

    static String media(String kind, String id, String ext) {
        return BuildConfig.apiUrl + "media/" + kind + "-" + id + "." + ext;
    }

    /** A success reply carrying every marker the screens test ("http-code", "code", "success", data.message). */
    static JSONObject ok(Object... kv) throws JSONException {
        JSONObject data = new JSONObject().put("success", "1").put("message", "1");
        for (int i = 0; i + 1 < kv.length; i += 2) data.put((String) kv[i], kv[i + 1]);
        return new JSONObject().put("http-code", 200).put("code", 0).put("success", "1").put("message", "1").put("data", data);
    }

    /** A refusal: no "success" anywhere, since some screens look for that word in the raw text. */
    static JSONObject fail(int http, int code, String message) throws JSONException {
        return new JSONObject().put("http-code", http).put("code", code).put("error", message).put("message", message)
                .put("errors", new JSONObject().put("code", code).put("message", message));
    }

    static JSONObject noSession() throws JSONException {
        return fail(401, -1, "Session Key Required for this function");
    }

    // ---------------------------------------------------------------- the service

    static Object route(String method, String path, JSONObject p) throws Exception {
        String[] seg = Stream.of(path.split("/")).filter(s -> !s.isEmpty() && !s.equals("AcobaSgbdP")).toArray(String[]::new);
        if (seg.length < 2) return null;
        if (seg[0].equals("dashboard")) return dashboard(seg);
        if (!seg[0].equals("api") && !seg[0].equals("ServiceSgbdP")) return null;
        String name = String.join("/", Arrays.copyOfRange(seg, 1, seg.length));
        if (seg[1].equals("media")) return media(seg[seg.length - 1]);
        Object open = account(name, p);
        if (open != null) return open;
        JSONObject u = user(p);
        if (name.startsWith("play/") || name.startsWith("UserSetting/")) {
            if (u == null) return "KO";
            return name.startsWith("play/") ? play(name.substring(5), p, u) : userSetting(name.substring(12), p, u);
        }
        if (u == null) return noSession();
        if (seg[1].equals("clipvideo")) return clipVideo(method, seg.length > 2 ? seg[2] : "", p, u);
        if (name.equals("SDK_V2/getListVideoClip")) return clipVideo("POST", "", p, u);
        Object r = users(name, p, u);
        if (r == null) r = sites(name, p, u);
        if (r == null) r = cameraCalls(name, p, u);
        return r;
    }

    /** Session and password: the calls made before a session exists. */
    static Object account(String name, JSONObject p) throws JSONException {
        String email = val(p, "login", "email", "mail", "user_email", "username").toLowerCase();
        JSONObject a = row("accounts", "login", email);
        switch (name) {
            case "SPECIFIC_V1/openSession": {
                if (a == null) return new JSONObject().put("errors", new JSONObject().put("code", 3).put("message", "unknown login"));
                if (!a.optString("password").equals(val(p, "password", "pwd", "pass")))
                    return new JSONObject().put("errors", new JSONObject().put("code", 2).put("message", "wrong login or password"));
                String id = UUID.randomUUID().toString().replace("-", "");
                sessions.put(id, a.getString("id"));
                return new JSONObject().put("data", new JSONObject().put("login", a.getString("login")).put("idSession", id)
                        .put("isManagedByCompanyOfUser", a.optString("isManagedByCompanyOfUser", "false"))
                        .put("bSendAppLogEnabled", a.optString("bSendAppLogEnabled", "false")));
            }
            case "SPECIFIC_V1/askForPasswordReset":
                if (a == null) return new JSONObject().put("errors", new JSONObject().put("code", -109).put("message", "mail not registered"));
                resetTokens.put(email, UUID.randomUUID().toString());
                return new JSONObject().put("data", new JSONObject().put("code", 1).put("message", "reset mail sent"));
            case "SPECIFIC_V1/checkForResetToken":
            case "SPECIFIC_V1/resetPassword": {
                String token = val(p, "token", "tkt", "ticket", "resetToken");
                if (a == null || token.isEmpty() || !token.equals(resetTokens.get(email)))
                    return new JSONObject().put("errors", new JSONObject().put("code", -1).put("message", "token invalid"));
                if (name.endsWith("resetPassword")) {
                    String pw = val(p, "newPassword", "new_password", "password", "pwd");
                    if (pw.isEmpty()) return new JSONObject().put("errors", new JSONObject().put("code", -2).put("message", "password required"));
                    a.put("password", pw);
                    resetTokens.remove(email);
                }
                return new JSONObject().put("data", new JSONObject().put("code", 0).put("message", "ok"));
            }
            default:
                return null;
        }
    }

    /** The account, its sub-users and profiles, groups and views. */
    static Object users(String name, JSONObject p, JSONObject u) throws JSONException {
        switch (name) {
            case "SDK_V2/GetUserPermission": {
                JSONArray perms = u.optJSONArray("permissions");
                JSONObject profile = row("profiles", "id", u.optString("profileId"));
                if (profile != null) perms = new JSONArray(Arrays.asList(profile.getString("listRight").split(",")));
                return new JSONObject().put("data", perms == null ? new JSONArray() : perms);
            }
            case "UsersFunc/GetInfoApp": {
                JSONObject info = new JSONObject(db.getJSONObject("defaultCaps").toString());
                JSONObject caps = u.optJSONObject("caps");
                if (caps != null) for (String k : keys(caps)) info.put(k, caps.get(k));
                return info.put("id", u.getString("id")).put("email", u.getString("login")).put("firstName", u.optString("firstName"))
                        .put("lastName", u.optString("lastName")).put("isSubUser", String.valueOf(u.has("parentId")))
                        .put("contactPage", u.optString("contactPage", media("contact", ownerId(u), "jpg")));
            }
            case "SDK_V2/MailGetNotificationMode":
                return new JSONObject().put("success", "1").put("SendNotificationMobile", u.optBoolean("mailNotification"));
            case "SDK_V2/MailSetNotificationMode": {
                String mode = like(p, "mode");
                if (mode.isEmpty()) mode = like(p, "notif");
                if (mode.isEmpty()) return fail(400, -1, "notification mode required");
                u.put("mailNotification", truth(mode));
                return new JSONObject().put("success", "1").put("SendNotificationMobile", truth(mode));
            }
            case "SDK_V2/setUser":
            case "SDK_V2/setSubUser": {
                JSONObject target = u;
                String id = val(p, "subUser_id", "subUserId", "id_sub_user", "user_id", "userId", "id");
                if (name.endsWith("setSubUser") && !id.equals(u.getString("id"))) {
                    target = row("accounts", "id", id);
                    if (target == null || !u.getString("id").equals(target.optString("parentId"))) return fail(404, -1, "unknown sub-user");
                }
                if (!like(p, "mail").isEmpty() && !like(p, "mail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(400, -21, "Not a valid Email ID");
                return updateAccount(target, p) ? ok("id", target.getString("id")) : fail(400, -20, "Login already exists");
            }
            case "SDK_V2/getListSubUsers": {
                JSONArray list = new JSONArray();
                for (JSONObject s : rows("accounts")) {
                    if (!u.getString("id").equals(s.optString("parentId"))) continue;
                    JSONArray cams = new JSONArray();
                    for (JSONObject c : cams(s)) cams.put(new JSONObject().put("id", c.getString("id")).put("label", c.optString("label")));
                    JSONObject profile = row("profiles", "id", s.optString("profileId"));
                    list.put(new JSONObject().put("id", s.getString("id")).put("firstName", s.optString("firstName"))
                            .put("lastName", s.optString("lastName")).put("email", s.getString("login"))
                            .put("profile", profile == null ? JSONObject.NULL : profile).put("cameraList", cams));
                }
                return list;
            }
            case "SDK_V2/getProfileList": {
                JSONArray list = new JSONArray();
                for (JSONObject r : rows("profiles")) if (r.optString("idAbtUser").equals(ownerId(u))) list.put(r);
                return list;
            }
            case "SDK_V2/createSubUsers": {
                String email = like(p, "mail").toLowerCase();
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(400, -21, "Not a valid Email ID");
                if (row("accounts", "login", email) != null) return fail(409, -20, "Login already exists");
                JSONObject s = new JSONObject().put("id", nextId()).put("login", email).put("parentId", u.getString("id"))
                        .put("password", UUID.randomUUID().toString().substring(0, 8));
                db.getJSONArray("accounts").put(s);
                updateAccount(s, p);
                return ok("id", s.getString("id"));
            }
            case "SDK_V2/deleteSubUser": {
                JSONObject s = row("accounts", "id", val(p, "subUser_id", "subUserId", "user_id", "id"));
                if (s == null || !u.getString("id").equals(s.optString("parentId"))) return fail(404, -1, "unknown sub-user");
                remove("accounts", s);
                sessions.values().removeIf(s.getString("id")::equals);
                return ok("message", "sub-user deleted");
            }
            case "SDK_V2/getGroupList": {
                JSONArray list = new JSONArray();
                for (JSONObject g : rows("groups")) {
                    if (!g.optString("idUsers").equals(ownerId(u))) continue;
                    JSONArray cams = new JSONArray();
                    for (JSONObject c : cams(u))
                        if (in(g.optJSONArray("cameraIds"), c.getString("id")))
                            cams.put(new JSONObject().put("id", c.getString("id")).put("idSite", c.optString("siteId"))
                                    .put("identificationCameraModel", c.optString("identificationCameraModel")).put("label", c.optString("label")));
                    list.put(new JSONObject().put("id", g.getString("id")).put("description", g.optString("description"))
                            .put("idUsers", g.getString("idUsers")).put("cameraList", cams));
                }
                return new JSONObject().put("data", list);
            }
            case "SDK_V2/getViewList": {
                JSONArray list = new JSONArray();
                for (JSONObject v : rows("views")) if (v.optString("idAbtUser").equals(u.getString("id"))) list.put(v);
                return new JSONObject().put("http-code", 200).put("data", list);
            }
            case "SDK_V2/addView": {
                JSONObject v = new JSONObject().put("id", nextId()).put("idAbtUser", u.getString("id"));
                db.getJSONArray("views").put(view(v, p));
                return ok("id", v.getString("id"));
            }
            case "SDK_V2/editView":
            case "SDK_V2/deleteView": {
                JSONObject v = row("views", "id", val(p, "idView", "id_view", "view_id", "viewId", "id"));
                if (v == null || !v.optString("idAbtUser").equals(u.getString("id"))) return fail(404, -1, "unknown view");
                if (name.endsWith("deleteView")) remove("views", v);
                else view(v, p);
                return ok("id", v.getString("id"));
            }
            default:
                return null;
        }
    }

    static JSONObject view(JSONObject v, JSONObject p) throws JSONException {
        for (String k : new String[]{"description", "data", "decoderMode"})
            if (p.has(k)) v.put(k, p.optString(k));
        return v;
    }

    /** Applies the names, e-mail, password, profile and camera list a request carries; false if the e-mail is taken. */
    static boolean updateAccount(JSONObject a, JSONObject p) throws JSONException {
        String email = like(p, "mail").toLowerCase();
        JSONObject other = row("accounts", "login", email);
        if (other != null && other != a) return false;
        if (!email.isEmpty()) a.put("login", email);
        String first = like(p, "first"), last = like(p, "last"), pw = like(p, "password"), profile = like(p, "prof");
        if (!first.isEmpty()) a.put("firstName", first);
        if (!last.isEmpty()) a.put("lastName", last);
        if (pw.isEmpty()) pw = like(p, "pwd");
        if (!pw.isEmpty()) a.put("password", pw);
        if (!profile.isEmpty() && a.has("parentId")) a.put("profileId", profile);
        for (String k : keys(p))
            if (k.toLowerCase().contains("camera") && p.opt(k) instanceof JSONArray) a.put("cameraIds", p.getJSONArray(k));
        return true;
    }

    /** Sites, the camera list, adding and removing cameras, alarms. */
    static Object sites(String name, JSONObject p, JSONObject u) throws JSONException {
        switch (name) {
            case "CameraUsers/GetCameraListByUser": {
                JSONArray siteList = new JSONArray(), loose = new JSONArray();
                List<JSONObject> mine = cams(u);
                for (JSONObject s : rows("sites")) {
                    if (!s.optString("owner").equals(ownerId(u))) continue;
                    JSONArray list = new JSONArray();
                    for (JSONObject c : mine) if (c.optString("siteId").equals(s.getString("siteId"))) list.put(cameraRow(c));
                    if (u.has("parentId") && list.length() == 0) continue;
                    siteList.put(new JSONObject().put("siteId", s.getString("siteId")).put("siteName", s.optString("siteName"))
                            .put("siteAlarmMode", s.optString("siteAlarmMode")).put("bEnableAlarmeSchedule", s.optString("bEnableAlarmeSchedule"))
                            .put("TimeZoneId", s.optString("TimeZoneId")).put("cameraList", list));
                }
                for (JSONObject c : mine) if (c.optString("siteId").isEmpty()) loose.put(cameraRow(c));
                return new JSONObject().put("siteList", siteList).put("cameraList", loose);
            }
            case "SDK_V2/getListSite": {
                JSONArray list = new JSONArray();
                for (JSONObject s : rows("sites"))
                    if (s.optString("owner").equals(ownerId(u)))
                        list.put(new JSONObject().put("site_id", s.getString("siteId")).put("site_name", s.optString("siteName"))
                                .put("site_identifier_for_arc", "SITE-" + s.getString("siteId")).put("time_zone_id", s.optString("TimeZoneId"))
                                .put("alarm_mode_activate", s.optString("siteAlarmMode")).put("site_address", s.optString("address")));
                return new JSONObject().put("http-code", 200).put("data", list);
            }
            case "SDK_V2/UpdateSiteAlarmMode":
            case "SDK_V2/UpdateSiteEnableScheduleArm": {
                JSONObject s = row("sites", "siteId", val(p, "id_site", "siteId", "site_id", "idSite"));
                if (s == null || !s.optString("owner").equals(u.getString("id"))) return fail(404, -1, "unknown site");
                boolean mode = name.endsWith("AlarmMode");
                String v = mode ? val(p, "site_alarm_mode", "siteAlarmMode", "alarmMode", "mode") : val(p, "enable_alarm_schedule", "bEnableAlarmeSchedule", "enable");
                if (v.isEmpty()) return fail(400, -1, "value required");
                s.put(mode ? "siteAlarmMode" : "bEnableAlarmeSchedule", truth(v) ? "1" : "0");
                return ok("id_site", s.getString("siteId"));
            }
            case "SDK_V2/UpdateSite": {
                JSONObject s = row("sites", "siteId", val(p, "siteId", "id_site", "site_id"));
                if (s == null || !s.optString("owner").equals(u.getString("id"))) return fail(404, -1, "unknown site");
                if (val(p, "siteName", "site_name").isEmpty()) return fail(400, -1, "site name required");
                s.put("siteName", val(p, "siteName", "site_name"));
                if (!val(p, "TimeZoneId", "time_zone_id").isEmpty()) s.put("TimeZoneId", val(p, "TimeZoneId", "time_zone_id"));
                return ok("id_site", s.getString("siteId"));
            }
            case "SDK_V2/GetListAlarm": {
                JSONObject s = row("sites", "siteId", val(p, "id_site", "siteId", "site_id"));
                if (s == null || !s.optString("owner").equals(ownerId(u))) return fail(404, -1, "unknown site");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject c : cams(u))
                    if (c.optString("siteId").equals(s.getString("siteId")))
                        found.addAll(events(c, "ALARM", p.optLong("start_date", 0), p.optLong("end_date", FOREVER)));
                found.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
                JSONArray list = new JSONArray();
                int page = Math.max(1, p.optInt("page_number", 1));
                for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) list.put(alarm(found.get(i)));
                return new JSONObject().put("http-code", 200).put("data", list);
            }
            case "SDK_V2/GetAlarmFromIdEvent": {
                JSONObject e = row("events", "id", val(p, "idEvent", "id_event", "eventId", "eventid", "evtId", "id"));
                if (e == null || row("cameras", "id", e.getString("cameraId")) == null || !cams(u).contains(row("cameras", "id", e.getString("cameraId"))))
                    return fail(404, -1, "unknown event");
                return new JSONObject().put("http-code", 200).put("data", alarm(e));
            }
            case "SDK_SGBD_V3/addCamera":
            case "SDK_V2/addCamera":
            case "CameraRegister/addCamera": {
                String hw = val(p, "camera_identification", "macAddress", "MacAdress", "mac", "serialNumber", "serial_number");
                JSONObject c = row("cameras", "identificationMacAdress", hw);
                if (c == null) c = row("cameras", "identificationSerialNumber", hw);
                if (c == null || !"1".equals(c.optString("statusConnected")) && c.optString("owner").isEmpty())
                    return fail(403, -3, "camera not connected to the cloud yet");
                if (!c.optString("owner").isEmpty()) return fail(506, -4, "camera already registered");
                String site = val(p, "site_id", "siteId", "id_site");
                JSONObject s = row("sites", "siteId", site);
                if (!site.isEmpty() && (s == null || !s.optString("owner").equals(u.getString("id")))) return fail(404, -1, "unknown site");
                String label = val(p, "camera_name", "cameraName", "label", "name");
                c.put("owner", u.getString("id")).put("siteId", site).put("label", label.isEmpty() ? c.optString("label") : label)
                        .put("idSubscription", nextId()).put("AbtFonction", val(p, "subscription_type", "AbttypeId", "subscriptionId"));
                String tz = val(p, "time_zone_id", "TimeZoneId", "timeZoneId");
                if (!tz.isEmpty()) c.put("settings", new JSONObject().put("TimeZoneId", tz));
                return ok("id", c.getString("id"));
            }
            case "CameraRegister/RegisterMeV2": {
                // The camera registers itself later; the account's pending registration is kept.
                JSONObject reg = new JSONObject().put("id", nextId()).put("user", u.getString("id"))
                        .put("TimeZoneId", val(p, "TimeZoneId")).put("subscriptionId", val(p, "subscriptionId"));
                u.put("pendingRegistration", reg);
                return ok("registrationId", reg.getString("id"));
            }
            case "CameraRegister/getAbtTypeList":
                return new JSONObject().put("abtuserstype", db.getJSONArray("abtTypes"));
            case "SDK_SGBD_V3/unregisterCamera": {
                JSONObject c = camera(p, u);
                if (c == null) c = row("cameras", "idSubscription", val(p, "subscription_id", "subscriptionId"));
                if (c == null || !c.optString("owner").equals(u.getString("id"))) return ok("message", "0");
                c.remove("owner");
                c.remove("siteId");
                c.remove("idSubscription");
                return ok("message", "1");
            }
            default:
                return null;
        }
    }

    static JSONObject cameraRow(JSONObject c) throws JSONException {
        JSONObject r = new JSONObject();
        for (String k : new String[]{"id", "label", "statusConnected", "AbtFonction", "identificationMacAdress", "identificationSerialNumber",
                "identificationCameraModel", "PTZEnable", "idSubscription", "alarmMode"})
            r.put(k, c.optString(k));
        return r.put("idSite", c.optString("siteId"));
    }

    static List<JSONObject> events(JSONObject c, String type, long from, long to) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject e : rows("events"))
            if (e.getString("cameraId").equals(c.getString("id")) && (type.isEmpty() || type.equalsIgnoreCase(e.optString("type")))
                    && e.getLong("time") >= from && e.getLong("time") <= to) l.add(e);
        return l;
    }

    static JSONObject alarm(JSONObject e) throws JSONException {
        JSONObject c = row("cameras", "id", e.getString("cameraId"));
        JSONObject clip = row("clips", "id", e.optString("clipId"));
        String id = e.getString("id"), t = localTime(e.getLong("time"), c);
        return new JSONObject().put("id_event", id).put("camera_id", c.getString("id")).put("camera_num_channel", "1")
                .put("date_event", t).put("date_event_tz", t).put("date_event_long", String.valueOf(e.getLong("time")))
                .put("date_event_long_tz", String.valueOf(e.getLong("time"))).put("description", e.optString("description"))
                .put("event", e.optString("event", e.optString("type"))).put("type_event", e.optString("type")).put("pic_mini", media("evt", id, "jpg"))
                .put("pic_normal", media("evt", id, "jpg")).put("snapshot", media("evt", id, "jpg")).put("thumbnail_snapshot", media("evt", id, "jpg"))
                .put("video_clip_id", clip == null ? "" : clip.getString("id")).put("video", clip == null ? "" : media("clip", clip.getString("id"), "mp4"))
                .put("thumbnail_video", media("evt", id, "jpg"));
    }

    static JSONObject clipRow(JSONObject k) throws JSONException {
        String id = k.getString("id");
        return new JSONObject().put("id", id).put("title", k.optString("title")).put("description", k.optString("description"))
                .put("dateDebut", localTime(k.getLong("time"), row("cameras", "id", k.getString("cameraId"))))
                .put("imagecloud", media("clip", id, "jpg")).put("pic_normal", media("clip", id, "jpg"))
                .put("locationInCloud", media("clip", id, "mp4")).put("etat", k.optString("etat", "AVAILABLE"))
                .put("type", k.optString("type")).put("idEvent", k.optString("idEvent", ""));
    }

    /** Listing (GET clipvideo, SDK_V2/getListVideoClip) and deleting (DELETE clipvideo/{id}) clips. */
    static Object clipVideo(String method, String id, JSONObject p, JSONObject u) throws JSONException {
        if (method.equals("DELETE")) {
            JSONObject k = row("clips", "id", id);
            if (k == null || !cams(u).contains(row("cameras", "id", k.getString("cameraId")))) return "0";
            remove("clips", k);
            return "1";
        }
        JSONObject c = camera(p, u);
        if (c == null) return fail(404, -1, "unknown camera");
        String type = val(p, "type", "typeClip", "clipType");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject k : rows("clips"))
            if (k.getString("cameraId").equals(c.getString("id")) && (type.isEmpty() || type.equalsIgnoreCase("ALL") || type.equalsIgnoreCase(k.optString("type"))))
                found.add(k);
        found.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        JSONArray list = new JSONArray();
        for (JSONObject k : found) list.put(clipRow(k));
        return new JSONObject().put("http-code", 200).put("clipvideo", list);
    }

    /** UserSetting/*: plain "OK" / "KO" replies. */
    static Object userSetting(String name, JSONObject p, JSONObject u) throws JSONException {
        String device = val(p, "uniqueMobileId", "deviceToken");
        JSONObject devices = u.optJSONObject("devices");
        if (devices == null) u.put("devices", devices = new JSONObject());
        switch (name) {
            case "CameraSetAlarmMode": {
                JSONObject c = camera(p, u);
                String mode = val(p, "alarmMode", "mode");
                if (c == null || mode.isEmpty()) return "KO";
                c.put("alarmMode", truth(mode) ? "1" : "0");
                return "OK";
            }
            case "MobileDeviceAdd":
                if (device.isEmpty()) return "KO";
                devices.put(device, new JSONObject().put("token", val(p, "deviceToken", "uniqueMobileId")).put("notificationMode", "1"));
                return "OK";
            case "MobileSetNotificationMode":
                if (!devices.has(device) || val(p, "notificationMode").isEmpty()) return "KO";
                devices.getJSONObject(device).put("notificationMode", truth(val(p, "notificationMode")) ? "1" : "0");
                return "OK";
            case "MobileDeviceRemove":
                return devices.remove(device) != null ? ok() : fail(404, -1, "unknown device");
            default:
                return null;
        }
    }

    /** play/*: play sessions (live, playback position), recordings, events and clips of a camera. */
    static Object play(String name, JSONObject p, JSONObject u) throws JSONException {
        if (name.equals("openPlaySession")) {
            JSONObject c = camera(p, u);
            if (c == null || !"1".equals(c.optString("statusConnected"))) return "KO";
            String id = "P" + nextId();
            plays.put(id, new JSONObject().put("cameraId", c.getString("id")).put("account", u.getString("id"))
                    .put("streamType", val(p, "stream_type")).put("live", true).put("playing", true).put("position", now()).put("at", now()));
            return id + "," + id + "-" + STREAM_HOST + "," + c.getString("id");
        }
        JSONObject s = plays.get(val(p, "sessionPlayId", "session_play_id"));
        if (s != null && !s.getString("account").equals(u.getString("id"))) s = null;
        JSONObject c = s != null ? row("cameras", "id", s.getString("cameraId")) : camera(p, u);
        switch (name) {
            case "Live":
            case "KeepSession":
            case "play":
            case "stop":
            case "ClosePlaySession":
            case "MoveTo": {
                if (s == null) return "KO";
                long position = current(s);
                if (name.equals("ClosePlaySession")) plays.remove(val(p, "sessionPlayId", "session_play_id"));
                if (name.equals("Live")) s.put("live", true).put("playing", true);
                if (name.equals("play") || name.equals("stop")) s.put("position", position).put("at", now()).put("playing", name.equals("play"));
                if (name.equals("MoveTo")) {
                    String to = val(p, "valueInSec", "requested_date", "requestedDate");
                    if (!to.matches("\\d+")) return "KO";
                    s.put("live", false).put("playing", true).put("position", Long.parseLong(to)).put("at", now());
                }
                return "OK";
            }
            case "GetCurrentPlayedDate":
                return s == null ? "KO" : String.valueOf(current(s));
            case "GetAbtTimeZoneLocation":
                return c == null ? "KO" : String.valueOf(offset(c) / 3600);
            case "MakeClip": {
                String title = val(p, "title"), from = val(p, "StartDate"), to = val(p, "EndDate");
                if (c == null || title.isEmpty() || !from.matches("-?\\d+") || !to.matches("-?\\d+") || Long.parseLong(to) <= Long.parseLong(from))
                    return "KO";
                JSONObject clip = new JSONObject().put("id", nextId()).put("cameraId", c.getString("id")).put("type", "USER").put("title", title)
                        .put("description", "").put("time", Long.parseLong(from)).put("duration", Long.parseLong(to) - Long.parseLong(from)).put("etat", "AVAILABLE");
                db.getJSONArray("clips").put(clip);
                return "Pending";   // the clip is listed once made; the app takes exactly "Pending" as accepted
            }
            case "GetListEvt": {
                if (c == null) return new JSONArray();
                long shift = offset(c);
                List<JSONObject> found = events(c, val(p, "event"), p.optLong("datedebut", 0) - shift, p.optLong("datefin", FOREVER) - shift);
                found.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
                int page = Math.max(1, p.optInt("pageNumber", 1));
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
                    JSONObject e = found.get(i);
                    String id = e.getString("id"), t = String.valueOf(e.getLong("time"));
                    list.put(new JSONObject().put("evtId", id).put("EvtLongDate", String.valueOf(e.getLong("time") + shift)).put("EvtLongDate_utc", t)
                            .put("EvtStrDateTime", localTime(e.getLong("time"), c)).put("description", e.optString("description"))
                            .put("miniPicUrl", media("evt", id, "jpg")).put("fullPicUrl", media("evt", id, "jpg")));
                }
                return list;
            }
            case "GetRangeRecordedDate": {
                JSONArray rec = c == null ? null : c.optJSONArray("recordings");
                if (rec == null || rec.length() == 0) return fail(404, -1, "no recording");
                long min = FOREVER, max = 0;
                for (int i = 0; i < rec.length(); i++) {
                    min = Math.min(min, rec.getJSONArray(i).getLong(0));
                    max = Math.max(max, rec.getJSONArray(i).getLong(1));
                }
                return new JSONObject().put("MinStartDate", String.valueOf(min)).put("MaxEndDate", String.valueOf(max));
            }
            case "GetListRecordedTime": {
                // The timeline's clock is the camera's: ranges and event times in local epoch seconds.
                if (c == null || truth(val(p, "isLocalRange")) && !settings(c).optBoolean("bLocalStorageActivated")) return "";
                List<long[]> rec = new ArrayList<>();
                for (int i = 0; i < c.getJSONArray("recordings").length(); i++)
                    rec.add(new long[]{c.getJSONArray("recordings").getJSONArray(i).getLong(0), c.getJSONArray("recordings").getJSONArray(i).getLong(1)});
                rec.sort((a, b) -> Long.compare(a[0], b[0]));
                StringBuilder b = new StringBuilder();
                for (long[] r : rec) b.append(b.length() > 0 ? ",|" : "").append(r[0] + offset(c)).append(',').append(r[1] + offset(c));
                return b.toString();
            }
            case "listevttime": {
                JSONArray list = new JSONArray();
                if (c == null) return list;
                long shift = offset(c);
                List<JSONObject> found = events(c, "", p.optLong("start", 0) - shift, p.optLong("end", FOREVER) - shift);
                found.sort((a, b) -> Long.compare(a.optLong("time"), b.optLong("time")));
                for (JSONObject e : found) list.put(String.valueOf(e.getLong("time") + shift));
                return list;
            }
            case "getpicevttime": {
                JSONObject best = null;
                long tps = p.optLong("tps", now());
                if (c != null) for (JSONObject e : events(c, "", 0, FOREVER))
                    if (best == null || Math.abs(e.getLong("time") - tps) < Math.abs(best.getLong("time") - tps)) best = e;
                return best == null ? fail(404, -1, "no event") : new JSONObject().put("miniPicUrl", media("evt", best.getString("id"), "jpg"));
            }
            default:
                return null;
        }
    }

    /** The UTC second at which the camera's clock shows midnight, that many days before the start. */
    static long dayStart(JSONObject c, long daysAgo) throws JSONException {
        return (started / 86400 - daysAgo) * 86400 - offset(c);
    }

    /** The camera's whole-hour offset from UTC, in seconds. */
    static long offset(JSONObject c) throws JSONException {
        return ZoneId.of(zone(c)).getRules().getOffset(Instant.now()).getTotalSeconds() / 3600 * 3600L;
    }

    static long current(JSONObject s) throws JSONException {
        if (s.getBoolean("live")) return now();
        return s.getLong("position") + (s.getBoolean("playing") ? now() - s.getLong("at") : 0);
    }

    /** Settings, PTZ, recording, audio, Wi-Fi and SD card of one camera. */
    static Object cameraCalls(String name, JSONObject p, JSONObject u) throws JSONException {
        JSONObject c = camera(p, u);
        if (c == null) return name.startsWith("ArcFct/") || name.startsWith("Panel/") || name.contains("ManualRecord")
                ? new JSONObject().put("success", "0").put("error", "unknown camera") : fail(404, -1, "unknown camera");
        JSONObject own = c.optJSONObject("settings");
        if (own == null) c.put("settings", own = new JSONObject());
        switch (name) {
            case "SDK_V2/cameraGetSettings":
                // The live pages (LiveFrames*Fragment) title a selected tile with data.camera_name.
                return new JSONObject().put("http-code", 200).put("data", settings(c).put("camera_name", c.optString("label")));
            case "SDK_V1/cameraGetSettings":
                return settings(c).put("data", settings(c).put("camera_name", c.optString("label")));
            case "SDK_V2/cameraSetSettings":
            case "SDK_V1/cameraSetSettings":
            case "SDK_V2/LocalStorageSetSettings": {
                JSONObject defaults = db.getJSONObject("cameraSettings");
                for (String k : keys(p)) {
                    if (k.matches("(?i)sessionId|api_key|cameraId|idAbtObject|camera_id|idCamera|id_camera|cameraID|macAddress|camera_identification|cameraMacAdress|mac|serialNumber|xml")
                            || p.opt(k) instanceof JSONObject) continue;
                    String v = p.optString(k);
                    if (k.matches("(?i)label|name|cameraName|camera_name")) c.put("label", v);
                    else if (k.matches("(?i)TimeZoneId|timeZone|time_zone_id|timezone")) own.put(ZoneId.getAvailableZoneIds().contains(v) ? "TimeZoneId" : "time_zone_id", v);
                    else if (k.matches("(?i)recordType|record_type")) subscription(c, own).getJSONObject("recordLocal").put("type", v);
                    else own.put(k, defaults.opt(k) instanceof Boolean ? (Object) truth(v) : p.opt(k));
                }
                return ok("cameraId", c.getString("id"));
            }
            case "SDK_V2/PTZCommand":
            case "Panel/PTZCommand":
                return ptz(c, p);
            case "CameraRegister/StartManualRecord":
            case "CameraRegister/StopManualRecord": {
                boolean start = name.endsWith("StartManualRecord");
                if (start == c.has("recordingSince")) return new JSONObject().put("success", "0").put("error", start ? "already recording" : "not recording");
                if (start) c.put("recordingSince", now());
                else c.getJSONArray("recordings").put(new JSONArray().put(c.remove("recordingSince")).put(now()));
                return new JSONObject().put("success", "1");
            }
            case "CameraRegister/OpenSessionAudioToCamera": {
                if (!settings(c).optBoolean("intercomEnable")) return fail(403, -1, "no intercom on this camera");
                String id = "A" + nextId();
                plays.put(id, new JSONObject().put("cameraId", c.getString("id")).put("account", u.getString("id")).put("audio", true));
                return new JSONObject().put("audio_sessionId", id).put("WebSocketServerIP", STREAM_HOST).put("WebSocketServerPort", STREAM_PORT);
            }
            case "ArcFct/listNetworkWifi": {
                JSONArray list = new JSONArray();
                for (JSONObject w : rows("wifiNetworks"))
                    list.put(new JSONObject().put("SSID", w.getString("SSID")).put("signal", w.optString("signal"))
                            .put("status", w.getString("SSID").equals(c.optString("wifiSSID")) ? "CONNECTED" : "UNKNOWN")
                            .put("algorithmType", w.getString("SSID").equals(c.optString("wifiSSID")) ? c.optString("wifiAlgorithm", "AES") : "AES"));
                return new JSONObject().put("data", list);
            }
            case "ArcFct/askForUpdateListWifiNetworks":
            case "ArcFct/refreshListWifiNetworks":
                return new JSONObject().put("success", "1");
            case "ArcFct/setCameraWifiNetworkConfig": {
                JSONObject w = row("wifiNetworks", "SSID", val(p, "SSID", "ssid"));
                if (w == null) return new JSONObject().put("error", "unknown network");
                if (!w.optString("password").equals(val(p, "wifiPassword", "password", "sharedKey"))) return new JSONObject().put("error", "wrong Wi-Fi password");
                c.put("wifiSSID", w.getString("SSID")).put("wifiAlgorithm", val(p, "algorithmType"));
                return new JSONObject().put("success", "1");
            }
            case "ArcFct/getCameraWifiNetworkStatus":
                return new JSONObject().put("success", val(p, "SSID", "ssid").equals(c.optString("wifiSSID")) ? "CONNECTED" : "UNKNOWN");
            case "Panel/LocalStorageCommand": {
                JSONObject set = settings(c);
                JSONArray cards = set.optJSONArray("localStorage");
                if (!set.optBoolean("bLocalStorageActivated") || cards == null || cards.length() == 0)
                    return new JSONObject().put("success", "0").put("error", "no SD card");
                String cmd = val(p, "cmd_name", "cmdName", "cmd", "command");
                if (cmd.startsWith("format")) {
                    // The stand-in's card is formatted at once: the format event follows the request by a second.
                    DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.of(zone(c)));
                    JSONObject card = new JSONObject(cards.getJSONObject(0).toString()).put("usedSize", "0");
                    own.put("localStorage", new JSONArray().put(card)).put("lastFormattedEventDateRequest", f.format(Instant.now().minusSeconds(1)))
                            .put("lastFormattedEventDate", f.format(Instant.now()));
                }
                return new JSONObject().put("success", "1").put("data", cards).put("ranges", c.getJSONArray("recordings"));
            }
            case "Panel/GetLocalStorageFormattedInfo":
                return new JSONObject().put("lastFormattedEventDateRequest", own.optString("lastFormattedEventDateRequest"))
                        .put("lastFormattedEventDate", own.optString("lastFormattedEventDate"));
            case "SDK_V2/GetLocalStreamConfigList": {
                JSONArray list = new JSONArray();
                for (JSONObject r : rows("streamConfigs"))
                    list.put(new JSONObject(r.toString()).put("isDefaultConfig", r.getString("resolutionId").equals(settings(c).optString("streamConfigId")) ? "1" : "0"));
                return list;
            }
            default:
                return null;
        }
    }

    static JSONObject subscription(JSONObject c, JSONObject own) throws JSONException {
        if (!own.has("subscription")) own.put("subscription", new JSONObject(settings(c).getJSONObject("subscription").toString()));
        return own.getJSONObject("subscription");
    }

    /** The camera's settings: the data file's defaults, overlaid with what was set on this camera. */
    static JSONObject settings(JSONObject c) throws JSONException {
        JSONObject s = new JSONObject(db.getJSONObject("cameraSettings").toString());
        JSONObject own = c.optJSONObject("settings");
        if (own != null) for (String k : keys(own)) s.put(k, own.get(k));
        return s.put("PTZEnable", "1".equals(c.optString("PTZEnable"))).put("statusConnnected", "1".equals(c.optString("statusConnected")))
                .put("label", c.optString("label")).put("TimeZoneId", zone(c)).put("cameraId", c.getString("id"));
    }

    /** Pan/tilt steps, home and presets; a camera without PTZ refuses. */
    static JSONObject ptz(JSONObject c, JSONObject p) throws JSONException {
        if (!"1".equals(c.optString("PTZEnable"))) return fail(403, -1, "no PTZ on this camera");
        JSONObject ptz = c.optJSONObject("ptz");
        if (ptz == null) c.put("ptz", ptz = new JSONObject().put("pan", 0).put("tilt", 0).put("presets", new JSONObject()));
        JSONObject presets = ptz.getJSONObject("presets");
        String cmd = val(p, "cmdName", "cmd_name", "command", "cmd", "action").toLowerCase();
        String preset = val(p, "numpreset", "numPreset", "preset", "presetId", "preset_id");
        switch (cmd) {
            case "left": ptz.put("pan", ptz.getInt("pan") - 1); break;
            case "right": ptz.put("pan", ptz.getInt("pan") + 1); break;
            case "up": ptz.put("tilt", ptz.getInt("tilt") + 1); break;
            case "down": ptz.put("tilt", ptz.getInt("tilt") - 1); break;
            case "stop": break;
            case "savehomepreset": preset = "home";
            case "savepreset":
                if (preset.isEmpty()) return fail(400, -1, "preset required");
                presets.put(preset, new JSONObject().put("pan", ptz.getInt("pan")).put("tilt", ptz.getInt("tilt")));
                break;
            case "home":
            case "callhomepreset": preset = "home";
            case "callpreset": {
                JSONObject at = presets.optJSONObject(preset);
                if (at == null && !preset.equals("home")) return fail(404, -1, "unknown preset " + preset);
                ptz.put("pan", at == null ? 0 : at.getInt("pan")).put("tilt", at == null ? 0 : at.getInt("tilt"));
                break;
            }
            default:
                return fail(400, -1, "unknown PTZ command " + cmd);
        }
        return ok("pan", ptz.getInt("pan"), "tilt", ptz.getInt("tilt"));
    }

    /** Dashboard web pages: {lang}/recordprogram/{cameraId}/{session} and {lang}/sitestatus/{siteId}/{session}. */
    static Object dashboard(String[] seg) throws JSONException {
        JSONObject u = seg.length == 5 ? row("accounts", "id", String.valueOf(sessions.get(seg[4]))) : null;
        if (u == null) return new Object[]{403, "text/html", "<html><body><p>Session expired</p></body></html>"};
        String body = null;
        if (seg[2].equals("recordprogram")) {
            JSONObject c = camera(new JSONObject().put("cameraId", seg[3]), u);
            if (c != null) {
                JSONObject rec = settings(c).getJSONObject("subscription");
                body = "<h1>" + c.optString("label") + "</h1><p>Cloud recording: " + (rec.getJSONObject("recordCloud").optBoolean("activated") ? "on" : "off")
                        + "</p><p>Local recording: " + rec.getJSONObject("recordLocal").optString("type") + "</p>";
            }
        } else if (seg[2].equals("sitestatus")) {
            JSONObject s = row("sites", "siteId", seg[3]);
            if (s != null && s.optString("owner").equals(ownerId(u)))
                body = "<h1>" + s.optString("siteName") + "</h1><p>" + ("1".equals(s.optString("siteAlarmMode")) ? "Armed" : "Disarmed")
                        + "</p><p>Schedule: " + ("1".equals(s.optString("bEnableAlarmeSchedule")) ? "on" : "off") + "</p>";
        }
        return body == null ? null : new Object[]{200, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>"};
    }

    /** Pictures named in replies (a plain image in a colour of the name); clip videos are the sample video when one ships. */
    static Object media(String file) throws IOException {
        if (file.endsWith(".mp4")) {
            try (Stream<Path> files = Files.list(DIR)) {
                Path video = files.filter(f -> f.toString().endsWith(".mp4")).findFirst().orElse(null);
                return video == null ? null : new Object[]{200, "video/mp4", Files.readAllBytes(video)};
            }
        }
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 180; y++) for (int x = 0; x < 320; x++) img.setRGB(x, y, (file.hashCode() & 0x7f7f7f) + (y / 2 << 8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return new Object[]{200, "image/jpeg", out.toByteArray()};
    }
}
