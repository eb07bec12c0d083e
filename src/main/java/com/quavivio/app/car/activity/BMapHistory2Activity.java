/*
 * Plays back a vehicle's recorded track on a Baidu map, on top of the timing, counters and point
 * list kept by the parent activity. The parent drives playback by calling updateView with a
 * 1-based point index and an interpolation step. Each call moves a speed-coloured car marker and
 * extends the shared trackPoints polyline. seekTo rebuilds the line up to a progress percentage
 * without animation. Both run under the parent's lock, so they never interleave with each other.
 * Stop-point markers carry their TrackPoint, so a tap can open a popup that is positioned over the
 * map in a separate overlay layer.
 */
package com.quavivio.app.car.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapLayer;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.TrackPoint;
import com.quavivio.app.framework.util.AngleInterpolator;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.framework.util.TimeFormatUtil;
import com.quavivio.app.util.DisplayUtil;
import com.quavivio.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers itself for map clicks, long clicks, camera changes and marker taps; initMap wires all
 * four.
 */
public class BMapHistory2Activity extends HistoryParent2Activity implements BaiduMap.OnMapClickListener,
		BaiduMap.OnMapLongClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

	private MapView mapView = null;

	BaiduMap baiduMap = null;

	private InfoWindow infoWindow;

	private MapStatus lastMapStatus;
	/**
	 * Points that simplified mode has drawn but not kept because they came within 10 seconds of
	 * the last kept point; they are dropped once they fall outside the visible map bounds.
	 */
	private List<LatLng> pendingPoints = new ArrayList<LatLng>();
	/**
	 * gps_time of the last point kept in simplified mode, or -1 when none has been kept yet, so
	 * the next point is always kept.
	 */
	private long lastGpsTime = -1;

	private BitmapDescriptor bitmap;

	private BitmapDescriptor cachedBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mapView = new MapView(this);
		mapContainer.addView(mapView);
		baiduMap = mapView.getMap();

		// Added after the map view, so popups draw above the map.
		popupLayer = new FrameLayout(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		popupLayer.setLayoutParams(lp);
		mapContainer.addView(popupLayer);
		initMap();
		LatLng locat = new LatLng(device.state.lat, device.state.lng);
		// Draws only if history is already loaded; the position comes from the device state, but
		// the icon and course come from the history point at currentIndex.
		updateCarMarker(locat, -1);
	}

	private void initMap() {
		LatLng locat = new LatLng(device.state.lat, device.state.lng);
		mapView.showScaleControl(true);
		mapView.showZoomControls(false);

		MapStatus mapStatus = new MapStatus.Builder().zoom(17f).target(locat).build();
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

		baiduMap.setOnMarkerClickListener(this);
		baiduMap.setOnMapClickListener(this);
		baiduMap.setOnMapLongClickListener(this);
		baiduMap.setOnMapStatusChangeListener(this);
		baiduMap.setLayerClickable(MapLayer.MAP_LAYER_LOCATION, false);

		UiSettings uis = baiduMap.getUiSettings();
		uis.setOverlookingGesturesEnabled(false);
		uis.setRotateGesturesEnabled(false);
		uis.setCompassEnabled(false);
	}

	private Marker carMarker;

	/**
	 * Icons are created lazily on first use and reused for every later marker update.
	 */
	private BitmapDescriptor greenIcon;
	private BitmapDescriptor blueIcon;
	private BitmapDescriptor yellowIcon;
	private BitmapDescriptor redIcon;
	private BitmapDescriptor carIcon;

	/**
	 * currentIndex is 1-based and is clamped to the list size first, e.g. size 50 and index 60
	 * gives 50, so point 49 is read; a course of -1 means the point's own course is used.
	 */
	private void updateCarMarker(LatLng locat, int course) {
		if (historyPoints.size() == 0)
			return;
		if (currentIndex > historyPoints.size()) {
			currentIndex = historyPoints.size();
		}
		TrackPoint tp = historyPoints.get(currentIndex - 1);
		if (tp != null) {
			int c = course;
			if (course == -1) {
				c = tp.course;
			}
			drawCarMarker(locat, tp, c);
		}
	}

	/**
	 * Chooses the icon by speed: above 0 and up to 80 green, up to 120 yellow, above 120 red,
	 * otherwise blue.
	 */
	private void drawCarMarker(LatLng locat, final TrackPoint tp, final int course) {
		BitmapDescriptor carIcon = null;
		if (tp.speed > 0) {
			if (tp.speed <= 80) {
				if (greenIcon == null) {
					greenIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_green);
				}
				carIcon = greenIcon;
			} else if (tp.speed <= 120) {
				if (yellowIcon == null) {
					yellowIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_yellow);
				}
				carIcon = yellowIcon;
			} else {
				if (redIcon == null) {
					redIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_red);
				}
				carIcon = redIcon;
			}

		} else {
			if (blueIcon == null) {
				blueIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_blue);
			}
			carIcon = blueIcon;
		}

		// Reuses the live marker and negates course the same way as the creation path, so both
		// paths rotate alike; zIndex 9 keeps the car below stop points (10) and start/end markers
		// (11).
		if (carMarker != null && !carMarker.isRemoved()) {
			carMarker.setIcon(carIcon);
			carMarker.setPosition(locat);
			carMarker.setRotate(-1 * course);
		} else {
			MarkerOptions options = new MarkerOptions().position(locat).icon(carIcon).zIndex(9)
					.draggable(false).rotate(-course).anchor(0.5f, 0.5f);

			carMarker = (Marker) (baiduMap.addOverlay(options));
		}
	}

	/**
	 * 绘制停留点
	 * 
	 * @param trackPoint
	 */
	@Override
	protected void drawStopPoint(TrackPoint trackPoint) {
		if (trackPoint == null)
			return;

		Bundle bundle = new Bundle();
		bundle.putSerializable("TrackPoint", trackPoint);
		LatLng locat = new LatLng(trackPoint.lat, trackPoint.lng);
		// The TrackPoint is stored under "TrackPoint", the key onMarkerClick reads back.
		MarkerOptions options = new MarkerOptions().position(locat)
				.icon(BitmapDescriptorFactory.fromView(getStopPointView())).zIndex(10).draggable(false)
				.extraInfo(bundle);
		baiduMap.addOverlay(options);
	}

	private Polyline trackLine;

	private BitmapDescriptor arrowTexture;

	/**
	 * 绘制轨迹线
	 * 
	 * @param trackPoints
	 */
	private void drawTrackLine(List<LatLng> trackPoints) {
		// A polyline needs at least two points; with fewer, the car is not moved either.
		if (trackPoints == null || trackPoints.size() < 2) {
			return;
		}
		LatLng point = trackPoints.get(trackPoints.size() - 1);
		updateCarMarker(point, -1);

		if (trackLine != null && !trackLine.isRemoved()) {
			trackLine.setPoints(trackPoints);
		} else {
			if (arrowTexture == null) {
				arrowTexture = BitmapDescriptorFactory.fromAsset("icon_road_green_arrow3.png");
			}
			PolylineOptions options = new PolylineOptions().points(trackPoints).width(14)
					.customTexture(arrowTexture).dottedLine(true)
					.lineCapType(PolylineOptions.LineCapType.LineCapRound)
					.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
			trackLine = (Polyline) baiduMap.addOverlay(options);
		}
	}

	/**
	 * 追加新的轨迹点
	 * 
	 * @param newPoint
	 * @param course
	 * @param index
	 * @param tp
	 */
	private void addTrackPoint(LatLng newPoint, int course, int index, TrackPoint tp) {
		// Appends the point and redraws the line, then decides whether it stays: points from an
		// interpolation step (index above 0) are removed right after drawing, so the car moves
		// smoothly without the step being stored.
		if (newPoint == null) {
			return;
		}
		if (trackPoints == null) {
			trackPoints = new ArrayList<LatLng>();
		}
		trackPoints.add(newPoint);

		if (trackPoints.size() >= 2) {// 连续轨迹点
			LatLng point = trackPoints.get(trackPoints.size() - 1);
			updateCarMarker(point, course);

			if (arrowTexture == null) {
				arrowTexture = BitmapDescriptorFactory.fromAsset("icon_road_green_arrow3.png");
			}
			if (trackLine != null && !trackLine.isRemoved()) {
				trackLine.setPoints(trackPoints);
			} else {
				PolylineOptions options = new PolylineOptions().points(trackPoints).width(14)
						.customTexture(arrowTexture).dottedLine(true)
						.lineCapType(PolylineOptions.LineCapType.LineCapRound)
						.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
				trackLine = (Polyline) baiduMap.addOverlay(options);
			}
		}
		// 插值点只用于当前显示，不保留在轨迹中
		if (index > 0) {
			trackPoints.remove(newPoint);
		} else if (isSimplifiedMode()) {
			// gps_time is in seconds, given the ×1000 used to format it. For example, with a kept
			// point at 100, points at 105 and 108 go pending, and the point at 112 is kept and
			// triggers pruning.
			if (lastGpsTime < 0 || tp.gps_time - lastGpsTime > 10) {
				lastGpsTime = tp.gps_time;
				removeOutOfViewPoints();
			} else {
				pendingPoints.add(newPoint);
			}
		}

	}

	/**
	 * Only pending points now outside the visible bounds leave both lists; points still on screen
	 * stay pending until the next check.
	 */
	private void removeOutOfViewPoints() {
		if (pendingPoints.isEmpty()) {
			return;
		}
		Iterator<LatLng> it = pendingPoints.iterator();
		while (it.hasNext()) {
			LatLng point = it.next();
			if (isOutOfView(point)) {
				trackPoints.remove(point);
				it.remove();
			}
		}
	}

	@Override
	protected void seekTo(int progress) {
		// Resets all playback state and map overlays before replaying up to the new position, so
		// stale lines and markers are not left behind.
		synchronized (lock) {
			mileage = 0;
			lastTime = 0;
			totalTime = 0;
			cachedPoints.clear();
			trackPoints.clear();
			pendingPoints.clear();
			lastGpsTime = -1;
			baiduMap.clear();
			if (popupLayer != null) {
				popupLayer.removeAllViews();
			}
			lastPoint = null;
			frameCounter = 0;
			pointCount = 0;
			// The 0d forces floating-point division, e.g. progress 25 of 200 points gives index
			// 50; the next line raises 0 to 1 because indexes are 1-based.
			currentIndex = (int) ((progress + 0d) / 100 * historyPoints.size());
			currentIndex = currentIndex > 0 ? currentIndex : 1;
			TrackPoint point = null;
			if (historyPoints.size() > 0) {
				point = historyPoints.get(0);
				drawStartMarker(point);
			}
			point = null;
			LatLng pos = null;
			if (currentIndex > 1) {
				// This local shadows the field, which stays -1, so the first live point after
				// seeking is always kept.
				long lastGpsTime = -1;
				// Replays points before currentIndex - 1 only; the point at the new index is left
				// for updateView to draw.
				for (int i = 0; i < currentIndex - 1; i++) {
					point = historyPoints.get(i);
					pos = new LatLng(point.lat, point.lng);
					if (lastPoint != null && isPointFiltered(lastPoint, point, 0))
						continue;

					if (isSimplifiedMode()) {
						if (lastGpsTime < 0 || point.gps_time - lastGpsTime > 10) {
							trackPoints.add(pos);
							lastGpsTime = point.gps_time;
						}
					} else {
						trackPoints.add(pos);
					}
					countMileage(lastPoint, point);
					if (checkStopPoint(point)) {
					}
					countDuration(lastPoint, point);
					lastPoint = point;
				}
				// Makes sure the line ends at the last replayed position even if simplified mode
				// skipped it.
				if (isSimplifiedMode() && pos != null && !trackPoints.contains(pos)) {
					trackPoints.add(pos);
				}
				if (point != null) {
					mileageText.setText(getString(R.string.label_mileage) + StringUtils.formatMileage(this, mileage));
					timeText.setText(getString(R.string.label_time_my)
							+ TimeFormatUtil.formatDateTime(point.gps_time * 1000L));
					speedText.setText(getString(R.string.label_speed) + formatSpeed(point.speed));
				}

				// Also moves the car marker to the line's last point.
				drawTrackLine(trackPoints);
			}
		}
	}

	/**
	 * Reports false when the map or its status is missing, so nothing is recentred or pruned then.
	 */
	private boolean isOutOfView(LatLng point) {
		return baiduMap != null && baiduMap.getMapStatus() != null
				&& !baiduMap.getMapStatus().bound.contains(point);
	}

	@Override
	protected void drawStartMarker(TrackPoint tp) {
		LatLng locat = new LatLng(tp.lat, tp.lng);
		MarkerOptions options = new MarkerOptions().position(locat).zIndex(11)
				.icon(BitmapDescriptorFactory.fromView(getStartView()));
		baiduMap.addOverlay(options);
	}

	@Override
	protected void drawEndMarker(TrackPoint tp) {
		LatLng locat = new LatLng(tp.lat, tp.lng);
		MarkerOptions options = new MarkerOptions().position(locat).zIndex(11)
				.icon(BitmapDescriptorFactory.fromView(getEndView()));

		baiduMap.addOverlay(options);
	}

	private LatLng currentLatLng;

	@Override
	protected void updateView(int index, int num) {
		synchronized (lock) {

			// Drops calls whose index no longer matches currentIndex, such as those queued before
			// a seek.
			if (index != currentIndex) {
				Log.w("wct", "updateView  index != mCurrentIndex   过滤掉！！！！");
				return;
			}
			if (mapView == null)
				return;
			if (historyPoints == null || historyPoints.size() <= 0)
				return;
			if (index > historyPoints.size() || index <= 0)
				return;
			TrackPoint point = historyPoints.get(index - 1);
			// For example, index 50 of 200 points sets the bar to 25.
			int progress = (int) ((index + 0d) / historyPoints.size() * 100);
			if (num <= 0) {
				progressBar.setProgress(progress);
			}

			if (index == 1 && num <= 0) {
				drawStartMarker(point);
			}
			// Adds the first point itself so the line starts there before the first step toward
			// point 2.
			if (index == 1 && num == 0) {
				LatLng pos = new LatLng(point.lat, point.lng);
				addTrackPoint(pos, point.course, num, point);
			}
			// Recomputed from the history list on each call rather than carried over from the
			// previous call.
			lastPoint = null;
			if (index > 1) {
				lastPoint = historyPoints.get(index - 2);
			}
			if (lastPoint == null || !isPointFiltered(lastPoint, point, num)) {
				mileageText.setText(getString(R.string.label_mileage) + StringUtils.formatMileage(this, mileage));
				timeText.setText(getString(R.string.label_time_my)
						+ TimeFormatUtil.formatDateTime(point.gps_time * 1000L));
				speedText.setText(getString(R.string.label_speed) + formatSpeed(point.speed));
				LatLng pos = null;
				int course = 0;
				// Steps num run from 0 to count - 1; each step sits (num + 1) / count of the way
				// to the next point, e.g. count 4 and num 1 gives halfway. The last step uses the
				// next point exactly, so rounding cannot leave a gap. A negative num, or the last
				// point, uses the point itself.
				int count = getStepCount(getPlaySpeed(point));
				if (index < historyPoints.size() && num >= 0) {
					TrackPoint next = historyPoints.get(index);
					if (num == count - 1) {
						pos = new LatLng(next.lat, next.lng);
						course = next.course;
					} else {
						double lat = point.lat + (next.lat - point.lat) * ((double) (num + 1) / count);
						double lng = point.lng + (next.lng - point.lng) * ((double) (num + 1) / count);
						course = AngleInterpolator.interpolate(point.course, next.course, (num + 1d) / count);
						pos = new LatLng(lat, lng);
					}
				} else {
					pos = new LatLng(point.lat, point.lng);
					course = point.course;
				}
				currentLatLng = pos;

				if (frameCounter >= 14) {
					frameCounter = 0;
				}
				// A num of 0 is passed as the index, so the first step's position is kept in the
				// line while later steps are removed.
				addTrackPoint(pos, course, num, point);
				// Mileage, stop checks, duration and recentring happen only once per point, on
				// steps where num is 0 or less.
				if (num <= 0) {
					countMileage(lastPoint, point);
					boolean flag = checkStopPoint(point);
					if (flag) {
					}
					frameCounter++;
					if (isOutOfView(pos)) {
						baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pos));
					}
				}
				if (num <= 0) {
					countDuration(lastPoint, point);
					String duration = TimeFormatUtil.formatDuration(totalTime);
					durationText.setText(duration);
				}
			}

			if (historyPoints != null) {
				int count2 = historyPoints.size();
				// The end marker is drawn once playback reaches the last point.
				if (index == count2) {
					if (num <= 0) {
						drawEndMarker(historyPoints.get(count2 - 1));
					}
				}
			}
		}
	}

	protected void drawDot(LatLng point) {
		if (point != null) {
			// A purple dot of radius 10 at the same z level as stop points.
			DotOptions options = new DotOptions().center(point).color(Color.argb(255, 128, 0, 128))
					.radius(10).zIndex(10);
			baiduMap.addOverlay(options);
		}
	}

	@Override
	protected void clearTrack() {
		// Clears this class's track state before the parent resets its own.
		trackPoints.clear();
		pendingPoints.clear();
		lastGpsTime = -1;
		if (baiduMap != null) {
			baiduMap.clear();
		}
		if (popupLayer != null) {
			popupLayer.removeAllViews();
		}
		super.clearTrack();
	}

	private ArrayList<LatLng> trackPoints = new ArrayList<LatLng>();

	@Override
	public void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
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
		synchronized (lock) {
			// Wakes one thread waiting on lock so it is not left blocked once the activity is torn
			// down.
			lock.notify();
		}

		if (baiduMap != null) {
			baiduMap.clear();
			baiduMap.setMyLocationEnabled(false);
		}
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (cachedBitmap != null) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}

		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onMapLongClick(LatLng arg0) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returns true in every case, so the map does not handle marker taps itself. Markers
		// without a stored TrackPoint, such as the car, start and end markers, show the toast
		// instead.
		Bundle bundle = marker.getExtraInfo();
		if (bundle != null) {
			TrackPoint item = (TrackPoint) bundle.getSerializable("TrackPoint");
			if (item != null) {
				selectedPoint = item;
				showPointInfo(selectedPoint, true);
			} else {
				ToastUtil.show(this, "获取停留点数据失败，请稍后再试!");
			}
		} else {
			ToastUtil.show(this, "获取停留点数据失败，请稍后再试!");
		}
		return true;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// A tap on bare map closes any open popup and clears the selection.
		baiduMap.hideInfoWindow();
		selectedPoint = null;
		if (popupLayer != null) {
			popupLayer.removeAllViews();
		}
	}

	@Override
	public void onMapPoiClick(MapPoi arg0) {
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
		// A new runnable is posted for every camera change, so a pan can queue many.
		CarOnlineApp.mHandler.post(new BMapHistoryInfoWindowRunnable(this));

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		lastMapStatus = baiduMap.getMapStatus();
	}

	@Override
	protected void showPopup(TrackPoint item, Bundle data, boolean isShow) {
		// Projects the point to screen pixels and places the popup centred above it. For example,
		// a point at (300, 500) with a 200×80 popup and 12 dp equal to 36 px gives (200, 384).
		LatLng ll = new LatLng(item.lat, item.lng);
		if (popupLayer != null) {
			popupLayer.removeAllViews();
		}
		// With no projection yet, the popup cannot be placed, so the earlier clear leaves nothing
		// shown.
		if (baiduMap.getProjection() == null)
			return;
		if (popupLayer != null) {
			Point pt = baiduMap.getProjection().toScreenLocation(ll);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			popupView.setLayoutParams(lp);
			popupLayer.addView(popupView);

			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			popupView.measure(w, h);

			int measuredWidth = popupView.getMeasuredWidth();
			int measuredHeight = popupView.getMeasuredHeight();
			pt.x -= measuredWidth / 2;
			pt.y -= measuredHeight + DisplayUtil.dp2px(this, 12.0F);
			popupView.setX(pt.x);
			popupView.setY(pt.y);
			popupView.setTag(item);
			if (isShow) {
				Animation animationUp = AnimationUtils.loadAnimation(this, R.anim.pop_up);
				popupView.startAnimation(animationUp);
			}
		}
	}

	@Override
	protected double getDistance(TrackPoint start, TrackPoint end) {
		// A missing endpoint counts as zero distance, so mileage totals are unchanged.
		if (start != null && end != null) {
			LatLng startPoint = new LatLng(start.lat, start.lng);
			LatLng endPoint = new LatLng(end.lat, end.lng);
			double raw = DistanceUtil.getDistance(startPoint, endPoint);
			return raw;
		}
		return 0;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0, int arg1) {
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	protected void switchMapType(int mapModel) {

		// 0 selects the normal map; any other value selects satellite.
		if (mapModel == 0) {
			baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		} else {
			baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		}

	}
}
