/*
 * Click handler for one text row of the list popup: it first closes the popup when the TextSet's
 * bClickClose is set, then always runs the TextSet's own listener.
 */
package com.quavivio.app.framework.util;

import android.view.View;
import android.widget.PopupWindow;

import com.quavivio.app.car.bean.TextSet;

final class TextSetClickListener implements View.OnClickListener {
    final PopupWindow popupWindow;
    final TextSet textSet;

    TextSetClickListener(PopupWindow windown, TextSet set) {
        popupWindow = windown;
        textSet = set;
    }

    @Override
    public void onClick(View view) {
        if (popupWindow != null && popupWindow.isShowing() && textSet.bClickClose) {
            popupWindow.dismiss();
        }

        textSet.onClickListener.onClick(view);
    }
}
