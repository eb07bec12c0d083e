/*
 * Builds one route-planning link per installed navigation app from the start and end coordinates
 * and the destination name, then lets the user pick an app from a bottom popup. Each popup entry
 * captures its own link and hands it to open, which starts the app pinned by its package. If no
 * app is installed, or the pinned app cannot handle the link, a toast is shown instead.
 */
package com.quavivio.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.TextSet;
import com.quavivio.app.framework.util.PopupHelper;
import com.quavivio.app.framework.util.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Hands a drive from one point to another to a navigation app of the phone: a bottom popup over
 * root offers the installed ones (AMap, Baidu, Tencent); with none installed a toast says so.
 */
public class MapNavigator {
    /**
     * These package names serve both for the install check and to pin the intent, so the link
     * opens in exactly that app.
     */
    static final String AMAP = "com.autonavi.minimap";
    static final String BAIDU = "com.baidu.BaiduMap";
    static final String TENCENT = "com.tencent.map";

    public static void navigate(Activity activity, View root, LatLng from, LatLng to, String destName) {
        String dest = destName == null ? "" : destName;
        String encoded;
        try {
            // The name is encoded once and the same text goes into all three links. UTF-8 is
            // always supported, so the empty-name fallback is not expected to run.
            encoded = URLEncoder.encode(dest, "utf-8");
        } catch (java.io.UnsupportedEncodingException e) {
            encoded = "";
        }
        ArrayList<TextSet> apps = new ArrayList<>();
        if (StringUtils.isAppInstalled(activity, AMAP)) {
            String uri = "amapuri://route/plan/?sourceApplication=" + Uri.encode(activity.getString(R.string.app_name))
                    + "&slat=" + from.latitude + "&slon=" + from.longitude
                    + "&dname=" + encoded + "&dlat=" + to.latitude + "&dlon=" + to.longitude + "&dev=0&t=0";
            // The link is built now, but the lambda runs only when the entry is tapped. Entries
            // appear in the order AMap, Baidu, Tencent.
            apps.add(new TextSet(R.string.entries_list_preference_map_2, false, v -> open(activity, AMAP, uri)));
        }
        if (StringUtils.isAppInstalled(activity, BAIDU)) {
            String uri = "baidumap://map/direction?origin=name:我的位置|latlng:" + from.latitude + "," + from.longitude
                    + "&destination=name:" + encoded + "|latlng:" + to.latitude + "," + to.longitude
                    + "&mode=driving&src=quavivio|CarOnline";
            apps.add(new TextSet(R.string.entries_list_preference_map_1, false, v -> open(activity, BAIDU, uri)));
        }
        if (StringUtils.isAppInstalled(activity, TENCENT)) {
            String uri = "qqmap://map/routeplan?type=drive&from=我的位置&fromcoord=" + from.latitude + "," + from.longitude
                    + "&to=" + encoded + "&tocoord=" + to.latitude + "," + to.longitude + "&policy=0&referer=CarOnline";
            apps.add(new TextSet(R.string.entries_list_preference_map_3, false, v -> open(activity, TENCENT, uri)));
        }
        if (apps.isEmpty()) {
            Toast.makeText(activity.getApplicationContext(), "手机没有安装地图App", Toast.LENGTH_SHORT).show();
        } else {
            PopupHelper.showBottomPopup(activity, root, R.string.pls_select_map, apps, true);
        }
    }

    static void open(Activity activity, String app, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(app);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // resolveActivity is null when the pinned package has no activity for this link; starting
        // it would throw, so a toast is shown instead.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity.getApplicationContext(), "手机没有安装地图App", Toast.LENGTH_SHORT).show();
        }
    }
}
