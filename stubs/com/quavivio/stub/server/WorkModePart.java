/*
 * Stand-in for the backend's device working-mode service (not rebuilt): the modes a device type
 * supports, the device's working mode and its content (wake-up times, weekly days and time,
 * tracking interval), the mode that waits for an offline device (preset), the remote wake-up and
 * power switch. A StubServer.Part: state is kept per device in the server's state (the device's
 * online_mode / online_content, which getDevOnlineInfo reports too, plus mode_preset and power)
 * and every answer is built from it and the request.
 */
package com.quavivio.stub.server;

import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Map;

public class WorkModePart implements StubServer.Part {
    /** the mode a device starts in: real-time location every 10 s */
    static final int DEFAULT_MODE = 4;
    static final String DEFAULT_CONTENT = "10";

    @Override
    public JsonObject answer(StubServer server, String account, String call, Map<String, String> p) {
        String method = p.getOrDefault("method", "");
        boolean schedule = call.equals("/GetDataService") && (method.equals("getDevOnlineInfo") || method.equals("setDevOnlineSchedule"));
        if (!call.equals("/1/devmode") && !schedule) {
            return null;
        }
        if (account == null) {
            return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
        }
        JsonObject dv = server.device(p.get("imei"));
        if (dv == null || !account.equals(dv.get("account").getAsString())) {
            return StubServer.restErr(1, "设备不存在");
        }
        switch (method) {
            case "getDevModes": {
                JsonObject d = new JsonObject();
                d.addProperty("modes", supportedModes(dv));
                return ok(d);
            }
            case "getDevMode":
            case "getDevOnlineInfo":
                return ok(devMode(server, dv));
            case "setDevMode":
                return setMode(server, dv, intParam(p, "mode"), null, p.getOrDefault("switch_state", ""));
            case "setDevOnlineSchedule": {
                int mode = intParam(p, "mode");
                String content = content(dv, mode, p.getOrDefault("content", ""));
                if (content == null) {
                    return StubServer.restErr(1, "参数错误");
                }
                return setMode(server, dv, mode, content, "");
            }
            case "cancelPresetMode":
                if (!dv.has("mode_preset")) {
                    return StubServer.restErr(1, "没有待生效的模式");
                }
                dv.remove("mode_preset");
                return ok(null);
            case "remoteControl":
                // the device is woken by SMS (one of the SMS combo): it comes online
                PaymentPart.useCombos(server, dv.get("imei").getAsString(), "短信唤醒", true);
                server.position(dv).addProperty("online", true);
                dv.addProperty("power", true);
                applyPreset(server, dv);
                return ok(null);
            case "setRemoteSwitch": {
                if (intParam(p, "cmd") == 7) {
                    boolean on = "on".equals(p.get("switch"));
                    dv.addProperty("power", on);
                    server.position(dv).addProperty("online", on);
                } else {
                    server.position(dv).addProperty("online", true);
                }
                applyPreset(server, dv);
                return ok(null);
            }
            default:
                return null;
        }
    }

