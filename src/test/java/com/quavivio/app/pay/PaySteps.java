/*
 * Holds the steps the payment tests share. login stores an account with its password encrypted
 * into the app database, then starts BootActivity the way the launcher would. find searches the
 * view tree depth-first for a visible TextView whose trimmed text equals the given text, and click
 * builds on it to tap the nearest clickable ancestor. lastOrderId and orderStatus read payment
 * outcomes: the first from Billing's request log, the second from the server's 2606 endpoint.
 */
package com.quavivio.app.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.start.AppDriver;
import com.quavivio.stub.pay.Billing;


/** The steps that the payment tests share: log in as "demo" from the launcher, click a shown text. */
public final class PaySteps {
    private PaySteps() {
    }

    /** logs in from the launcher with demo's saved account and returns the tab host; nothing is paid */
    public static TabActionActivity login(AppDriver app) {
        // The cast assumes demo's login lands on the tab host; any other screen would throw
        // ClassCastException here.
        return (TabActionActivity) login(app, "demo", "demo123");
    }

    /** logs in from the launcher with a saved account and returns the activity the login opens */
    public static Activity login(AppDriver app, String account, String password) {
        Account saved = new Account();
        saved.account = account;
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), password);
        // The account must be in the database before the launch below, because BootActivity logs
        // in with the saved account.
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return app.followNext(20000);
    }

    /** the shown view whose text is text, or null */
    public static TextView find(View v, String text) {
        // A hidden view prunes its whole subtree, so a VISIBLE child under a GONE parent is never
        // matched.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // String.valueOf turns a null text into "null", which keeps equals from throwing. trim
        // lets padded labels match, but the comparison is otherwise exact.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            // Children are searched in order, and the first match found depth-first is returned.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** the order id of the newest trade that a billing stand-in was asked to pay */
    public static String lastOrderId() {
        // The newest request is the last entry; an empty log throws IndexOutOfBoundsException. An
        // entry such as "wechat:prepay_42" yields "42", because the part after the first ':' is
        // kept and every "prepay_" is removed.
        String t = Billing.requests.get(Billing.requests.size() - 1);
        return t.substring(t.indexOf(':') + 1).replace("prepay_", "");
    }

    /** the server stand-in's state of order orderId (2 unpaid, 3 paid), as the app's 2606 reads it */
    public static int orderStatus(AppDriver app, String orderId) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    "http://" + app.server.address().replaceFirst("^https?://", "") + "/api/2606?order_id=" + orderId)
                    .openConnection();
            // With "\\A" as the delimiter, next() returns the whole body as a single token.
            String body = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            return new com.google.gson.JsonParser().parse(body).getAsJsonObject()
                    .getAsJsonObject("data").get("order_status").getAsInt();
        } catch (java.io.IOException e) {
            // The IOException is wrapped unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** clicks the shown text text (or the nearest clickable view holding it) as the user would */
    public static boolean click(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        // Climbs through the parents until one has a click listener. At the view root the parent
        // is not a View, so the search ends with null.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        // Returns false when the text is not shown or no ancestor handles clicks.
        return v != null && v.performClick();
    }
}
