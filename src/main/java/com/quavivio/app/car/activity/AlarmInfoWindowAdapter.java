/*
 * Supplies the alarm marker's info window from views and text held on AMapAlarmLocationActivity,
 * so the adapter keeps no state of its own.
 */
package com.quavivio.app.car.activity;

import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.quavivio.app.car.R;

/**
 * Supplies a custom info window only for activity.marker, filled with the address or the
 * empty_addr text. Every other marker gets null.
 */
class AlarmInfoWindowAdapter implements AMap.InfoWindowAdapter {
    final AMapAlarmLocationActivity activity;

    AlarmInfoWindowAdapter(AMapAlarmLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker paramMarker) {
        if (paramMarker.equals(activity.marker)) {
            // initInfoWindowView must run before addressText is read; the null check below still
            // guards the case where addressText is left unset.
            activity.initInfoWindowView();
            if (activity.addressText != null) {
                if (!TextUtils.isEmpty(activity.address)) {
                    activity.addressText.setText(activity.address);
                } else {
                    activity.addressText.setText(R.string.empty_addr);
                }
            }

            return activity.infoWindowView;
        }
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
