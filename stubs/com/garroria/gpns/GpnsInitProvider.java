/*
 * Stand-in for the push SDK's client (com.garroria.gpns, SDK not served), started with the app
 * through this provider as the SDK starts itself. It registers the device's channel with the server
 * stand-in (api gpnsRegister), tells the app the channel id (broadcast
 * com.garroria.car.gpns.intent.CHANNEL_ID, extra channelId), then polls what the server pushes to
 * the channel (api gpnsPoll) and hands each message to the app's push service (action
 * com.garroria.gpns.intent.RECEIVE_MESSAGE, extra gnpsPushMsg). The server is the quavivio.server
 * setting, read at each poll (registering again with a new server); without it nothing is pushed.
 */
package com.garroria.gpns;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class GpnsInitProvider extends ContentProvider {
    public static final String ACTION_CHANNEL_ID = "com.garroria.car.gpns.intent.CHANNEL_ID";
    public static final String ACTION_RECEIVE_MESSAGE = "com.garroria.gpns.intent.RECEIVE_MESSAGE";
    static final long POLL_MS = 3000;
    private static volatile String channelId;
    /** the app of the latest start; one client thread per process serves it */
    private static volatile Context app;
    private static Thread client;
    /** the server the channel was registered with */
    private static String registeredAt;

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        if (context == null) {
            return true;
        }
        app = context.getApplicationContext();
        synchronized (GpnsInitProvider.class) {
            if (client == null) {
                client = new Thread(GpnsInitProvider::run, "gpns");
                client.setDaemon(true);
                client.start();
            }
        }
        return true;
    }

    /** the channel id the server gave this device, or null before registration */
    public static String getChannelId() {
        return channelId;
    }

    /** registers with the server of the quavivio.server setting (again when it changes), then polls */
    private static void run() {
        final Handler main = new Handler(Looper.getMainLooper());
        while (true) {
            final Context context = app;
            String server = System.getProperty("quavivio.server");
            try {
                if (server != null && !server.isEmpty() && (channelId == null || !server.equals(registeredAt))) {
                    String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    JSONObject r = post(server, "gpnsRegister", "device_id=" + URLEncoder.encode(String.valueOf(device), "UTF-8"));
                    channelId = r.getJSONObject("data").getString("channelId");
                    registeredAt = server;
                    final String id = channelId;
                    main.post(() -> {
                        Intent intent = new Intent(ACTION_CHANNEL_ID);
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("channelId", id);
                        context.sendBroadcast(intent);
                    });
                } else if (channelId != null && server != null && !server.isEmpty()) {
                    JSONObject r = post(server, "gpnsPoll", "channel_id=" + URLEncoder.encode(channelId, "UTF-8"));
                    if (r.optInt("status") != 1) {
                        registeredAt = null;
                    }
                    JSONArray data = r.optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        final String msg = String.valueOf(data.get(i));
                        main.post(() -> {
                            Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
                            intent.setPackage(context.getPackageName());
                            intent.putExtra("gnpsPushMsg", msg);
                            context.startService(intent);
                        });
                    }
                }
            } catch (Exception ignored) {
                // the server is away: try again at the next poll
            }
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(POLL_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static JSONObject post(String server, String api, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server + "/api/" + api).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
