// Stands in for the monitoring server's calls that the server itself does not answer:
// editing a device's fields (1020), a device's pass information (search?method=dev_pass_info)
// and the SIM data usage of the device list (1/cardpool/charge?method=wechatQueryUsages), all from
// and into the state's devices. It also holds the location push's frames: push(..) reads what the
// app sends on the push socket (u16 length + u16 command + protobuf MonitorReq) and answers with
// MonitorResp frames of the positions of the monitored uids, moving the moving devices on by
// their speed and course each time (StubServer.acceptPush calls it for each push connection);
// the nearby-cars call (1034, the trial and police maps, which take no push) moves them on too.
// The device states (1005 and the others that StubServer.stateOf answers) carry apppay_enable, which
// shows the map bubble's pay button: 1 for a device past or within a month of its platform expiry.
package com.quavivio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MonitorPart implements StubServer.Part {
    static final int ERR_PARAM = 10000;
    static final int ERR_NO_DEVICE = 10013;
    /** frame command of a monitor request (app to server) and of a location push (server to app) */
    static final int CMD_MONITOR = 0;
    static final int CMD_LOCATION = 1;

    @Override
    public JsonObject answer(StubServer server, String account, String call, Map<String, String> p) {
        String method = p.getOrDefault("method", "");
        switch (call) {
            case "1020":
                return modifyDevice(server, account, p);
            case "/search":
                return "dev_pass_info".equals(method) ? passInfo(server, account, p) : null;
            case "/1/cardpool/charge":
                return "wechatQueryUsages".equals(method) ? usages(server, p) : null;
            default:
                return null;
        }
    }

    /** a device whose platform service is past or within this many seconds of its expiry may be paid from the map */
    static final long PAY_NOTICE = 30 * 86400L;

    /** 1 when device dv may be renewed from the map bubble (apppay_enable of its state), else 0 */
    static int appPayEnable(JsonObject dv) {
        long out = dv.has("plat_out_time") ? dv.get("plat_out_time").getAsLong() : 0;
        return out < StubServer.now() + PAY_NOTICE ? 1 : 0;
    }

    /** the device imei of account (its own or of one of its sub-accounts), or null */
    static JsonObject ownDevice(StubServer server, String account, String imei) {
        JsonObject dv = imei == null ? null : server.device(imei);
        if (dv == null || account == null || !dv.get("account").getAsString().equals(account)) {
            return null;
        }
        return dv;
    }

    JsonObject modifyDevice(StubServer server, String account, Map<String, String> p) {
        if (account == null) {
            return StubServer.err(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
        }
        JsonObject dv = ownDevice(server, account, p.get("imei"));
        if (dv == null) {
            return StubServer.err(ERR_NO_DEVICE, "设备不存在");
        }
        String name = p.get("name");
        if (name == null || name.trim().isEmpty()) {
            return StubServer.err(ERR_PARAM, "设备名称不能为空");
        }
        for (String k : new String[]{"name", "phone", "number", "owner", "tel", "remark", "deviceremark"}) {
            if (p.containsKey(k)) {
                dv.addProperty(k, p.get(k));
            }
        }
        return StubServer.ok(null);
    }

    JsonObject passInfo(StubServer server, String account, Map<String, String> p) {
        if (account == null) {
            return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
        }
        JsonObject dv = ownDevice(server, account, p.get("imei"));
        if (dv == null) {
            return StubServer.restErr(ERR_NO_DEVICE, "设备不存在");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        JsonObject group = new JsonObject();
        group.addProperty("dev_type", dv.get("dev_type").getAsString());
        group.addProperty("in_time", day.format(new Date(dv.get("in_time").getAsLong() * 1000L)));
        group.addProperty("out_time", day.format(new Date(dv.get("out_time").getAsLong() * 1000L)));
        JsonObject pos = server.position(dv);
        if (pos.has("speed")) {
            group.addProperty("speed", pos.get("speed").getAsString());
        }
        JsonObject info = new JsonObject();
        info.add("device", group);
        JsonObject key = new JsonObject();
        key.add("dev_type", labels("设备型号"));
        key.add("in_time", labels("入网时间"));
        key.add("out_time", labels("服务到期"));
        key.add("speed", labels("速度", "km/h"));
        JsonObject d = new JsonObject();
        d.addProperty("info", info.toString());
        d.addProperty("key", key.toString());
        JsonObject r = StubServer.restErr(0, "ok");
        r.add("data", d);
        return r;
    }

    static JsonArray labels(String... texts) {
        JsonArray a = new JsonArray();
        for (String t : texts) {
            a.add(t);
        }
        return a;
    }

    /** data usage of the devices' SIM cards: a card is known by the device phone it sits in */
    JsonObject usages(StubServer server, Map<String, String> p) {
        JsonArray info = new JsonArray();
        for (String msisdn : p.getOrDefault("msisdns", "").split(",")) {
            for (JsonElement e : server.state.getAsJsonArray("devices")) {
                JsonObject dv = e.getAsJsonObject();
                if (!msisdn.isEmpty() && msisdn.equals(dv.has("phone") ? dv.get("phone").getAsString() : "")) {
                    JsonObject c = new JsonObject();
                    c.addProperty("msisdn", msisdn);
                    c.addProperty("mtotal", dv.has("card_total") ? dv.get("card_total").getAsString() : "1024");
                    c.addProperty("left", dv.has("card_left") ? dv.get("card_left").getAsString() : "1024");
                    info.add(c);
                }
            }
        }
        JsonObject d = new JsonObject();
        d.add("info", info);
        JsonObject r = StubServer.restErr(0, "ok");
        r.add("data", d);
        return r;
    }

    // ---------------------------------------------------------------- location push

    /**
     * Serves one push connection: reads frames until the app closes it; after a monitor request
     * (command 0) pushes the positions of its uids at once and then every periodMs. The socket
     * needs a read timeout (about periodMs) so that pushes go on while the app sends nothing.
     */
    public static void push(StubServer server, InputStream in, OutputStream out, long periodMs) throws IOException {
        DataInputStream din = new DataInputStream(in);
        DataOutputStream dout = new DataOutputStream(out);
        List<Long> uids = new ArrayList<Long>();
        long last = 0;
        while (true) {
            try {
                int len = din.readUnsignedShort();
                int cmd = din.readUnsignedShort();
                byte[] body = new byte[Math.max(0, len - 2)];
                din.readFully(body);
                if (cmd == CMD_MONITOR) {
                    uids = monitoredUids(body);
                    last = 0;
                }
            } catch (SocketTimeoutException idle) {
                // nothing sent by the app: time to push again
            }
            long now = System.currentTimeMillis();
            if (!uids.isEmpty() && now - last >= periodMs) {
                byte[] frame;
                synchronized (server.state) {
                    moveOn(server);
                    frame = locationFrame(server, uids);
                }
                dout.writeShort(frame.length + 2);
                dout.writeShort(CMD_LOCATION);
                dout.write(frame);
                dout.flush();
                last = now;
            }
        }
    }

    /** the uids of a MonitorReq body (field 1, packed or not) */
    static List<Long> monitoredUids(byte[] body) {
        List<Long> uids = new ArrayList<Long>();
        int[] pos = {0};
        while (pos[0] < body.length) {
            long tag = varint(body, pos);
            int field = (int) (tag >>> 3);
            int type = (int) (tag & 7);
            if (type == 0) {
                long v = varint(body, pos);
                if (field == 1) {
                    uids.add(v);
                }
            } else if (type == 2) {
                int len = (int) varint(body, pos);
                int end = pos[0] + len;
                if (field == 1) {
                    while (pos[0] < end) {
                        uids.add(varint(body, pos));
                    }
                }
                pos[0] = end;
            } else if (type == 1) {
                pos[0] += 8;
            } else if (type == 5) {
                pos[0] += 4;
            } else {
                break;
            }
        }
        return uids;
    }

    /** a MonitorResp body with one LocationInfo per known uid, from the state's positions */
    static byte[] locationFrame(StubServer server, List<Long> uids) {
        ByteArrayOutputStream resp = new ByteArrayOutputStream();
        long nowMs = System.currentTimeMillis();
        for (JsonElement e : server.state.getAsJsonArray("devices")) {
            JsonObject dv = e.getAsJsonObject();
            if (!dv.has("uid") || !uids.contains(dv.get("uid").getAsLong())) {
                continue;
            }
            JsonObject p = server.position(dv);
            if (!p.get("online").getAsBoolean()) {
                continue;
            }
            ByteArrayOutputStream li = new ByteArrayOutputStream();
            writeVarintField(li, 1, dv.get("uid").getAsLong());
            writeDoubleField(li, 2, p.get("lng").getAsDouble());
            writeDoubleField(li, 3, p.get("lat").getAsDouble());
            writeVarintField(li, 4, p.has("speed") ? p.get("speed").getAsInt() : 0);
            writeVarintField(li, 5, p.has("course") ? p.get("course").getAsInt() : 0);
            writeVarintField(li, 6, nowMs / 1000);
            writeVarintField(li, 7, nowMs);
            byte[] b = li.toByteArray();
            resp.write(0x0A);
            writeVarint(resp, b.length);
            resp.write(b, 0, b.length);
        }
        return resp.toByteArray();
    }

    /** moves each online device with a speed (km/h) along its course (degrees from north) */
    /** moves the moving devices on by the time since the last move (kept as "moved_at", ms); callers hold server.state */
    static void moveOn(StubServer server) {
        long now = System.currentTimeMillis();
        if (server.state.has("moved_at")) {
            advance(server, (now - server.state.get("moved_at").getAsLong()) / 1000.0);
        }
        server.state.addProperty("moved_at", now);
    }

    static void advance(StubServer server, double seconds) {
        if (seconds <= 0) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : server.state.getAsJsonObject("positions").entrySet()) {
            JsonObject p = e.getValue().getAsJsonObject();
            int speed = p.has("speed") ? p.get("speed").getAsInt() : 0;
            if (!p.get("online").getAsBoolean() || speed <= 0) {
                continue;
            }
            double meters = speed / 3.6 * seconds;
            double course = Math.toRadians(p.has("course") ? p.get("course").getAsInt() : 0);
            double lat = p.get("lat").getAsDouble();
            double dLat = meters * Math.cos(course) / 111320.0;
            double dLng = meters * Math.sin(course) / (111320.0 * Math.cos(Math.toRadians(lat)));
            p.addProperty("lat", lat + dLat);
            p.addProperty("lng", p.get("lng").getAsDouble() + dLng);
        }
    }

    static long varint(byte[] b, int[] pos) {
        long v = 0;
        int shift = 0;
        while (pos[0] < b.length) {
            int x = b[pos[0]++] & 0xFF;
            v |= (long) (x & 0x7F) << shift;
            if ((x & 0x80) == 0) {
                break;
            }
            shift += 7;
        }
        return v;
    }

    static void writeVarint(ByteArrayOutputStream out, long v) {
        while ((v & ~0x7FL) != 0) {
            out.write((int) ((v & 0x7F) | 0x80));
            v >>>= 7;
        }
        out.write((int) v);
    }

    static void writeVarintField(ByteArrayOutputStream out, int field, long v) {
        writeVarint(out, (long) field << 3);
        writeVarint(out, v);
    }

    static void writeDoubleField(ByteArrayOutputStream out, int field, double d) {
        writeVarint(out, ((long) field << 3) | 1);
        long bits = Double.doubleToLongBits(d);
        for (int i = 0; i < 8; i++) {
            out.write((int) (bits >>> (8 * i)) & 0xFF);
        }
    }
}
