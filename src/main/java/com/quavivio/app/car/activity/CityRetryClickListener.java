/*
 * Retries the download of one city from the list adapter and shows a downloading status in the
 * row's size field.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.amap.api.maps.AMapException;
import com.quavivio.app.car.R;

/**
 * 列表条目下载按钮点击事件；
 */
    class CityRetryClickListener implements View.OnClickListener {
        final OfflineAMapActivity.CityAdapter adapter;
        final int position;
        final OfflineAMapActivity.OfflineCityViewHolder holder;

        CityRetryClickListener(OfflineAMapActivity.CityAdapter adapter, int position, OfflineAMapActivity.OfflineCityViewHolder holder) {
            this.adapter = adapter;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // The status text changes only if downloadCity returns without an AMapException; on
            // failure the exception is printed and the row keeps its old text.
            try {
                // The city is looked up by the position captured when the listener was created.
                adapter.activity.mapService.downloadCity(adapter
                        .getCityItem(position));
                holder.sizeView.setText(adapter.activity
                        .getString(R.string.status_downloading));
            } catch (AMapException e) {
                e.printStackTrace();
            }

        }
    }
