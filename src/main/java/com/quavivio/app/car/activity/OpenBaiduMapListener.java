/*
 * Dialog button handler that closes the dialog first, then calls the Baidu map SDK's
 * OpenClientUtil with PoiSearchActivity as the context.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.baidu.mapapi.utils.OpenClientUtil;

/**
 * 获取最新版百度地图app
 */
class OpenBaiduMapListener implements DialogInterface.OnClickListener {

    final PoiSearchActivity activity;

    OpenBaiduMapListener(PoiSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        OpenClientUtil.getLatestBaiduMapApp(activity);
    }
}
