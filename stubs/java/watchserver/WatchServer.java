// Stand-in for the watch platform server (and its OSS object store): loopback HTTP, state in memory.
package watchserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Requests arrive as POST /api with JSON {method, params}; each reply is {code, requestObject (the params),
 * resultBean | deviceList | userList | msgList | chaMsgList | list}. Objects live at /&lt;bucket&gt;/&lt;key&gt;
 * (GET, PUT, DELETE); the avatar bucket's objects are also served over HTTPS on a second loopback port,
 * with the certificate in stubs/watchserver.p12 (issued to loopback only).
 * Codes: 0 done, 1 watch offline (command not delivered), 2 not bound to this user,
 * 3 refused, 4 saved until the watch is online, 5 bind request sent to the admin, 9 unknown token,
 * 200 IM token. The watch's own side is played through the public watch* methods.
 */
public class WatchServer {

    static class Account {
        long uId;
        String account, password, name, token, ossId, ossSecret, head = "";
        JsonObject loginInfo;
        /** The last verification code sent to the account's phone or e-mail for a password reset. */
        String verifyCode;
    }

    static class Member {
        long id, userId;
        String name, url = "";
        int status, auntMode;
    }

    static class Watch {
        long dId, timestamp;
        String imei, activeCode, name, dv = "";
        int deviceType;
        boolean online = true;
        final Map<String, JsonElement> settings = new HashMap<>();
        final Map<Long, Member> members = new LinkedHashMap<>();
        final List<JsonObject> chat = new ArrayList<>();
        final List<long[]> heartRates = new ArrayList<>();
        final List<JsonObject> locations = new ArrayList<>();
        final List<String> commands = new ArrayList<>();
        JsonObject health = new JsonObject();
        /** What the watch reported, by kind: sysMsgs, sms, calls, photos. */
        final Map<String, JsonArray> records = new HashMap<>();
    }

    private final Gson gson = new Gson();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Watch> watches = new LinkedHashMap<>();
    private final List<JsonObject> bindRequests = new ArrayList<>();
    private final Map<Long, List<String>> notices = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private long nextId = 1;
    private JsonObject appVersion;
    private HttpServer http;
    private HttpsServer https;
    private KeyStore keys;

