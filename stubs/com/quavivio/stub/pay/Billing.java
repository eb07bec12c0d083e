/*
 * Stand-in for the billing side of WeChat Pay and Alipay (not rebuilt): whether the payer pays,
 * and the payment notice that the billing service sends to the app's server. Nothing is ever paid
 * unless a test's own call sets paid; the default answer is "cancelled by the user".
 */
package com.quavivio.stub.pay;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class Billing {
    /** set only by tests: the next payments are made instead of cancelled */
    public static volatile boolean paid = false;
    /** the trade numbers that the stand-ins were asked to pay, newest last (for tests) */
    public static final java.util.List<String> requests =
            java.util.Collections.synchronizedList(new java.util.ArrayList<String>());

    private Billing() {
    }

    /**
     * Plays the payer on trade tradeNo of channel ("wechat" / "alipay"): returns whether it was
     * paid; when it was, tells the server stand-in (POST api/payNotify) as the billing service would.
     */
    public static boolean pay(String channel, String tradeNo) {
        requests.add(channel + ":" + tradeNo);
        if (!paid) {
            return false;
        }
        notifyServer(channel, tradeNo);
        return true;
    }

    static void notifyServer(final String channel, final String tradeNo) {
        final String host = System.getProperty("quavivio.server");
        // With quavivio.server unset no payment notice goes out at all, unlike a real billing
        // service, which notifies the merchant's server of each payment.
        if (host == null || host.isEmpty()) {
            return;
        }
        Thread t = new Thread(() -> {
            try {
                String base = host.startsWith("http") ? host : "http://" + host;
                HttpURLConnection c = (HttpURLConnection) new URL(base + "/api/payNotify").openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                byte[] body = ("channel=" + URLEncoder.encode(channel, "UTF-8") + "&trade_no="
                        + URLEncoder.encode(tradeNo, "UTF-8")).getBytes(StandardCharsets.UTF_8);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
                c.getResponseCode();
                c.disconnect();
            } catch (Exception ignored) {
                // the server is away: the order stays unpaid there
            }
        });
        t.start();
        try {
            // A failed or slow notice is dropped after at most five seconds and never sent again,
            // where a real billing service retries unanswered notices.
            t.join(5000);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }
}
