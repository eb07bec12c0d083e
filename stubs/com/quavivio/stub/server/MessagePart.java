/*
 * Stand-in for the backend's message side (not rebuilt): the IM login check that the IM client's
 * native stand-in asks (api imLogin: the community uid and ticket), and the push channel of the
 * push SDK stand-in (com.garroria.gpns): registration of a device's channel, the queue of what the
 * server pushes to each channel, and polling it. A StubServer.Part answering from the server's
 * state and the request. It also answers the AI assistant (api aiSession / aiHistory / aiChat /
 * aiStop): sessions and messages per account, and answers composed from the account's devices and
 * the question, split in pieces that the app streams.
 */
package com.quavivio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Map;

public class MessagePart implements StubServer.Part {
    /** IM ticket not the uid's (GMError.ERROR_USER_AUTHENTICATION_FAILED) */
    static final int ERR_IM_AUTH = 202;

    @Override
    public JsonObject answer(StubServer server, String account, String call, Map<String, String> p) {
        switch (call) {
            case "imLogin":
                return imLogin(server, p.get("uid"), p.get("ticket"));
            case "gpnsRegister":
                return register(server, p.getOrDefault("device_id", ""));
            case "gpnsPoll":
                return poll(server, p.getOrDefault("channel_id", ""));
            case "aiSession":
            case "aiHistory":
            case "aiChat":
            case "aiStop":
                return account == null ? StubServer.err(StubServer.ERR_TOKEN, "登录已过期，请重新登录") : ai(server, account, call, p);
            case "gpnsPush":
                return StubServer.ok(new JsonPrimitive(push(server, p.get("channel_id"), p.getOrDefault("msg", ""))));
            default:
                return null;
        }
    }

