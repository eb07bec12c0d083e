/*
 * Stand-in for the backend's route calls (part of the StubServer stand-in): GET carloan with
 * method queryLineList (the account's routes), queryLineInfo (one route's areas, drawn as fences on
 * the map) and queryLineDevs (the vehicles that entered one route between begin_time and end_time).
 * Routes live in state "lines": {lineno, linename, account, areas: [{shape_type, shape_param}],
 * devs: [{imei, time}]}. The police account "gongan" (the only one that the app shows the route
 * button to) is added with two vehicles and two routes at this part's first call.
 */
package com.quavivio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class RoutePart implements StubServer.Part {

    static final String POLICE_ACCOUNT = "gongan";

    @Override
    public JsonObject answer(StubServer server, String account, String call, Map<String, String> p) {
        seed(server);
        if (!call.equals("/carloan")) {
            return null;
        }
        String method = p.getOrDefault("method", "");
        if (!method.equals("queryLineList") && !method.equals("queryLineInfo") && !method.equals("queryLineDevs")) {
            return null;
        }
        if (account == null) {
            return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
        }
        if (method.equals("queryLineList")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.state.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                if (line.get("account").getAsString().equals(account)) {
                    list.add(summary(line));
                }
            }
            JsonObject data = new JsonObject();
            data.add("linelist", list);
            return StubServer.ok(data);
        }
        JsonObject line = line(server, account, p.get("lineno"));
        if (line == null) {
            return StubServer.restErr(1, "路线不存在");
        }
        if (method.equals("queryLineInfo")) {
            JsonObject data = summary(line);
            data.add("areacode_info", line.get("areas").deepCopy());
            return StubServer.ok(data);
        }
        long begin = num(p, "begin_time", 0);
        long end = num(p, "end_time", Long.MAX_VALUE);
        JsonArray devs = new JsonArray();
        for (JsonElement e : line.getAsJsonArray("devs")) {
            JsonObject entry = e.getAsJsonObject();
            long time = entry.get("time").getAsLong();
            JsonObject dv = server.device(entry.get("imei").getAsString());
            if (dv == null || time < begin || time > end) {
                continue;
            }
            JsonObject d = new JsonObject();
            d.add("imei", dv.get("imei"));
            d.add("dev_name", dv.get("name"));
            d.add("plate", dv.get("number"));
            devs.add(d);
        }
        JsonObject data = new JsonObject();
        data.add("dev_info", devs);
        return StubServer.ok(data);
    }

    static JsonObject summary(JsonObject line) {
        JsonObject o = new JsonObject();
        o.add("lineno", line.get("lineno"));
        o.add("linename", line.get("linename"));
        return o;
    }

    static JsonObject line(StubServer server, String account, String lineno) {
        for (JsonElement e : server.state.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("account").getAsString().equals(account) && line.get("lineno").getAsString().equals(lineno)) {
                return line;
            }
        }
        return null;
    }

    static long num(Map<String, String> p, String key, long def) {
        try {
            return p.containsKey(key) ? Long.parseLong(p.get(key)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** adds the police account, its vehicles and its routes, once */
    static void seed(StubServer server) {
        synchronized (server.state) {
            if (server.state.has("lines")) {
                return;
            }
            if (server.account(POLICE_ACCOUNT) == null) {
                server.state.getAsJsonArray("accounts").add(JsonParser.parseString(
                        "{\"account\": \"gongan\", \"password\": \"gongan123\", \"customer_id\": 2001, \"name\": \"公安巡逻\","
                                + " \"phone\": \"13800000002\", \"sub_accounts\": []}"));
                server.state.getAsJsonArray("devices").add(JsonParser.parseString(
                        "{\"imei\": \"868120000000021\", \"uid\": 21, \"account\": \"gongan\", \"sub\": \"0\", \"name\": \"巡逻一号\","
                                + " \"number\": \"京O10001\", \"dev_type\": \"GT06\", \"group_id\": 21, \"group_name\": \"巡逻组\","
                                + " \"phone\": \"13900000021\", \"owner\": \"赵六\", \"tel\": \"\", \"is_enable\": 1,"
                                + " \"in_time\": 1700000000, \"out_time\": 4102444800, \"plat_out_time\": 4102444800}"));
                server.state.getAsJsonArray("devices").add(JsonParser.parseString(
                        "{\"imei\": \"868120000000022\", \"uid\": 22, \"account\": \"gongan\", \"sub\": \"0\", \"name\": \"巡逻二号\","
                                + " \"number\": \"京O10002\", \"dev_type\": \"GT06\", \"group_id\": 21, \"group_name\": \"巡逻组\","
                                + " \"phone\": \"13900000022\", \"owner\": \"钱七\", \"tel\": \"\", \"is_enable\": 1,"
                                + " \"in_time\": 1700000000, \"out_time\": 4102444800, \"plat_out_time\": 4102444800}"));
                JsonObject positions = server.state.getAsJsonObject("positions");
                positions.add("868120000000021", JsonParser.parseString(
                        "{\"lat\": 39.9055, \"lng\": 116.3976, \"speed\": 20, \"course\": 0, \"acc\": 1, \"address\": \"北京市西城区天安门广场\", \"online\": true}"));
                positions.add("868120000000022", JsonParser.parseString(
                        "{\"lat\": 39.9250, \"lng\": 116.3970, \"speed\": 0, \"course\": 90, \"acc\": 0, \"address\": \"北京市西城区景山前街\", \"online\": true}"));
            }
            long now = StubServer.now();
            JsonArray lines = new JsonArray();
            lines.add(JsonParser.parseString(
                    "{\"lineno\": 1, \"linename\": \"长安街巡逻线\", \"account\": \"gongan\","
                            + " \"areas\": [{\"shape_type\": 1, \"shape_param\": \"116.3975,39.9087,500\"},"
                            + " {\"shape_type\": 2, \"shape_param\": \"116.3900,39.9030;116.4100,39.9030;116.4100,39.9120;116.3900,39.9120\"}],"
                            + " \"devs\": [{\"imei\": \"868120000000021\", \"time\": " + (now - 3600) + "},"
                            + " {\"imei\": \"868120000000022\", \"time\": " + (now - 1800) + "}]}"));
            lines.add(JsonParser.parseString(
                    "{\"lineno\": 2, \"linename\": \"景山巡逻线\", \"account\": \"gongan\","
                            + " \"areas\": [{\"shape_type\": 1, \"shape_param\": \"116.3970,39.9250,300\"}],"
                            + " \"devs\": [{\"imei\": \"868120000000022\", \"time\": " + (now - 7200) + "}]}"));
            server.state.add("lines", lines);
        }
    }
}
