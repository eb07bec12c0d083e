/*
 * A spinner dialog with an optional title and a message. Every static factory ends in `show`,
 * which builds the dialog and calls `start`. `start` stores the texts and listener, shows the
 * dialog and, for a positive timeout, posts `timeoutTask` on the main looper. `dismiss`, which
 * cancelling also passes through, removes that task, so the timeout fires only while the dialog is
 * still showing. The texts can be set before the views exist and are applied in `onCreate`, which
 * the first show triggers.
 */
package com.quavivio.app.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quavivio.app.car.R;

/**
 * Modal loading dialog with a spinner and a message. The static show methods open it at once and,
 * when a timeout (ms) is given, close it again when the wait runs out and report that to the
 * listener as a {@link DialogCallback#onTimeout}; cancelling it with back reports onCancel.
 */
public class LoadingDialog extends Dialog {

    /**
     * The main looper makes the timeout run on the UI thread even when the dialog was started from
     * another thread that has a looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // If the dialog was already closed another way, the timeout reports nothing.
            if (isShowing()) {
                dismiss();
                // A plain `OnCancelListener` hears only about cancelling, never about the timeout.
                if (listener instanceof DialogCallback) {
                    ((DialogCallback) listener).onTimeout(LoadingDialog.this);
                }
            }
        }
    };

    private TextView titleView;
    private TextView messageView;
    private CharSequence title;
    private CharSequence message;
    private DialogInterface.OnCancelListener listener;

    public LoadingDialog(Context context) {
        super(context);
        // This must come before the content view is set, which happens later in `onCreate`.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches never close the dialog unless `setOutsideCancelable(true)` is called.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent window background leaves only the layout's own background visible.
        setContentView(R.layout.widget_loading_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        titleView = (TextView) findViewById(R.id.widget_loading_title);
        messageView = (TextView) findViewById(R.id.widget_loading_message);
        // This applies the title and message stored by `start` or `setMessage` before the views
        // existed.
        applyTexts();
    }

    public static LoadingDialog show(Context context, String title, String message, boolean cancelable,
                                     int timeout, DialogInterface.OnCancelListener listener) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.start(title, message, cancelable, timeout, listener);
        return dialog;
    }

    public static LoadingDialog showByContext(Context context, String title, String message, boolean cancelable,
                                              int timeout, DialogInterface.OnCancelListener listener) {
        return show(context, title, message, cancelable, timeout, listener);
    }

    public static LoadingDialog showLoading(Context context, String title, String message, boolean cancelable,
                                            int timeout, DialogInterface.OnCancelListener listener) {
        return show(context, title, message, cancelable, timeout, listener);
    }

    public static LoadingDialog create(Context context, String title, String message, boolean cancelable,
                                       int timeout, DialogInterface.OnCancelListener listener) {
        return show(context, title, message, cancelable, timeout, listener);
    }

    public static LoadingDialog createAndShow(Context context, String title, String message, boolean cancelable,
                                              int timeout, DialogInterface.OnCancelListener listener) {
        return show(context, title, message, cancelable, timeout, listener);
    }

    /** Sets the texts, the back-key cancel and the listener, shows the dialog and starts the timer. */
    protected void start(String title, String message, boolean cancelable, int timeout,
                         DialogInterface.OnCancelListener listener) {
        // The fields are filled before `show()` because the first show runs `onCreate`, which
        // reads them.
        this.title = title;
        this.message = message;
        this.listener = listener;
        setCancelable(cancelable);
        setOnCancelListener(listener);
        show();
        // A timeout of 0 or less starts no timer, so the dialog stays until it is dismissed or
        // cancelled.
        if (timeout > 0) {
            handler.postDelayed(timeoutTask, timeout);
        }
    }

    @Override
    public void dismiss() {
        // Removing the pending task first keeps a later timeout from reporting on a dialog that is
        // already closed.
        handler.removeCallbacks(timeoutTask);
        super.dismiss();
    }

    public void setMessage(String message) {
        this.message = message;
        // Before `onCreate` the views are null, so the text is only stored and shown once the
        // dialog is created.
        applyTexts();
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }

    /** Shows the dialog with this message, without a timer. */
    public void showMessage(String message) {
        setMessage(message);
        // Unlike `start`, this posts no timeout.
        show();
    }

    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public boolean isDialogShowing() {
        return isShowing();
    }

    public boolean isShowingDialog() {
        return isShowing();
    }

    public boolean isShowingLoading() {
        return isShowing();
    }

    public boolean isLoadingShown() {
        return isShowing();
    }

    public boolean isLoading() {
        return isShowing();
    }

    private void applyTexts() {
        if (titleView != null) {
            titleView.setText(title);
            // An empty or null title hides the title view entirely rather than showing a blank
            // line.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        // An empty message leaves whatever text the message view already shows.
        if (messageView != null && !TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    /**
     * Listener of a loading dialog: onCancel when it is cancelled with back, onTimeout when the
     * wait runs out. Listeners written against older versions name the timeout onDismiss,
     * onDismissed or onFail; by default onTimeout reaches them in that order.
     */
    public interface DialogCallback extends DialogInterface.OnCancelListener {

        /**
         * The chain runs `onTimeout`, `onDismiss`, `onDismissed`, `onFail`. Overriding one of them
         * without calling the default stops the chain there, so a listener that overrides none
         * ignores the timeout. `onDismiss` here is not the `OnDismissListener` callback and is
         * reached only through this chain.
         */
        default void onTimeout(DialogInterface dialog) {
            onDismiss(dialog);
        }

        default void onDismiss(DialogInterface dialog) {
            onDismissed(dialog);
        }

        default void onDismissed(DialogInterface dialog) {
            onFail(dialog);
        }

        default void onFail(DialogInterface dialog) {
        }
    }

    /** Listener with onCancel and onTimeout (map screens). */
    public interface TimeoutListener extends DialogCallback {
    }

    /** Listener with onCancel and onDismiss (community screens). */
    public interface DialogListener extends DialogCallback {
    }

    /** Listener with onCancel and onDismiss (user search). */
    public interface OnDialogListener extends DialogCallback {
    }
}