    /** Starts a stand-in on a free loopback port. */
    public static WatchServer start() throws IOException {
        WatchServer server = new WatchServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.http.createContext("/api", server::onRequest);
        server.http.createContext("/", server::onObject);
        server.http.start();
        try (FileInputStream in = new FileInputStream("stubs/watchserver.p12")) {
            server.keys = KeyStore.getInstance("PKCS12");
            server.keys.load(in, "watchserver".toCharArray());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(server.keys, "watchserver".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            server.https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.https.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server.https.createContext("/", server::onObject);
        server.https.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** http://&lt;loopback&gt;:&lt;port&gt; */
    public String getBaseUrl() {
        String host = http.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + http.getAddress().getPort();
    }

    /** Points the app's settings (system properties read by CWRequestUtils) at this stand-in. */
    public WatchServer pointApp() {
        System.setProperty("kidsoclock.server.east", getBaseUrl() + "/api");
        System.setProperty("kidsoclock.server.west", getBaseUrl() + "/api");
        System.setProperty("kidsoclock.oss.endpoint", getBaseUrl());
        System.setProperty("kidsoclock.oss.bucket.avatar-bucket", getBaseUrl().replaceFirst("^http(.*:)\\d+$", "https$1" + https.getAddress().getPort()) + "/avatar-bucket/");
        // The phone trusts the stand-in's certificate beside the usual ones, as a device trusts one installed on it.
        File usual = new File(System.getProperty("java.home"), "lib/security/cacerts");
        try (InputStream in = usual.exists() ? new FileInputStream(usual) : null) {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(in, null);
            trusted.setCertificateEntry("watchserver", keys.getCertificate("watchserver"));
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(trusted);
            SSLContext phone = SSLContext.getInstance("TLS");
            phone.init(null, trustManagers.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(phone.getSocketFactory());
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    // ---- the watch's side ----

    /** A watch powers on and registers (or comes back online); returns its d_id. */
    /** An account made on the server's side (the app has no sign-up page). */
    public synchronized void addAccount(String account, String password) {
        Account a = new Account();
        a.uId = nextId++;
        a.account = account;
        a.password = password;
        a.name = account;
        a.ossId = UUID.randomUUID().toString();
        a.ossSecret = UUID.randomUUID().toString();
        accounts.put(account, a);
    }

    /** What reached the account's phone or e-mail: the last password-reset verification code, or null. */
    public synchronized String sentVerifyCode(String account) {
        Account a = accounts.get(account);
        return a == null ? null : a.verifyCode;
    }

    /** The platform publishes a new app version (what the app's update check reads). */
    public synchronized void publishAppVersion(int version, String versionName, String description) {
        appVersion = new JsonObject();
        appVersion.addProperty("version", version);
        appVersion.addProperty("version_name", versionName);
        appVersion.addProperty("description", description);
    }

    public synchronized long watchPowerOn(String imei, String activeCode, int deviceType, String name) {
        Watch w = watches.get(imei);
        if (w == null) {
            w = new Watch();
            w.dId = nextId++;
            w.imei = imei;
            watches.put(imei, w);
        }
        w.activeCode = activeCode;
        w.deviceType = deviceType;
        w.name = name;
        w.online = true;
        w.timestamp = System.currentTimeMillis();
        return w.dId;
    }

    public synchronized void watchOnline(String imei, boolean online) {
        watches.get(imei).online = online;
    }

    /** The watch reports one of its own values (dial_pad, other "a,ban", add_friend, step, password, lost, nickname, phone, height, weight, sex, dv, head...). */
    public synchronized void watchSets(String imei, String key, String value) {
        Watch w = watches.get(imei);
        if ("dv".equals(key)) w.dv = value;
        else w.settings.put(key, gson.toJsonTree(value));
    }

    private final List<JsonObject> firmwares = new ArrayList<>();

    /** The platform publishes a firmware for a device type; the newest published is offered to its watches. */
    public synchronized void addFirmware(int deviceType, String dv, String description, String url) {
        JsonObject f = new JsonObject();
        f.addProperty("device_type", deviceType);
        f.addProperty("version", firmwares.size() + 1);
        f.addProperty("dv", dv);
        f.addProperty("description", description);
        f.addProperty("url", url);
        f.addProperty("createtime", System.currentTimeMillis());
        firmwares.add(f);
    }

    public synchronized void watchReportsHealth(String imei, int heartRate, int bloodOxygen, String bodyTemperature, String bloodPressure, int steps) {
        Watch w = watches.get(imei);
        long now = System.currentTimeMillis();
        String time = format(now, "yyyy-MM-dd HH:mm:ss");
        w.heartRates.add(new long[]{now, heartRate});
        JsonObject h = w.health;
        h.addProperty("imei", imei);
        h.addProperty("heart_rate", heartRate);
        h.addProperty("heart_rate_upload_time", time);
        h.addProperty("heart_rate_system_time", now);
        h.addProperty("blood_oxygen", bloodOxygen);
        h.addProperty("blood_oxygen_upload_time", time);
        h.addProperty("blood_oxygen_system_time", now);
        h.addProperty("body_temperature", bodyTemperature);
        h.addProperty("blood_pressure", bloodPressure);
        h.addProperty("devicestep", String.valueOf(steps));
        h.addProperty("step_time", now);
        h.addProperty("calories", steps / 25);
        h.addProperty("km", String.format(Locale.US, "%.2f", steps * 0.0007));
        // ersi_heart_rate: the average of the heart rates reported over the last 24 hours
        long sum = 0, count = 0;
        for (long[] r : w.heartRates) if (r[0] > now - 24 * 3600 * 1000L) { sum += r[1]; count++; }
        h.addProperty("ersi_heart_rate", sum / count);
    }

    public synchronized void watchReportsLocation(String imei, double lat, double lng) {
        watchReportsLocation(imei, lat, lng, 0, 100, 1, "");
    }

    /** A position with its accuracy (m), battery (%), type (1 GPS, 2 Wi-Fi, 3 cell) and the address the watch resolved. */
    public synchronized void watchReportsLocation(String imei, double lat, double lng, int accuracy, int electricity, int locationType, String address) {
        JsonObject l = new JsonObject();
        l.addProperty("imei", imei);
        l.addProperty("lat", String.valueOf(lat));
        l.addProperty("lng", String.valueOf(lng));
        l.addProperty("accuracy", accuracy);
        l.addProperty("Electricity", electricity);
        l.addProperty("locationType", locationType);
        l.addProperty("desc", address);
        l.addProperty("uploadtime", System.currentTimeMillis());
        watches.get(imei).locations.add(l);
    }

    private JsonArray records(Watch w, String kind) {
        JsonArray list = w.records.get(kind);
        if (list == null) w.records.put(kind, list = new JsonArray());
        return list;
    }

    /** The watch received an SMS (type 1) or sent one (type 2). */
    public synchronized void watchReportsSms(String imei, String phone, String text, int type) {
        JsonObject m = new JsonObject();
        m.addProperty("imei", imei);
        m.addProperty("phone", phone);
        m.addProperty("rmsg", text);
        m.addProperty("type", type);
        m.addProperty("get_time", format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        records(watches.get(imei), "sms").add(m);
    }

    /** A call the watch had: type 1 incoming, 2 outgoing, 3 missed; duration in seconds. */
    public synchronized void watchReportsCall(String imei, String phone, int type, int duration) {
        JsonObject c = new JsonObject();
        c.addProperty("imei", imei);
        c.addProperty("phone", phone);
        c.addProperty("type", type);
        c.addProperty("duration", duration);
        c.addProperty("time", format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        records(watches.get(imei), "calls").add(c);
    }

    /** The watch uploads a photo it took; it is kept at /album/&lt;imei&gt;/&lt;time&gt;.jpg. */
    public synchronized void watchSendsPhoto(String imei, byte[] jpeg) {
        long now = System.currentTimeMillis();
        String name = now + ".jpg";
        objects.put("/" + imei + "/" + name, jpeg);
        JsonObject a = new JsonObject();
        a.addProperty("imei", imei);
        a.addProperty("url", name);
        a.addProperty("time", format(now, "yyyy-MM-dd HH:mm:ss"));
        records(watches.get(imei), "photos").add(a);
    }

    /** The watch sends a chat message (1 text, 2 rich, 3 voice: body = duration, voice = the file, 4 image) to its family. */
    public synchronized void watchSendsChat(String imei, int msgType, String body, byte[] voice) {
        Watch w = watches.get(imei);
        long now = System.currentTimeMillis();
        if (msgType == 3) {
            String name = now + ".amr";
            objects.put("/" + imei + "/" + name, voice);
            body = body + "_" + name;
        }
        String content = format(now, "yyMMddHHmmss") + "_" + imei + "_0_" + body;
        JsonObject m = new JsonObject();
        m.addProperty("msg_content", content);
        m.addProperty("msg_type", msgType);
        w.chat.add(m);
        for (Member member : w.members.values()) notice(member.userId, w, 71, msgType, content, "");
    }

    /** The watch raises a system message for its family (104 video call with msg = channel, 106 call answer with msg_type, 66, 100...). */
    public synchronized void watchNotifies(String imei, int type, int msgType, String msg) {
        Watch w = watches.get(imei);
        for (Member member : w.members.values()) notice(member.userId, w, type, msgType, msg, "");
        JsonObject m = new JsonObject();
        m.addProperty("imei", imei);
        m.addProperty("id", nextId++);
        m.addProperty("type", type);
        m.addProperty("msg_type", msgType);
        m.addProperty("msg", msg);
        m.addProperty("createtime", System.currentTimeMillis());
        m.addProperty("time", format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        records(w, "sysMsgs").add(m);
    }

    /** What the watch was sent (commands and settings), as JSON; cleared on reading. */
    public synchronized List<String> takeCommands(String imei) {
        Watch w = watches.get(imei);
        List<String> list = new ArrayList<>(w.commands);
        w.commands.clear();
        return list;
    }

    /** System messages for a user (DeviceSysMsgBean JSON, the IM extra); cleared on reading. */
    public synchronized List<String> takeNotices(long uId) {
        List<String> list = notices.remove(uId);
        return list == null ? new ArrayList<String>() : list;
    }

    // ---- transport ----

    /** Bytes after which the network drops the next object download; -1 for none. */
    private int dropAfter = -1;

    /** The phone's network drops during the next object download, after the given number of its bytes. */
    public synchronized void dropNextDownloadAfter(int bytes) {
        dropAfter = bytes;
    }

    private void onRequest(HttpExchange exchange) throws IOException {
        JsonObject body = gson.fromJson(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject params = body.has("params") && body.get("params").isJsonObject() ? body.getAsJsonObject("params") : new JsonObject();
        JsonObject reply = handle(body.get("method").getAsString(), params);
        send(exchange, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The object store. The OSS client, given an IP address as its endpoint, sends the object key
     * after "//" (read as an authority) and no bucket, so the buckets share one store here: a
     * plain bucket URL's first segment is its bucket.
     */
    private void onObject(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestURI().getAuthority() != null) {
            path = "/" + exchange.getRequestURI().getAuthority() + path;
        }
        if (!exchange.getRequestHeaders().containsKey("Authorization")) {
            path = path.substring(Math.max(path.indexOf('/', 1), 0));
        }
        String method = exchange.getRequestMethod();
        byte[] data;
        int drop = -1;
        synchronized (this) {
            if ("PUT".equals(method) || "POST".equals(method)) {
                objects.put(path, readAll(exchange.getRequestBody()));
                exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(path.hashCode()) + "\"");
                data = new byte[0];
            } else if ("DELETE".equals(method)) {
                objects.remove(path);
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                return;
            } else {
                data = objects.get(path);
                if (data != null && dropAfter >= 0 && dropAfter < data.length) {
                    drop = dropAfter;
                    dropAfter = -1;
                }
            }
        }
        if (data == null) {
            send(exchange, 404, new byte[0]);
        } else if (drop >= 0) {
            // The whole length is announced, part of the body sent, then the connection closed
            // (the short body's IOException leaves the handler, and the HTTP server closes it).
            exchange.sendResponseHeaders(200, data.length);
            OutputStream out = exchange.getResponseBody();
            out.write(data, 0, drop);
            out.flush();
            out.close();
        } else {
            send(exchange, 200, data);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] data) throws IOException {
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }

    // ---- requests ----

    private static String str(JsonObject p, String key) {
        return p.has(key) && !p.get(key).isJsonNull() ? p.get(key).getAsString() : "";
    }

    private static long lng(JsonObject p, String key) {
        return p.has(key) && !p.get(key).isJsonNull() ? (long) p.get(key).getAsDouble() : 0;
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    private String setting(Watch w, String key, String def) {
        JsonElement e = w.settings.get(key);
        return e == null ? def : e.getAsString();
    }

    private void notice(long uId, Watch w, int type, int msgType, String msg, String introduction) {
        JsonObject n = new JsonObject();
        n.addProperty("imei", w.imei);
        n.addProperty("id", nextId++);
        n.addProperty("type", type);
        n.addProperty("createtime", System.currentTimeMillis());
        n.addProperty("msg_type", msgType);
        n.addProperty("msg", msg);
        n.addProperty("time", format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        n.addProperty("introduction", introduction);
        List<String> list = notices.get(uId);
        if (list == null) notices.put(uId, list = new ArrayList<>());
        list.add(gson.toJson(n));
    }

    private Account byToken(String token) {
        for (Account a : accounts.values()) if (token.equals(a.token)) return a;
        return null;
    }

    private Account byId(long uId) {
        for (Account a : accounts.values()) if (a.uId == uId) return a;
        return null;
    }

    private Watch watchOf(JsonObject p) {
        if (p.has("d_id")) {
            long dId = lng(p, "d_id");
            for (Watch w : watches.values()) if (w.dId == dId) return w;
        }
        return watches.get(str(p, "imei"));
    }

    /** Keeps a setting sent to the watch: 0 when the watch is online, 4 when it takes it on coming online. */
    private int toWatch(Watch w, String what, JsonObject p) {
        JsonObject c = p.deepCopy();
        c.remove("token");
        c.addProperty("command", what);
        w.commands.add(gson.toJson(c));
        return w.online ? 0 : 4;
    }

    synchronized JsonObject handle(String method, JsonObject p) {
        JsonObject r = new JsonObject();
        r.add("requestObject", p);
        r.addProperty("service_ip", "");
        r.addProperty("last_online_ip", "");
        JsonObject res = new JsonObject();
        int code = 0;
        if ("login".equals(method)) {
            Account a = accounts.get(str(p, "account"));
            if (a == null || !a.password.equals(str(p, "password"))) {
                code = 3;
            } else {
                String signedIn = a.token;
                a.token = UUID.randomUUID().toString();
                // A sign-in elsewhere ends the earlier session (63: the user id as imei, the new token as msg).
                if (signedIn != null) {
                    Watch self = new Watch();
                    self.imei = String.valueOf(a.uId);
                    notice(a.uId, self, 63, 0, a.token, "");
                }
                res.addProperty("u_id", a.uId);
                res.addProperty("token", a.token);
                res.addProperty("name", a.name);
                res.addProperty("head", a.head);
                res.addProperty("lagenio_id", a.ossId);
                res.addProperty("lagenio_secret", a.ossSecret);
                r.add("resultBean", res);
            }
            r.addProperty("code", code);
            return r;
        }
        if ("verifyCode".equals(method)) {
            Account a = accounts.get(str(p, "account"));
            if (a == null) code = 3;
            else a.verifyCode = String.format(Locale.US, "%06d", (int) (Math.random() * 1000000));
            r.addProperty("code", code);
            return r;
        }
        if ("resetPwd".equals(method)) {
            Account a = accounts.get(str(p, "account"));
            if (a == null || a.verifyCode == null || !a.verifyCode.equals(str(p, "code"))) {
                code = 3;
            } else {
                a.password = str(p, "password");
                a.verifyCode = null;
            }
            r.addProperty("code", code);
            return r;
        }
        if ("rongToken".equals(method)) {
            Account a = byId(lng(p, "u_id"));
            r.addProperty("code", a == null ? 3 : 200);
            if (a != null) res.addProperty("token", "im-" + a.uId + "-" + a.token);
            r.add("resultBean", res);
            return r;
        }
        if ("appVersion".equals(method)) {
            r.addProperty("code", appVersion == null ? 3 : 0);
            if (appVersion != null) r.add("resultBean", appVersion.deepCopy());
            return r;
        }
        Account me = byToken(str(p, "token"));
        if (me == null) {
            r.addProperty("code", 9);
            return r;
        }
        if ("deviceList".equals(method)) {
            JsonArray list = new JsonArray();
            for (Watch w : watches.values()) {
                Member m = w.members.get(me.uId);
                if (m == null) continue;
                JsonObject d = new JsonObject();
                d.addProperty("imei", w.imei);
                d.addProperty("d_id", w.dId);
                d.addProperty("id", w.dId);
                d.addProperty("name", setting(w, "nickname", w.name));
                d.addProperty("status", m.status == 1 ? 1 : 0);
                d.addProperty("aunt_mode", m.auntMode);
                d.addProperty("activeCode", w.activeCode);
                d.addProperty("baby_head", setting(w, "head", ""));
                d.addProperty("device_type", w.deviceType);
                d.addProperty("dv", w.dv);
                d.addProperty("ip", "");
                d.addProperty("timestamp", w.timestamp);
                list.add(d);
            }
            r.add("deviceList", list);
            r.addProperty("code", 0);
            return r;
        }
        if ("appMessages".equals(method)) {
            JsonArray list = new JsonArray();
            for (JsonObject b : bindRequests) {
                Member admin = watches.get(b.get("imei").getAsString()).members.get(me.uId);
                if (admin != null && admin.status == 1) list.add(b);
            }
            r.add("msgList", list);
            r.addProperty("code", 0);
            return r;
        }
        if ("loginInfo".equals(method)) {
            me.loginInfo = p;
            r.addProperty("code", 0);
            return r;
        }
        if ("changePassword".equals(method)) {
            if (!me.password.equals(str(p, "old_password"))) code = 3;
            else me.password = str(p, "new_password");
            r.addProperty("code", code);
            return r;
        }
        if ("bindDevice".equals(method)) {
            Watch w = null;
            for (Watch x : watches.values()) if (str(p, "activeCode").equals(x.activeCode) || str(p, "activeCode").equals(x.imei)) w = x;
            if (w == null) {
                code = 3;
            } else if (w.members.isEmpty() || w.members.containsKey(me.uId)) {
                addMember(w, me, w.members.isEmpty() ? 1 : w.members.get(me.uId).status);
            } else {
                JsonObject b = new JsonObject();
                b.addProperty("imei", w.imei);
                b.addProperty("type", 27);
                b.addProperty("send_id", me.uId);
                b.addProperty("remark", me.name);
                bindRequests.add(b);
                for (Member m : w.members.values()) notice(m.userId, w, 52, 0, String.valueOf(me.uId), "");
                code = 5;
            }
            r.addProperty("code", code);
            return r;
        }
        Watch w = watchOf(p);
        Member mine = w == null ? null : w.members.get(me.uId);
        if (mine == null) {
            if (w != null) p.addProperty("imei", w.imei);
            r.addProperty("code", 2);
            return r;
        }
        boolean admin = mine.status == 1;
        switch (method) {
            case "deviceInfo":
                p.addProperty("imei", w.imei);
                res.addProperty("imei", w.imei);
                res.addProperty("d_id", w.dId);
                res.addProperty("nickname", setting(w, "nickname", w.name));
                res.addProperty("head", setting(w, "head", ""));
                res.addProperty("phone", setting(w, "phone", ""));
                res.addProperty("height", setting(w, "height", ""));
                res.addProperty("weight", setting(w, "weight", ""));
                res.addProperty("sex", Integer.parseInt(setting(w, "sex", "0")));
                break;
            case "members": {
                JsonArray list = new JsonArray();
                for (Member m : w.members.values()) {
                    JsonObject u = new JsonObject();
                    u.addProperty("user_id", m.userId);
                    u.addProperty("id", m.id);
                    u.addProperty("me", m.userId == me.uId);
                    u.addProperty("imei", w.imei);
                    u.addProperty("name", m.name);
                    u.addProperty("url", m.url);
                    u.addProperty("status", m.status);
                    u.addProperty("aunt_mode", m.auntMode);
                    list.add(u);
                }
                r.add("userList", list);
                break;
            }
            case "deviceConfig":
                res.addProperty("zone", Integer.parseInt(setting(w, "zone", "100")));
                res.addProperty("summerzone", Integer.parseInt(setting(w, "summerzone", "0")));
                break;
            case "setZone":
                w.settings.put("zone", p.get("zone"));
                w.settings.put("summerzone", p.get("summerzone"));
                code = toWatch(w, method, p);
                break;
            case "phonebook":
                res.addProperty("phonebook", setting(w, "phonebook", ""));
                break;
            case "setPhonebook":
                w.settings.put("phonebook", p.get("phonebook"));
                code = toWatch(w, method, p);
                break;
            case "setAutoAnswer":
                w.settings.put("automaticAnswer", p.get("type"));
                code = toWatch(w, method, p);
                break;
            case "autoAnswer":
                res.addProperty("type", setting(w, "automaticAnswer", "0"));
                break;
            case "setFallOff":
                w.settings.put("fallOff", p.get("type"));
                code = toWatch(w, method, p);
                break;
            case "fallOff":
                res.addProperty("type", setting(w, "fallOff", "0"));
                break;
            case "setWeatherGame":
                w.settings.put("weather_status", p.get("weather_status"));
                w.settings.put("game_status", p.get("game_status"));
                code = toWatch(w, method, p);
                break;
            case "weatherGame":
                res.addProperty("weather_status", Integer.parseInt(setting(w, "weather_status", "0")));
                res.addProperty("game_status", Integer.parseInt(setting(w, "game_status", "0")));
                break;
            case "onlineState":
                res.addProperty("password", setting(w, "password", "") + "#" + setting(w, "lost", "0"));
                code = w.online ? 0 : 1;
                break;
            case "watchState":
                res.addProperty("type", setting(w, "dial_pad", "0"));
                res.addProperty("other", setting(w, "other", "0,0"));
                break;
            case "switchSettings":
                res.addProperty("type", setting(w, "add_friend", "0"));
                break;
            case "deviceStep":
                res.addProperty("step", setting(w, "step", ""));
                res.addProperty("devicestep", w.health.has("devicestep") ? w.health.get("devicestep").getAsString() : "0");
                break;
            case "healthData":
                res = w.health.deepCopy();
                res.addProperty("imei", w.imei);
                break;
            case "healthReport":
                r.add("list", healthReport(w, str(p, "startTime"), str(p, "endTime")));
                break;
            case "locations": {
                JsonArray list = new JsonArray();
                for (JsonObject l : w.locations) list.add(l);
                r.add("list", list);
                break;
            }
            case "chatMessages": {
                JsonArray list = new JsonArray();
                int count = (int) lng(p, "count");
                for (int i = Math.max(0, w.chat.size() - count); i < w.chat.size(); i++) list.add(w.chat.get(i));
                r.add("chaMsgList", list);
                break;
            }
            case "command":
            case "callStatus":
                if (w.online) toWatch(w, method, p);
                code = w.online ? 0 : 1;
                break;
            case "bindReply": {
                code = 3;
                for (Iterator<JsonObject> it = bindRequests.iterator(); admin && it.hasNext(); ) {
                    JsonObject b = it.next();
                    if (b.get("imei").getAsString().equals(w.imei) && b.get("send_id").getAsString().equals(str(p, "send_id"))) {
                        it.remove();
                        Account requester = byId(b.get("send_id").getAsLong());
                        boolean agree = p.get("agree").getAsBoolean();
                        if (agree) addMember(w, requester, 2);
                        notice(requester.uId, w, agree ? 53 : 56, 0, String.valueOf(requester.uId), "");
                        code = 0;
                    }
                }
                break;
            }
            case "unbind": {
                Member target = w.members.get(lng(p, "u_id"));
                if (target == null || (!admin && target != mine)) {
                    code = 3;
                } else if (target.status == 1) {
                    for (Member m : w.members.values()) if (m != mine) notice(m.userId, w, 62, 0, String.valueOf(m.userId), "");
                    w.members.clear();
                    w.settings.clear();
                } else {
                    w.members.remove(target.userId);
                    if (target != mine) notice(target.userId, w, 57, 0, String.valueOf(target.userId), "");
                    for (Member m : w.members.values()) notice(m.userId, w, 108, 0, "", "");
                }
                break;
            }
            case "auntMode": {
                Member target = w.members.get(lng(p, "turnid"));
                if (target == null) code = 3;
                else target.auntMode = (int) lng(p, "auntmode");
                if (target != null) for (Member m : w.members.values()) notice(m.userId, w, 108, 0, "", "");
                break;
            }
            case "updateMember": {
                Member target = null;
                for (Member m : w.members.values()) if (m.id == lng(p, "id")) target = m;
                if (target == null) {
                    code = 3;
                } else {
                    target.name = str(p, "name");
                    target.url = str(p, "url");
                }
                break;
            }
            case "transferOwner": {
                Member target = w.members.get(lng(p, "user_id"));
                if (!admin || target == null) {
                    code = 3;
                } else {
                    mine.status = 2;
                    target.status = 1;
                    for (Member m : w.members.values()) notice(m.userId, w, 58, 0, String.valueOf(target.userId), "");
                }
                break;
            }
            case "deviceVersion": {
                JsonObject newest = null;
                for (JsonObject f : firmwares) if (f.get("device_type").getAsInt() == w.deviceType) newest = f;
                if (newest == null) {
                    res.addProperty("dv", w.dv);
                    res.addProperty("description", "");
                } else {
                    res = newest.deepCopy();
                }
                res.addProperty("current", w.dv);
                res.addProperty("webTraffic", setting(w, "webTraffic", "0"));
                break;
            }
            case "setWebTraffic":
                w.settings.put("webTraffic", p.get("type"));
                code = toWatch(w, method, p);
                break;
            case "setting":
                res.addProperty("type", setting(w, str(p, "key"), ""));
                break;
            case "setSetting":
                w.settings.put(str(p, "key"), p.get("type"));
                code = toWatch(w, method, p);
                break;
            case "setHeartRateTest":
                w.settings.put("heartRateTest", p.get("type"));
                code = toWatch(w, method, p);
                break;
            case "chatSend": {
                // A message of the user's to the watch (receive_id = imei) or to the family group ("1").
                String receive = str(p, "receive_id");
                int msgType = (int) lng(p, "msg_type");
                String content = format(System.currentTimeMillis(), "yyMMddHHmmss") + "_" + me.uId + "_" + receive + "_" + str(p, "content");
                JsonObject m = new JsonObject();
                m.addProperty("msg_content", content);
                m.addProperty("msg_type", msgType);
                w.chat.add(m);
                if ("1".equals(receive)) {
                    for (Member member : w.members.values()) if (member != mine) notice(member.userId, w, 72, msgType, content, "");
                }
                r.add("resultBean", m);
                code = toWatch(w, method, p);
                break;
            }
            case "deviceMessages":
                r.add("list", records(w, "sysMsgs"));
                break;
            case "smsList":
                r.add("list", records(w, "sms"));
                break;
            case "callRecords":
                r.add("list", records(w, "calls"));
                break;
            case "album":
                r.add("list", records(w, "photos"));
                break;
            case "commonLocations":
                r.add("list", w.settings.containsKey("places") ? w.settings.get("places") : new JsonArray());
                break;
            case "setCommonLocation": {
                JsonArray places = w.settings.containsKey("places") ? w.settings.get("places").getAsJsonArray() : new JsonArray();
                JsonObject place = new JsonObject();
                place.addProperty("name", str(p, "name"));
                place.addProperty("address", str(p, "address"));
                place.addProperty("wifi", str(p, "wifi"));
                int index = (int) lng(p, "index");
                if (index >= 0 && index < places.size()) places.set(index, place);
                else places.add(place);
                w.settings.put("places", places);
                r.add("list", places);
                code = toWatch(w, method, p);
                break;
            }
            case "fence":
                res.addProperty("type", setting(w, "fence", "0"));
                res.addProperty("other", setting(w, "fenceRadius", "500"));
                break;
            case "setFence":
                w.settings.put("fence", p.get("type"));
                w.settings.put("fenceRadius", p.get("other"));
                code = toWatch(w, method, p);
                break;
            default:
                code = 3;
        }
        if (!res.entrySet().isEmpty()) r.add("resultBean", res);
        r.addProperty("code", code);
        return r;
    }

    private void addMember(Watch w, Account a, int status) {
        Member m = new Member();
        m.id = nextId++;
        m.userId = a.uId;
        m.name = a.name;
        m.status = status;
        w.members.put(a.uId, m);
        for (Member other : w.members.values()) if (other != m) notice(other.userId, w, 108, 0, "", "");
    }

    /** Heart rate averaged per clock hour over [begin, end] ("yyyy-MM-dd HH:mm:ss", spaces may come as %20); time is the hour "1".."23", with midnight's hour as "24". */
    private JsonArray healthReport(Watch w, String begin, String end) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long from, to;
        try {
            from = f.parse(begin.replace("%20", " ")).getTime();
            // The end second is included whole.
            to = f.parse(end.replace("%20", " ")).getTime() + 999;
        } catch (ParseException e) {
            return new JsonArray();
        }
        long[] sum = new long[24], count = new long[24], last = new long[24];
        Calendar c = Calendar.getInstance();
        for (long[] h : w.heartRates) {
            if (h[0] < from || h[0] > to) continue;
            c.setTimeInMillis(h[0]);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            sum[hour] += h[1];
            count[hour]++;
            last[hour] = h[0];
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < 24; i++) {
            if (count[i] == 0) continue;
            JsonObject b = new JsonObject();
            b.addProperty("time", String.valueOf(i == 0 ? 24 : i));
            b.addProperty("msg", (int) (sum[i] / count[i]));
            b.addProperty("uploadTime", last[i]);
            list.add(b);
        }
        return list;
    }
}
