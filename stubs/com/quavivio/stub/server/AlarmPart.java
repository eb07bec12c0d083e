/*
 * Stand-in for the backend's alarm, fence and alarm-setting calls (part of the StubServer stand-in):
 * apiCode 1060 (alarms of the account, of a type, of devices), 1061 (overspeed alarm switch), 1062
 * (area alarm switch), 1063 (rename a device), 1064 (a device's alarm settings), 1069 (the area fence
 * of an alarm), and the Retrofit paths /1/tool/address (address at a point), /1/tool/efence (get,
 * set, switch the e-fence of a device; the fence of an alarm), /1/tool/areafence (the area of an
 * alarm or a device; switching it) and /1/tool/alarm (a device's alarm types and the channels that
 * push them, its settings, its overspeed switch). Each device that has a position gets two recorded
 * alarms in state "alarms" (an overspeed alarm an hour ago and a fence-exit alarm ten minutes ago,
 * at its current position), and each alarm that MessagePart.pushAlarm pushes is recorded there;
 * settings live in state "alarm_settings" (imei -> overspeed, area, push).
 */
package com.quavivio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AlarmPart implements StubServer.Part {
    static final String OVERSPEED = "超速报警";
    static final String FENCE_OUT = "出围栏报警";

    @Override
    public JsonObject answer(StubServer server, String account, String call, Map<String, String> p) {
        switch (call) {
            case "1060": case "1061": case "1062": case "1063": case "1064": case "1069":
            case "/1/tool/address": case "/1/tool/efence": case "/1/tool/areafence": case "/1/tool/alarm":
                break;
            default:
                return null;
        }
        seed(server);
        boolean rest = call.startsWith("/");
        if (account == null) {
            return rest ? StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录")
                    : StubServer.err(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
        }
        String method = p.getOrDefault("method", "");
        switch (call) {
            case "1060":
                return StubServer.ok(alarms(server, account, p));
            case "1061": {
                JsonObject dv = own(server, account, p.get("imei"));
                if (dv == null) {
                    return StubServer.err(1, "设备不存在");
                }
                JsonObject o = new JsonObject();
                o.addProperty("flag", Boolean.parseBoolean(p.get("flag")));
                o.addProperty("speed", (int) StubServer.d(p, "speed"));
                settings(server, dv).add("overspeed", o);
                return StubServer.ok(null);
            }
            case "1062": {
                JsonObject dv = own(server, account, p.get("imei"));
                if (dv == null) {
                    return StubServer.err(1, "设备不存在");
                }
                // "id|province" names a new area; a plain id switches the existing one
                String id = p.getOrDefault("id", "");
                JsonObject area = settings(server, dv).has("area") ? settings(server, dv).getAsJsonObject("area") : new JsonObject();
                if (id.contains("|")) {
                    area.addProperty("id", id.substring(0, id.indexOf('|')));
                    area.addProperty("province", id.substring(id.indexOf('|') + 1));
                    area.addProperty("city", "");
                    area.addProperty("district", "");
                } else if (!area.has("id") || !area.get("id").getAsString().equals(id)) {
                    return StubServer.err(1, "区域不存在");
                }
                area.addProperty("flag", Boolean.parseBoolean(p.get("flag")));
                settings(server, dv).add("area", area);
                return StubServer.ok(null);
            }
            case "1063": {
                JsonObject dv = own(server, account, p.get("imei"));
                String name = p.getOrDefault("name", "").trim();
                if (dv == null || name.isEmpty()) {
                    return StubServer.err(1, dv == null ? "设备不存在" : "名称不能为空");
                }
                dv.addProperty("name", name);
                return StubServer.ok(null);
            }
            case "1064": {
                JsonObject dv = own(server, account, p.get("imei"));
                if (dv == null) {
                    return StubServer.err(1, "设备不存在");
                }
                JsonObject s = settings(server, dv).deepCopy();
                JsonObject fence = server.fence(dv.get("imei").getAsString());
                if (fence != null) {
                    s.add("efence", fenceJson(fence));
                }
                return StubServer.ok(s);
            }
            case "1069": {
                JsonObject dv = own(server, account, p.get("imei"));
                JsonObject s = dv == null ? null : settings(server, dv);
                return StubServer.ok(s != null && s.has("area") ? s.get("area") : null);
            }
            case "/1/tool/address": {
                JsonObject d = new JsonObject();
                d.addProperty("address", server.addressNear(StubServer.d(p, "lat"), StubServer.d(p, "lng")));
                return restOk(d);
            }
            case "/1/tool/efence":
                return efence(server, account, method, p);
            case "/1/tool/alarm":
                return alarmSettings(server, account, method, p);
            default: { // "/1/tool/areafence"
                JsonObject dv = own(server, account, p.get("imei"));
                JsonObject s = dv == null ? null : settings(server, dv);
                if ("switch".equals(method)) {
                    if (s == null || !s.has("area") || !s.getAsJsonObject("area").get("id").getAsString().equals(p.get("id"))) {
                        return StubServer.restErr(1, "区域不存在");
                    }
                    s.getAsJsonObject("area").addProperty("flag", "1".equals(p.get("validate_flag")));
                    return restOk(null);
                }
                return restOk(s == null ? null : areaJson(s));
            }
        }
    }

    /** the area of a device's settings as the app reads it (AreaFence); null when it has none */
    static JsonObject areaJson(JsonObject settings) {
        if (!settings.has("area")) {
            return null;
        }
        JsonObject area = settings.getAsJsonObject("area");
        JsonObject d = new JsonObject();
        d.add("id", area.get("id"));
        d.addProperty("validate_flag", area.get("flag").getAsBoolean() ? 1 : 0);
        d.add("shape_param", area);
        return d;
    }

    /** alarm types: id, name, grade (0 listed, 1 under "more"), remark; 24 is saved together with 8 */
    static final Object[][] ALARM_TYPES = {
            {1, "震动报警", 0, "设备震动时提醒"}, {5, OVERSPEED, 0, "超过设定速度时提醒"},
            {8, "围栏报警", 0, "进出电子围栏时提醒"}, {24, "进出围栏报警", 0, ""}, {31, "区域报警", 0, "驶出设定区域时提醒"},
            {32, "紧急报警", 0, "按下SOS键时提醒"}, {2, "低电报警", 1, ""}, {3, "断电报警", 1, ""}};

    /**
     * The alarm settings of a device (AlarmTypeAppActivity): its types with the channels (app, sms,
     * vms) that push them, kept in its settings' "push" as "5,8,24,"; its e-fence, area and
     * overspeed; the overspeed switch.
     */
    JsonObject alarmSettings(StubServer server, String account, String method, Map<String, String> p) {
        JsonObject dv = own(server, account, p.get("imei"));
        if (dv == null) {
            return StubServer.restErr(1, "设备不存在");
        }
        JsonObject s = settings(server, dv);
        if (!s.has("push")) {
            s.add("push", new JsonObject());
        }
        JsonObject push = s.getAsJsonObject("push");
        switch (method) {
            case "getAlarmTypes": {
                JsonArray types = new JsonArray();
                for (Object[] t : ALARM_TYPES) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", (Integer) t[0]);
                    o.addProperty("name", (String) t[1]);
                    o.addProperty("grade", (Integer) t[2]);
                    o.addProperty("remark", (String) t[3]);
                    o.addProperty("desc", (String) t[3]);
                    for (String channel : new String[]{"app", "sms", "vms"}) {
                        String on = push.has(channel) ? "," + push.get(channel).getAsString() : "";
                        o.addProperty(channel + "_push", on.contains("," + t[0] + ",") ? 1 : 0);
                    }
                    types.add(o);
                }
                JsonObject d = new JsonObject();
                d.add("imei", dv.get("imei"));
                d.add("tel", dv.get("tel"));
                d.add("alarm_type", types);
                return restOk(d);
            }
            case "setAlarmPush": {
                String channel = p.getOrDefault("channel", "");
                if (!channel.equals("app") && !channel.equals("sms") && !channel.equals("vms")) {
                    return StubServer.restErr(1, "推送方式错误");
                }
                push.addProperty(channel, p.getOrDefault("alarm_types", ""));
                return restOk(null);
            }
            case "setOverspeed": {
                int speed = (int) StubServer.d(p, "speed");
                if (speed < 20) {
                    return StubServer.restErr(1, "超速值不能小于20");
                }
                JsonObject o = new JsonObject();
                o.addProperty("flag", "1".equals(p.get("flag")));
                o.addProperty("speed", speed);
                s.add("overspeed", o);
                return restOk(null);
            }
            case "getDeviceSetting": {
                JsonObject d = new JsonObject();
                d.add("overspeed", s.get("overspeed"));
                d.add("area", areaJson(s));
                JsonObject fence = server.fence(dv.get("imei").getAsString());
                d.add("efence", fence == null ? null : fenceJson(fence));
                return restOk(d);
            }
            default:
                return StubServer.restErr(1, "unknown method " + method);
        }
    }

    JsonObject efence(StubServer server, String account, String method, Map<String, String> p) {
        JsonObject dv = own(server, account, p.get("imei"));
        if (dv == null) {
            return StubServer.restErr(1, "设备不存在");
        }
        String imei = dv.get("imei").getAsString();
        JsonObject fence = server.fence(imei);
        switch (method) {
            case "get":
                return restOk(fence == null ? noFence(imei) : fenceJson(fence));
            case "getByAlarm":
                return restOk(fence == null ? null : fenceJson(fence));
            case "set": {
                int shape = (int) StubServer.d(p, "shape_type");
                String param = p.getOrDefault("shape_param", "");
                if (shape == 1) {
                    String[] parts = param.split(",");
                    if (parts.length < 3) {
                        return StubServer.restErr(1, "围栏参数错误");
                    }
                    if (fence == null) {
                        fence = new JsonObject();
                        fence.addProperty("id", String.valueOf(server.state.getAsJsonArray("fences").size() + 1));
                        fence.addProperty("imei", imei);
                        fence.addProperty("name", dv.get("name").getAsString());
                        server.state.getAsJsonArray("fences").add(fence);
                    }
                    fence.addProperty("lat", Double.parseDouble(parts[0]));
                    fence.addProperty("lng", Double.parseDouble(parts[1]));
                    fence.addProperty("radius", (int) Double.parseDouble(parts[2]));
                } else if (shape == 2) {
                    if (param.split(";").length < 3) {
                        return StubServer.restErr(1, "多边形围栏至少需要三个点");
                    }
                    if (fence == null) {
                        fence = new JsonObject();
                        fence.addProperty("id", String.valueOf(server.state.getAsJsonArray("fences").size() + 1));
                        fence.addProperty("imei", imei);
                        fence.addProperty("name", dv.get("name").getAsString());
                        server.state.getAsJsonArray("fences").add(fence);
                    }
                    fence.addProperty("shape_param", param);
                } else {
                    return StubServer.restErr(1, "围栏类型错误");
                }
                fence.addProperty("shape_type", shape);
                fence.addProperty("enable", (int) StubServer.d(p, "validate_flag"));
                return restOk(null);
            }
            case "switch":
                if (fence == null || !fence.get("id").getAsString().equals(p.get("id"))) {
                    return StubServer.restErr(1, "围栏不存在");
                }
                fence.addProperty("enable", (int) StubServer.d(p, "validate_flag"));
                return restOk(null);
            default:
                return StubServer.restErr(1, "unknown method " + method);
        }
    }

    /** a device with no fence: a fence record with no id and no shape, switched off */
    static JsonObject noFence(String imei) {
        JsonObject j = new JsonObject();
        j.addProperty("id", "");
        j.addProperty("shape_type", 0);
        j.addProperty("shape_param", "");
        j.addProperty("validate_flag", 0);
        j.addProperty("remark", "");
        j.addProperty("imei", imei);
        return j;
    }

    /** a fence of state "fences" as the app reads it (shape_param "lat,lng,radius" for a circle) */
    static JsonObject fenceJson(JsonObject f) {
        JsonObject j = new JsonObject();
        int shape = f.has("shape_type") ? f.get("shape_type").getAsInt() : 1;
        j.add("id", f.get("id"));
        j.addProperty("shape_type", shape);
        if (shape == 1) {
            j.addProperty("shape_param", f.get("lat").getAsDouble() + "," + f.get("lng").getAsDouble() + "," + f.get("radius").getAsInt());
            j.add("lat", f.get("lat"));
            j.add("lng", f.get("lng"));
            j.add("radius", f.get("radius"));
        } else {
            j.add("shape_param", f.get("shape_param"));
        }
        j.addProperty("validate_flag", f.has("enable") ? f.get("enable").getAsInt() : 1);
        j.addProperty("remark", f.has("name") ? f.get("name").getAsString() : "");
        j.add("imei", f.get("imei"));
        return j;
    }

    /** the account's alarms, newest first, filtered by type, device(s), time and last_id */
    JsonArray alarms(StubServer server, String account, Map<String, String> p) {
        List<String> imeis = new ArrayList<>();
        for (String key : new String[]{"imei", "imeis"}) {
            // a list comes as a JSON array (["a","b"], [] for none), a single imei as itself
            String v = p.getOrDefault(key, "").replaceAll("[\\[\\]\"\\s]", "");
            if (!v.isEmpty() && !v.equals("null")) {
                imeis.addAll(Arrays.asList(v.split(",")));
            }
        }
        String type = p.get("alarm_type");
        long start = (long) StubServer.d(p, "start_time");
        long end = p.containsKey("end_time") ? (long) StubServer.d(p, "end_time") : Long.MAX_VALUE;
        long lastId = (long) StubServer.d(p, "last_id");
        List<JsonObject> found = new ArrayList<>();
        JsonArray all = server.state.getAsJsonArray("alarms");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject a = all.get(i).getAsJsonObject();
            JsonObject dv = server.device(a.get("imei").getAsString());
            if (dv == null || !dv.get("account").getAsString().equals(account)) {
                continue;
            }
            long t = a.get("alarm_time").getAsLong();
            if ((!imeis.isEmpty() && !imeis.contains(a.get("imei").getAsString()))
                    || (type != null && !type.isEmpty() && !type.equals("null") && !type.equals(a.get("alarm_type").getAsString()))
                    || t < start || t > end || (lastId > 0 && t >= lastId)) {
                continue;
            }
            JsonObject copy = a.deepCopy();
            copy.addProperty("dev_name", dv.get("name").getAsString());
            copy.addProperty("dev_type", dv.get("dev_type").getAsString());
            found.add(copy);
        }
        found.sort((a, b) -> Long.compare(b.get("alarm_time").getAsLong(), a.get("alarm_time").getAsLong()));
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return out;
    }

    JsonObject own(StubServer server, String account, String imei) {
        JsonObject dv = imei == null ? null : server.device(imei);
        return dv != null && dv.get("account").getAsString().equals(account) ? dv : null;
    }

    JsonObject settings(StubServer server, JsonObject dv) {
        JsonObject all = server.state.getAsJsonObject("alarm_settings");
        String imei = dv.get("imei").getAsString();
        if (!all.has(imei)) {
            JsonObject s = new JsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("flag", false);
            o.addProperty("speed", 120);
            s.add("overspeed", o);
            all.add(imei, s);
        }
        return all.getAsJsonObject(imei);
    }

    static JsonObject restOk(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", 0);
        r.addProperty("msg", "ok");
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }

    static void seed(StubServer server) {
        synchronized (server.state) {
            if (server.state.has("alarms")) {
                return;
            }
            server.state.add("alarm_settings", new JsonObject());
            JsonArray alarms = new JsonArray();
            long now = StubServer.now();
            int id = 1;
            for (JsonElement e : server.state.getAsJsonArray("devices")) {
                JsonObject dv = e.getAsJsonObject();
                JsonElement pos = server.state.getAsJsonObject("positions").get(dv.get("imei").getAsString());
                if (pos == null) {
                    continue;
                }
                JsonObject ps = pos.getAsJsonObject();
                String[] types = {OVERSPEED, FENCE_OUT};
                long[] ago = {3600, 600};
                for (int k = 0; k < 2; k++) {
                    alarms.add(alarm(id++, dv, ps, types[k], now - ago[k], k == 0 ? 135 : 0));
                }
            }
            server.state.add("alarms", alarms);
        }
    }

    /** records an alarm of a device now, at its position, as the backend does before it pushes it */
    static void raise(StubServer server, JsonObject dv, String type, int speed) {
        synchronized (server.state) {
            seed(server);
            JsonArray alarms = server.state.getAsJsonArray("alarms");
            alarms.add(alarm(alarms.size() + 1, dv, server.position(dv), type, StubServer.now(), speed));
        }
    }

    static JsonObject alarm(int id, JsonObject dv, JsonObject ps, String type, long time, int speed) {
        JsonObject a = new JsonObject();
        a.addProperty("id", String.valueOf(id));
        a.add("imei", dv.get("imei"));
        a.addProperty("alarm_type", type);
        a.addProperty("alarm_time", time);
        a.addProperty("gps_time", time);
        a.addProperty("speed", speed);
        a.add("lat", ps.get("lat"));
        a.add("lng", ps.get("lng"));
        a.addProperty("dir", ps.has("course") ? ps.get("course").getAsString() : "0");
        if (ps.has("address")) {
            a.add("address", ps.get("address"));
        }
        return a;
    }
}
