/*
 * Every base URL passes through redirect, so the system property alone decides the real host at
 * run time. The property is read again on each call, not cached. redirectHost applies the same
 * switch to raw socket hosts, without the port. The request counter is one process-wide
 * AtomicLong, so sequence numbers stay unique across threads.
 */
package com.quavivio.app.framework.app;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Builds the base URL of the API host that the domain lookup answers, and numbers the requests.
 * When the Java system property {@value #SERVER_PROPERTY} is set ("127.0.0.1:PORT", as tests and
 * the start command set it), every URL built or passed through {@link #redirect(String)} goes to
 * http://127.0.0.1:PORT instead of the host the code names.
 */
public class BaseApiClient {
    public static final String SERVER_PROPERTY = "quavivio.server";

    /**
     * Starts from the clock's last five digits: if the millis end in 12345, the first number
     * handed out is 12346.
     */
    private static final AtomicLong httpSeq = new AtomicLong(System.currentTimeMillis() % 100000L);

    /** https: the domain lookup's httpsFlag (1 = https) */
    public static String buildBaseUrl(int https, String host) {
        return redirect((https == 1 ? "https://" : "http://") + host + "/");
    }

    public static String buildBaseUrl(boolean https, String host) {
        return buildBaseUrl(https ? 1 : 0, host);
    }

    /** http request sequence number (RequestParams' http_seq) */
    public static long nextHttpSeq() {
        return httpSeq.incrementAndGet();
    }

    /** The server stand-in's "host:port" when the property is set, else null. */
    public static String serverOverride() {
        String s = System.getProperty(SERVER_PROPERTY);
        // A blank or whitespace-only value counts as unset, and surrounding spaces are trimmed
        // off.
        return s == null || s.trim().length() == 0 ? null : s.trim();
    }

    /** A socket host the code names: the server stand-in's host when the property is set. */
    public static String redirectHost(String host) {
        String server = serverOverride();
        return server == null ? host : server.substring(0, server.lastIndexOf(':') < 0 ? server.length() : server.lastIndexOf(':'));
    }

    /** Replaces scheme and host (and port) of url with http://{@link #serverOverride()}, keeping path and query. */
    public static String redirect(String url) {
        String server = serverOverride();
        if (server == null || url == null) {
            return url;
        }
        String rest = url;
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            rest = rest.substring(scheme + 3);
        }
        int slash = rest.indexOf('/');
        rest = slash >= 0 ? rest.substring(slash) : "/";
        return "http://" + server + rest;
    }
}
