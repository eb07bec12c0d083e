/*
 * Builds the dialog's view in code: a centred message above two buttons of equal width. The
 * buttons have no listener and close nothing on their own, so setOnButtonClickListeners must be
 * called after construction for them to do anything.
 */
package com.quavivio.app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A permission hint: the message and two buttons, "取消" and "去设置", whose clicks the caller
 * sets (each listener dismisses the dialog itself).
 */
public class PermissionDialog extends Dialog {
    /**
     * Kept as fields so setOnButtonClickListeners can reach them after construction.
     */
    private final Button cancelButton;
    private final Button settingsButton;

    public PermissionDialog(Context context, String message) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 16dp in pixels, for example 48px at density 3.
        int padding = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        settingsButton = new Button(context);
        settingsButton.setText("去设置");
        // Width 0 with weight 1 on both buttons splits the row evenly.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancelButton, lp);
        buttons.addView(settingsButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        // A touch outside doesn't close the dialog; the back key still can, because the dialog
        // stays cancelable.
        setCanceledOnTouchOutside(false);
    }

    public void setOnButtonClickListeners(View.OnClickListener cancelListener, View.OnClickListener settingsListener) {
        cancelButton.setOnClickListener(cancelListener);
        settingsButton.setOnClickListener(settingsListener);
    }
}
