/*
 * Stand-in for the traffic-violation service that the cheshouye SDK asks (not rebuilt; see
 * com.cheshouye.api.client.WeizhangClient): the provinces and cities it covers with the part of the
 * engine / frame / registration number each city needs, and the cars it knows (plate, engine and frame
 * numbers, violations by city). A StubServer.Part: it answers from the server's state (seeded below on
 * first use: state.violation_provinces, state.violation_cars) and the request.
 */
package com.quavivio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class ViolationPart implements StubServer.Part {
    static final int NO_VIOLATION = 2000;
    static final int HAS_VIOLATION = 2001;
    /** the city is not covered */
    static final int ERR_CITY = 5006;
    /** plate, engine or frame number do not match a known car */
    static final int ERR_CAR = 5008;

    @Override
    public JsonObject answer(StubServer server, String account, String call, Map<String, String> p) {
        if (!call.startsWith("/weizhang/")) {
            return null;
        }
        seed(server);
        switch (call.substring("/weizhang/".length())) {
            case "config": {
                JsonObject r = new JsonObject();
                r.add("provinces", server.state.getAsJsonArray("violation_provinces"));
                return r;
            }
            case "query":
                return query(server, p);
            default:
                return null;
        }
    }

    /** the violations of the car with this plate in this city, once its numbers match the city's rule */
    JsonObject query(StubServer server, Map<String, String> p) {
        int cityId = CommandPart.intOf(p.get("city_id"));
        JsonObject city = city(server, cityId);
        if (city == null) {
            return status(ERR_CITY, "暂不支持该城市查询");
        }
        JsonObject car = server.state.getAsJsonObject("violation_cars").getAsJsonObject(p.getOrDefault("chepai_no", ""));
        if (car == null
                || !matches(car.get("engine_no").getAsString(), p.getOrDefault("engine_no", ""), city.get("engineno").getAsInt())
                || !matches(car.get("chejia_no").getAsString(), p.getOrDefault("chejia_no", ""), city.get("classno").getAsInt())) {
            return status(ERR_CAR, "车辆信息有误，请核对车牌号、发动机号和车架号");
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : car.getAsJsonArray("historys")) {
            if (e.getAsJsonObject().get("city_id").getAsInt() == cityId) {
                found.add(e);
            }
        }
        JsonObject r = status(found.size() > 0 ? HAS_VIOLATION : NO_VIOLATION, found.size() > 0 ? "查询成功" : "恭喜，当前城市没有违章记录");
        r.add("historys", found);
        return r;
    }

    /** length 0: not asked; -1: the whole number; n: its last n characters */
    static boolean matches(String kept, String given, int length) {
        if (length == 0) {
            return true;
        }
        if (length < 0) {
            return kept.equalsIgnoreCase(given);
        }
        return given.length() == length && kept.length() >= length
                && kept.substring(kept.length() - length).equalsIgnoreCase(given);
    }

    static JsonObject city(StubServer server, int cityId) {
        for (JsonElement pe : server.state.getAsJsonArray("violation_provinces")) {
            for (JsonElement ce : pe.getAsJsonObject().getAsJsonArray("citys")) {
                if (ce.getAsJsonObject().get("city_id").getAsInt() == cityId) {
                    return ce.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static JsonObject status(int status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        return r;
    }

    // ------------------------------------------------------------------ seed

    static void seed(StubServer server) {
        if (server.state.has("violation_provinces")) {
            return;
        }
        JsonArray provinces = new JsonArray();
        provinces.add(province(1, "北京", city(1101, "北京", 6, 0, 0)));
        provinces.add(province(2, "上海", city(201, "上海", 6, 0, 0)));
        provinces.add(province(19, "广东", city(1901, "广州", 0, 6, 0), city(1902, "深圳", 6, 6, 0)));
        server.state.add("violation_provinces", provinces);

        JsonObject cars = new JsonObject();
        JsonObject a = car("EN8812345678", "LSVAB2BJ0KN567890");
        a.getAsJsonArray("historys").add(violation(1101, "2024-03-08 08:15:00", "北京市东城区东长安街与王府井大街路口",
                "驾驶机动车违反道路交通信号灯通行的", 6, 200, "N"));
        a.getAsJsonArray("historys").add(violation(1101, "2024-04-21 19:40:00", "北京市朝阳区建国路88号",
                "机动车违反规定停放、临时停车的", 0, 150, "Y"));
        a.getAsJsonArray("historys").add(violation(1902, "2024-05-02 10:05:00", "深圳市南山区深南大道",
                "驾驶中型以上载客载货汽车超过规定时速20%以下的", 3, 200, "N"));
        cars.add("京A12345", a);
        cars.add("京B67890", car("EN0067890123", "LSVCC4AF2HN112233"));
        cars.add("京C24680", car("EN5524680135", "LFV2A21K7E3024680"));
        server.state.add("violation_cars", cars);
    }

    static JsonObject province(int id, String name, JsonObject... citys) {
        JsonObject p = new JsonObject();
        p.addProperty("province_id", id);
        p.addProperty("province_name", name);
        JsonArray a = new JsonArray();
        for (JsonObject c : citys) {
            a.add(c);
        }
        p.add("citys", a);
        return p;
    }

    static JsonObject city(int id, String name, int engineno, int classno, int registno) {
        JsonObject c = new JsonObject();
        c.addProperty("city_id", id);
        c.addProperty("city_name", name);
        c.addProperty("engineno", engineno);
        c.addProperty("classno", classno);
        c.addProperty("registno", registno);
        return c;
    }

    static JsonObject car(String engineNo, String frameNo) {
        JsonObject c = new JsonObject();
        c.addProperty("engine_no", engineNo);
        c.addProperty("chejia_no", frameNo);
        c.add("historys", new JsonArray());
        return c;
    }

    static JsonObject violation(int cityId, String date, String area, String info, int fen, int money, String status) {
        JsonObject v = new JsonObject();
        v.addProperty("city_id", cityId);
        v.addProperty("occur_date", date);
        v.addProperty("occur_area", area);
        v.addProperty("info", info);
        v.addProperty("fen", fen);
        v.addProperty("money", money);
        v.addProperty("status", status);
        return v;
    }
}
