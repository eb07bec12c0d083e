/*
 * Drives the carrier SDK in two steps through one listener. requestPhoneInfo fetches number info
 * with request code 1111; on success onTokenComplete records the carrier and calls startLoginAuth,
 * which opens the authorisation page with code 3333. Any other reply ends the flow: a success with
 * a token keeps it in token and closes the SDK page, and anything else sets token to null. In both
 * cases the loading indicator is hidden before the callback runs. lastCallback lets the retry
 * dialog start the same flow again.
 */
package com.quavivio.app.car.activity.local_phone;

import android.app.AlertDialog;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;

import org.json.JSONObject;

/**
 * Base of the screens that sign in or verify a phone with the carrier one-click SDK: number
 * prefetch (request code 1111), then the authorisation page (3333) whose token goes to the
 * TokenCallback. Without a token (SDK not usable, e.g. on WiFi) the callback gets null and the
 * screen falls back to its SMS-code path. The login chain itself is LoginBaseActivity's.
 */
public abstract class QuickLoginBaseActivity extends LoginBaseActivity {

    static final String APP_ID = "YOUR_APP_ID";
    static final String APP_KEY = "YOUR_APP_KEY";

    /** True from the start of a one-click flow until its screen is gone; blocks a second start. */
    public static boolean sAuthInProgress = false;

    /**
     * Obtained on every requestPhoneInfo; startLoginAuth starts over from the prefetch while it is
     * still null.
     */
    protected GenAuthnHelper authnHelper;
    /**
     * A new listener per requestPhoneInfo, bound to that call's callback, so both steps report to
     * the same callback.
     */
    protected GenTokenListener tokenListener;
    protected String operatorType;
    /** 1 China Mobile, 2 China Unicom, 3 China Telecom. */
    protected int carrierType;
    /**
     * Set only by the final reply; null when the flow ended without a token.
     */
    protected String token;
    /**
     * Kept so that showRetryDialog's retry can reuse it.
     */
    private TokenCallback lastCallback;

    protected void requestPhoneInfo(TokenCallback callback) {
        lastCallback = callback;
        authnHelper = GenAuthnHelper.getInstance(getApplicationContext());
        tokenListener = (requestCode, jObj) -> onTokenComplete(callback, requestCode, jObj);
        // Loading is shown with an empty message and hidden again in onTokenComplete.
        showLoadingOrToast("");
        authnHelper.getPhoneInfo(APP_ID, APP_KEY, tokenListener, 1111);
    }

    /** Opens the carrier's authorisation page; its token arrives with request code 3333. */
    protected void startLoginAuth(String title) {
        if (authnHelper == null) {
            // With no helper yet the flow starts again from the prefetch; with a null callback the
            // token still lands in token, but no one is called.
            requestPhoneInfo(null);
            return;
        }
        authnHelper.loginAuth(APP_ID, APP_KEY, tokenListener, 3333);
    }

    private void onTokenComplete(TokenCallback callback, int requestCode, JSONObject jObj) {
        // Success means resultCode 103000; a null reply or any other code counts as failure.
        boolean ok = jObj != null && jObj.optInt("resultCode") == 103000;
        if (requestCode == 1111 && ok) {
            operatorType = jObj.optString("operatorType");
            if (operatorType.contains("移动")) {
                carrierType = 1;
            } else if (operatorType.contains("联通")) {
                carrierType = 2;
            } else if (operatorType.contains("电信")) {
                carrierType = 3;
            }
            // A successful prefetch goes straight on to the authorisation page, and the callback
            // is not called yet.
            startLoginAuth("");
            return;
        }
        if (ok && jObj.has("token")) {
            token = jObj.optString("token");
            // The SDK's authorisation page is closed only when a token came back.
            authnHelper.quitAuthActivity();
        } else {
            token = null;
        }
        // Hidden in both outcomes, before the callback runs.
        hideLoadingOnUi();
        if (callback != null) {
            callback.onTokenReceived(token);
        }
    }

    /**
     * Shows an error with a retry that restarts the one-click flow; cancel closes the screen when
     * finishOnCancel is set.
     */
    protected void showRetryDialog(int code, String message, String detail, boolean finishOnCancel) {
        if (isFinishing()) {
            return;
        }
        // The dialog cannot be cancelled, so only its two buttons close it; the message falls back
        // to detail when it is null.
        new AlertDialog.Builder(this)
                .setMessage(message == null ? detail : message)
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    if (finishOnCancel) {
                        finish();
                    }
                })
                .setPositiveButton("重试", (dialog, which) -> {
                    dialog.dismiss();
                    // Retry reuses the callback from the last requestPhoneInfo.
                    requestPhoneInfo(lastCallback);
                })
                .show();
    }
}