    /** the community user of the account whose customer id is uid must hold this ticket */
    JsonObject imLogin(StubServer server, String uid, String ticket) {
        for (JsonElement e : server.state.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("customer_id").getAsString().equals(uid)) {
                String expected = server.communityUser(a.get("account").getAsString()).get("ticket").getAsString();
                return expected.equals(ticket) ? StubServer.ok(null) : StubServer.err(ERR_IM_AUTH, "用户认证失败");
            }
        }
        return StubServer.err(ERR_IM_AUTH, "用户不存在");
    }

    static JsonObject channels(StubServer server) {
        if (!server.state.has("gpns_channels")) {
            server.state.add("gpns_channels", new JsonObject());
        }
        return server.state.getAsJsonObject("gpns_channels");
    }

    /** the device's channel id (the same one on every registration of the device) */
    JsonObject register(StubServer server, String deviceId) {
        String channel = "gpns-" + Integer.toHexString(deviceId.hashCode());
        JsonObject channels = channels(server);
        if (!channels.has(channel)) {
            JsonObject c = new JsonObject();
            c.addProperty("device_id", deviceId);
            c.add("queue", new JsonArray());
            channels.add(channel, c);
        }
        JsonObject d = new JsonObject();
        d.addProperty("channelId", channel);
        return StubServer.ok(d);
    }

    /** what was pushed to the channel since the last poll */
    JsonObject poll(StubServer server, String channel) {
        JsonObject c = channels(server).getAsJsonObject(channel);
        if (c == null) {
            return StubServer.err(404, "channel not registered");
        }
        JsonArray queue = c.getAsJsonArray("queue");
        c.add("queue", new JsonArray());
        return StubServer.ok(queue);
    }

    /**
     * Queues a push message (the JSON the push SDK delivers, e.g. {"title","content","extras":{...}})
     * for a channel, or for every registered channel when channel is null; answers how many got it.
     */
    public static int push(StubServer server, String channel, String message) {
        synchronized (server.state) {
            JsonElement msg;
            try {
                msg = JsonParser.parseString(message);
            } catch (RuntimeException e) {
                msg = new JsonPrimitive(message);
            }
            int n = 0;
            for (Map.Entry<String, JsonElement> e : channels(server).entrySet()) {
                if (channel == null || channel.isEmpty() || channel.equals(e.getKey())) {
                    e.getValue().getAsJsonObject().getAsJsonArray("queue").add(msg.deepCopy());
                    n++;
                }
            }
            return n;
        }
    }

    /**
     * Pushes an alarm of a device as the backend does: {"title","content","extras":{"type":1,"alarm":
     * "name,type,time,lat,lng,lat,lng,speed,,imei"}} (the device's name and position, now), records
     * it among the alarms, and reminds the owner by SMS and phone from the alarm combos; answers how
     * many channels got it.
     */
    public static int pushAlarm(StubServer server, String channel, String imei, String alarmType) {
        JsonObject dv = server.device(imei);
        JsonObject pos = server.position(dv);
        String lat = pos.get("lat").getAsString(), lng = pos.get("lng").getAsString();
        String name = dv.get("name").getAsString();
        String speed = pos.has("speed") ? String.valueOf(pos.get("speed").getAsInt()) : "0";
        JsonObject extras = new JsonObject();
        extras.addProperty("type", 1);
        extras.addProperty("alarm", String.join(",", name, alarmType, String.valueOf(StubServer.now()),
                lat, lng, lat, lng, speed, "", imei));
        JsonObject msg = new JsonObject();
        msg.addProperty("title", name);
        msg.addProperty("content", name + " " + alarmType);
        msg.add("extras", extras);
        AlarmPart.raise(server, dv, alarmType, Integer.parseInt(speed));
        PaymentPart.useCombos(server, imei, alarmType, false);
        return push(server, channel, msg.toString());
    }

    // ------------------------------------------------------------------ AI assistant

    /** questions a session may ask per minute */
    static final int AI_RATE = 20;

    static JsonArray aiSessions(StubServer server, String account) {
        if (!server.state.has("ai_sessions")) {
            server.state.add("ai_sessions", new JsonObject());
        }
        JsonObject all = server.state.getAsJsonObject("ai_sessions");
        if (!all.has(account)) {
            all.add(account, new JsonArray());
        }
        return all.getAsJsonArray(account);
    }

    static JsonObject aiSession(StubServer server, String account, String id) {
        for (JsonElement e : aiSessions(server, account)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject aiErr(String code, String msg) {
        JsonObject r = StubServer.err(400, msg);
        r.addProperty("code", code);
        return r;
    }

    JsonObject ai(StubServer server, String account, String call, Map<String, String> p) {
        JsonArray sessions = aiSessions(server, account);
        String method = p.getOrDefault("method", "");
        JsonObject d = new JsonObject();
        if (call.equals("aiSession") && method.equals("create")) {
            JsonObject s = new JsonObject();
            String id = "s" + server.seq.getAndIncrement();
            s.addProperty("id", id);
            s.addProperty("title", p.getOrDefault("title", ""));
            s.addProperty("updated_at", StubServer.now());
            s.add("messages", new JsonArray());
            sessions.add(s);
            d.addProperty("session_id", id);
            return StubServer.ok(d);
        }
        if (call.equals("aiSession") && method.equals("list")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : sessions) {
                JsonObject s = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("id", s.get("id"));
                item.add("title", s.get("title"));
                item.add("updated_at", s.get("updated_at"));
                list.add(item);
            }
            d.add("sessions", list);
            return StubServer.ok(d);
        }
        JsonObject session = aiSession(server, account, p.getOrDefault("session_id", ""));
        if (session == null) {
            return aiErr("SESSION_NOT_FOUND", "会话不存在");
        }
        JsonArray messages = session.getAsJsonArray("messages");
        switch (call) {
            case "aiSession":
                if (!method.equals("delete")) {
                    return null;
                }
                sessions.remove(session);
                return StubServer.ok(null);
            case "aiHistory": {
                int size = Integer.parseInt(p.getOrDefault("size", "20"));
                JsonArray page = new JsonArray();
                for (int i = Math.max(0, messages.size() - size); i < messages.size(); i++) {
                    page.add(messages.get(i));
                }
                d.add("messages", page);
                return StubServer.ok(d);
            }
            case "aiStop": {
                String stream = p.getOrDefault("stream_id", "");
                for (JsonElement e : messages) {
                    if (stream.equals(e.getAsJsonObject().has("stream_id") ? e.getAsJsonObject().get("stream_id").getAsString() : "")) {
                        e.getAsJsonObject().addProperty("stopped", true);
                    }
                }
                return StubServer.ok(null);
            }
            case "aiChat": {
                String question = p.getOrDefault("question", "").trim();
                if (question.isEmpty()) {
                    return aiErr("AI_SERVICE_ERROR", "问题不能为空");
                }
                long now = StubServer.now();
                int recent = 0;
                for (JsonElement e : messages) {
                    JsonObject m = e.getAsJsonObject();
                    if (m.get("role").getAsString().equals("user") && now - m.get("at").getAsLong() < 60) {
                        recent++;
                    }
                }
                if (recent >= AI_RATE) {
                    JsonObject r = aiErr("RATE_LIMITED", "提问太频繁");
                    r.addProperty("retry_after", 60);
                    return r;
                }
                String answer = answer(server, account, question);
                String stream = "st" + java.util.UUID.randomUUID();
                messages.add(aiMessage(session.get("id").getAsString() + "-" + messages.size() + "_u", "user", question, now, null));
                messages.add(aiMessage(session.get("id").getAsString() + "-" + messages.size() + "_a", "assistant", answer, now, stream));
                if (session.get("title").getAsString().isEmpty()) {
                    session.addProperty("title", question.length() > 16 ? question.substring(0, 16) : question);
                }
                session.addProperty("updated_at", now);
                JsonArray chunks = new JsonArray();
                for (int i = 0; i < answer.length(); i += 6) {
                    chunks.add(answer.substring(i, Math.min(answer.length(), i + 6)));
                }
                d.addProperty("stream_id", stream);
                d.addProperty("can_resume", false);
                d.add("chunks", chunks);
                return StubServer.ok(d);
            }
            default:
                return null;
        }
    }

    static JsonObject aiMessage(String id, String role, String content, long at, String stream) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("role", role);
        m.addProperty("content", content);
        m.addProperty("at", at);
        m.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(at * 1000L)));
        if (stream != null) {
            m.addProperty("stream_id", stream);
        }
        return m;
    }

    /** the assistant's answer: the account's devices when the question is about them, else how to ask */
    static String answer(StubServer server, String account, String question) {
        java.util.List<JsonObject> devices = server.devicesOf(account, account);
        boolean aboutDevices = question.contains("设备") || question.contains("车") || question.contains("在线")
                || question.contains("位置") || question.contains("离线");
        if (aboutDevices) {
            StringBuilder b = new StringBuilder();
            int online = 0;
            for (JsonObject dv : devices) {
                if (server.position(dv).get("online").getAsBoolean()) {
                    online++;
                }
            }
            b.append("您的账户共有").append(devices.size()).append("台设备，在线").append(online).append("台");
            for (JsonObject dv : devices) {
                JsonObject pos = server.position(dv);
                b.append("；").append(dv.get("name").getAsString())
                        .append(pos.get("online").getAsBoolean() ? "（在线" : "（离线")
                        .append("，位置 ").append(pos.get("lat").getAsString()).append(",").append(pos.get("lng").getAsString())
                        .append("）");
            }
            return b.append("。").toString();
        }
        return "关于“" + question + "”：我可以帮您查询账户下" + devices.size()
                + "台设备的在线状态和位置，也可以解答轨迹回放、电子围栏、报警设置等使用问题，请描述得更具体一些。";
    }
}
