/*
 * Item-click handler for the share grid: it runs the clicked TextSet's own listener and then
 * closes the popup, whatever that entry's bClickClose flag says.
 */
package com.quavivio.app.framework.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.quavivio.app.car.bean.TextSet;

import java.util.ArrayList;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final ArrayList items;
    final PopupWindow popupWindow;

    PopupItemClickListener(ArrayList array, PopupWindow windown) {
        this.items = array;
        this.popupWindow = windown;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position > items.size() - 1)
            return; // 当item在没有size之后，什么都不做
        ((TextSet) items.get(position)).onClickListener.onClick(view);

        // Dismissal follows the item's listener, which must be non-null for every valid position.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
