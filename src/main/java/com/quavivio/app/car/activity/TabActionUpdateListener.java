/*
 * Update-check callback that shows the update prompt on the tab activity only for status 0. Every
 * other status is ignored without a message.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.update.GarroriaUpdateInfo;
import com.quavivio.app.car.update.UpdateCallback;
import com.quavivio.app.car.update.UpdateManager;

class TabActionUpdateListener implements UpdateCallback {

    final TabActionActivity activity;

    TabActionUpdateListener(TabActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(int status, GarroriaUpdateInfo info) {
        if (status == 0) {
            UpdateManager.showUpdate(activity, info);
        }
    }
}
