/*
 * Stand-in for the backend's track-history calls (part of the StubServer stand-in): apiCode 1004,
 * the points of one device between two times, one page at a time, with the stop points marked for
 * the interval the app asks for. Each device that has a position gets a recorded track in
 * state "tracks" (imei -> points): two hours ending at its current position, one point a minute,
 * with a ten-minute stop in the middle. The stop-point screen's Retrofit call (/GetDataService
 * getStopPoints) gets the same track's stops between two times as rows of strings, with the times
 * written in the zone that the app's "timezone" (hours) names.
 */
package com.quavivio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class TrackPart implements StubServer.Part {

    /** points a page holds when the app does not say */
    static final int DEFAULT_PAGE = 1000;
    /** the shortest stay that the stop-point call reports, as 1004's default interval */
    static final long STOP_SECONDS = 600;

    @Override
    public JsonObject answer(StubServer server, String account, String call, Map<String, String> p) {
        if ("/GetDataService".equals(call) && "getStopPoints".equals(p.get("method"))) {
            return stopPoints(server, account, p);
        }
        if (!"1004".equals(call)) {
            return null;
        }
        seed(server);
        String user = account != null ? account : server.tokens.get(p.getOrDefault("token", ""));
        if (user == null) {
            return StubServer.err(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
        }
        String imei = p.get("device_imei");
        JsonObject dv = imei == null ? null : server.device(imei);
        if (dv == null || !dv.get("account").getAsString().equals(user)) {
            return StubServer.err(1, "设备不存在");
        }
        long from = num(p, "from_time", 0);
        long to = num(p, "to_time", Long.MAX_VALUE);
        long interval = num(p, "interval", STOP_SECONDS);
        int page = (int) num(p, "features", DEFAULT_PAGE);
        if (page <= 0) {
            page = DEFAULT_PAGE;
        }
        JsonArray track = server.state.getAsJsonObject("tracks").getAsJsonArray(imei);
        JsonArray out = new JsonArray();
        if (track == null) {
            return StubServer.ok(out);
        }
        for (int i = 0; i < track.size() && out.size() < page; i++) {
            JsonObject pt = track.get(i).getAsJsonObject();
            long t = pt.get("gps_time").getAsLong();
            if (t < from || t > to) {
                continue;
            }
            JsonObject o = pt.deepCopy();
            long stay = stayFrom(track, i);
            if (stay >= interval && (i == 0 || !samePlace(track.get(i - 1).getAsJsonObject(), pt))) {
                o.addProperty("stop", 1);
                o.addProperty("stayTime", stay);
            }
            out.add(o);
        }
        return StubServer.ok(out);
    }

    /** the stops of at least DEFAULT stop interval that begin between begin_time and end_time */
    static JsonObject stopPoints(StubServer server, String account, Map<String, String> p) {
        if (account == null) {
            return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
        }
        String imei = p.get("imei");
        JsonObject dv = imei == null ? null : server.device(imei);
        if (dv == null || !dv.get("account").getAsString().equals(account)) {
            return StubServer.restErr(1, "设备不存在");
        }
        seed(server);
        long from = num(p, "begin_time", 0);
        long to = num(p, "end_time", Long.MAX_VALUE);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone(String.format("GMT%+d", num(p, "timezone", 0))));
        JsonArray track = server.state.getAsJsonObject("tracks").getAsJsonArray(imei);
        JsonArray rows = new JsonArray();
        for (int i = 0; track != null && i < track.size(); i++) {
            JsonObject pt = track.get(i).getAsJsonObject();
            long t = pt.get("gps_time").getAsLong();
            long stay = stayFrom(track, i);
            if (t < from || t > to || stay < STOP_SECONDS || (i > 0 && samePlace(track.get(i - 1).getAsJsonObject(), pt))) {
                continue;
            }
            JsonArray row = new JsonArray();
            row.add(format.format(new Date(t * 1000)));
            row.add(format.format(new Date((t + stay) * 1000)));
            row.add(pt.get("lat").getAsString());
            row.add(pt.get("lng").getAsString());
            row.add(String.valueOf(stay));
            row.add(server.addressNear(pt.get("lat").getAsDouble(), pt.get("lng").getAsDouble()));
            rows.add(row);
        }
        JsonObject keys = new JsonObject();
        String[] columns = {"begintime", "endtime", "lat", "lon", "stoptime", "locate"};
        for (int c = 0; c < columns.length; c++) {
            keys.addProperty(columns[c], c);
        }
        JsonObject r = StubServer.restErr(0, "ok");
        r.add("keys", keys);
        r.add("data", rows);
        return r;
    }

    /** seconds the device stays at point i's place from point i on */
    static long stayFrom(JsonArray track, int i) {
        JsonObject first = track.get(i).getAsJsonObject();
        long end = first.get("gps_time").getAsLong();
        for (int j = i + 1; j < track.size(); j++) {
            JsonObject next = track.get(j).getAsJsonObject();
            if (!samePlace(first, next)) {
                break;
            }
            end = next.get("gps_time").getAsLong();
        }
        return end - first.get("gps_time").getAsLong();
    }

    static boolean samePlace(JsonObject a, JsonObject b) {
        return Math.abs(a.get("lat").getAsDouble() - b.get("lat").getAsDouble()) < 1e-6
                && Math.abs(a.get("lng").getAsDouble() - b.get("lng").getAsDouble()) < 1e-6;
    }

    static long num(Map<String, String> p, String key, long def) {
        try {
            return p.containsKey(key) ? Long.parseLong(p.get(key)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** records a track for each device with a position, once */
    static void seed(StubServer server) {
        if (server.state.has("tracks")) {
            return;
        }
        JsonObject tracks = new JsonObject();
        long end = StubServer.now() - 30;
        for (Map.Entry<String, JsonElement> e : server.state.getAsJsonObject("positions").entrySet()) {
            JsonObject pos = e.getValue().getAsJsonObject();
            double lat = pos.get("lat").getAsDouble();
            double lng = pos.get("lng").getAsDouble();
            JsonArray track = new JsonArray();
            // 120 minutes back from the current position: heading west then south, stopped 10 minutes
            // around minute 60
            for (int m = 120; m >= 0; m--) {
                int moving = m > 65 ? m - 10 : m > 55 ? 55 : m;
                boolean stopped = m > 55 && m <= 65;
                double dLat = moving > 60 ? 60 * 0.0004 : moving * 0.0004;
                double dLng = moving > 60 ? (moving - 60) * 0.0005 : 0;
                JsonObject pt = new JsonObject();
                pt.addProperty("lat", Math.round((lat - dLat) * 1e6) / 1e6);
                pt.addProperty("lng", Math.round((lng - dLng) * 1e6) / 1e6);
                pt.addProperty("speed", stopped ? 0 : 30 + (m % 7) * 5);
                pt.addProperty("course", moving > 60 ? 90 : 0);
                pt.addProperty("gps_time", end - m * 60L);
                track.add(pt);
            }
            tracks.add(e.getKey(), track);
        }
        server.state.add("tracks", tracks);
    }
}
