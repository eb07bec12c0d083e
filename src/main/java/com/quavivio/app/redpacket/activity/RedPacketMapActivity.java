/*
 * Shows where a red packet lies on a map. It draws a marker at the packet's coordinates with a
 * title bubble, a circle for its allocation range with a distance label at the circle's south
 * edge, and a marker for the user's own position. The packet comes as the intent extra
 * "redpacket_data". setupRedPacket parses the coordinates, registers a map-loaded listener that
 * zooms to the range, and takes the title from the stored location name or from an address lookup.
 * The user's position comes from the app's cached location or, when that is zero, from a one-shot
 * location request.
 */
package com.quavivio.app.redpacket.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.ExMapActivity;
import com.quavivio.app.redpacket.util.RangeFormatter;
import com.quavivio.app.redpacket.util.RedPacketExtendInfo;
import com.quavivio.app.redpacket.util.RedPacketInfo;
import com.quavivio.app.util.AppUtils;

public class RedPacketMapActivity extends ExMapActivity implements	View.OnClickListener {
	
	/**
	 * Packet position parsed from the extend info. MapLoadedListener and every marker and circle
	 * here read it.
	 */
	LatLng redPacketLatLng;
	private Marker myLocationMarker;
	private Marker distanceMarker;
    private Marker redPacketMarker;
    private Circle rangeCircle;

	private RedPacketInfo redPacketInfo;
	private AMapLocationClientOption locationOption;
	private MyLocationListener locationListener;
	
	/**
	 * Shared with RedPacketInfoWindowAdapter: the inflated window view and the text it shows. An
	 * empty selectedTitle hides the bubble.
	 */
	View infoWindowView;
	String selectedTitle = "";
	public AMapLocationClient locationClient = null;
	
	private AMap.InfoWindowAdapter infoWindowAdapter = new RedPacketInfoWindowAdapter(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redpacket_map);
		
