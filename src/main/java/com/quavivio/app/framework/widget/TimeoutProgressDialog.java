/*
 * A LoadingDialog subclass whose static factory builds the dialog and starts it in one call, then
 * returns it to the caller.
 */
package com.quavivio.app.framework.widget;

import android.content.Context;

/**
 * The loading dialog under the name the Baidu monitor uses: showWithTimeout is
 * {@link LoadingDialog#show} with a {@link LoadingDialog.TimeoutListener}.
 */
public class TimeoutProgressDialog extends LoadingDialog {

    public TimeoutProgressDialog(Context context) {
        super(context);
    }

    public static TimeoutProgressDialog showWithTimeout(Context context, String title, String message,
                                                        boolean cancelable, int timeout, TimeoutListener listener) {
        TimeoutProgressDialog dialog = new TimeoutProgressDialog(context);
        // The timeout and listener go straight to LoadingDialog.start, which decides how the
        // timeout is counted and when the listener fires.
        dialog.start(title, message, cancelable, timeout, listener);
        return dialog;
    }
}
