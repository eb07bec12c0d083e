/*
 * Fluent builder for a single-button android.app.AlertDialog. Set the optional title and button
 * text, then call show(), which builds the dialog, displays it and returns it.
 */
package com.quavivio.app.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A one-button message dialog: title, message and a button that closes it.
 */
public class AlertDialogBuilder {
    private final Context context;
    private final String message;
    /**
     * Left null unless setTitle is called, and a null title shows no title text.
     */
    private String title;
    private String buttonText = "确定";

    public AlertDialogBuilder(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public AlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    /**
     * Every call builds and shows a new dialog, so calling it twice shows two. The button only
     * dismisses.
     */
    public AlertDialog show() {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, (d, w) -> d.dismiss())
                .show();
    }
}
