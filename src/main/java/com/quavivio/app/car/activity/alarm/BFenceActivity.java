/*
 * A fence-editing screen on a Baidu map that lets the user set a circular fence centred on the map
 * target or draw a polygon fence by tapping vertices. Map clicks add draggable vertex markers to
 * pointMarkers, redrawOverlays turns them into a line or polygon, and each change is snapshotted
 * into markerHistory so undoLastPoint can step back. Circle radii are turned into map zoom by
 * animateToRadius and into on-screen pixels by updateScaleRadius. loadFence parses a saved fence
 * and submitFence writes the current shape back in the same text formats. Touch gestures post
 * messages 11 and 12 to the inherited handler to switch device following.
 */
package com.quavivio.app.car.activity.alarm;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.quavivio.app.car.R;
import com.quavivio.app.framework.util.DisplayUtil;
import com.quavivio.app.util.DeviceIconUtil;
import com.quavivio.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class BFenceActivity extends SetFenceParentActivity implements
		BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener,
		BaiduMap.OnMarkerDragListener, BaiduMap.OnMapTouchListener {
	private MapView mapView;
	private BaiduMap baiduMap;

	/**
	 * Icon for polygon vertex markers; created in initMap and recycled in onDestroy.
	 */
	private BitmapDescriptor markerIcon;
	private Marker deviceMarker;

	/**
	 * Live vertex markers of the polygon being drawn, in drawing order; their positions are the
	 * polygon's points.
	 */
	private List<Marker> pointMarkers = new ArrayList<Marker>();
	private Polygon drawnPolygon;
	private PolygonOptions drawnPolygonOptions;
	private Polyline drawnPolyline;
	private PolylineOptions polylineOptions;
	private MarkerOptions markerOptions;
	/**
	 * Target of the last finished map status change; updateScaleRadius uses it when not triggered
	 * manually.
	 */
	private LatLng mapCenter = null;

	float lastZoom = -1.0f;
	/**
	 * Screen position of the last ACTION_DOWN, used to measure how far a move has travelled.
	 */
	float touchDownX;
	float touchDownY;

	private boolean recordPending = false;
	/**
	 * Snapshots of pointMarkers, one per added point; empty lists inserted by beginNewPolygon act
	 * as separators that undo skips over.
	 */
	private List<List<Marker>> markerHistory = new ArrayList<List<Marker>>();
	private PolygonOptions previewPolygonOptions;
	private Polygon previewPolygon;

	/**
	 * Old line or polygon overlays are removed first so that each call leaves at most one shape on
	 * the map. With 0 or 1 points only the markers remain, 2 points give a line, 3 or more a
	 * closed polygon.
	 */
	private void redrawOverlays() {
		if (drawnPolygon != null) {
			drawnPolygon.remove();
		}
		if (drawnPolyline != null) {
			drawnPolyline.remove();
		}
		List<LatLng> pointList = new ArrayList<LatLng>();
		for (Marker m : pointMarkers) {
			pointList.add(m.getPosition());
		}
		if (pointList.size() == 2) {
			polylineOptions = new PolylineOptions().width(3)
					.color(0xff34884f).points(pointList);
			drawnPolyline = (Polyline) baiduMap.addOverlay(polylineOptions);
		}
		if (pointList.size() >= 3) {
			Stroke stroke = new Stroke(3, 0xff34884f);
			drawnPolygonOptions = new PolygonOptions().points(pointList)
					.fillColor(0x10000000).stroke(stroke);
			drawnPolygon = (Polygon) baiduMap.addOverlay(drawnPolygonOptions);
		}
	}

	private void clearPreviewPolygon() {
		if (previewPolygon != null) {
			previewPolygon.remove();
		}
		previewPolygon = null;
	}

	/**
	 * Removes the shape overlays and every vertex marker from the map, then starts a fresh list;
	 * snapshot lists already in markerHistory are separate copies and keep their entries.
	 */
	private void clearDrawing() {
		if (drawnPolygon != null) {
			drawnPolygon.remove();
		}
		if (drawnPolyline != null) {
			drawnPolyline.remove();
		}
		for (Marker m : pointMarkers) {
			if (m != null) {
				m.remove();
			}
		}
		drawnPolygon = null;
		drawnPolyline = null;
		pointMarkers = new ArrayList<Marker>();
	}

	/**
	 * Creates the device marker on the first call and only updates icon, rotation and position
	 * afterwards, so repeated calls never stack markers. The course is negated before rotation, so
	 * a course of 90 gives setRotate(-90).
	 */
	private void updateDeviceMarker() {

		if (device != null && null != device.state) {
			deviceIconView.setImageBitmap(DeviceIconUtil.getDeviceIcon(device));
			BitmapDescriptor bDescriptor = BitmapDescriptorFactory
					.fromBitmap(DeviceIconUtil.getDeviceIcon(device));
			if (deviceMarker == null) {
				MarkerOptions options = new MarkerOptions()
						.position(
								new LatLng(device.state.getLat(), device.state.getLng()))
						.rotate(device.state.getCourse() * -1).icon(bDescriptor)
						.zIndex(9).draggable(false);
				deviceMarker = (Marker) baiduMap.addOverlay(options);
			} else {
				deviceMarker.setIcon(bDescriptor);
				deviceMarker.setRotate(device.state.getCourse() * -1);
				deviceMarker.setPosition(new LatLng(device.state.getLat(), device.state
						.getLng()));
			}
		}

	}

	/**
	 * Tilt and rotation gestures are turned off, so the map stays north-up and flat.
	 */
	private void initMap() {
		UiSettings uiSettings = baiduMap.getUiSettings();
		uiSettings.setOverlookingGesturesEnabled(false);
		uiSettings.setRotateGesturesEnabled(false);
		uiSettings.setCompassEnabled(false);
		baiduMap.setOnMapClickListener(this);
		baiduMap.setOnMapLoadedCallback(this);
		baiduMap.setOnMapStatusChangeListener(this);
		baiduMap.setOnMarkerDragListener(this);
		baiduMap.setOnMapTouchListener(this);
		
		mapView.showScaleControl(true);
		mapView.showZoomControls(false);

		markerIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		BitmapDescriptorFactory.fromResource(R.drawable.fence_location_marker);
	}

	private void showPreviewPolygon() {
		if (previewPolygon == null && previewPolygonOptions != null) {
			// 显示多边形预览
			previewPolygon = (Polygon) baiduMap
					.addOverlay(previewPolygonOptions);
		}
	}

	private void readZoomLevels() {
		float zoom = baiduMap.getMapStatus().zoom;
		baiduMap.getMaxZoomLevel();
		baiduMap.getMinZoomLevel();
	}

	/**
	 * Converts a radius in metres into lat/lng offsets by measuring how many metres one degree
	 * spans at the centre, then animates to bounds that hold the circle. For example, at latitude
	 * 30 one degree of latitude is about 111 km, so a 500 m radius gives about 0.0045 degrees.
	 * Near the poles or the date line the probe point is moved the other way so it stays in range.
	 */
	private void animateToRadius(LatLng center, int radius) {
		double dx = DistanceUtil.getDistance(
				center,
				new LatLng(center.latitude < 89.0 ? center.latitude + 1.0
						: center.latitude - 1.0, center.longitude));
		double dlat = radius / dx;

		double dy = DistanceUtil.getDistance(
				center,
				new LatLng(center.latitude, center.longitude < 179.0 ? center.longitude + 1.0
						: center.longitude - 1.0));
		double dlng = radius / dy;

		// A radius wider than the whole globe would give meaningless bounds, so the camera is left
		// unchanged.
		if (dlat > 180.0 || dlng > 360.0) {
			return;
		}

		double north = center.latitude + dlat;
		double east = center.longitude + dlng;
		double south = center.latitude - dlat;
		double west = center.longitude - dlng;

		// Edges past a pole or the date line are folded back; for example a north edge of 91
		// becomes 89.
		if (north > 90.0) {
			north = 180.0 - north;
		}
		if (east > 180.0) {
			east = 360.0 - east;
		}
		if (south < -90.0) {
			south = -180.0 - south;
		}
		if (west < -180.0) {
			west = -360.0 - west;
		}

		LatLng northeast = new LatLng(north, east);
		LatLng southwest = new LatLng(south, west);
		LatLngBounds builder = new LatLngBounds.Builder().include(northeast)
				.include(southwest).build();

		baiduMap.animateMapStatus(MapStatusUpdateFactory
				.newLatLngBounds(builder));
	}
	
	/**
	 * With an existing fence the device position is the centre; otherwise the current map target
	 * is kept and only the zoom is fitted to fenceRadius.
	 */
	@Override
	protected void centerOnFence(boolean hasFence) {
		LatLng centerPosition = null;

		if (hasFence) {
			if (null != device && null != device.state) {
				centerPosition = new LatLng(device.state.getLat(), device.state.getLng());
			}
		} else {
			centerPosition = baiduMap.getMapStatus().target;
		}

		if (centerPosition != null) {
			animateToRadius(centerPosition, fenceRadius);
		}
	}

	/**
	 * 设备图标是否在视图外
	 */
	protected boolean isDeviceOutOfView() {
		// Any unknown state is reported as in view, so callers do nothing when the map or position
		// is not ready.
		if (device == null || device.state == null || baiduMap == null
				|| baiduMap.getMapStatus() == null) {
			return false;
		}
		LatLng position = new LatLng(device.state.getLat(), device.state.getLng());
		return !(baiduMap.getMapStatus().bound.contains(position));
	}

	/**
	 * Needs at least two points to build bounds. distance starts at Double.MAX_VALUE so the
	 * message below is sent only when the device position is known and lies within 10 m of the
	 * bounds centre.
	 */
	public void zoomToPoints(ArrayList<LatLng> points) {
		if (points != null && points.size() > 1) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (LatLng p : points) {
				builder.include(p);
			}
			LatLngBounds bounds = builder.build();
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
			LatLng center = bounds.getCenter();

			double distance = Double.MAX_VALUE;

			if (device != null && null != device.state) {
				distance = DistanceUtil.getDistance(center,
						new LatLng(device.state.getLat(), device.state.getLng()));
			}

			if (device != null && distance < 10) {
				//如果围栏中心点距离设备位置低于阈值，则直接设置不跟随
				handler.removeMessages(11);
				handler.removeMessages(12);
				// Message 11 with arg1 1001 and arg2 1 goes to the inherited handler after any
				// pending 11 and 12 messages are dropped, so an older queued state cannot override
				// it.
				Message m = new Message();
				m.what = 11;
				m.arg1 = 1001;
				m.arg2 = 1;
				handler.sendMessage(m);
			}
		}
	}

	/**
	 * 将输入的地点放到视图的中央
	 */
	@Override
	protected void moveToLocation(double lat, double lng) {
		// The device marker is refreshed before moving so it is current when the map arrives at
		// the new location.
		updateDeviceMarker();
		LatLng latLng = new LatLng(lat, lng);
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
	}

	/**
	 * Tag 1 marks the confirm button as usable and -1 as disabled, alongside the matching
	 * background. Circle mode is always usable; polygon mode needs more than one history snapshot
	 * and at least three live points.
	 */
	@Override
	protected void updateButtonState() {
		if (isCircleMode) {
			confirmButton.setTag(1);
			confirmButton.setBackgroundResource(R.drawable.history_button_bg);
		} else {
			if (markerHistory.size() > 1) {
				if (pointMarkers.size() >= 3) {
					confirmButton.setTag(1);
					confirmButton.setBackgroundResource(R.drawable.history_button_bg);
				} else {
					confirmButton.setTag(-1);
					confirmButton.setBackgroundResource(R.drawable.history_button_bg_grey);
				}
			} else {
				confirmButton.setTag(-1);
				confirmButton.setBackgroundResource(R.drawable.history_button_bg_grey);
			}
		}
	}

	/**
	 * Taps only add vertices in polygon mode; in circle mode the fence follows the map centre
	 * instead.
	 */
	@Override
	public void onMapClick(LatLng arg0) {
		if (!isCircleMode) {
			drawHintView.setVisibility(View.GONE);
			undoButton.setVisibility(View.VISIBLE);
			redrawButton.setVisibility(View.VISIBLE);
			MarkerOptions options = new MarkerOptions().position(arg0).icon(markerIcon)
					.zIndex(9).draggable(true);
			Marker marker = (Marker) baiduMap.addOverlay(options);
			pointMarkers.add(marker);
			redrawOverlays();
			// A snapshot is stored after every tap, so after three taps markerHistory holds lists
			// of sizes 1, 2 and 3.
			recordPending = false;

			if (!pointMarkers.isEmpty()) {
				markerHistory.add(new ArrayList<Marker>(pointMarkers));
			}
			updateButtonState();
		}
	}

	/**
	 * The scale control is placed 60 px above the range panel and 100 px in from the right edge.
	 * The fence is loaded here rather than in onCreate so overlays and bounds are applied once the
	 * map is ready.
	 */
	@Override
	public void onMapLoaded() {
		int topY = findViewById(R.id.rl_range).getTop() - 60;
		int rightX = DisplayUtil.getScreenSize(this).x - 100;
		mapView.setScaleControlPosition(new Point(rightX, topY));

		if (fence != null) {
			loadFence();
		}
	}

	@Override
	public void onMapPoiClick(MapPoi arg0) {
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
		Logger.log("----onMapStatusChange----", "------ position.zoom--------"
				+ arg0.zoom);
	}

	/**
	 * currentZoom is inherited; -1.0f marks that no zoom has been recorded yet.
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		Logger.log("----onMapStatusChangeFinish----", "------ position.zoom--------"+ arg0.zoom);
		if(currentZoom == -1.0f || currentZoom != arg0.zoom){
			readZoomLevels();
			currentZoom  = arg0.zoom;
		}

		// Storing the new target before updateScaleRadius(false) makes the circle radius be
		// recomputed for the latitude now at the centre.
		mapCenter = arg0.target;
		updateScaleRadius(false);
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

	@Override
	public void onMarkerDrag(Marker arg0) {
	}

	/**
	 * Only the shape follows a dragged marker; markerHistory keeps the positions from before the
	 * drag.
	 */
	@Override
	public void onMarkerDragEnd(Marker arg0) {
		redrawOverlays();
	}

	@Override
	public void onMarkerDragStart(Marker arg0) {

	}

	/**
	 * Without a device the activity closes before any map is built, which is why the lifecycle
	 * methods below check mapView for null.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		if (device == null) {
			finish();
			return;
		}

		mapView = new MapView(this);
		mapContainer.addView(mapView, 0);
		baiduMap = mapView.getMap();
		initMap();
	}

	/**
	 * The icon is recycled and overlays cleared before the map view is destroyed, and
	 * super.onDestroy runs last.
	 */
	@Override
	protected void onDestroy() {
		if (markerIcon != null) {
			markerIcon.recycle();
		}
		if (baiduMap != null) {
			baiduMap.clear();
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	/**
	 * ACTION_DOWN arms awaitingDrag; the first move beyond 20 px on either axis sends message 11
	 * with arg1 1002 once per gesture, and a two-finger move also clears followDevice. Every move
	 * reschedules message 12 for 2000 ms later, so it only fires if no ACTION_UP or ACTION_CANCEL
	 * arrives within 2 s of the last move.
	 */
	@Override
	public void onTouch(MotionEvent arg0) {
		switch (arg0.getAction()) {
		case MotionEvent.ACTION_MOVE:

			float xDistance = Math.abs(arg0.getX() - touchDownX);
			float yDistance = Math.abs(arg0.getY() - touchDownY);
			if (awaitingDrag && (xDistance > 20 || yDistance > 20)) {
				if(arg0.getPointerCount() == 2){
					followDevice = false;
				}
				Log.w("wct", "手指按下 ， 设置为非跟随");
				handler.removeMessages(11);
				Message m = new Message();
				m.what = 11;
				m.arg1 = 1002;
				handler.sendMessage(m);
				awaitingDrag = false;
			}
			
			handler.removeMessages(12);
			Message delayed = new Message();
			delayed.what = 12;
			delayed.arg1 = 1;
			handler.sendMessageDelayed(delayed, 2000);
			
			break;
		case MotionEvent.ACTION_DOWN:
			awaitingDrag = true;
			touchDownX = arg0.getX();
			touchDownY = arg0.getY();
			break;
		// Lifting or cancelling drops both pending messages and sends message 11 with arg1 1002 at
		// once.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeMessages(12);
			handler.removeMessages(11);
			Message release = new Message();
			release.what = 11;
			release.arg1 = 1002;
			handler.sendMessage(release);
			break;

		default:
			break;
		}
	}

	/**
	 * The live markers are rebuilt from the previous snapshot's positions. With snapshots of sizes
	 * 1, 2 and 3, undo drops the 3 and redraws two points. A lone snapshot is only cleared when it
	 * holds one point, so a single larger snapshot, such as one from loadFence, cannot be undone.
	 */
	@Override
	protected void undoLastPoint() {
		if (markerHistory.isEmpty()) {
			return;
		}

		if (markerHistory.size() == 1) {
			List<Marker> lastList = markerHistory.get(0);
			if (lastList.size() == 1) {
				clearDrawing();
				markerHistory.remove(lastList);
			}
			return;
		}

		clearDrawing();
		markerHistory.remove(markerHistory.size() - 1);

		List<Marker> lastList = markerHistory.get(markerHistory.size() - 1);
		// An empty separator from beginNewPolygon is skipped so undo restores the shape drawn
		// before it.
		if (lastList.isEmpty()) {
			markerHistory.remove(markerHistory.size() - 1);
			if (markerHistory.isEmpty())
				return;
			else
				lastList = markerHistory.get(markerHistory.size() - 1);
		}
		// The new markers are added only to pointMarkers, not recorded again, so the history
		// shrinks by one entry per undo.
		for (Marker markerTmp : lastList) {
			MarkerOptions options = new MarkerOptions()
					.position(markerTmp.getPosition()).icon(markerIcon)
					.zIndex(9).draggable(true);
			Marker marker = (Marker) baiduMap.addOverlay(options);
			pointMarkers.add(marker);
		}
		redrawOverlays();
	}

	@Override
	protected void zoomInMap() {
		baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
	}

	@Override
	protected void zoomOutMap() {
		baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
	}

	/**
	 * Only acts in circle mode; it shows the preview polygon if one is prepared and centres on the
	 * device when its position is known.
	 */
	@Override
	protected void showFenceAtDevice() {
		if (!isCircleMode) {
			return;
		}
		super.showFenceAtDevice();
		showPreviewPolygon();
		LatLng tmpPosition = null;
		if (null != device && null != device.state) {
			tmpPosition = new LatLng(device.state.getLat(), device.state.getLng());
			baiduMap.animateMapStatus(MapStatusUpdateFactory
					.newLatLng(tmpPosition));
		}
	}

	/**
	 * An empty separator is recorded only when points exist, so pressing it twice adds one
	 * separator.
	 */
	@Override
	protected void beginNewPolygon() {

		if (!pointMarkers.isEmpty())
			markerHistory.add(new ArrayList<Marker>());

		recordPending = true;

		clearPreviewPolygon();

		clearDrawing();
		LatLng tmpPosition = null;
		if (null != device && null != device.state) {
			tmpPosition = new LatLng(device.state.getLat(), device.state.getLng());
			baiduMap.animateMapStatus(MapStatusUpdateFactory
					.newLatLng(tmpPosition));
		}
	}

	/**
	 * Returns if circle mode is already on; otherwise it wipes the drawing and its history, sizes
	 * the circle from the device position and switches isCircleMode on.
	 */
	@Override
	protected void startDrawMode() {
		if (isCircleMode) {
			return;
		}
		super.startDrawMode();
		clearPreviewPolygon();
		clearDrawing();
		markerHistory.clear();
		updateScaleRadius(true);
		isCircleMode = true;

	}
	
	/**
	 * 根据地图中心位置和地图宽度计算比例尺和长度
	 * @param isManual 是否为手动触发,true:手动触发,false:非手动触发
	 */
	@Override
	protected void updateScaleRadius(boolean isManual) {

		LatLng centerPosition = null;
		// 根据地图中心位置和地图宽度计算比例尺和长度
		if(isManual){
			if (device != null && null != device.state) {
				centerPosition = new LatLng(device.state.getLat(), device.state.getLng());
			}
		}else{
			centerPosition = mapCenter;
		}

		// A null centre or projection means the map or device position is not ready, and the
		// radius pixels stay unchanged.
		if (centerPosition == null || baiduMap.getProjection() == null) {
			return;
		}

		mapWidth = mapView.getWidth();
		mapHeight = mapView.getHeight();

		// The one-degree probe is moved toward zero longitude so it stays inside -180..180.
		LatLng latLngForCalc = new LatLng(centerPosition.latitude,
				centerPosition.longitude < 0 ? centerPosition.longitude + 1
						: centerPosition.longitude - 1);
		double dist = DistanceUtil.getDistance(centerPosition, latLngForCalc);
		LatLng zeroPosition = new LatLng(0, 0);
		LatLng zeroPosition2 = new LatLng(0, 1);
		double distEqual = DistanceUtil.getDistance(zeroPosition, zeroPosition2);

		radiusPixels = baiduMap.getProjection().metersToEquatorPixels((float) (fenceRadius * distEqual / dist));
		super.updateScaleRadius(isManual);
	}

	/**
	 * Shape type 1 is a circle fitted around the saved centre; type 2 is a polygon whose
	 * shape_param lists "lng,lat" pairs separated by ';', the same format submitFence writes. With
	 * no saved fence the map moves to the device and sends message 11 with arg1 1001 and arg2 1.
	 */
	@Override
	protected void loadFence() {

		super.loadFence();
		if (fence != null && !TextUtils.isEmpty(fence.getId())) {
			if (fence.getShape_type() == 1) {
				
				LatLng latLng = new LatLng(fence.getLat(), fence.getLng());
				animateToRadius(latLng, fenceRadius);
				
				double distance = Double.MAX_VALUE;
				
				if (device != null && null != device.state) {
					LatLng centerPosition = null;
					centerPosition = new LatLng(device.state.getLat(), device.state.getLng());
					distance = DistanceUtil.getDistance(latLng, centerPosition);
				}
				
				if(device != null && distance < 10){
					//如果围栏中心点距离设备位置低于阈值，则直接设置不跟随
					handler.removeMessages(11);
					handler.removeMessages(12);
					Message m = new Message();
					m.what = 11;
					m.arg1 = 1001;
					m.arg2 = 1;
					handler.sendMessage(m);
				}
			} else if (fence.getShape_type() == 2) {
				ArrayList<LatLng> points = new ArrayList<LatLng>();
				// A trailing ';' yields no empty entry, since split drops trailing empty strings,
				// so "116.1,39.9;116.2,39.9;116.2,40.0;" gives three points.
				String[] coords = fence.getShape_param().split(";");
				for (int i = 0; i < coords.length; i++) {
					String[] pair = coords[i].split(",");
					LatLng p = new LatLng(Double.parseDouble(pair[1]),
							Double.parseDouble(pair[0]));
					points.add(p);
					MarkerOptions options = new MarkerOptions().position(p)
							.icon(markerIcon).zIndex(9).draggable(true);
					Marker marker = (Marker) baiduMap.addOverlay(options);
					pointMarkers.add(marker);
				}
				// The loaded vertices become one history snapshot, so the confirm button stays
				// disabled until another point is tapped.
				if (!pointMarkers.isEmpty())
					markerHistory.add(new ArrayList<Marker>(pointMarkers));
				redrawOverlays();
				zoomToPoints(points);
			}
		} else {
			if (device != null && null != device.state) {
				LatLng latLng = new LatLng(device.state.getLat(), device.state.getLng());
				
				baiduMap.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(latLng));
				animateToRadius(latLng, fenceRadius);

				if(device != null){
					handler.removeMessages(11);
					handler.removeMessages(12);
					Message m = new Message();
					m.what = 11;
					m.arg1 = 1001;
					m.arg2 = 1;
					handler.sendMessage(m);
				}
				
			}
		}
		updateDeviceMarker();
	}

	/**
	 * A circle is saved as "lat,lng,radius" using the current map target as centre. A polygon is
	 * saved as "lng,lat;" per vertex, trailing ';' included, and only when its overlay exists on
	 * the map with at least three points; otherwise loading is dismissed and a tip is shown.
	 */
	@Override
	protected void submitFence() {
		super.submitFence();
		if (isCircleMode) {
			LatLng centerPoint = baiduMap.getMapStatus().target;
			StringBuilder shapeParam = new StringBuilder();
			shapeParam.append(centerPoint.latitude).append(",")
					.append(centerPoint.longitude);
			shapeParam.append(",").append(fenceRadius);
			saveShape(shapeParam.toString(), 1);
			pendingFence.setShape_type(1);
			pendingFence.setShape_param(shapeParam.toString());
			pendingFence.setLat(centerPoint.latitude);
			pendingFence.setLng(centerPoint.longitude);
			pendingFence.setRadius(fenceRadius);
		} else if (drawnPolygon != null && !drawnPolygon.isRemoved()
				&& drawnPolygon.getPoints().size() >= 3) {
			StringBuilder shapeParam = new StringBuilder();
			for (LatLng p : drawnPolygon.getPoints()) {
				shapeParam.append(p.longitude).append(",")
						.append(p.latitude).append(";");
			}
			saveShape(shapeParam.toString(), 2);
			pendingFence.setShape_type(2);
			pendingFence.setShape_param(shapeParam.toString());
		} else {
			dismissLoading();
			showToast(getString(R.string.set_fence_tip));
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0, int arg1) {
	}
}
