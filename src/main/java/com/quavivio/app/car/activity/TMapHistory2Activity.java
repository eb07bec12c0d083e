/*
 * Replays a device's track for HistoryParent2Activity's playback. seekTo rebuilds everything up to
 * a progress percentage, and updateView advances one step at a time, sliding the car between
 * points. Both run under lock and act only through currentIndex. linePoints is the single list
 * behind the polyline. clearTrack resets it together with the car, line and popup before any
 * rebuild.
 */
package com.quavivio.app.car.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.TrackPoint;
import com.quavivio.app.framework.util.AngleInterpolator;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.framework.util.TimeFormatUtil;
import com.quavivio.app.util.DisplayUtil;
import com.quavivio.app.util.ToastUtil;
import com.tencent.mapsdk.raster.model.BitmapDescriptor;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.Polyline;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.map.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Track playback on a Tencent map (MapPreferences.getHistory2Intent with map choice 2), drawn the
 * way BMapHistory2Activity draws it: the line grows point by point, the car slides between points,
 * start, end and stop markers, and the point popup over the map.
 */
public class TMapHistory2Activity extends HistoryParent2Activity implements TencentMap.OnMarkerClickListener,
		TencentMap.OnMapClickListener {

	private MapView mapView;
	TencentMap tencentMap;
	private Marker carMarker;
	private Polyline trackLine;
	private final List<LatLng> linePoints = new ArrayList<LatLng>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a device position nothing is created, which is why the lifecycle methods below
		// check mapView for null.
		if (device == null || device.state == null) {
			finish();
			return;
		}
		mapView = new MapView(this);
		mapContainer.addView(mapView);
		popupLayer = new FrameLayout(this);
		popupLayer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		// Added after the map, so popupLayer is drawn above it and popups can be placed in screen
		// pixels.
		mapContainer.addView(popupLayer);
		tencentMap = mapView.getMap();
		tencentMap.setOnMarkerClickListener(this);
		tencentMap.setOnMapClickListener(this);
		tencentMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(device.state.lat, device.state.lng), 16));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	private BitmapDescriptor carIcon(int speed) {
		// 0 or less gives blue, 1 to 80 green, 81 to 120 yellow and above 120 red.
		int res = speed <= 0 ? R.drawable.car_blue
				: speed <= 80 ? R.drawable.car_green : speed <= 120 ? R.drawable.car_yellow : R.drawable.car_red;
		return BitmapDescriptorFactory.fromResource(res);
	}

	private void moveCar(LatLng pos, TrackPoint tp, int course) {
		// A null marker, or one that is no longer on a map, is replaced by a newly added marker
		// instead of being moved.
		if (carMarker != null && carMarker.map != null) {
			carMarker.setPosition(pos);
			carMarker.setIcon(carIcon(tp.speed));
			carMarker.setRotation(course);
		} else {
			carMarker = tencentMap.addMarker(new MarkerOptions().position(pos).icon(carIcon(tp.speed))
					.rotation(course).anchor(0.5f, 0.5f));
		}
	}

	private void drawLine() {
		// A line needs two points; with only one, nothing is drawn yet.
		if (linePoints.size() < 2) {
			return;
		}
		if (trackLine != null && trackLine.map != null) {
			trackLine.setPoints(linePoints);
			tencentMap.redraw();
		} else {
			trackLine = tencentMap.addPolyline(new PolylineOptions().addAll(linePoints).width(12)
					.color(Color.argb(255, 55, 201, 131)));
		}
	}

	@Override
	protected void seekTo(int progress) {
		synchronized (lock) {
			clearTrack();
			// Turns the percentage into a 1-based point index that is never below 1: progress 50
			// with 40 points gives 20, and progress 0 gives 1.
			currentIndex = Math.max(1, (int) ((progress + 0d) / 100 * historyPoints.size()));
			if (historyPoints.isEmpty()) {
				return;
			}
			drawStartMarker(historyPoints.get(0));
			TrackPoint point = null;
			// Replays list entries 0 to currentIndex-2, so for index 20 the car ends on entry 18,
			// and the next updateView(20) continues from entry 19.
			for (int i = 0; i < currentIndex - 1 && i < historyPoints.size(); i++) {
				point = historyPoints.get(i);
				// Points that isPointFiltered rejects against the last kept point are left out of
				// the line, mileage and duration, and lastPoint moves only on kept points; point
				// still holds the last visited one.
				if (lastPoint != null && isPointFiltered(lastPoint, point, 0)) {
					continue;
				}
				linePoints.add(new LatLng(point.lat, point.lng));
				countMileage(lastPoint, point);
				countDuration(lastPoint, point);
				lastPoint = point;
			}
			// Stop markers are drawn for the whole track, not only for the part replayed.
			for (TrackPoint p : historyPoints) {
				if (checkStopPoint(p)) {
					drawStopPoint(p);
				}
			}
			// point is null when currentIndex is 1, so the texts and the car stay as clearTrack
			// left them.
			if (point != null) {
				mileageText.setText(getString(R.string.label_mileage) + StringUtils.formatMileage(this, mileage));
				timeText.setText(getString(R.string.label_time_my) + TimeFormatUtil.formatDateTime(point.gps_time * 1000L));
				speedText.setText(getString(R.string.label_speed) + formatSpeed(point.speed));
				moveCar(new LatLng(point.lat, point.lng), point, point.course);
			}
			drawLine();
		}
	}

	@Override
	protected void updateView(int index, int num) {
		synchronized (lock) {
			// A step for any index other than the current one, such as one arriving after a seek,
			// changes nothing.
			if (index != currentIndex || mapView == null || index <= 0 || index > historyPoints.size()) {
				return;
			}
			TrackPoint point = historyPoints.get(index - 1);
			// num at or below 0 marks arrival at the point itself; e.g. index 10 of 40 sets
			// progress to 25.
			if (num <= 0) {
				progressBar.setProgress((int) ((index + 0d) / historyPoints.size() * 100));
			}
			if (index == 1 && num <= 0) {
				drawStartMarker(point);
			}
			// Unlike in seekTo, the previous point is always taken straight from the list here,
			// whether or not it was filtered.
			lastPoint = index > 1 ? historyPoints.get(index - 2) : null;
			if (lastPoint == null || !isPointFiltered(lastPoint, point, num)) {
				LatLng pos;
				int course;
				int count = getStepCount(getPlaySpeed(point));
				if (index < historyPoints.size() && num >= 0) {
					TrackPoint next = historyPoints.get(index);
					// The last step lands exactly on the next point; earlier steps move
					// (num+1)/count of the way, e.g. count 4 and num 1 give 0.5, so at num 0 the
					// car sits 1/count past the point just added to the line.
					if (num == count - 1) {
						pos = new LatLng(next.lat, next.lng);
						course = next.course;
					} else {
						double f = (num + 1d) / count;
						pos = new LatLng(point.lat + (next.lat - point.lat) * f, point.lng + (next.lng - point.lng) * f);
						course = AngleInterpolator.interpolate(point.course, next.course, f);
					}
				} else {
					// A negative num, or the last point, keeps the car on the point itself.
					pos = new LatLng(point.lat, point.lng);
					course = point.course;
				}
				// The icon uses the speed of the segment's start point for every step.
				moveCar(pos, point, course);
				if (num <= 0) {
					linePoints.add(new LatLng(point.lat, point.lng));
					drawLine();
					countMileage(lastPoint, point);
					countDuration(lastPoint, point);
					mileageText.setText(getString(R.string.label_mileage) + StringUtils.formatMileage(this, mileage));
					timeText.setText(getString(R.string.label_time_my)
							+ TimeFormatUtil.formatDateTime(point.gps_time * 1000L));
					speedText.setText(getString(R.string.label_speed) + formatSpeed(point.speed));
					durationText.setText(TimeFormatUtil.formatDuration(totalTime));
					tencentMap.animateTo(pos);
				}
			}
			if (index == historyPoints.size() && num <= 0) {
				drawEndMarker(point);
			}
		}
	}

	@Override
	protected void clearTrack() {
		linePoints.clear();
		if (tencentMap != null) {
			// clearAllOverlays also removes the car and the line, so their references are dropped
			// to make moveCar and drawLine add new ones.
			tencentMap.clearAllOverlays();
		}
		carMarker = null;
		trackLine = null;
		if (popupLayer != null) {
			popupLayer.removeAllViews();
		}
		super.clearTrack();
	}

	@Override
	protected void drawStartMarker(TrackPoint p) {
		tencentMap.addMarker(new MarkerOptions().position(new LatLng(p.lat, p.lng))
				.icon(BitmapDescriptorFactory.fromView(getStartView())));
	}

	@Override
	protected void drawEndMarker(TrackPoint p) {
		tencentMap.addMarker(new MarkerOptions().position(new LatLng(p.lat, p.lng))
				.icon(BitmapDescriptorFactory.fromView(getEndView())));
	}

	@Override
	protected void drawStopPoint(TrackPoint p) {
		if (tencentMap == null) {
			return;
		}
		// The TrackPoint tag lets onMarkerClick find the stop; start, end and car markers carry no
		// tag.
		tencentMap.addMarker(new MarkerOptions().position(new LatLng(p.lat, p.lng))
				.icon(BitmapDescriptorFactory.fromView(getStopPointView())).tag(p));
	}

	@Override
	protected void showPopup(TrackPoint p, Bundle data, boolean animate) {
		popupLayer.removeAllViews();
		// toScreenLocation gives the point's pixel position inside the map view, which popupLayer
		// covers exactly.
		Point pt = mapView.getProjection().toScreenLocation(new LatLng(p.lat, p.lng));
		popupView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		popupLayer.addView(popupView);
		// Measured with no limits to get the natural size before layout: a 200×100 px popup for a
		// point at (500, 800), with 12 dp = 36 px, gets X 400 and Y 664, centred 12 dp above the
		// point.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		popupView.measure(spec, spec);
		popupView.setX(pt.x - popupView.getMeasuredWidth() / 2);
		popupView.setY(pt.y - popupView.getMeasuredHeight() - DisplayUtil.dp2px(this, 12));
		popupView.setTag(p);
		if (animate) {
			popupView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_up));
		}
	}

	@Override
	protected void switchMapType(int type) {
		// Type 0 is the normal map, and any other type is satellite.
		tencentMap.setSatelliteEnabled(type != 0);
	}

	@Override
	protected double getDistance(TrackPoint from, TrackPoint to) {
		if (from == null || to == null) {
			return 0;
		}
		float[] result = new float[1];
		// Distance in metres on the WGS84 ellipsoid; a missing end counts as 0, so the first point
		// adds nothing.
		Location.distanceBetween(from.lat, from.lng, to.lat, to.lng, result);
		return result[0];
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.getTag() instanceof TrackPoint) {
			selectedPoint = (TrackPoint) marker.getTag();
			showPointInfo(selectedPoint, true);
		} else {
			// Markers without a TrackPoint tag show this fixed message; returning true marks the
			// click as handled.
			ToastUtil.show(this, "获取停留点数据失败，请稍后再试!");
		}
		return true;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		selectedPoint = null;
		if (popupLayer != null) {
			popupLayer.removeAllViews();
		}
	}
}
