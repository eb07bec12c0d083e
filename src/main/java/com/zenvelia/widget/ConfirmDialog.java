/*
 * Wraps an AlertDialog.Builder built once in the constructor, and each show call creates and shows
 * a new dialog from it. The positive button always reports true and the optional negative button
 * reports false; each hands back the same bundle object given to the constructor.
 */
package com.zenvelia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A yes/no question of the chat screens; the listener gets the answer with the caller's bundle.
 */
public class ConfirmDialog {
    private final AlertDialog.Builder builder;

    /** the answer: confirmed or not */
    public interface OnResultListener {
        void onResult(boolean confirmed, Bundle bundle);
    }

    public ConfirmDialog(Context context, int titleRes, int messageRes, final Bundle bundle,
                         final OnResultListener listener, boolean showCancel) {
        builder = new AlertDialog.Builder(context).setTitle(titleRes).setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is called only from the buttons; closing the dialog with
                        // back or by touching outside reports nothing.
                        if (listener != null) {
                            listener.onResult(true, bundle);
                        }
                    }
                });
        // Without showCancel the dialog has only the positive button, so the listener can only
        // ever receive true.
        if (showCancel) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onResult(false, bundle);
                    }
                }
            });
        }
    }

    public void show() {
        builder.show();
    }
}
