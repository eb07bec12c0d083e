/*
 * One entry of the share popup menu, holding an id or title, a group, flags and the listener that
 * the popup click handlers call when the entry is chosen.
 */
package com.quavivio.app.car.share;

import android.view.View;

public class ShareMenuItem {

    public String title;

    public int itemId;

    public int groupId;

    public boolean checkable;

    /**
     * Read by the popup action handlers: only enabled items dismiss the popup on click; the
     * initial true is always overwritten by the constructor.
     */
    public boolean enabled = true;

    public View.OnClickListener listener;

    /**
     * Every other constructor delegates here with checkable set to true.
     */
    public ShareMenuItem(int itemId, int groupId, boolean isChecked, boolean enabled, View.OnClickListener listener) {
        this.groupId = groupId;
        this.itemId = itemId;
        this.checkable = isChecked;
        this.listener = listener;
        this.enabled = enabled;
    }

    public ShareMenuItem(int resId, boolean enabled, View.OnClickListener listener) {
        // The resource id becomes itemId and groupId is -1.
        this(resId, -1, true, enabled, listener);
    }

    /**
     * Title-based items get itemId 0 and groupId -1; title stays null for the other constructors.
     */
    public ShareMenuItem(String title, boolean enabled, View.OnClickListener listener) {
        this(0, -1, true, enabled, listener);
        this.title = title;
    }

    public ShareMenuItem(int resId, int groupId, boolean enable, View.OnClickListener listener) {
        this(resId, groupId, true, enable, listener);
    }
}
