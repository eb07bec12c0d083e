/*
 * Stand-in for the backend's device audio recording (voicemgmt; the device is not rebuilt): opening
 * and closing a device's recording (the device's voice_status, and its notice CAROL_VOICE_OPEN_FLAG /
 * CAROL_VOICE_CLOSE_FLAG as a command in its voice room voice_gid, through the IM stand-in ImNative),
 * and the recordings the device uploads, listed by time, served as audio files and deleted. A StubServer.Part: it answers
 * from the server's state ("recordings", kept with CommandPart, whose open/close answer it gives)
 * and the request.
 */
package com.quavivio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.garroria.im.chat.adapter.ImNative;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AudioPart implements StubServer.Part {
    /** records in one page of getRecords */
    static final int PAGE = 20;

    @Override
    public JsonObject answer(StubServer server, String account, String call, Map<String, String> p) {
        if (!call.equals("/1/voicemgmt")) {
            return null;
        }
        String method = p.getOrDefault("method", "");
        if (!method.equals("openRecord") && !method.equals("closeRecord") && !method.equals("getRecords")
                && !method.equals("deleteRecord")) {
            return null;
        }
        if (account == null) {
            return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
        }
        String imei = p.get("imei");
        JsonObject dv = server.device(imei);
        if (dv == null || !CommandPart.owns(server, account, dv)) {
            return StubServer.restErr(1, "设备不存在");
        }
        switch (method) {
            case "openRecord":
            case "closeRecord": {
                boolean open = method.equals("openRecord");
                JsonObject running = open ? null : running(server, imei);
                JsonObject r = new CommandPart().record(server, account, open, imei);
                if (r.get("errcode").getAsInt() == 0) {
                    if (open) {
                        // the device starts uploading the recording just opened
                        number(server, recordings(server).get(recordings(server).size() - 1).getAsJsonObject());
                    } else if (running != null) {
                        running.addProperty("end", StubServer.now());
                    }
                    // the device records (or stops) and says so in its voice room a moment later
                    dv.addProperty("voice_status", open ? 1 : 0);
                    dv.addProperty("voice_gid", room(dv));
                    ImNative.roomCommand(room(dv), Long.parseLong(imei), open ? "CAROL_VOICE_OPEN_FLAG" : "CAROL_VOICE_CLOSE_FLAG", 500);
                }
                return r;
            }
            case "getRecords":
                return records(server, imei, longOf(p.get("record_time")), p.getOrDefault("direction", "next"));
            default:
                return delete(server, imei, longOf(p.get("record_id")));
        }
    }

    /** the device's voice room: its chat room in the IM service, where the app hears the device */
    static long room(JsonObject dv) {
        return dv.has("voice_gid") ? dv.get("voice_gid").getAsLong() : 30000 + dv.get("uid").getAsLong();
    }

    static long longOf(String v) {
        try {
            return v == null ? 0 : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray recordings(StubServer server) {
        if (!server.state.has("recordings")) {
            server.state.add("recordings", new JsonArray());
        }
        return server.state.getAsJsonArray("recordings");
    }

    /** gives a recording its id and file once */
    static void number(StubServer server, JsonObject rec) {
        if (!rec.has("record_id")) {
            long id = server.state.has("recording_seq") ? server.state.get("recording_seq").getAsLong() + 1 : 1;
            server.state.addProperty("recording_seq", id);
            rec.addProperty("record_id", id);
            rec.addProperty("url", "http://" + server.address() + "/voice/" + rec.get("imei").getAsString() + "_" + id + ".amr");
        }
    }

    /** the device's recording still going on, if any */
    static JsonObject running(StubServer server, String imei) {
        JsonObject last = null;
        for (JsonElement e : recordings(server)) {
            JsonObject rec = e.getAsJsonObject();
            if (rec.get("imei").getAsString().equals(imei) && !rec.has("end")) {
                last = rec;
            }
        }
        return last;
    }

    /** the records before (prev) or after (next) recordTime, oldest first */
    JsonObject records(StubServer server, String imei, long recordTime, String direction) {
        boolean prev = direction.equals("prev");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : recordings(server)) {
            JsonObject rec = e.getAsJsonObject();
            if (!rec.get("imei").getAsString().equals(imei)) {
                continue;
            }
            long time = rec.get("start").getAsLong();
            if (prev ? (recordTime > 0 && time < recordTime) : time > recordTime) {
                number(server, rec);
                mine.add(rec);
            }
        }
        List<JsonObject> page = prev ? mine.subList(Math.max(0, mine.size() - PAGE), mine.size())
                : mine.subList(0, Math.min(PAGE, mine.size()));
        JsonArray infos = new JsonArray();
        long now = StubServer.now();
        for (JsonObject rec : page) {
            JsonObject v = new JsonObject();
            long start = rec.get("start").getAsLong();
            v.add("record_id", rec.get("record_id"));
            v.addProperty("imei", imei);
            v.addProperty("record_time", start);
            v.addProperty("duration", (rec.has("end") ? rec.get("end").getAsLong() : now) - start);
            v.add("url", rec.get("url"));
            infos.add(v);
        }
        JsonObject data = new JsonObject();
        data.addProperty("record_status", running(server, imei) != null ? 1 : 0);
        data.add("record_infos", infos);
        JsonObject r = CommandPart.rest();
        r.add("data", data);
        return r;
    }

    /**
     * The audio file of the recording at path (its url's path): AMR with one empty (NO_DATA) frame
     * for each 20 ms of the recording; null when no recording has that file.
     */
    static byte[] file(StubServer server, String path) {
        synchronized (server.state) {
            for (JsonElement e : recordings(server)) {
                JsonObject rec = e.getAsJsonObject();
                if (rec.has("url") && rec.get("url").getAsString().endsWith(path)) {
                    long end = rec.has("end") ? rec.get("end").getAsLong() : StubServer.now();
                    byte[] header = "#!AMR\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
                    byte[] amr = new byte[header.length + (int) Math.max(1, end - rec.get("start").getAsLong()) * 50];
                    System.arraycopy(header, 0, amr, 0, header.length);
                    java.util.Arrays.fill(amr, header.length, amr.length, (byte) 0x7C);
                    return amr;
                }
            }
        }
        return null;
    }

    JsonObject delete(StubServer server, String imei, long recordId) {
        JsonArray all = recordings(server);
        for (int i = 0; i < all.size(); i++) {
            JsonObject rec = all.get(i).getAsJsonObject();
            if (rec.get("imei").getAsString().equals(imei) && rec.has("record_id")
                    && rec.get("record_id").getAsLong() == recordId) {
                all.remove(i);
                return CommandPart.rest();
            }
        }
        return StubServer.restErr(1, "录音不存在");
    }
}
