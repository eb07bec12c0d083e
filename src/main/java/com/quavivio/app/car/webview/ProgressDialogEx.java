/*
 * Wraps ProgressDialog so that callers can tell a user cancel from a close after loading. A user
 * cancel arrives through onCancel; autoCancel arrives through onAutoCancel. Both go to the single
 * OnCancelListener2 set with setOnCancelListener2.
 */
package com.quavivio.app.car.webview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The loading dialog of the web pages: shown while a page loads, closed when it has loaded. A
 * cancel by the user and a close because the page finished are told apart by OnCancelListener2.
 */
public class ProgressDialogEx extends ProgressDialog {
    private OnCancelListener2 cancelListener;

    public ProgressDialogEx(Context context) {
        super(context);
        // A tap beside the dialog never cancels it, so onCancel is reported only for other
        // cancels, such as the back key.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        });
    }

    public void setOnCancelListener2(OnCancelListener2 listener) {
        this.cancelListener = listener;
    }

    /** closes the dialog because the work it waited for is done */
    public void autoCancel() {
        if (isShowing()) {
            // dismiss(), unlike cancel(), does not fire the OnCancelListener, so only onAutoCancel
            // is reported. Nothing happens while the dialog is hidden.
            dismiss();
            if (cancelListener != null) {
                cancelListener.onAutoCancel(this);
            }
        }
    }

    public interface OnCancelListener2 {
        void onCancel(DialogInterface dialog);

        void onAutoCancel(DialogInterface dialog);
    }
}
