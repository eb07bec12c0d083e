/*
 * Starts a download for each offline map element flagged for update, refreshing the download list
 * after each start, then disables the update-all button.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

class OfflineDownloadClickListener implements View.OnClickListener {

    private final OfflineBMapActivity activity;

    OfflineDownloadClickListener(OfflineBMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.updateElements != null && activity.updateElements.size() > 0) {
            for (MKOLUpdateElement element : activity.updateElements) {
                if (element.update) {
                    activity.start(element.cityID);
                    activity.downloadAdapter.notifyDataSetChanged();
                }
            }
            // The button is disabled whenever the element list is non-empty, even if no element
            // had its update flag set.
            activity.updateAllButton.setEnabled(false);
        }
    }
}
