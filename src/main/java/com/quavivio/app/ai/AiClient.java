package com.quavivio.app.ai;

import android.os.Handler;
import android.os.Looper;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.framework.app.BaseApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.ChatMessage;
import model.ChatSession;

/**
 * The AI assistant's service: sessions (create, list, delete), a session's history, and a question
 * whose answer streams back in pieces, which can be stopped. Calls go to the app's API host with
 * the account's access token (api aiSession / aiHistory / aiChat / aiStop); every callback runs on
 * the main thread.
 */
public class AiClient {
    /** pause between two pieces of a streamed answer */
    static final long CHUNK_DELAY_MS = 40;
    private static AiClient instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** bumped by cancel(): answers of older requests are dropped */
    private volatile int generation;
    private volatile String stoppedStream;
    /** the stream id of the newest question, once it has arrived */
    private String latestStream;
    /** a stop pressed before the newest question's stream id arrived: sent when it does */
    private boolean stopPending;

    /** the answer of a call */
    public interface ResultCallback<T> {
        void onSuccess(T data);

        void onError(AiApiException exception);
    }

    /** a streamed answer */
    public interface StreamCallback {
        void onChunk(String content);

        void onStreamId(String streamId, boolean canResume);

        void onComplete();

        void onError(AiApiException exception);

        void onCancel();
    }

    public static synchronized AiClient getInstance() {
        if (instance == null) {
            instance = new AiClient();
        }
        return instance;
    }

    public void createSession(final String title, final ResultCallback<String> callback) {
        request(callback, "aiSession", new Parser<String>() {
            @Override
            public String parse(JSONObject data) {
                return data.optString("session_id");
            }
        }, "method", "create", "title", title);
    }

    public void deleteSession(String sessionId, final ResultCallback<Void> callback) {
        request(callback, "aiSession", new Parser<Void>() {
            @Override
            public Void parse(JSONObject data) {
                return null;
            }
        }, "method", "delete", "session_id", sessionId);
    }

    public void loadSessions(final ResultCallback<List<ChatSession>> callback) {
        request(callback, "aiSession", new Parser<List<ChatSession>>() {
            @Override
            public List<ChatSession> parse(JSONObject data) {
                List<ChatSession> list = new ArrayList<ChatSession>();
                JSONArray sessions = data.optJSONArray("sessions");
                for (int i = 0; sessions != null && i < sessions.length(); i++) {
                    JSONObject s = sessions.optJSONObject(i);
                    list.add(new ChatSession(s.optString("id"), s.optString("title", null), s.optLong("updated_at")));
                }
                return list;
            }
        }, "method", "list");
    }

