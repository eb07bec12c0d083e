/*
 * Item-touch callback for the device's alarm category list. Its only override returns true, so
 * items can be dragged after a long press.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.framework.itemtouch.TouchCallback;

class AlarmDeviceDragAdapter extends TouchCallback {
    final AlarmCategoryListOfDeviceActivity activity;

    AlarmDeviceDragAdapter(AlarmCategoryListOfDeviceActivity alarmCategoryListOfDeviceActivity) {
        this.activity = alarmCategoryListOfDeviceActivity;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