    static int intParam(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(p.getOrDefault(name, "-1"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static boolean is4G(JsonObject dv) {
        return dv.get("dev_type").getAsString().toUpperCase().startsWith("4G");
    }

    /** 4G devices switch power remotely (7); the others wake on motion (5) */
    static String supportedModes(JsonObject dv) {
        return is4G(dv) ? "0,1,2,4,7" : "0,1,2,4,5";
    }

    static String extinfo(JsonObject dv) {
        return is4G(dv) ? "normal" : "";
    }

    /** the content in the form the device reports it, from the form the mode pages send; null when it is not one */
    static String content(JsonObject dv, int mode, String sent) {
        String c = sent.trim();
        try {
            switch (mode) {
                case 0: {
                    // "0805,2130" -> "08:05, 21:30"
                    StringBuilder sb = new StringBuilder();
                    for (String t : c.split(",")) {
                        t = t.trim();
                        if (t.length() != 4) {
                            return null;
                        }
                        int h = Integer.parseInt(t.substring(0, 2));
                        int m = Integer.parseInt(t.substring(2));
                        if (h > 23 || m > 59) {
                            return null;
                        }
                        if (sb.length() > 0) {
                            sb.append(", ");
                        }
                        sb.append(t, 0, 2).append(':').append(t.substring(2));
                    }
                    return sb.toString();
                }
                case 1: {
                    // "010" minutes, "010S" seconds; 4G devices report seconds, the others minutes
                    boolean seconds = c.endsWith("S") || (is4G(dv) && "normal".equals(extinfo(dv)));
                    int v = Integer.parseInt(c.replace("S", ""));
                    if (v <= 0) {
                        return null;
                    }
                    if (is4G(dv)) {
                        return String.valueOf(seconds ? v : v * 60);
                    }
                    return String.valueOf(seconds ? Math.max(1, v / 60) : v);
                }
                case 2:
                    // "135,08:30": weekdays and the time
                    return c.matches("[1-7]{1,7},\\d{2}:\\d{2}") ? c : null;
                default:
                    return c;
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** an online device takes the mode at once; an offline one keeps it as its preset */
    JsonObject setMode(StubServer server, JsonObject dv, int mode, String content, String switchState) {
        if (mode < 0 || !("," + supportedModes(dv) + ",").contains("," + mode + ",") && mode != 3 && mode != 6) {
            return StubServer.restErr(1, "设备不支持该模式");
        }
        if (content == null) {
            // the modes without times keep the interval the device had in that mode
            content = currentMode(dv) == mode ? currentContent(dv) : (mode == 4 || mode == 7 ? DEFAULT_CONTENT : "");
        }
        if ("on".equals(switchState)) {
            dv.addProperty("power", true);
        }
        JsonObject preset = new JsonObject();
        preset.addProperty("mode", mode);
        preset.addProperty("content", content);
        dv.add("mode_preset", preset);
        applyPreset(server, dv);
        return ok(null);
    }

    void applyPreset(StubServer server, JsonObject dv) {
        if (dv.has("mode_preset") && server.position(dv).get("online").getAsBoolean()) {
            JsonObject preset = dv.getAsJsonObject("mode_preset");
            dv.addProperty("online_mode", preset.get("mode").getAsInt());
            dv.addProperty("online_content", preset.get("content").getAsString());
            dv.remove("mode_preset");
        }
    }

    static int currentMode(JsonObject dv) {
        return dv.has("online_mode") ? dv.get("online_mode").getAsInt() : DEFAULT_MODE;
    }

    static String currentContent(JsonObject dv) {
        return dv.has("online_content") ? dv.get("online_content").getAsString() : DEFAULT_CONTENT;
    }

    JsonObject devMode(StubServer server, JsonObject dv) {
        boolean online = server.position(dv).get("online").getAsBoolean();
        boolean power = !dv.has("power") || dv.get("power").getAsBoolean();
        JsonObject d = new JsonObject();
        d.addProperty("imei", dv.get("imei").getAsString());
        d.addProperty("uid", dv.get("uid").getAsInt());
        d.addProperty("mode", currentMode(dv));
        d.addProperty("sub_mode", 0);
        d.addProperty("content", currentContent(dv));
        d.addProperty("mode_extinfo", extinfo(dv));
        d.addProperty("min_interval", 5);
        d.addProperty("max_interval", 10080);
        d.addProperty("next_online_utc", nextOnline(currentMode(dv), currentContent(dv)));
        d.addProperty("online", online ? 1 : 0);
        d.addProperty("network_status", online && power ? 1 : 0);
        if (dv.has("mode_preset")) {
            d.add("preset", dv.getAsJsonObject("mode_preset").deepCopy());
        }
        return d;
    }

    /** seconds of the next daily wake-up time (mode 0), else now */
    static long nextOnline(int mode, String content) {
        long now = System.currentTimeMillis();
        if (mode != 0 || content.isEmpty()) {
            return now / 1000;
        }
        long best = Long.MAX_VALUE;
        for (String t : content.split(",")) {
            String[] hm = t.trim().split(":");
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            c.set(Calendar.SECOND, 0);
            if (c.getTimeInMillis() <= now) {
                c.add(Calendar.DATE, 1);
            }
            best = Math.min(best, c.getTimeInMillis());
        }
        return best / 1000;
    }

    static JsonObject ok(JsonObject data) {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", 0);
        r.addProperty("msg", "ok");
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }

    /** the working mode that the server holds for a device (mode, content, preset), as getDevMode answers it */
    public static JsonObject deviceMode(StubServer server, String imei) {
        synchronized (server.state) {
            return new WorkModePart().devMode(server, server.device(imei));
        }
    }
}
