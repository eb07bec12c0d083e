/*
 * Routes a click on a popup list row to the ShareMenuItem at that position, running its listener
 * before dismissing the popup if it is still showing.
 */
package com.quavivio.app.car.share;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.ArrayList;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {

    final ArrayList items;

    final PopupWindow popup;

    PopupItemClickListener(ArrayList items, PopupWindow popup) {
        this.items = items;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions outside 0..size-1 are ignored, so with 3 items only 0, 1 and 2 act; each entry
        // must be a ShareMenuItem or the cast fails.
        if (position >= 0 && position <= items.size() - 1) {
            ((ShareMenuItem) items.get(position)).listener.onClick(view);
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }
    }
}
