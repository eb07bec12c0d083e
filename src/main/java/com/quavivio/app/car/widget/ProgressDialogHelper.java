/*
 * Wraps an indeterminate ProgressDialog shown with a custom layout, adding an optional timeout and
 * a record of whether the last key pressed was back. When delayed dismiss is on, showing posts a
 * message that fires after timeoutMillis; if the dialog is still showing then, TimeoutHandler
 * closes it and calls the listener's onTimeout. The same listener is registered as the cancel
 * listener, so a user cancel reaches it through onCancel. create sets flag, listener and timeout
 * before showing, since showWithMessage reads the timeout when it posts the message.
 */
package com.quavivio.app.car.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * A helper class for showing progress dialog with a message.
 * 
 * */
public class ProgressDialogHelper implements DialogInterface {

    /**
     * Runs on the looper of the thread that built the helper; acting only while the dialog is
     * showing means a dialog already closed gets no timeout call.
     */
    public static class TimeoutHandler extends Handler {
        private ProgressDialogHelper owner;

        public TimeoutHandler(ProgressDialogHelper owner) { this.owner = owner; }

        @Override
        public void handleMessage(Message msg) {
            if (owner.isShowing()) {
                try {
                    owner.dismiss();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                if (owner.getTimeoutListener() != null) {
                    owner.getTimeoutListener().onTimeout(owner);
                }
            }
        }
    }

    public interface ProgressTimeoutListener extends DialogInterface.OnCancelListener {
        public void onTimeout(DialogInterface dialog);
    }

    private ProgressDialog progressDialog;

    /**
     * Holds the delayed-dismiss flag read by getDelayedDismiss and set by setDelayedDismiss, not
     * the dialog's own cancelable setting.
     */
    private boolean cancelable;
    private int timeoutMillis;
    private ProgressDialogHelper.ProgressTimeoutListener timeoutListener;
    private Handler timeoutHandler;

    /**
     * Set by BackKeyListener on each key event: true for the back key, false for any other.
     */
    boolean backPressed = false;

    public ProgressDialogHelper(Context context) { initDialog(context); }

    private void initDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        // The back key cancels the dialog; touching outside does not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        timeoutHandler = new TimeoutHandler(this);

        progressDialog.setOnKeyListener(new BackKeyListener(this));
    }

    public boolean getBackPressed() { return backPressed; }

    public void setOnDismissListener(OnDismissListener listener) { progressDialog.setOnDismissListener(listener); }

    public boolean isShowing() { return progressDialog != null && progressDialog.isShowing(); }

    public void setTitle(String title) { progressDialog.setTitle(title); }

    @Override
    public void dismiss() {
        // Closing is guarded and any exception is printed rather than thrown, so callers can
        // dismiss without checking state first.
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void cancel() { progressDialog.cancel(); }

    public void setMessage(String message) { progressDialog.setMessage(message); }

    /**
     * @see android.app.Dialog#setCanceledOnTouchOutside(boolean)
     */
    public void setCanceledOnTouchOutside(boolean cancelable) { progressDialog.setCanceledOnTouchOutside(cancelable); }

    public void setCancelable(boolean flag) { progressDialog.setCancelable(flag); }

    public static ProgressDialogHelper create(Context context, String title, String message, boolean delayedDismiss,
            int timeoutMillis, ProgressDialogHelper.ProgressTimeoutListener timeoutListen) {
        ProgressDialogHelper progressDialogHelper = new ProgressDialogHelper(context);
        progressDialogHelper.setTitle(title);
        progressDialogHelper.setMessage(message);
        progressDialogHelper.setDelayedDismiss(delayedDismiss);
        progressDialogHelper.setOnTimeoutListener(timeoutListen);
        progressDialogHelper.setTimeoutMillis(timeoutMillis);
        progressDialogHelper.showWithMessage(message);
        return progressDialogHelper;
    }

    public void showWithMessage(String message) {
        if (getDelayedDismiss()) {
            // Example: with delayed dismiss on and 10000 ms, the timeout message fires ten seconds
            // after this call.
            timeoutHandler.sendEmptyMessageDelayed(0, getTimeoutMillis());
        }
        try {
            progressDialog.show();
            Window window = progressDialog.getWindow();
            // Set after show(), so it replaces the content the dialog built while showing; the
            // message text is filled only when non-empty, and any exception while showing is
            // swallowed.
            window.setContentView(R.layout.dialog_progress);
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = (TextView) window.findViewById(R.id.message);
                messageView.setText(message);
            }
        } catch (Exception e) {
        }
    }

    public boolean getDelayedDismiss() { return cancelable; }

    public void setDelayedDismiss(boolean cancelable) { this.cancelable = cancelable; }

    public int getTimeoutMillis() { return timeoutMillis; }

    public void setTimeoutMillis(int timeoutMillis) { this.timeoutMillis = timeoutMillis; }

    /**
     * A null listener leaves any earlier cancel listener in place.
     */
    public void setOnTimeoutListener(ProgressTimeoutListener timeoutListen) {
        this.timeoutListener = timeoutListen;
        if (timeoutListener != null) {
            progressDialog.setOnCancelListener(timeoutListener);
        }
    }

    ProgressTimeoutListener getTimeoutListener() { return timeoutListener; }
}
