/*
 * Stand-in for the backend's device-command side (not rebuilt): the command lists of a device type,
 * sending a command to a device and the device's answer, the SMS captcha check of the forced cut
 * of oil/electricity (captchas as AccountPart sends them), and the other device services of the app's command/service screens. A
 * StubServer.Part: it answers from the server's state (seed.json plus what it adds below) and the
 * request.
 */
package com.quavivio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class CommandPart implements StubServer.Part {
    /** command ids of the cut page (DeviceCutActivity): cut with a time limit, restore, forced cut with an SMS code */
    static final String CMD_CUT = "485";
    static final String CMD_RESTORE = "14";
    static final String CMD_CUT_VERIFIED = "486";
    /** wrong or missing SMS verify code */
    static final int ERR_CODE = 3005;

    @Override
    public JsonObject answer(StubServer server, String account, String call, Map<String, String> p) {
        String method = p.getOrDefault("method", "");
        if (call.equals("/1/tool/order")) {
            if (account == null) {
                return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
            }
            switch (method) {
                case "get":
                    return orderList(server, p.get("devtype"));
                case "set":
                    return setOrder(server, account, p);
                case "get_response":
                    return orderResponse(server, account, p.get("imei"), p.get("id"));
                default:
                    return null;
            }
        }
        if (call.equals("/1/account/service") && method.equals("getServiceList")) {
            if (account == null) {
                return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
            }
            JsonObject r = rest();
            r.add("data", services(server));
            return r;
        }
        if (call.equals("1073") && account != null) {
            return StubServer.ok(authPages(server, account));
        }
        if (call.endsWith("/account") && method.equals("getAuthPages")) {
            if (account == null) {
                return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
            }
            JsonObject r = rest();
            r.add("data", authPages(server, account));
            return r;
        }
        if (call.equals("/GetDataService") && method.equals("getnotice")) {
            return notices(server, p.getOrDefault("plat", ""));
        }
        if (call.equals("/1/voicemgmt") && (method.equals("openRecord") || method.equals("closeRecord"))) {
            return record(server, account, method.equals("openRecord"), p.get("imei"));
        }
        return null;
    }

    // ------------------------------------------------------------------ audio record

    /** opens or closes the device's recording: data.data.status 1 = recording, 0 = stopped */
    JsonObject record(StubServer server, String account, boolean open, String imei) {
        if (account == null) {
            return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
        }
        JsonObject dv = server.device(imei);
        if (dv == null || !owns(server, account, dv)) {
            return StubServer.restErr(1, "设备不存在");
        }
        if (open && !server.position(dv).get("online").getAsBoolean()) {
            return StubServer.restErr(1, "设备离线，无法录音");
        }
        dv.addProperty("recording", open);
        if (open) {
            JsonObject rec = new JsonObject();
            rec.addProperty("imei", imei);
            rec.addProperty("start", StubServer.now());
            if (!server.state.has("recordings")) {
                server.state.add("recordings", new JsonArray());
            }
            server.state.getAsJsonArray("recordings").add(rec);
        }
        JsonObject inner = new JsonObject();
        inner.addProperty("status", open ? 1 : 0);
        JsonObject data = new JsonObject();
        data.add("data", inner);
        JsonObject r = rest();
        r.add("data", data);
        return r;
    }

    static int intOf(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ service tab, notices

    /** the services of the service tab (state.services, seeded on first use) */
    JsonArray services(StubServer server) {
        if (!server.state.has("services")) {
            String base = "http://" + server.state.get("api_host").getAsString() + "/wx/";
            JsonArray a = new JsonArray();
            String[][] seed = {{"违章查询", "weizhang.html"}, {"保险服务", "insurance.html"}, {"车辆保养", "maintain.html"},
                    {"道路救援", "rescue.html"}, {"加油优惠", "oil.html"}};
            for (int i = 0; i < seed.length; i++) {
                JsonObject si = new JsonObject();
                si.addProperty("title", seed[i][0]);
                si.addProperty("tabType", 1);
                si.addProperty("order", i + 1);
                si.addProperty("sortOrder", i + 1);
                si.addProperty("iconUrl", "http://" + server.state.get("api_host").getAsString() + "/ad/service" + (i + 1) + ".png");
                si.addProperty("linkUrl", base + seed[i][1]);
                si.addProperty("visibility", 1);
                a.add(si);
            }
            server.state.add("services", a);
        }
        return server.state.getAsJsonArray("services");
    }

    /** the notices of a platform type ("001" users, "010" enterprise users): state.notices, seeded on first use */
    JsonObject notices(StubServer server, String plat) {
        if (!server.state.has("notices")) {
            JsonArray a = new JsonArray();
            JsonObject n = new JsonObject();
            n.addProperty("plat", "001");
            n.addProperty("noticeTitle", "系统升级通知：本周六凌晨2:00-4:00服务器维护");
            n.addProperty("OKTitle", "系统升级通知");
            n.addProperty("OKContent", "本周六凌晨2:00-4:00进行服务器维护，期间定位数据可能延迟，敬请谅解。");
            n.addProperty("webUrl", "http://" + server.state.get("api_host").getAsString() + "/wx/notice.html");
            n.addProperty("function", "");
            a.add(n);
            JsonObject e = n.deepCopy();
            e.addProperty("plat", "010");
            a.add(e);
            server.state.add("notices", a);
        }
        JsonArray records = new JsonArray();
        for (JsonElement e : server.state.getAsJsonArray("notices")) {
            if (e.getAsJsonObject().get("plat").getAsString().equals(plat)) {
                records.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        JsonObject r = rest();
        r.add("data", data);
        return r;
    }

    // ------------------------------------------------------------------ commands (Retrofit 1/tool/order)

    /** the commands of a device type: the seed's, plus the cut commands that every type has */
    JsonObject orderList(StubServer server, String devType) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.commands(devType)) {
            JsonObject c = new JsonObject();
            c.addProperty("id", e.getAsJsonObject().get("id").getAsString());
            c.addProperty("name", e.getAsJsonObject().get("name").getAsString());
            list.add(c);
        }
        list.add(cmd(CMD_CUT, "断油电"));
        list.add(cmd(CMD_RESTORE, "恢复油电"));
        list.add(cmd(CMD_CUT_VERIFIED, "强制断油电"));
        JsonObject r = rest();
        r.add("data", list);
        return r;
    }

    static JsonObject cmd(String id, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("name", name);
        return c;
    }

    /**
     * Sends command order_id with param to imei. The forced cut's param is "phone,code": the code
     * must be the captcha last sent to that phone (AccountPart's state "captchas"), else the send is refused.
     */
    JsonObject setOrder(StubServer server, String account, Map<String, String> p) {
        String imei = p.get("imei");
        String orderId = p.getOrDefault("order_id", "");
        String param = p.getOrDefault("param", "");
        JsonObject dv = server.device(imei);
        if (dv == null || !owns(server, account, dv)) {
            return StubServer.restErr(1, "设备不存在");
        }
        if (CMD_CUT_VERIFIED.equals(orderId)) {
            String[] pc = param.split(",", -1);
            String phone = pc.length > 1 ? pc[0] : "";
            String code = pc.length > 1 ? pc[1] : pc[0];
            if (!AccountPart.checkCaptcha(server, phone, code)) {
                return StubServer.restErr(ERR_CODE, "验证码错误");
            }
        }
        JsonObject o = new JsonObject();
        String id = String.valueOf(server.seq.getAndIncrement());
        o.addProperty("code", id);
        o.addProperty("account", account);
        o.addProperty("imei", imei);
        o.addProperty("command_id", orderId);
        o.addProperty("param", param);
        o.addProperty("time", StubServer.now());
        o.addProperty("result", execute(dv, orderId, param));
        server.state.getAsJsonArray("orders").add(o);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        JsonObject r = rest();
        r.addProperty("data", data.toString());
        return r;
    }

    /** what the device does with the command, and the text it answers */
    static String execute(JsonObject dv, String orderId, String param) {
        switch (orderId) {
            case CMD_CUT:
            case CMD_CUT_VERIFIED:
                dv.addProperty("oilelec_status", 0);
                dv.addProperty("oilelec_info", "");
                return "断油电成功";
            case CMD_RESTORE:
                dv.addProperty("oilelec_status", 1);
                dv.addProperty("oilelec_info", "");
                return "恢复油电设置成功";
            default:
                return "执行成功";
        }
    }

    /** the device's answer to an order of this account: {"response": text} */
    JsonObject orderResponse(StubServer server, String account, String imei, String id) {
        for (JsonElement e : server.state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("code").getAsString().equals(id) && o.get("imei").getAsString().equals(imei)
                    && account.equals(o.get("account").getAsString())) {
                JsonObject data = new JsonObject();
                data.add("response", o.get("result"));
                JsonObject r = rest();
                r.addProperty("data", data.toString());
                return r;
            }
        }
        return StubServer.restErr(1, "指令不存在");
    }

    // ------------------------------------------------------------------ helpers

    /** the functions the account may use: its "auth_pages", else sending commands to its devices */
    static JsonObject authPages(StubServer server, String account) {
        JsonObject a = server.account(account);
        JsonArray pages = new JsonArray();
        if (a != null && a.has("auth_pages")) {
            pages = a.getAsJsonArray("auth_pages");
        } else if (!server.devicesOf(account, account).isEmpty()) {
            pages.add("sendcommand");
        }
        JsonObject d = new JsonObject();
        d.add("pages", pages);
        return d;
    }

    static boolean owns(StubServer server, String account, JsonObject dv) {
        return account.equals(dv.get("account").getAsString());
    }

    static JsonObject rest() {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", 0);
        r.addProperty("msg", "ok");
        return r;
    }
}
