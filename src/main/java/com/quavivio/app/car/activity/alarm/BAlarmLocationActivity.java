/*
 * Shows an alarm's position and its geofence on a Baidu map, as the Baidu map version of the
 * parent alarm location screen. onCreate puts a MapView into the inherited layout, and initMap
 * sets up gestures and listeners and animates to the alarm at zoom 18. When the map reports it has
 * loaded, the car marker is added and the inherited fence loading starts. The onFenceLoaded hook
 * draws a circle or polygon and moves the camera to cover it, the alarm point and the inherited
 * screen corner points. Tapping the car marker shows a popup info window that is built once and
 * then reused.
 */
package com.quavivio.app.car.activity.alarm;

import android.os.Bundle;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Fence;

import java.util.ArrayList;

public class BAlarmLocationActivity extends AlarmLocationParentActivity implements BaiduMap.OnMapClickListener,
				  BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapLoadedCallback {


	/**
	 * MapView 是地图主控件
	 */
	private MapView mapView;
	private BaiduMap baiduMap;

	/**
	 * Kept so handleMarkerClick can tell the car marker apart from other markers by reference; it
	 * stays null until onMapLoaded runs with a non-null alarm.
	 */
	private Marker carMarker;
	//车辆标志点的信息窗口
	private InfoWindow infoWindow;

	//电子围栏
	private BitmapDescriptor fenceIcon;
	private MarkerOptions fenceMarkerOptions;
	private CircleOptions circleOptions;
	private PolygonOptions polygonOptions;
	/**
	 * The alarm's own position, set in onCreate only when alarm is non-null; both zoom methods
	 * always add it to their camera bounds.
	 */
	private LatLng alarmLatLng; //保存特定点位置信息
	
	private void initMap() {

		//初始化地图
		//显示地图上的比例尺
		mapView.showScaleControl(true);
		//隐藏地图上的缩放控件
		mapView.showZoomControls(false);
		UiSettings mUiSettings = baiduMap.getUiSettings();
		//设置禁止俯视手势
		mUiSettings.setOverlookingGesturesEnabled(false);
		//设置禁止旋转手势
		mUiSettings.setRotateGesturesEnabled(false);
		//设置关闭指南针图层
		mUiSettings.setCompassEnabled(false);
		baiduMap.setOnMapLoadedCallback(this);
		baiduMap.setOnMapClickListener(this);
		baiduMap.setOnMapStatusChangeListener(this);
		// Marker taps go to handleMarkerClick; its return value decides whether the tap is
		// consumed.
		baiduMap.setOnMarkerClickListener(marker -> {
            boolean b = BAlarmLocationActivity.this.handleMarkerClick(marker);
            return b;
        });
		// The listeners above are registered even without an alarm; only the initial camera move
		// needs its coordinates.
		if (alarm == null) {
			return;
		}
		LatLng point = new LatLng(alarm.getLat(), alarm.getLng());
		MapStatus mapStatus = new MapStatus.Builder().zoom(18).target(point).build();
		MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.animateMapStatus(update);
	}

	private boolean handleMarkerClick(Marker marker) {
		// Only the car marker consumes the tap (true) and opens the info window; any other marker
		// returns false, so the map keeps its default handling.
		if (marker == carMarker) {
			clearMapOverlays();
			return true;
		}
		return false;
	}

	private void zoomToFenceCircle(int fence,LatLng alarmLatLng){
		// Steps one degree north, or one degree south from 89 upward, so the probe point stays a
		// valid latitude.
		LatLng latLng = new LatLng(alarmLatLng.latitude < 89 ? alarmLatLng.latitude + 1: alarmLatLng.latitude -1, alarmLatLng.longitude);//指定点
		double distLat = DistanceUtil.getDistance(alarmLatLng, latLng);

		LatLng latLng2 = new LatLng(alarmLatLng.latitude, alarmLatLng.longitude < 179 ? alarmLatLng.longitude + 1: alarmLatLng.longitude -1);//指定点
		double distLon = DistanceUtil.getDistance(alarmLatLng, latLng2);

		// Degrees spanned by the radius: at the equator one degree of latitude is about 111,000 m,
		// so a 500 m radius gives about 0.0045 degrees.
		double lat = fence/distLat;
		double lon = fence/distLon;

		// A radius that spans more than the whole globe leaves the camera where it is.
		if (lat > 180 || lon > 360) return;

		// A value that goes past a pole or past the antimeridian is folded back, e.g. a latitude
		// sum of 90.5 becomes 89.5.
		double maxLat = alarmLatLng.latitude + lat > 90 ? (180 - (alarmLatLng.latitude + lat)) : alarmLatLng.latitude + lat;
		double maxLon = alarmLatLng.longitude + lon > 180 ? (360 - (alarmLatLng.longitude + lon)) : alarmLatLng.longitude + lon;

		double minLat = alarmLatLng.latitude - lat < -90 ? (-180 - (alarmLatLng.latitude - lat)) : alarmLatLng.latitude - lat;
		double minLon = alarmLatLng.longitude - lon < -180 ? (-360 - (alarmLatLng.longitude - lon)) : alarmLatLng.longitude - lon;

		LatLng NFTPoint = new LatLng(maxLat, maxLon);//右上角的经纬度
		LatLng NFBTPoint = new LatLng(minLat, minLon);//左下角的经纬度

		// Called before the inherited screen corner points are read; any that are still null, or a
		// missing projection, are simply left out of the bounds.
		computeCornerPoints();
		LatLng llLeftTop = null;
		LatLng llBottomLeft = null;
		LatLng llTopRight = null;
		LatLng llBottomRight = null;
		//得到切角点的地理位置信息
		if (topLeftPoint != null && baiduMap.getProjection() != null) {
			llLeftTop = baiduMap.getProjection().fromScreenLocation(topLeftPoint);
		}
		if (bottomLeftPoint != null && baiduMap.getProjection() != null) {
			llBottomLeft = baiduMap.getProjection().fromScreenLocation(bottomLeftPoint);
		}
		if (topRightPoint != null && baiduMap.getProjection() != null) {
			llTopRight = baiduMap.getProjection().fromScreenLocation(topRightPoint);
		}

		if (bottomRightPoint != null && baiduMap.getProjection() != null) {
			llBottomRight = baiduMap.getProjection().fromScreenLocation(bottomRightPoint);

		}

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		//得到点集
		//圆形围栏外接角点+四个切角点+中心点
		builder.include(NFTPoint);
		builder.include(NFBTPoint);
		if(llLeftTop != null){
			builder.include(llLeftTop);
		}
		if(llBottomLeft != null){
			builder.include(llBottomLeft);
		}
		if(llTopRight != null){
			builder.include(llTopRight);
		}
		if(llBottomRight != null){
			builder.include(llBottomRight);
		}
		builder.include(BAlarmLocationActivity.this.alarmLatLng);
		// The camera animates to fit every point added, so the whole circle and the alarm point
		// are both in view.
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder.build());
		baiduMap.animateMapStatus(update);
	}
	
	@Override
	protected void onMapModeChanged(int mode) {
		// Mode 1 selects satellite imagery; any other value falls back to the normal map.
		if (mode == 1) {
			baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		} else {
			baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		}
	}
	
	@Override
	protected void onFenceLoaded() {
		if (fence == null) {
			return;
		}
		// Shape type 1 is a circle built from centre and radius; type 2 is a polygon from
		// shape_param; any other type draws nothing.
		if (fence.getShape_type() == 1) {
			LatLng center = new LatLng(fence.getLat(), fence.getLng()); //设置圆形覆盖物圆心
			Stroke stroke = new Stroke(2, 0xFF34884F); //设置圆形边框
			// The fill is black with a very low alpha, so the map stays visible under the fence.
			circleOptions = new CircleOptions().center(center).radius(fence.getRadius()).fillColor(0x10000000).stroke(stroke); //设置圆形覆盖中心点
			//在地图上添加圆形覆盖物
			baiduMap.addOverlay(circleOptions);

			//电子围栏图标
			fenceIcon = BitmapDescriptorFactory.fromResource(R.drawable.fence_icon);
			// Places the fence icon at the circle's centre; the icon is kept in a field so
			// onDestroy can recycle it.
			fenceMarkerOptions = new MarkerOptions().position(center).icon(fenceIcon).draggable(false);
			//在地图上添加围栏覆盖物
			baiduMap.addOverlay(fenceMarkerOptions);
			zoomToFenceCircle(fence.getRadius(), center);
		} else if (fence.getShape_type() == 2) {
			ArrayList<LatLng> pts = new ArrayList<LatLng>();
			// shape_param holds "lng,lat" pairs joined by ";", so "113.9,22.5;114.0,22.6" gives
			// two vertices, each with latitude taken from the second field. A segment without a
			// comma throws ArrayIndexOutOfBoundsException, and a non-numeric value throws
			// NumberFormatException; neither is caught here.
			String shapeParams[] = fence.getShape_param().split(";");
			for (int i = 0; i < shapeParams.length; i++) {
				String tmp[] = shapeParams[i].split(",");
				LatLng point = new LatLng(Double.parseDouble(tmp[1]), Double.parseDouble(tmp[0]));
				pts.add(point);
			}
			Stroke stroke = new Stroke(3, 0xFF34884F); //设置多边形边框
			polygonOptions = new PolygonOptions().points(pts).fillColor(0x10000000).stroke(stroke); //设置多边形顶点
			//在地图上添加多边形覆盖物
			baiduMap.addOverlay(polygonOptions);
			zoomToPolygon(pts);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapView = new MapView(this);
		// Inserted at index 0 so the map sits beneath any other children of the inherited layout.
		mapViewLayout.addView(mapView, 0);
		baiduMap = mapView.getMap();
		// If alarm is null, alarmLatLng stays null and onMapLoaded returns before any fence is
		// loaded.
		if(alarm != null)
			alarmLatLng = new LatLng(alarm.getLat(), alarm.getLng());
		initMap();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The fence icon exists only after a circular fence has been drawn, hence the null check.
		if(fenceIcon != null){
			fenceIcon.recycle();
		}
		if (baiduMap != null) {
			baiduMap.clear();
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
	}


	/**
	 * These callbacks are registered in initMap but do nothing.
	 */
	@Override
	public void onMapClick(LatLng latLng) {
	}

	@Override
	public void onMapPoiClick(MapPoi mapPoi) {
	}


	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
	}

	@Override
	public void onMapLoaded() {
		Log.i("testtt", "onMapLoaded");
		if (alarm == null) {
			return;
		}
		LatLng point = new LatLng(alarm.getLat(), alarm.getLng());
		//构建Marker图标  
		MarkerOptions option = new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_blue))
				.anchor(0.5f, 0.5f);
		//在地图上添加Marker，并显示  
		carMarker = (Marker) baiduMap.addOverlay(option);

		// Fence loading starts only after the map has loaded and the car marker exists, so the
		// fence overlays and camera framing use a ready map.
		loadFenceForAlarm();
	}

	/**
	 * Despite its name, this shows the car's info window; nothing is removed from the map.
	 */
	@Override
	protected void clearMapOverlays() {
		if (alarm == null) {
			return;
		}
		// The popup view and window are built on the first tap only, anchored at the alarm
		// position, and the same window is shown on later taps.
		if (infoWindow == null) {
			createPopupView();
			final LatLng p = new LatLng(alarm.getLat(), alarm.getLng());
			infoWindow = new InfoWindow(popupView, p, -47);
		}
		baiduMap.showInfoWindow(infoWindow);
	}

	public void zoomToPolygon(ArrayList<LatLng> ptslist) {
		// Needs at least two vertices to form bounds; a null, empty or one-point list leaves the
		// camera unchanged.
		if (ptslist == null || ptslist.size() <= 1) {
			return;
		}

		LatLng llLeftTop = null;
		LatLng llBottomLeft = null;
		LatLng llTopRight = null;
		LatLng llBottomRight = null;

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		//得到点集
		for (LatLng latlng : ptslist) {
			builder.include(latlng);
		}
		//得到切角点的地理位置信息
		computeCornerPoints();

		if (topLeftPoint != null && baiduMap.getProjection() != null) {
			llLeftTop = baiduMap.getProjection().fromScreenLocation(topLeftPoint);
			builder.include(llLeftTop);
		}
		if (bottomLeftPoint != null && baiduMap.getProjection() != null) {
			llBottomLeft = baiduMap.getProjection().fromScreenLocation(bottomLeftPoint);
			builder.include(llBottomLeft);
		}
		if (topRightPoint != null && baiduMap.getProjection() != null) {
			llTopRight = baiduMap.getProjection().fromScreenLocation(topRightPoint);
			builder.include(llTopRight);
		}
		if (bottomRightPoint != null && baiduMap.getProjection() != null) {
			llBottomRight = baiduMap.getProjection().fromScreenLocation(bottomRightPoint);
			builder.include(llBottomRight);
		}
		// Adds the alarm position so the framed view holds both the polygon and the car.
		builder.include(alarmLatLng);
		LatLngBounds bounds = builder.build();
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(bounds);
		baiduMap.animateMapStatus(update);

	}
}