    /** the newest size messages of the session, oldest first */
    public void loadHistory(String sessionId, int size, final ResultCallback<List<ChatMessage>> callback) {
        request(callback, "aiHistory", new Parser<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> parse(JSONObject data) {
                List<ChatMessage> list = new ArrayList<ChatMessage>();
                JSONArray messages = data.optJSONArray("messages");
                for (int i = 0; messages != null && i < messages.length(); i++) {
                    JSONObject m = messages.optJSONObject(i);
                    ChatMessage message = new ChatMessage(m.optString("role"), m.optString("content"));
                    message.id = m.optString("id");
                    message.time = m.optString("time");
                    list.add(message);
                }
                return list;
            }
        }, "session_id", sessionId, "size", String.valueOf(size));
    }

    /** asks the question; the answer arrives piece by piece */
    public void sendMessage(final String sessionId, final String question, final StreamCallback callback) {
        final int gen = generation;
        synchronized (this) {
            latestStream = null;
            stopPending = false;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject data;
                try {
                    data = call("aiChat", "session_id", sessionId, "question", question);
                } catch (final AiApiException e) {
                    post(gen, new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                    return;
                }
                final String streamId = data.optString("stream_id");
                boolean stop;
                synchronized (AiClient.this) {
                    latestStream = streamId;
                    stop = stopPending;
                    stopPending = false;
                }
                if (stop) {
                    stopStream(sessionId, streamId);
                }
                post(gen, new Runnable() {
                    @Override
                    public void run() {
                        callback.onStreamId(streamId, data.optBoolean("can_resume", false));
                    }
                });
                JSONArray chunks = data.optJSONArray("chunks");
                for (int i = 0; chunks != null && i < chunks.length(); i++) {
                    if (gen != generation) {
                        return;
                    }
                    if (streamId.equals(stoppedStream)) {
                        post(gen, new Runnable() {
                            @Override
                            public void run() {
                                callback.onCancel();
                            }
                        });
                        return;
                    }
                    final String chunk = chunks.optString(i);
                    post(gen, new Runnable() {
                        @Override
                        public void run() {
                            // a piece on its way when the stop was pressed is dropped
                            if (!streamId.equals(stoppedStream)) {
                                callback.onChunk(chunk);
                            }
                        }
                    });
                    try {
                        Thread.sleep(CHUNK_DELAY_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                post(gen, new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                });
            }
        });
    }

    /** stops the streamed answer (the server keeps what was said so far) */
    public void stopStream(final String sessionId, String stream) {
        synchronized (this) {
            if (stream == null) {
                stream = latestStream;
            }
            if (stream == null) {
                stopPending = true;
                return;
            }
        }
        final String streamId = stream;
        stoppedStream = streamId;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    call("aiStop", "session_id", sessionId, "stream_id", streamId);
                } catch (AiApiException ignored) {
                }
            }
        });
    }

    /** drops the answers of every request made so far */
    public void cancel() {
        generation++;
    }

    /** the login expired: what is under way is dropped */
    public void onLoginExpired() {
        cancel();
    }

    private interface Parser<T> {
        T parse(JSONObject data);
    }

    private <T> void request(final ResultCallback<T> callback, final String api, final Parser<T> parser,
                             final String... params) {
        final int gen = generation;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = parser.parse(call(api, params));
                    post(gen, new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final AiApiException e) {
                    post(gen, new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        });
    }

    private void post(final int gen, final Runnable r) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation) {
                    r.run();
                }
            }
        });
    }

    /** POST {host}api/{api} with the access token; the data object of the answer */
    JSONObject call(String api, String... params) throws AiApiException {
        if (CarOnlineApp.sToken == null || CarOnlineApp.sToken.access_token == null) {
            throw new AiApiException(AiApiException.CODE_NEED_LOGIN, "登录已过期，请重新登录");
        }
        String host = CarOnlineApp.sHost;
        String base = host == null || host.isEmpty() ? BaseApiClient.redirect("http://localhost/")
                : BaseApiClient.buildBaseUrl(CarOnlineApp.sHttps, host);
        StringBuilder form = new StringBuilder();
        try {
            form.append("access_token=").append(URLEncoder.encode(CarOnlineApp.sToken.access_token, "UTF-8"));
            for (int i = 0; i + 1 < params.length; i += 2) {
                form.append('&').append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(base + "api/" + api).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(10000);
            c.setReadTimeout(30000);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int http = c.getResponseCode();
            if (http != 200) {
                throw new AiApiException(AiApiException.CODE_SERVICE_ERROR, "服务异常(" + http + ")", http, 0);
            }
            String body;
            try (InputStream in = c.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JSONObject json = new JSONObject(body);
            int status = json.optInt("status", 0);
            if (status != 1) {
                String code = json.optString("code", "");
                if (code.isEmpty()) {
                    code = status == 3016 ? AiApiException.CODE_NEED_LOGIN : AiApiException.CODE_SERVICE_ERROR;
                }
                throw new AiApiException(code, json.optString("msg"), http, json.optInt("retry_after", 0));
            }
            JSONObject data = json.optJSONObject("data");
            return data != null ? data : new JSONObject();
        } catch (IOException e) {
            throw new AiApiException(AiApiException.CODE_NETWORK, String.valueOf(e.getMessage()));
        } catch (org.json.JSONException e) {
            throw new AiApiException(AiApiException.CODE_SERVICE_ERROR, "服务异常");
        }
    }
}
