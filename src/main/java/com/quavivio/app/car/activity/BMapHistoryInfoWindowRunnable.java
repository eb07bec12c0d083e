/*
 * Places the history screen's point popup centred above the map point stored as its tag. It uses
 * the popup's measured size and the map's current projection, and does nothing when the popup,
 * map, tag or projection is missing.
 */
package com.quavivio.app.car.activity;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.quavivio.app.car.bean.TrackPoint;
import com.quavivio.app.util.DisplayUtil;

/**
 * Keeps the point popup of BMapHistory2Activity over its point while the map moves; posted on the
 * main handler from onMapStatusChange and reuses the size measured in showPopup.
 */
class BMapHistoryInfoWindowRunnable implements Runnable {
	final BMapHistory2Activity activity;

	BMapHistoryInfoWindowRunnable(BMapHistory2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.popupView == null || activity.baiduMap == null) {
			return;
		}
		TrackPoint tp = (TrackPoint) activity.popupView.getTag();
		if (tp == null || activity.baiduMap.getProjection() == null) {
			return;
		}
		// Example: a point at screen (500, 800), a 200×100 popup and 15dp of 45px give x 400 and y
		// 655, so the popup's bottom edge sits 15dp above the point.
		Point pt = activity.baiduMap.getProjection().toScreenLocation(new LatLng(tp.lat, tp.lng));
		int w = activity.popupView.getMeasuredWidth();
		int h = activity.popupView.getMeasuredHeight();
		activity.popupView.setX(pt.x - w / 2);
		activity.popupView.setY(pt.y - h - DisplayUtil.dp2px(activity, 15));
	}
}
