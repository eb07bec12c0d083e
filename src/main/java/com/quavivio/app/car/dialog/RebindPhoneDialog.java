/*
 * Wraps a Dialog, rather than extending it, to build a phone-rebinding prompt. The constructor
 * inflates the layout, wires the text watcher, next button and close icon, and creates the dialog.
 * Callers chain the setters and then call show. updateNextButton enables the next button only for
 * accepted input, and show and dismiss pair the dialog's visibility with the soft keyboard.
 */
package com.quavivio.app.car.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;

public class RebindPhoneDialog {
    private TextView titleView, nextButton;
    private EditText editText;
    private Dialog dialog;
    /**
     * Package-visible so RebindNextClickListener can read it; while it is null, the next button
     * only closes the dialog.
     */
    View.OnClickListener nextClickListener;


    public RebindPhoneDialog(Context context) {
        // 将自定义的布局文件设置给dialog
        initViews(context);
    }

    private void initViews(Context context) {
        // 获取自定义的布局文件
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_rebindphone_dialogutil, null);
        // Only this inner LinearLayout becomes the dialog content, not the inflated root.
        LinearLayout ll = (LinearLayout) layout.findViewById(R.id.dialogutil_layout);
        titleView = (TextView) layout.findViewById(R.id.dialogutil_title);
        editText = (EditText) layout.findViewById(R.id.dialogutil_edit);
        nextButton = (TextView) layout.findViewById(R.id.dialogutil_next);
        editText.addTextChangedListener(new RebindTextWatcher(this));
        // Runs once at build time, so the empty field starts with a disabled, grey next button.
        updateNextButton();
        nextButton.setOnClickListener(new RebindNextClickListener(this));
        layout.findViewById(R.id.dialogutil_closeIv).setOnClickListener(new BindPhoneCancelListener(this));

		/* 将自定义的布局文件设置给dialog */
        dialog = new Dialog(context, R.style.bindphone_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    final void updateNextButton() {
        String str = editText.getText().toString().trim();
        // Accepts trimmed input of exactly 11 characters that begins with "1". "13800000000"
        // enables the button, while "1380000000" (10 characters) or " 23800000000" (which trims to
        // start with "2") leaves it disabled.
        if (str.length() == 11 && str.startsWith("1")) {
            nextButton.setEnabled(true);
            nextButton.setTextColor(Color.rgb(110, 107, 185));
        } else {
            nextButton.setEnabled(false);
            nextButton.setTextColor(Color.rgb(140, 140, 140));
        }
    }

    /**
     * Returns the trimmed text, the same value the next-button check uses.
     */
    public String getInputText() {
        return editText.getText().toString().trim();
    }

    public RebindPhoneDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void setSystemWindow() {
        // Switches the window to the system-alert type so it can appear outside an activity; the
        // platform allows this only when the app holds the overlay permission.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    /**
     * Each setter returns this for chaining and silently skips the change if its view is missing.
     */
    public RebindPhoneDialog setTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
        return this;
    }

    public RebindPhoneDialog setHint(String hint) {
        if (editText != null)
            editText.setHint(hint);
        return this;
    }

    public RebindPhoneDialog setButtonText(String text) {
        if (nextButton != null)
            nextButton.setText(text);
        return this;
    }

    public RebindPhoneDialog setNextClickListener(View.OnClickListener l) {
        nextClickListener = l;
        return this;
    }

    /**
     * 显示dialog
     */
    public boolean show() {
        // Returns true only when this call actually opened the dialog. Calling show while the
        // dialog is already visible returns false and does not request the keyboard again.
        boolean show = false;
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            showKeyboard();
            show = true;
        }
        return show;
    }

    /**
     * Mirrors show: returns true only when a visible dialog was closed, and only then hides the
     * keyboard.
     */
    public boolean dismiss() {
        boolean dismiss = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            hideKeyboard();
            dismiss = true;
        }
        return dismiss;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(dialog.getWindow().getDecorView(), 0);
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any exception while hiding the keyboard is ignored, so dismissal cannot fail because
            // of it.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

}