		findViewById(R.id.actionbar_left).setOnClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.actionbar_title);
		title.setText(R.string.redpacket_map_location);
		
		if (getIntent() != null && getIntent().hasExtra("redpacket_data")) {
			redPacketInfo = (RedPacketInfo) getIntent().getSerializableExtra("redpacket_data");
		}
		
		// finish() does not end onCreate, so the following steps still run; setupRedPacket checks
		// for a null packet again and finishes.
		if (redPacketInfo == null) {
			finish();
		}
		
        // Initialization errors are swallowed, so the map view is still created.
        try {
            MapsInitializer.initialize(this);
        } catch (Exception e) {
        }
        mapView.onCreate(savedInstanceState);
		
		aMap = mapView.getMap();
		aMap.setInfoWindowAdapter(infoWindowAdapter);
		
		setupRedPacket();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        if (myLocationMarker != null) {
            myLocationMarker.destroy();
            myLocationMarker = null;
        }
        if (distanceMarker != null) {
            distanceMarker.destroy();
            distanceMarker = null;
        }
	}
	
	private void setupRedPacket() {

		RedPacketExtendInfo extendInfo = redPacketInfo != null ? redPacketInfo.getExtend_item() : null;
		if (extendInfo == null) {
			finish();
		} else {
			// The coordinates are strings in the extend info. A malformed value makes parseDouble
			// throw, and nothing here catches it.
			redPacketLatLng = new LatLng(Double.parseDouble(extendInfo.getLat()),
					Double.parseDouble(extendInfo.getLng()));
			// 移动地图到红包的位置
			aMap.setOnMapLoadedListener(new MapLoadedListener(this));
			
			showMyLocation();
			// A stored location name is shown directly. Otherwise AppUtils.searchAddress is asked
			// for one, and AddressCallback delivers the title.
			if (redPacketInfo.getExtend_item() != null && !TextUtils.isEmpty(redPacketInfo.getExtend_item().getLoc_name())) {
				showLocationName(redPacketInfo.getExtend_item().getLoc_name());
			} else {
				AppUtils.searchAddress(this, redPacketLatLng,	new AddressCallback(this));
			}
			addRedPacketMarker();
			showRangeCircle();
		}
		
	}

	/**
	 * Creates the marker if needed and stores the title for the info-window adapter. It builds the
	 * window before showing it so the bubble carries the new text.
	 */
	void showLocationName(String title) {
		if (redPacketMarker == null) {
			addRedPacketMarker();
		}
		selectedTitle = title;
    	redPacketMarker.setPosition(redPacketLatLng);
		redPacketMarker.setTitle(title);
		infoWindowAdapter.getInfoWindow(redPacketMarker);
		redPacketMarker.showInfoWindow();
	}
	
	void zoomToRange(LatLng latLng) {
		// Returns without moving the camera when there is no position or no map.
		if (latLng == null || mapView == null || aMap == null) return;
		
		// 根据范围显示指定比率的地图
		double delta = redPacketInfo.getAlloc_range() * 1.1f / 500f * 	0.004436229456270282;
		LatLng leftLatLng = new LatLng(latLng.latitude,
				latLng.longitude - delta);
		LatLng rightLatLng = new LatLng(latLng.latitude, latLng.longitude
				+ delta);
		LatLng topLatLng = new LatLng(latLng.latitude - delta,
				latLng.longitude);
		LatLng bottomLatLng = new LatLng(latLng.latitude + delta,
				latLng.longitude);
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(leftLatLng);
		builder.include(rightLatLng);
		builder.include(topLatLng);
		builder.include(bottomLatLng);
		LatLngBounds bounds = builder.build();
		// The padding of 30 is in pixels around the bounds.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30));
	}

	/**
	 * The listener stops the client after the first fix, so this is a one-shot lookup.
	 */
	private void startLocation() {
		locationClient = new AMapLocationClient(getApplicationContext());
		if (null != locationClient) {
			locationListener = new MyLocationListener();
			if(null != locationListener){
				locationClient.setLocationListener(locationListener);
			}
			locationClient.setLocationOption(createLocationOption());
			locationClient.startLocation();
		}
	}
	
	private AMapLocationClientOption createLocationOption() {
		// 初始化定位参数
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		locationOption.setGpsFirst(true);
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否返回地址信息
		locationOption.setNeedAddress(true);
		return locationOption;
	}
	
	/**
	 * The cached position is used only when both coordinates are non-zero. A zero latitude or
	 * longitude counts as unknown and starts a location request, and MyLocationListener places the
	 * result.
	 */
	private void showMyLocation() {
		double lat = CarOnlineApp.getCurrentLocation().getLatitude();
		double lng = CarOnlineApp.getCurrentLocation().getLongitude();
		if (lat != 0 && lng != 0) {
			LatLng latLng = new LatLng(lat, lng);
			// The marker is created once and then only moved, so repeated calls keep a single
			// marker.
			if (myLocationMarker == null) {
				View view = new View(this);
				view.setBackgroundResource(R.drawable.mylocation);
				BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
		        myLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(icon).anchor(0.5f, 0.5f));
			} else {
				myLocationMarker.setPosition(latLng);
			}
		} else {
			startLocation();
		}
	}
	
    
	/**
	 * Adds the packet marker with its icon centred on the point, and does nothing without a
	 * position.
	 */
	private void addRedPacketMarker() {
		if (redPacketLatLng != null) {
			View view = new View(this);
			view.setBackgroundResource(R.drawable.map_redpacket_icon);
			BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
	        redPacketMarker = aMap.addMarker(new MarkerOptions().position(redPacketLatLng).icon(icon).anchor(0.5f, 0.5f));
	        redPacketMarker.showInfoWindow();
		}
	}
	
	private void showRangeCircle() {
		// A range of 0 or less draws neither a circle nor a distance label.
		if (redPacketLatLng != null && redPacketInfo.getAlloc_range() > 0) {
			if (rangeCircle == null) {
				rangeCircle = aMap.addCircle(new CircleOptions().center(redPacketLatLng)
						.radius(redPacketInfo.getAlloc_range())
						.fillColor(Color.argb(50, 0, 122, 200)).strokeWidth(4f)
						.strokeColor(Color.argb(90, 16, 171, 254)));
			} else {
				rangeCircle.setCenter(redPacketLatLng);
				rangeCircle.setRadius(redPacketInfo.getAlloc_range());
			}
			
			// The label sits due south of the centre by one radius, which puts it on the circle's
			// edge.
			LatLng pos = getOffsetLatLng(redPacketInfo.getAlloc_range(), redPacketLatLng);
			TextView view = new TextView(this);
			view.setPadding(getResources().getDimensionPixelOffset(R.dimen.space_5x), 0, getResources().getDimensionPixelOffset(R.dimen.space), 0);
			view.setText(RangeFormatter.format(this, redPacketInfo.getAlloc_range()));
			view.setGravity(Gravity.CENTER);
			view.setTextColor(getResources().getColor(R.color.redpacket_map_blue));
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text));
			view.setBackgroundResource(R.drawable.rp_distance_bg);
			// The label text is rendered into a bitmap icon, so a changed range needs a new icon
			// set on the existing marker.
			BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
			if (distanceMarker == null) {
				distanceMarker = aMap.addMarker(new MarkerOptions().position(pos).anchor(0.5f, 0.5f).icon(icon));
			} else {
				distanceMarker.setPosition(pos);
				distanceMarker.setIcon(icon);
			}
		}
	}

	/**
	 * 获取偏移后的点，偏移方向为向南偏移半径的距离（用于显示半径）
	 */
	public LatLng getOffsetLatLng(float radius, LatLng pos) {
		// Uses the same scale as zoomToRange, 0.004436229456270282 per 500 of radius. For example,
		// a radius of 500 moves the point about 0.004436 degrees south.
		return new LatLng(pos.latitude - radius / 500f
				* 0.004436229456270282, pos.longitude);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
     * 定位监听
     */
    private class MyLocationListener implements AMapLocationListener {

        @SuppressLint("SimpleDateFormat")
		@Override
        public void onLocationChanged(AMapLocation location) {
			if (location != null) {
				// The client is stopped on the first non-null fix, so only one update is used.
				locationClient.stopLocation();
				LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
				if (myLocationMarker == null) {
					View view = new View(RedPacketMapActivity.this);
					view.setBackgroundResource(R.drawable.mylocation);
					BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
			        myLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(icon).anchor(0.5f, 0.5f));
				} else {
					myLocationMarker.setPosition(latLng);
				}
			}
        }
    }
}
