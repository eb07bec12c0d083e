/*
 * Starts an offline map download for one city row of the expandable list, marks the row as
 * downloading and reloads the activity's display list. The value returned by downloadCity is kept
 * in the activity's loading field.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.quavivio.app.car.R;

/**
 * 城市列表下载按钮点击事件；
 */
class CityDownloadClickListener implements View.OnClickListener {
    final OfflineCityExpandableAdapter adapter;
    final OfflineMapCity city;
    final OfflineAMapActivity.OfflineCityViewHolder holder;
    final int group;
    final int child;

    CityDownloadClickListener(OfflineCityExpandableAdapter adapter, OfflineMapCity city, OfflineAMapActivity.OfflineCityViewHolder holder, int group, int child) {
        this.adapter = adapter;
        this.city = city;
        this.holder = holder;
        this.group = group;
        this.child = child;
    }

    @Override
    public void onClick(View view) {
        // State 4 is the one the adapter labels as downloaded, and such cities are skipped.
        if (city.getState() != 4) {
            holder.statusView.setVisibility(View.VISIBLE);
            // The label is set before the download call, so it reads downloading even if the call
            // throws.
            holder.statusView.setText(adapter.activity
                    .getString(R.string.status_downloading));
            try {
                // Every branch makes the same downloadCity call; group and child only choose which
                // path reaches it.
                if (group == 0 || group == 1 || group == 2) {
                    adapter.activity.loading = adapter.activity.mapService.downloadCity(city);
                } else {
                    if (child == 0) {
                        adapter.activity.loading = adapter.activity.mapService.downloadCity(city);
                    } else if (child > 0) {
                        adapter.activity.loading = adapter.activity.mapService.downloadCity(city);
                    }
                }
            } catch (AMapException e) {
                // Failures are only printed, and the list reload below still runs.
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The old list is emptied before the field is pointed at the list from getCities().
            adapter.activity.displayCities.clear();

            adapter.activity.displayCities = adapter.activity.mapService.getCities();
        }
    }
}
