/*
 * Stand-in for the vehicle-tracking backend (not rebuilt): the numbered HTTP API that
 * car.service.AdverRegistry calls, the Retrofit services of newbusiness.data, the domain lookup,
 * ad images and uploaded pictures, the H5 pages and a silent location-push socket. It keeps accounts,
 * sub-accounts, devices, positions, fences, orders and topics, seeded from seed.json beside this file, and answers
 * from that state and the request. Point the app at it with the system property
 * quavivio.server=127.0.0.1:PORT (framework.app.BaseApiClient).
 */
package com.quavivio.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class StubServer {
    /** login answer for an unknown account or a wrong password (LoginActivity shows error + code) */
    public static final int ERR_LOGIN = 20021;
    /** token unknown or logged out */
    public static final int ERR_TOKEN = 3016;
    public static final String TRIAL_ACCOUNT = "体验用户";

    final HttpServer http;
    final ServerSocket pushSocket;
    final ExecutorService executor = Executors.newCachedThreadPool();
    final Gson gson = new Gson();
    final JsonObject state;
    final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<String, String>());
    final AtomicInteger seq = new AtomicInteger(1);
    /** the uploaded pictures by the name that their upload answered (CommunityPart.image), served under /ad/ */
    final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
    /** every request seen, "METHOD path" (for tests) */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private StubServer(int port, JsonObject seed) throws IOException {
        state = seed;
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        pushSocket = new ServerSocket(0, 50, local);
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the state of seed.json. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port, loadSeed());
        server.http.start();
        server.executor.execute(server::acceptPush);
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "127.0.0.1:PORT", the value of the app's quavivio.server setting */
    public String address() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        try {
            pushSocket.close();
        } catch (IOException ignored) {
        }
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server on " + server.address());
        Thread.currentThread().join();
    }

    static JsonObject loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            String path = System.getProperty("quavivio.seed", "stubs/com/quavivio/stub/server/seed.json");
            File file = new File(path);
            if (!file.exists()) {
                file = new File("/work/main/" + path);
            }
            in = Files.newInputStream(file.toPath());
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** the location push: MonitorPart reads the app's monitor request and pushes the positions asked for */
    void acceptPush() {
        while (!pushSocket.isClosed()) {
            try {
                final Socket s = pushSocket.accept();
                executor.execute(() -> {
                    try {
                        s.setSoTimeout(3000);
                        MonitorPart.push(this, s.getInputStream(), s.getOutputStream(), 3000);
                    } catch (IOException ignored) {
                    } finally {
                        try {
                            s.close();
                        } catch (IOException ignored) {
                        }
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---------------------------------------------------------------- dispatch

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            requests.add(ex.getRequestMethod() + " " + path + (p.containsKey("method") ? "?method=" + p.get("method") : ""));
            if (path.startsWith("/api/")) {
                send(ex, 200, "application/json; charset=UTF-8", gson.toJson(api(path.substring(5), p)));
            } else if (path.startsWith("/ad/") && files.containsKey(path.substring(4))) {
                byte[] file = files.get(path.substring(4));
                String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
                send(ex, 200, type != null ? type : "application/octet-stream", file);
            } else if (path.startsWith("/ad/")) {
                send(ex, 200, "image/png", png());
            } else if (path.startsWith("/voice/")) {
                byte[] amr = AudioPart.file(this, path);
                send(ex, amr == null ? 404 : 200, amr == null ? "text/plain" : "audio/amr", amr == null ? new byte[0] : amr);
            } else if (path.startsWith("/wx/")) {
                send(ex, 200, "text/html; charset=UTF-8", ("<html><head><meta charset=\"utf-8\"><title>" + path
                        + "</title></head><body><h3>" + path + "</h3><p>imei=" + p.getOrDefault("imei", "")
                        + "</p><button onclick=\"window.android.clickAndroid()\">断油电</button>"
                        + "<button onclick=\"window.android.rebackApp()\">返回</button></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=UTF-8", gson.toJson(rest(path, p)));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** query string and form body (multipart: its plain fields and its file) */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), p);
        } else if (type != null && type.startsWith("multipart/")) {
            p.put("_upload_bytes", String.valueOf(body.length));
            multipart(type, body, p);
        }
        return p;
    }

    /** the plain fields of a multipart/form-data body, and its file's bytes as ISO-8859-1 text under "_upload_file" */
    static void multipart(String type, byte[] body, Map<String, String> p) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            String value = part.substring(end + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (!m.find() || head.contains("filename=")) {
                p.merge("_upload_files", "1", (a, c) -> String.valueOf(Integer.parseInt(a) + 1));
                p.put("_upload_file", value);
                continue;
            }
            p.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    static void parse(String q, Map<String, String> p) throws IOException {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
            p.put(k, v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- numbered API (AdverRegistry)

    JsonObject api(String api, Map<String, String> p) {
        synchronized (state) {
            switch (api) {
                case "2280":
                    return domain();
                case "1001":
                    return login(p.get("account"), p.get("password"));
                case "1023":
                    return trialToken(p.getOrDefault("account", TRIAL_ACCOUNT));
                case "2570":
                    return ok(adverts());
                case "1514":
                case "reportChannel":
                case "1768":
                    return ok(null);
                default:
                    break;
            }
            String account = tokens.get(p.getOrDefault("access_token", ""));
            if (account == null && p.containsKey("access_token")) {
                return err(ERR_TOKEN, "登录已过期，请重新登录");
            }
            switch (api) {
                case "1002":
                    return subAccountsDevices(account, p.getOrDefault("target", account));
                case "1005":
                    return ok(states(devicesOf(account, p.getOrDefault("target", account))));
                case "1003":
                    return ok(states(devicesByImei(p.getOrDefault("imeis", ""))));
                case "1818":
                    return filteredDevices(account, p.getOrDefault("target", account));
                case "1819":
                    return ok(stateOf(device(p.get("imei"))));
                case "1034":
                    return nearby(account == null ? TRIAL_ACCOUNT : account, p);
                case "1006":
                    return ok(new JsonPrimitive(addressNear(d(p, "lat"), d(p, "lng"))));
                case "1008":
                    return ok(fence(p.get("imei")));
                case "1009":
                    return addFence(p);
                case "1012":
                    return ok(commands(p.get("dev_type")));
                case "1014":
                    return sendCommand(account, p);
                case "1013":
                    return commandResult(p.get("command_code"));
                case "1073":
                    JsonObject pages = part(account, api, p);
                    return pages != null ? pages : ok(new JsonObject());
                case "1084":
                    tokens.remove(p.get("access_token"));
                    return ok(null);
                case "1833":
                    return search(account, p);
                case "2624":
                    return ok(new JsonPrimitive(accountInfo(account)));
                case "2577":
                    return ok(new JsonPrimitive("rand" + seq.getAndIncrement()));
                case "addTopic":
                    return addTopic(p);
                case "2571":
                    return ok(communityUser(account));
                default:
                    JsonObject answer = part(account, api, p);
                    return answer != null ? answer : ok(null);
            }
        }
    }

    JsonObject domain() {
        JsonObject d = new JsonObject();
        d.addProperty("domainMain", state.get("api_host").getAsString());
        d.addProperty("domainAd", state.get("api_host").getAsString());
        d.addProperty("httpsFlag", 0);
        d.addProperty("timestamp", now());
        return ok(d);
    }

    JsonObject login(String account, String password) {
        JsonObject a = account(account) != null ? account(account) : AccountPart.deviceAccount(this, account);
        if (a == null || password == null || !password.equals(a.get("password").getAsString())) {
            return err(ERR_LOGIN, "用户名或密码错误");
        }
        return ok(token(a));
    }

    JsonObject trialToken(String account) {
        JsonObject a = account(account);
        if (a == null) { // not an account's name: a carrier's one-click token
            return AccountPart.loginByCarrierToken(this, account);
        }
        return ok(token(a));
    }

    JsonObject token(JsonObject a) {
        String name = a.get("account").getAsString();
        String tk = "tk" + seq.getAndIncrement() + "-" + Integer.toHexString(name.hashCode());
        tokens.put(tk, name);
        JsonObject t = new JsonObject();
        t.addProperty("id", a.get("customer_id").getAsLong());
        t.addProperty("access_token", tk);
        t.addProperty("account", name);
        t.addProperty("name", a.get("name").getAsString());
        t.addProperty("loginType", a.has("login_type") ? "device" : "user");
        t.addProperty("imei", a.has("login_type") ? name : null);
        t.addProperty("verify_phone", a.get("phone").getAsString());
        t.addProperty("usertype", 0);
        for (String k : new String[]{"charge_grade", "need_recharge_login", "oneclick_verify", "popup_bindphone"}) {
            if (a.has(k)) { // the pages that the app opens after this login
                t.add(k, a.get(k));
            }
        }
        if (a.has("dealer")) { // the account's service provider (account info, expiry notices)
            for (String k : new String[]{"name", "contact", "phone", "addr"}) {
                t.add("sp_" + k, a.getAsJsonObject("dealer").get(k));
            }
        }
        return t;
    }

    JsonObject subAccountsDevices(String account, String target) {
        JsonObject owner = account(account);
        JsonObject r = new JsonObject();
        r.addProperty("customerId", owner.get("customer_id").getAsInt());
        r.addProperty("isBeyondLimit", false);
        r.add("devices", devicesJson(devicesOf(account, target)));
        JsonArray subs = new JsonArray();
        String parent = subId(owner, target);
        for (JsonElement e : owner.getAsJsonArray("sub_accounts")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("pid").getAsString().equals(parent)) {
                JsonObject c = new JsonObject();
                for (String k : new String[]{"id", "pid", "name", "showname"}) {
                    c.add(k, s.get(k));
                }
                subs.add(c);
            }
        }
        r.add("subAccounts", subs);
        return ok(r);
    }

    JsonObject filteredDevices(String account, String target) {
        List<JsonObject> list = devicesOf(account, target);
        JsonObject r = new JsonObject();
        int online = 0;
        for (JsonObject dv : list) {
            if (position(dv).get("online").getAsBoolean()) {
                online++;
            }
        }
        r.addProperty("totalNum", list.size());
        r.addProperty("onLineNum", online);
        r.addProperty("offLineNum", list.size() - online);
        r.addProperty("notEnableNum", 0);
        r.add("states", states(list));
        r.add("devices", devicesJson(list));
        return ok(r);
    }

    /** the devices of account (the trial or the police account, whose maps ask for them) in the box lat1..lat2, lng1..lng2 */
    JsonObject nearby(String account, Map<String, String> p) {
        MonitorPart.moveOn(this);
        double lngA = d(p, "lng1"), latA = d(p, "lat1"), lngB = d(p, "lng2"), latB = d(p, "lat2");
        List<JsonObject> all = devicesOf(account, account);
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject dv : all) {
            JsonObject pos = position(dv);
            double lat = pos.get("lat").getAsDouble(), lng = pos.get("lng").getAsDouble();
            if (lat >= Math.min(latA, latB) && lat <= Math.max(latA, latB) && lng >= Math.min(lngA, lngB)
                    && lng <= Math.max(lngA, lngB)) {
                in.add(dv);
            }
        }
        if (in.isEmpty()) {
            in = all;
        }
        JsonObject r = ok(states(in));
        r.add("data_try", devicesJson(in));
        return r;
    }

    /** the device's one fence: limit 1 puts the circle "lat,lng,radius" of points around it, limit 0 cancels it */
    JsonObject addFence(Map<String, String> p) {
        state.getAsJsonArray("fences").remove(fence(p.get("imei")));
        if ("0".equals(p.get("limit"))) {
            return ok(null);
        }
        String[] c = p.getOrDefault("points", "").split(",");
        JsonObject f = new JsonObject();
        f.addProperty("id", "f" + seq.getAndIncrement());
        f.addProperty("imei", p.get("imei"));
        f.addProperty("name", "围栏");
        f.addProperty("points", p.get("points"));
        f.addProperty("lat", Double.parseDouble(c[0]));
        f.addProperty("lng", Double.parseDouble(c[1]));
        f.addProperty("radius", (int) Double.parseDouble(c[2]));
        f.addProperty("enable", 1);
        state.getAsJsonArray("fences").add(f);
        return ok(f);
    }

    JsonObject sendCommand(String account, Map<String, String> p) {
        JsonObject o = new JsonObject();
        String code = String.valueOf(seq.getAndIncrement());
        o.addProperty("code", code);
        o.addProperty("account", account);
        o.addProperty("imei", p.get("imei"));
        o.addProperty("command_id", p.get("command_id"));
        o.addProperty("param", p.get("param"));
        o.addProperty("time", now());
        // an offline device does not answer: the result stays empty
        JsonObject dv = device(p.get("imei"));
        o.addProperty("result", dv != null && position(dv).get("online").getAsBoolean() ? "执行成功" : "");
        state.getAsJsonArray("orders").add(o);
        return ok(new JsonPrimitive(code));
    }

    JsonObject commandResult(String code) {
        for (JsonElement e : state.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return ok(e.getAsJsonObject().get("result"));
            }
        }
        return err(1, "指令不存在");
    }

    JsonObject search(String account, Map<String, String> p) {
        String key = p.getOrDefault("keyword", "");
        JsonArray found = new JsonArray();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject dv : devicesOf(account, p.getOrDefault("target", account))) {
            if (dv.get("name").getAsString().contains(key) || dv.get("imei").getAsString().contains(key)) {
                found.add(deviceJson(dv));
                hits.add(dv);
            }
        }
        JsonObject r = new JsonObject();
        r.add("devices", found);
        r.add("states", states(hits));
        r.addProperty("total", found.size());
        return ok(r);
    }

    JsonObject addTopic(Map<String, String> p) {
        JsonObject t = new JsonObject();
        int last = 0; // one past the highest id: a deleted topic's id is not given again
        for (JsonElement e : state.getAsJsonArray("topics")) {
            last = Math.max(last, e.getAsJsonObject().get("id").getAsInt());
        }
        String id = String.valueOf(last + 1);
        t.addProperty("id", id);
        t.addProperty("sid", p.get("sid"));
        t.addProperty("content", p.get("content"));
        t.addProperty("pics", p.get("pics"));
        // the poster (CommunityPart reads the ticket's account) and the topic's red packet
        t.addProperty("ticket", p.getOrDefault("ticket", ""));
        t.addProperty("redpacket_id", p.getOrDefault("redpacket_id", ""));
        state.getAsJsonArray("topics").add(t);
        return ok(new JsonPrimitive(id));
    }

    JsonObject communityUser(String account) {
        JsonObject a = account(account);
        JsonObject u = new JsonObject();
        u.addProperty("uid", String.valueOf(a.get("customer_id").getAsInt()));
        u.addProperty("ticket", "ticket-" + Integer.toHexString(account.hashCode()));
        u.addProperty("name", a.get("name").getAsString());
        u.addProperty("wechat_binded", a.has("wechat_binded") && a.get("wechat_binded").getAsBoolean());
        u.addProperty("tel", a.get("phone").getAsString());
        u.addProperty("querycity", CommunityPart.CITY);
        return u;
    }

    String accountInfo(String account) {
        JsonObject a = account(account);
        return a == null ? "" : a.get("name").getAsString();
    }

    /**
     * The calls of one part of the app (accounts, monitoring, commands, community, payments,
     * messages): a class of this package named in PARTS, with a public no-argument constructor.
     */
    public interface Part {
        /** the answer to a numbered call or a Retrofit path, or null when it is not this part's */
        JsonObject answer(StubServer server, String account, String call, Map<String, String> p);
    }

    static final String[] PARTS = {"AccountPart", "MonitorPart", "TrackPart", "AlarmPart", "RoutePart", "ViolationPart", "AdvertPart", "WorkModePart", "AudioPart", "CommandPart", "CommunityPart", "PaymentPart", "MessagePart"};
    final List<Part> parts = new ArrayList<>();

    JsonObject part(String account, String call, Map<String, String> p) {
        // requests arrive on several threads at once: the first ones must not fill the list together
        synchronized (parts) {
            if (parts.isEmpty()) {
                for (String name : PARTS) {
                    try {
                        parts.add((Part) Class.forName(StubServer.class.getPackage().getName() + "." + name)
                                .getDeclaredConstructor().newInstance());
                    } catch (ReflectiveOperationException absent) {
                        // that part has no calls of its own yet
                    }
                }
            }
        }
        for (Part part : parts) {
            JsonObject answer = part.answer(this, account, call, p);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- Retrofit services

    JsonObject rest(String path, Map<String, String> p) {
        synchronized (state) {
            String method = p.getOrDefault("method", "");
            JsonObject r = new JsonObject();
            r.addProperty("errcode", 0);
            r.addProperty("msg", "ok");
            String account = tokens.get(p.getOrDefault("access_token", ""));
            if (path.equals("/location") && method.startsWith("getLocationAndGroupInfoBy")) {
                if (account == null) {
                    return restErr(ERR_TOKEN, "登录已过期，请重新登录");
                }
                JsonArray uids = new JsonArray();
                JsonObject map = new JsonObject();
                for (JsonObject dv : devicesOf(account, account)) {
                    uids.add(dv.get("uid"));
                    map.add(dv.get("imei").getAsString(), dv.get("uid"));
                }
                r.add("uids", uids);
                r.add("imeiMap", map);
            } else if (path.equals("/1/devices/get_grpc_server")) {
                JsonObject d = new JsonObject();
                d.addProperty("ip", "127.0.0.1");
                d.addProperty("port", pushSocket.getLocalPort());
                r.add("data", d);
            } else if (path.equals("/1/tool/time")) {
                JsonObject d = new JsonObject();
                d.addProperty("time", now());
                r.add("data", d);
            } else {
                JsonObject answer = part(account, path, p);
                if (answer != null) {
                    return answer;
                }
            }
            return r;
        }
    }

    static JsonObject restErr(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", code);
        r.addProperty("msg", msg);
        return r;
    }

    // ---------------------------------------------------------------- state helpers

    JsonObject account(String name) {
        for (JsonElement e : state.getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("account").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** the sub-account id of target under owner ("0" = the account itself) */
    static String subId(JsonObject owner, String target) {
        if (target == null || target.equals(owner.get("account").getAsString())) {
            return "0";
        }
        for (JsonElement e : owner.getAsJsonArray("sub_accounts")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(target)
                    || e.getAsJsonObject().get("id").getAsString().equals(target)) {
                return e.getAsJsonObject().get("id").getAsString();
            }
        }
        return "0";
    }

    List<JsonObject> devicesOf(String account, String target) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject owner = account(account);
        if (owner == null) {
            return list;
        }
        String sub = subId(owner, target);
        for (JsonElement e : state.getAsJsonArray("devices")) {
            JsonObject dv = e.getAsJsonObject();
            if (dv.get("account").getAsString().equals(account) && dv.get("sub").getAsString().equals(sub)
                    || dv.get("imei").getAsString().equals(account)) {
                list.add(dv);
            }
        }
        return list;
    }

    List<JsonObject> devicesByImei(String imeis) {
        List<JsonObject> list = new ArrayList<>();
        for (String imei : imeis.split(",")) {
            JsonObject dv = device(imei);
            if (dv != null) {
                list.add(dv);
            }
        }
        return list;
    }

    JsonObject device(String imei) {
        for (JsonElement e : state.getAsJsonArray("devices")) {
            if (e.getAsJsonObject().get("imei").getAsString().equals(imei)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject position(JsonObject dv) {
        JsonElement p = state.getAsJsonObject("positions").get(dv.get("imei").getAsString());
        if (p == null) {
            JsonObject np = new JsonObject();
            np.addProperty("lat", 0.0);
            np.addProperty("lng", 0.0);
            np.addProperty("online", false);
            return np;
        }
        return p.getAsJsonObject();
    }

    JsonArray devicesJson(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject dv : list) {
            a.add(deviceJson(dv));
        }
        return a;
    }

    JsonObject deviceJson(JsonObject dv) {
        JsonObject o = dv.deepCopy();
        JsonObject owner = account(dv.get("account").getAsString());
        o.remove("account");
        o.remove("sub");
        o.remove("uid");
        o.addProperty("customer_id", owner.get("customer_id").getAsInt());
        o.addProperty("customer_name", owner.get("account").getAsString());
        o.addProperty("customer_showname", owner.get("name").getAsString());
        // a text field that the device has no value for is answered empty, as the app compares them all
        for (String k : new String[]{"number", "phone", "owner", "tel", "remark", "deviceremark"}) {
            if (!o.has(k)) {
                o.addProperty(k, "");
            }
        }
        // a device is enabled when it comes into service
        if (!o.has("enable_time") && o.has("in_time")) {
            o.addProperty("enable_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(o.get("in_time").getAsLong() * 1000L)));
        }
        return o;
    }

    JsonArray states(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject dv : list) {
            a.add(stateOf(dv));
        }
        return a;
    }

    JsonObject stateOf(JsonObject dv) {
        if (dv == null) {
            return null;
        }
        JsonObject p = position(dv);
        long now = now();
        boolean online = p.get("online").getAsBoolean();
        JsonObject s = new JsonObject();
        s.add("imei", dv.get("imei"));
        s.add("lat", p.get("lat"));
        s.add("lng", p.get("lng"));
        s.addProperty("speed", p.has("speed") ? p.get("speed").getAsInt() : 0);
        s.addProperty("course", p.has("course") ? p.get("course").getAsInt() : 0);
        s.addProperty("acc", p.has("acc") ? p.get("acc").getAsInt() : 0);
        s.addProperty("address", p.has("address") ? p.get("address").getAsString() : "");
        s.addProperty("gps_time", online ? now - 30 : now - 86400);
        s.addProperty("sys_time", online ? now - 30 : now - 86400);
        s.addProperty("heart_time", online ? now - 10 : now - 86400);
        s.addProperty("server_time", now);
        // 0 driving, 4 parked, 3 offline (as the app sets it from a pushed position's speed)
        s.addProperty("device_info_new", !online ? 3 : s.get("speed").getAsInt() > 0 ? 0 : 4);
        s.addProperty("plat_out_time", dv.has("plat_out_time") ? dv.get("plat_out_time").getAsLong() : 0);
        s.addProperty("apppay_enable", MonitorPart.appPayEnable(dv));
        s.addProperty("status", "");
        s.addProperty("oilelec_status", dv.has("oilelec_status") ? dv.get("oilelec_status").getAsInt() : 1);
        if (dv.has("voice_status")) {
            s.add("voice_status", dv.get("voice_status"));
            s.addProperty("voice_gid", AudioPart.room(dv));
        }
        s.addProperty("oilelec_info", dv.has("oilelec_info") ? dv.get("oilelec_info").getAsString() : "");
        return s;
    }

    String addressNear(double lat, double lng) {
        String best = "未知位置";
        double bestD = Double.MAX_VALUE;
        for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("positions").entrySet()) {
            JsonObject p = e.getValue().getAsJsonObject();
            double dd = Math.abs(p.get("lat").getAsDouble() - lat) + Math.abs(p.get("lng").getAsDouble() - lng);
            if (dd < bestD && p.has("address")) {
                bestD = dd;
                best = p.get("address").getAsString();
            }
        }
        return best;
    }

    JsonObject fence(String imei) {
        for (JsonElement e : state.getAsJsonArray("fences")) {
            if (e.getAsJsonObject().get("imei").getAsString().equals(imei)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonArray commands(String devType) {
        JsonArray a = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("commands")) {
            if (devType == null || e.getAsJsonObject().get("dev_type").getAsString().equals(devType)) {
                a.add(e);
            }
        }
        return a;
    }

    JsonArray adverts() {
        JsonArray a = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("adverts")) {
            JsonObject ad = e.getAsJsonObject().deepCopy();
            String url = ad.get("adverUrl").getAsString();
            if (url.startsWith("/")) {
                // on this server itself: the app loads pop-up ad images straight from the answer
                ad.addProperty("adverUrl", "http://" + address() + url);
            }
            a.add(ad);
        }
        return a;
    }

    static byte[] png() throws IOException {
        BufferedImage img = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x1E88E5));
        g.fillRect(0, 0, 360, 640);
        g.setColor(new Color(0xFFC107));
        g.fillOval(80, 220, 200, 200);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 1);
        r.addProperty("errcode", 0);
        r.addProperty("msg", "ok");
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }

    static JsonObject err(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", code);
        r.addProperty("errcode", code);
        r.addProperty("error", message);
        r.addProperty("msg", message);
        return r;
    }

    static double d(Map<String, String> p, String k) {
        try {
            return Double.parseDouble(p.get(k));
        } catch (Exception e) {
            return 0;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
