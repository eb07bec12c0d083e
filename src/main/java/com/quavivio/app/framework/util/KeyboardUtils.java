/*
 * Forces the soft keyboard open for a view and then hides it at once from that view's window.
 */
package com.quavivio.app.framework.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘辅助类.
 */
public class KeyboardUtils {

    /**
     * 先强制显示软键盘, 再将其隐藏
     */
    public static void resetSoftInput(Context context, View editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        // Hiding uses the view's window token, so the view should be attached to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

}
