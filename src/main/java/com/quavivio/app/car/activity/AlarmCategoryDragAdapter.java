/*
 * Item-touch callback for the alarm category list. Its only override returns true, so list items
 * can be dragged after a long press.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.framework.itemtouch.TouchCallback;

class AlarmCategoryDragAdapter extends TouchCallback {
    final AlarmCategoryListActivity activity;

    AlarmCategoryDragAdapter(AlarmCategoryListActivity alarmCategoryListActivity) {
        this.activity = alarmCategoryListActivity;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
