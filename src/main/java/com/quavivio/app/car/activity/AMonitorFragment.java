/*
 * Shows tracked devices on an AMap map inside the parent monitor screen. Devices are drawn as
 * rotated car markers and popup bubbles, or as grid clusters; the map also shows geofence circles
 * and polygons, and markers for nearby interest points. Parent overrides feed device data into
 * refreshDeviceViews. Below 200 states it draws each state directly; from 200 up it runs
 * ClusterLoadTask off the main thread, and that task's result goes to showClusters. Car and bubble
 * markers are kept in maps keyed by IMEI, and cluster markers by an ImeiSnapshot of their members.
 * Each marker added here carries a Bundle whose "type" string routes clicks in onMarkerClick and
 * info windows in getInfoWindow. onCreateView must run clearDeviceMarkers (icons) and
 * clearOverlays (listeners, location client) before any other method touches the icons, map
 * callbacks or locationClient.
 */
package com.quavivio.app.car.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BaseOptions;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DeviceState;
import com.quavivio.app.car.bean.MyPoiInfo;
import com.quavivio.app.car.markColection.baidu.ClusterBuilder;
import com.quavivio.app.car.markColection.baidu.ClusterDevice;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.newbusiness.model.response.FenceInfo;
import com.quavivio.app.newbusiness.ui.platformRecharge.PlatRechargeDetailActivity;
import com.quavivio.app.util.MapPreferences;
import com.tencent.tencentmap.mapsdk.map.Overlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AMonitorFragment extends MonitorParentFragment implements AMapLocationListener,
		AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnMapClickListener,
		AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnPOIClickListener, LocationSource,
		PoiSearch.OnPoiSearchListener {

	/**
	 * Listener the map hands over through activate; onLocationChanged forwards each successful fix
	 * to it so the my-location layer moves. It is null after deactivate, and fixes are then not
	 * forwarded.
	 */
	private LocationSource.OnLocationChangedListener locationListener;
	/**
	 * Created in clearOverlays, started by refreshMarkers (onResume), stopped by createPopupView
	 * (onPause) and destroyed and set to null by updateRechargeVisible (onDestroy).
	 */
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	private MapView mapView;
	private AMap map;
	/**
	 * Car icons are rendered from the inflated car layout in clearDeviceMarkers; showDeviceState
	 * picks one per state code and speed.
	 */
	private BitmapDescriptor greenCarIcon;
	private BitmapDescriptor emptyIcon;
	private BitmapDescriptor yellowCarIcon;
	private BitmapDescriptor redCarIcon;
	private BitmapDescriptor blueCarIcon;
	private BitmapDescriptor grayCarIcon;
	/**
	 * Replaced on every layoutMapControls call after the previous task is cancelled. A cancelled
	 * AsyncTask does not run onPostExecute, so only the newest task's clusters reach showClusters.
	 */
	private ClusterLoadTask clusterTask = new ClusterLoadTask();
	private int touchSlop;
	/**
	 * Every cluster marker currently on the map, so that clearClusters can remove them all at
	 * once.
	 */
	private ArrayList<Marker> clusterMarkers = new ArrayList<Marker>();
	/**
	 * At most one car marker per IMEI, because put replaces the entry; shrinkNavLayout and
	 * showClusters remove entries when a device leaves the list or is folded into a cluster.
	 */
	private Map<String, Marker> carMarkers = new HashMap<String, Marker>();
	/**
	 * Popup bubble markers keyed by IMEI, filled by moveToDeviceState and emptied by
	 * updateDeviceState, closeDetailPanel and clearClusters.
	 */
	private Map<String, Marker> bubbleMarkers = new HashMap<String, Marker>();
	/**
	 * Keyed by a snapshot of the cluster's member states, so a cluster with the same members keeps
	 * and moves its marker across redraws instead of being recreated.
	 */
	private Map<ImeiSnapshot, Marker> clusterMarkerMap = new HashMap<ImeiSnapshot, Marker>();

	/**
	 * Last fix with error code 0; it stays null until the first one arrives, and
	 * requestDeviceState and trackMyLocation fall back when it is null.
	 */
	private AMapLocation lastLocation = null;
	/**
	 * Set only for the duration of the reportMapBounds call in onCameraChangeFinish, so a camera
	 * callback raised during that call does not report again.
	 */
	private boolean boundsReported = false;
	/**
	 * Camera at the end of the previous onCameraChangeFinish; comparing against it detects a zoom
	 * change or a pan of more than 200 pixels.
	 */
	private CameraPosition lastCameraPosition;
	/**
	 * Set by showFences. The next refreshDeviceViews animates to these bounds and clears them 500
	 * ms later.
	 */
	private LatLngBounds pendingBounds;
	/**
	 * Fence options kept so that refreshDeviceViews can remove the drawn shapes (fenceCircles,
	 * fencePolygons) and add them again.
	 */
	private ArrayList<BaseOptions> fenceOverlays = new ArrayList<BaseOptions>();
	private ArrayList<Circle> fenceCircles = new ArrayList<Circle>();
	private ArrayList<Polygon> fencePolygons = new ArrayList<Polygon>();
	/**
	 * Camera target used for the latest POI search; while it is null, onCameraChangeFinish always
	 * runs the POI branch once zoom is above 15.
	 */
	private LatLng centerPoint;
	/**
	 * Markers added by onPoiSearched from the query list that registerScreenReceiver builds.
	 */
	private ArrayList<Marker> poiMarkers;
	private ArrayList<PoiSearch.Query> poiQueries;
	private List<Overlay> tencentOverlays = new ArrayList<Overlay>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater
			, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// The map view is created in code and placed into the parent's mapContainer.
		// mapView.onCreate must receive the saved state before getMap is used.
		mapView = new MapView(getActivity());
		mapContainer.addView(mapView);
		mapView.onCreate(savedInstanceState);
		map = mapView.getMap();
		// Rotation gestures and the compass are off, so the map stays north-up.
		map.getUiSettings().setRotateGesturesEnabled(false);
		map.getUiSettings().setCompassEnabled(false);

		zoomControl.setMap(map);

		touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();

		// Order matters: clearDeviceMarkers builds the car icons, clearOverlays registers this
		// class for map callbacks and creates locationClient, and only then does the parent's
		// openMonitorTab run. registerScreenReceiver prepares the POI queries.
		clearDeviceMarkers();
		clearOverlays();
		openMonitorTab();

		registerScreenReceiver();

		return view;
	}

	@Override
	protected void requestDeviceState() {
		super.requestDeviceState();

		// Only trial or police accounts request nearby devices. The centre is the own fix, or
		// fixed default coordinates before any fix; the radius argument is 500.0. The box corners
		// come from AppConstants, which reportMapBounds updates.
		if (isTrialUser() || isPoliceAccount()) {
			double lat = 22.544132;
			double lon = 113.964028;
			if (lastLocation != null) {
				lat = lastLocation.getLatitude();
				lon = lastLocation.getLongitude();
			}

			nearbyRequestId = deviceService.requestDeviceLocations(hashCode(),
					AppConstants.defaultLongitude, AppConstants.defaultLatitude,
					AppConstants.mapMinLongitude,
					AppConstants.mapMinLatitude,
					lon, lat, 500.0, CarOnlineApp.sToken.access_token);
		}
	}

	@Override
	protected void clearDeviceMarkers() {
		// android pre markers
		View greenView = LayoutInflater.from(getActivity()).inflate(
				R.layout.car, null);
		((ImageView) greenView.findViewById(R.id.car_iv))
				.setImageResource(R.drawable.car_green);
		// Each icon is made by inflating the car layout, swapping its image and rendering the view
		// with fromView. This method touches no markers on the map.
		greenCarIcon = BitmapDescriptorFactory.fromView(greenView);

		View blueView = LayoutInflater.from(getActivity()).inflate(
				R.layout.car, null);
		((ImageView) blueView.findViewById(R.id.car_iv))
				.setImageResource(R.drawable.car_blue);
		blueCarIcon = BitmapDescriptorFactory.fromView(blueView);

		View grayView = LayoutInflater.from(getActivity()).inflate(R.layout.car, null);
		((ImageView) grayView.findViewById(R.id.car_iv))
				.setImageResource(R.drawable.car_gray);
		grayCarIcon = BitmapDescriptorFactory.fromView(grayView);

		View yellowView = LayoutInflater.from(getActivity()).inflate(R.layout.car, null);
		((ImageView) yellowView.findViewById(R.id.car_iv))
				.setImageResource(R.drawable.car_yellow);
		yellowCarIcon = BitmapDescriptorFactory.fromView(yellowView);

		View redView = LayoutInflater.from(getActivity()).inflate(R.layout.car,
				null);
		((ImageView) redView.findViewById(R.id.car_iv))
				.setImageResource(R.drawable.car_red);
		redCarIcon = BitmapDescriptorFactory.fromView(redView);
		
		View nothingView = LayoutInflater.from(getActivity()).inflate(R.layout.nothing, null);
		emptyIcon = BitmapDescriptorFactory.fromView(nothingView);

	}

	protected void registerScreenReceiver() {
		// Both lists are reset on every call, so an early return below leaves no queries and
		// resetMapView then searches for nothing.
		poiQueries = new ArrayList<PoiSearch.Query>();
		poiMarkers = new ArrayList<Marker>();
		
		if (MapPreferences.getInstance(getActivity()).isToggleInterestPoint()) {
			Set<String> interestPoi = MapPreferences.getInstance(getActivity()).getInterestPointSet();
			if (interestPoi == null || interestPoi.isEmpty()) {
				return;
			}

			// The saved keyword set is copied into the inherited imeiList, and each non-empty
			// keyword becomes one query for page 0 with 5 results.
			imeiList = new ArrayList<String>(interestPoi);
			for (String keyword: imeiList) {
				if (!TextUtils.isEmpty(keyword)) {
					PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
					query.setPageSize(5);
					query.setPageNum(0);
					poiQueries.add(query);
				}
			}
		}
	}


	@Override
	protected void updateDeviceInfo(Device device) {
		super.updateDeviceInfo(device);

		if (device == null || device.state != null) {
			return;
		}
	}

	// 移动结束后重新搜索
	@Override
	protected void resetMapView() {
		// Clears the previous POI markers before starting new searches; results arrive later and
		// one at a time in onPoiSearched.
		if (poiMarkers == null) {
			poiMarkers = new ArrayList<Marker>();
		}
		for (Marker m : poiMarkers) {
			m.remove();
		}
		poiMarkers.clear();
		
		// pendingRefresh is set by showPoiInfo, so an open POI detail panel is closed because its
		// marker was just removed.
		if (pendingRefresh) {
			closeDetailPanel();
		}
		
		centerPoint = map.getCameraPosition().target;
		LatLonPoint centerPosition = new LatLonPoint(centerPoint.latitude,
				centerPoint.longitude);
		for (PoiSearch.Query query: poiQueries) {
			PoiSearch poiSearch = new PoiSearch(getActivity(), query);
			poiSearch.setOnPoiSearchListener(this);
			// Each keyword is searched within 1000 m of the current camera target.
			poiSearch.setBound(new PoiSearch.SearchBound(
					centerPosition, 1000, true));
			poiSearch.searchPOIAsyn();
		}
	}

	private void addPoiMarker(PoiItem poi, String keyword) {
		if (poi == null) {
			return;
		}
		// The icon comes from the parent's interestPointIcon for the keyword that produced this
		// result.
		int markerRes = interestPointIcon(keyword);
		BitmapDescriptor marker = BitmapDescriptorFactory.fromResource(markerRes);
		LatLng pt = new LatLng(poi.getLatLonPoint().getLatitude(),
				poi.getLatLonPoint().getLongitude());

		MyPoiInfo poiInfo = new MyPoiInfo();
		poiInfo.poiId = (poi.getPoiId());
		poiInfo.poiName = (poi.getTitle());
		poiInfo.poiAddress = (poi.getSnippet());
		poiInfo.poiTel = (poi.getTel());

		// The Bundle routes a click on this marker to showPoiInfo in onMarkerClick.
		Bundle data = new Bundle();
		data.putSerializable("poiInfo", poiInfo);
		data.putString("type", "overlay_poi");

		MarkerOptions options = new MarkerOptions().position(pt)
				.icon(marker).draggable(false).anchor(0.5f, 1f);
		options.zIndex(8);
		Marker m = map.addMarker(options);
		m.setObject(data);
		poiMarkers.add(m);
	}

	@Override
	protected void refreshDeviceViews() {
		if (clusterMarkers == null) {
			clusterMarkers = new ArrayList<Marker>();
		}

		// Trial users have all clusters and bubbles removed on every refresh before drawing.
		if (isTrialUser()) {
			clearClusters();
		}

		// Fence overlays drawn before are removed and added again on every refresh from the
		// options kept by showFences.
		for (Circle c : fenceCircles) {
			c.remove();
		}
		fenceCircles.clear();
		for (Polygon p : fencePolygons) {
			p.remove();
		}
		fencePolygons.clear();
		// Shapes are redrawn from the kept options, so fences survive a map clear or refresh.
		if (fenceOverlays.size() > 0) {
			for (BaseOptions fence : fenceOverlays) {
				if (fence instanceof CircleOptions) {
					CircleOptions circle = (CircleOptions) fence;
					fenceCircles.add(map.addCircle(circle));
				} else if (fence instanceof PolygonOptions) {
					PolygonOptions polygon = (PolygonOptions) fence;
					fencePolygons.add(map.addPolygon(polygon));
				}
			}
		}

		// Fits the fence bounds with 50 px padding. Any refresh within the following 500 ms
		// animates to the fences again, until the delayed task clears pendingBounds.
		if (pendingBounds != null) {
			closeDetailPanel();

			map.animateCamera(CameraUpdateFactory.newLatLngBounds(pendingBounds, 50));
			handler.postDelayed(
					() -> pendingBounds = null
					, 500
			);
		}

		// Beyond the device limit, only the clicked current device is drawn. Otherwise fewer than
		// 200 states are drawn one by one (for example 150), and 200 or more go through clustering
		// (for example 250).
		if (deviceManager.getSubAccountDevInfo(subAccount.id).isBeyondLimit) {
			if (hasClickedDevice && currentDevice != null) {
				showDeviceState(currentDevice.state);
			}

			if (followingDevice) {
				updateDeviceInfo(currentDevice);
			}
		} else {
			if (processedStates != null && processedStates.size() > 0) {
				if (processedStates.size() < 200) {
					// Removes markers of devices no longer listed before drawing every state
					// without clustering.
					shrinkNavLayout();
					layoutLeftControls();
				} else {
					layoutMapControls();
				}

				// A followed device gets its info panel refreshed from the device at currentIndex.
				if (followingDevice) {
					String imei = deviceManager.getImei(currentIndex);
					if (imei != null) {
						updateDeviceInfo(deviceManager.getDeviceByImei(imei));
					}
				}
			}
		}
	}

	private void shrinkNavLayout() {
		// Collects the IMEIs of the current device list; markers whose key is not among them are
		// removed from both the map and the maps.
		List<String> currentDevices = new ArrayList<String>();
		for (Device device: devices) {
			currentDevices.add(device.getImei());
		}

		// Uses Iterator.remove so entries can be dropped while iterating without a
		// ConcurrentModificationException.
		for (Iterator<Map.Entry<String, Marker>> iter = carMarkers.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, Marker> car = iter.next();
			if (!currentDevices.contains(car.getKey())) {
				car.getValue().remove();
				iter.remove();
			}
		}
		for (Iterator<Map.Entry<String, Marker>> iter = bubbleMarkers.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, Marker> car = iter.next();
			if (!currentDevices.contains(car.getKey())) {
				car.getValue().remove();
				iter.remove();
			}
		}

	}

	private void expandNavLayout() {
		// Recentres on the followed device at mapZoom over 500 ms unless overview mode is on, then
		// refreshes its info panel.
		if (followingDevice) {
			String imei = deviceManager.getImei(currentIndex);
			if (imei != null) {
				Device d = DeviceRepository.getInstance().getDeviceByImei(imei);
				if (!overviewMode) {
					if (d != null && d.state != null) {
						LatLng pt = new LatLng(d.state.lat, d.state.lng);
						map.animateCamera(
								CameraUpdateFactory.newLatLngZoom(pt, mapZoom),
								500, null);
					}
				}
				updateDeviceInfo(d);

				Bundle data = new Bundle();
				data.putString("type", "overlay_marker");
				data.putString("imei", imei);
				data.putString("content", "");

				if (d != null && d.state == null) {
				}
			}
		}
	}

	private void layoutLeftControls() {
		if (processedStates == null) {
			return;
		}

		// Draws every processed state individually; no cluster markers are involved.
		for (int i = 0; i < processedStates.size(); i++) {
			showDeviceState(processedStates.get(i));
		}
	}

	@Override
	protected void showDeviceState(DeviceState state) {
		if (state == null) {
			return;
		}

		Device d = deviceManager.getDeviceByImei(state.imei);
		// State 3 draws nothing, neither a car nor a bubble. Expired devices and states 2 and 4
		// are gray, and 1 is blue. State 0 picks by speed: up to 80 green, up to 120 yellow, above
		// that red, so a speed of 100 is yellow. Any other code gets no car marker, but its bubble
		// is still handled.
		if (state.getState() != 3) {
			BitmapDescriptor carIcon = null;

			if (deviceManager.isDeviceExpired(d)) {
				carIcon = grayCarIcon;
			} else if (state.getState() == 2
					|| state.getState() == 4) {
				carIcon = grayCarIcon;
			} else if (state.getState() == 1) {
				carIcon = blueCarIcon;
			} else if (state.getState() == 0) {
				if (state.speed <= 80) {
					carIcon = greenCarIcon;
				} else if (state.speed <= 120) {
					carIcon = yellowCarIcon;
				} else {
					carIcon = redCarIcon;
				}
			}

			if (carIcon != null) {
				// A new marker is created only when no existing marker for this IMEI could be
				// moved. The centre anchor makes the icon rotate about its middle.
				if (!moveExistingMarker(state, carIcon)) {
					Marker carMarker = null;
					try {
						LatLng pt = new LatLng(state.lat, state.lng);
						Bundle data = new Bundle();
						data.putString("imei", state.imei);
						data.putString("type", "overlay_marker");

						MarkerOptions options = new MarkerOptions()
								.position(pt).icon(carIcon).draggable(false)
								.anchor(0.5f, 0.5f);
						carMarker = map.addMarker(options);

						// The course is negated before it is passed as the marker's rotation.
						carMarker.setRotateAngle(state.course * -1);
						carMarker.setObject(data);

						carMarkers.put(state.getImei(), carMarker);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}
			
			// The bubble is updated even when the car marker was only moved.
			updateDeviceState(state);
		}
	}

	private void updateDeviceState(DeviceState state) {
		if (state == null) {
			return;
		}
		// With titles shown, every device gets a bubble. Otherwise, more than one bubble (left
		// from the titles-on mode) is cleared entirely, or else only the previous device's bubble
		// is removed; then the current device alone gets its bubble.
		if (MapPreferences.getInstance(getActivity()).isDeviceTitleShow()) {
			moveToDeviceState(state);
		} else {
			if (bubbleMarkers.size() > 1) {
				for (Iterator<Map.Entry<String, Marker>> iter = bubbleMarkers.entrySet().iterator(); iter.hasNext();) {
					Map.Entry<String, Marker> car = iter.next();
					car.getValue().remove();
					iter.remove();
				}
			} else if (previousDevice != null) {
				Marker bubble = bubbleMarkers.get(previousDevice.getImei());
				if (bubble != null) {
					bubble.remove();
					bubbleMarkers.remove(previousDevice.getImei());
				}
			}

			if (currentDevice != null && TextUtils.equals(state.getImei(), currentDevice.getImei())) {
				moveToDeviceState(state);
			}
		}
	}

	private boolean moveExistingMarker(DeviceState state, BitmapDescriptor carIcon) {
		// Returns true only when a marker for this IMEI exists and its Bundle's imei matches. Any
		// exception is swallowed and leaves false, so the caller adds a new marker.
		boolean handled = false;

		try {
			Marker carMarker = carMarkers.get(state.getImei());

			if (carMarker != null && carMarker.getObject() instanceof Bundle) {
				Bundle data = (Bundle) carMarker.getObject();

				if (TextUtils.equals(data.getString("imei"), state.imei)) {
					carMarker.setPosition(new LatLng(state.lat, state.lng));
					carMarker.setRotateAngle(state.course * -1);

					// The selected device's car is raised above overlapping markers.
					if (currentDevice != null && state.getImei().equals(currentDevice.getImei())) {
						carMarker.setToTop();
					}

					// The icon is swapped only when zoom is above 8; at lower zoom a moved marker
					// keeps its old colour.
					if (showProgressDialog()) {
						carMarker.setIcon(carIcon);
					}

					handled = true;
				}
			}
		} catch (Exception e) {
		}
		return handled;
	}

	@Override
	protected void moveToDeviceState(DeviceState state) {
		if (state == null || map == null) {
			return;
		}

		// With titles off, only the current device gets a bubble.
		if (!MapPreferences.getInstance(getActivity()).isDeviceTitleShow()) {
			if (currentDevice == null) {
				return;
			}

			if (!currentDevice.getImei().equals(state.getImei())) {
				return;
			}
		}

        // Fills the parent's popupView for this state; it is rendered to a bitmap below, so this
        // call must come first.
        bindPopupInfo(state);

        LatLng pt = new LatLng(state.getLat(),
			state.getLng());

		Bundle data = new Bundle();
		data.putString("imei", state.imei);
		data.putString("type", "overlay_marker_bubble");
		// A visible car_btn makes the bubble type overlay_recharge, whose click opens the recharge
		// screen instead of selecting the device.
		if (popupView.findViewById(R.id.car_btn).getVisibility() == View.VISIBLE) {
			data.putString("type", "overlay_recharge");
		}

		Marker popupMarker = bubbleMarkers.get(state.getImei());
		boolean isMove = false;

		// Renders the popup view to a new bitmap on each call; OutOfMemoryError is caught below so
		// a failed render skips the bubble instead of crashing.
		BitmapDescriptor popupIcon = BitmapDescriptorFactory.fromView(popupView);
		if (popupMarker != null) {
			try {
				Bundle oldData = (Bundle) popupMarker.getObject();

				String imei = oldData.getString("imei");
				Device g = DeviceRepository.getInstance().getDeviceByImei(imei);
				// An existing bubble is refreshed only in these cases, in this order: state 0 at
				// zoom above 8; the previous device's first update while hasPendingState is false;
				// the current device; a state that differs from the repository device's state; or
				// the first update with no current device while pendingTracking is false. Any
				// other state leaves the bubble where it is.
				if (state.getState() == 0 && showProgressDialog()) {
					isMove = true;
				} else if (previousDevice != null
						&& previousDevice.getImei().equals(state.getImei())
						&& !hasPendingState) {
					isMove = true;
					hasPendingState = true;
				} else if (currentDevice != null
						&& currentDevice.getImei().equals(state.getImei())) {
					isMove = true;
				} else if (g != null && state.getImei().equals(g.getImei()) && !state.equals(g.getState())) {
					isMove = true;
				} else if (currentDevice == null && !pendingTracking) {
					isMove = true;
					pendingTracking = true;
				}

				if (isMove) {
					if (currentDevice != null
							&& state.getImei().equals(currentDevice.getImei())) {
						popupMarker.setToTop();
					}

					if (popupIcon != null) {
						popupMarker.setIcon(popupIcon);
					}

					popupMarker.setPosition(pt);
					popupMarker.setObject(data);
				}
			} catch (OutOfMemoryError e) {
				ThrowableExtension.printStackTrace(e);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		} else {
			// New bubbles use zIndex 9 and the default anchor.
			MarkerOptions options = new MarkerOptions().position(pt).zIndex(9).draggable(false);
			if (popupIcon != null) {
				try {
					options.icon(popupIcon);
					popupMarker = map.addMarker(options);
					popupMarker.setObject(data);

					bubbleMarkers.put(state.getImei(), popupMarker);
				} catch (OutOfMemoryError e) {
					ThrowableExtension.printStackTrace(e);
				}
			}

			if (popupMarker != null) {
				popupMarker.setVisible(true);
			}
		}
	}

	private void layoutMapControls() {
		if (processedStates == null) {
			return;
		}

		// The write lock on the parent's stateLock is held only while the task is swapped. The
		// clustering itself runs later on a background thread.
		stateLock.writeLock().lock();
		try {
			clusterTask.cancel(true);
			clusterTask = new ClusterLoadTask();
			clusterTask.execute();
		} finally {
			stateLock.writeLock().unlock();
		}
	}

	/**
	 * Builds clusters from processedStates off the main thread and hands them to showClusters on
	 * the main thread. A null result, when there are no states, makes showClusters return at once.
	 */
	private class ClusterLoadTask extends AsyncTask<Void, Void, ArrayList<ClusterDevice>> {
		@Override
		protected ArrayList<ClusterDevice> doInBackground(Void... params) {
			return loadClusters(params);
		}

		@Override
		protected void onPostExecute(ArrayList<ClusterDevice> result) {
			applyClusters(result);
		}

		protected ArrayList<ClusterDevice> loadClusters(Void... params) {
			if (processedStates == null) {
				return null;
			}

			// Grid-based clustering with the parent's clusterGridSize, using the map and view for
			// projection.
			ClusterBuilder clustering = new ClusterBuilder(getActivity(), map, clusterGridSize, mapView);
			return clustering.buildClusters(processedStates);
		}

		protected void applyClusters(ArrayList<ClusterDevice> clusters) {
			showClusters(clusters);
		}
	}
	@Override
	protected synchronized void showClusters(ArrayList<ClusterDevice> clusterList) {
		if (clusterList == null) {
			return;
		}
		// oldMap snapshots the keys before the loop; drawnMap collects the markers that survive
		// this round.
		Map<ImeiSnapshot, Marker> oldMap = new HashMap<ImeiSnapshot, Marker>(clusterMarkerMap);
		Map<ImeiSnapshot, Marker> drawnMap = new HashMap<ImeiSnapshot, Marker>();
		for (ClusterDevice cluster : clusterList) {
			View clusterView = LayoutInflater.from(getActivity()).inflate(R.layout.drawable_mark, null);
			TextView num = (TextView) clusterView.findViewById(R.id.drawble_mark);
			num.setPadding(3, 3, 3, 3);

			ArrayList<DeviceState> states = cluster.getmMarkers();
			if (states != null) {
				int count = states.size();

				// Below zoom 15, a group of two or more becomes one numbered marker, and its
				// members' car and bubble markers are removed, except the device at currentIndex,
				// which stays drawn. Otherwise every member is drawn individually and no cluster
				// marker is made.
				if (mapZoom < 15 && count >= 2) {
					String imei = deviceManager.getImei(currentIndex);
					for (DeviceState state: states) {
						if (TextUtils.equals(state.getImei(), imei)) {
							showDeviceState(state);
						} else if (!TextUtils.isEmpty(state.getImei())) {
							if (carMarkers.containsKey(state.getImei())) {
								carMarkers.get(state.getImei()).remove();
								carMarkers.remove(state.getImei());
							}
							if (bubbleMarkers.containsKey(state.getImei())) {
								bubbleMarkers.get(state.getImei()).remove();
								bubbleMarkers.remove(state.getImei());
							}
						}
					}

					num.setText(String.valueOf(count));
					// The background is chosen by member count through the parent's
					// clusterIconRes.
					num.setBackgroundResource(clusterIconRes(count));
				} else {
					for (DeviceState state: states) {
						showDeviceState(state);
					}
					continue;
				}

				LatLng pt = cluster.getmCenterAmap(1, 1);
				Bundle data = new Bundle();
				data.putSerializable("cluster", cluster);
				data.putString("type", "overlay_cluster");

				BitmapDescriptor clusterIcon = BitmapDescriptorFactory.fromView(clusterView);

				ImeiSnapshot snapshot = new ImeiSnapshot(cluster.getmMarkers());
				// A reused marker is removed from clusterMarkerMap here so the cleanup loop below
				// does not delete it.
				if (clusterMarkerMap.containsKey(snapshot)) {
					Marker clusterMarker = clusterMarkerMap.get(snapshot);
					clusterMarker.setPosition(pt);
					clusterMarker.setIcon(clusterIcon);
					clusterMarker.setObject(data);
					clusterMarkerMap.remove(snapshot);
					drawnMap.put(snapshot, clusterMarker);
				} else {
					MarkerOptions options = new MarkerOptions().position(pt)
							.icon(clusterIcon).draggable(false)
							.anchor(0.5f, 0.5f);
					options.zIndex(9);
					Marker clusterMarker = map.addMarker(options);
					clusterMarker.setObject(data);
					clusterMarkers.add(clusterMarker);
					drawnMap.put(snapshot, clusterMarker);
				}
			}
		}

		// Keys from oldMap still present in clusterMarkerMap were not reused this round, so their
		// markers are stale and are removed.
		for (ImeiSnapshot key: oldMap.keySet()) {
			Marker clusterMarker = clusterMarkerMap.get(key);
			if (clusterMarker != null) {
				clusterMarker.remove();
				clusterMarkers.remove(clusterMarker);
			}
			clusterMarkerMap.remove(key);
		}
		clusterMarkerMap.putAll(drawnMap);
	}

	@Override
	public void onStart() {
		super.onStart();

		// When interest-point settings changed, the flag is reset, old POI markers are removed and
		// queries are rebuilt. New markers appear after the next camera change that triggers
		// resetMapView.
		MapPreferences mapPref = MapPreferences.getInstance(getActivity());
		boolean poiChanged = mapPref.isChangeInterestPoint();
		if (poiChanged) {
			mapPref.setChangeInterestPoint(false);
			if (poiMarkers == null) {
				poiMarkers = new ArrayList<Marker>();
			}
			for (Marker m : poiMarkers) {
				m.remove();
			}
			poiMarkers.clear();

			registerScreenReceiver();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Forwards the lifecycle to the map view and restarts location updates through
		// refreshMarkers; onPause stops them through createPopupView.
		if (mapView != null) {
			mapView.onResume();
		}

		refreshMarkers();
	}

	@Override
	public void onPause() {
		super.onPause();

		if (mapView != null) {
			mapView.onPause();
		}

		createPopupView();
	}

	@Override
	public void onDestroy() {
		// Teardown order: cancel clustering, clear map overlays, destroy the map view, then
		// release the location client and map listener before the parent's onDestroy.
		if (clusterTask != null) {
			clusterTask.cancel(true);
		}

		if (map != null) {
			map.clear();
		}

		if (mapView != null) {
			mapView.onDestroy();
		}

		updateRechargeVisible();

		super.onDestroy();
	}

	@Override
	public void onMapLoaded() {
		// First draw after the map finishes loading, followed by the parent's initial selection
		// and the traffic layer according to navSignalMap.
		refreshDeviceViews();
		
		selectInitialDevice();
		setSignalMapEnabled(navSignalMap);
	}

	@Override
	protected void refreshMarkers() {
		// Starts periodic location updates. locationClient exists only after clearOverlays has
		// run.
		if (locationClient != null) {
			locationClient.startLocation();
		}
	}

	private void createPopupView() {
		// Stops location updates without destroying the client, so refreshMarkers can start it
		// again.
		if (locationClient != null) {
			locationClient.stopLocation();
		}
	}

	@Override
	protected void clearOverlays() {
		// 初始化定位
		MyLocationStyle style = new MyLocationStyle();
		// The my-location layer uses a custom icon with a semi-transparent accuracy circle and a
		// fixed 180 rotation.
		BitmapDescriptor locationDrawable = BitmapDescriptorFactory.fromResource(R.drawable.point6);
		style.myLocationIcon(locationDrawable);
		style.strokeColor(Color.BLACK);
		style.radiusFillColor(Color.argb(100, 0, 0, 100));
		style.strokeWidth(0.1f);
		map.setMyLocationStyle(style);
		map.setMyLocationRotateAngle(180);
		// Registers this fragment for every map callback it implements; without this, clicks,
		// camera events and info windows are not handled here.
		map.setOnCameraChangeListener(this);
		map.setOnMarkerClickListener(this);
		map.setOnMapClickListener(this);
		map.setOnMapLoadedListener(this);
		map.setInfoWindowAdapter(this);

		UiSettings settings = map.getUiSettings();
		settings.setMyLocationButtonEnabled(false);
		settings.setZoomControlsEnabled(false);// 缩放控件
		settings.setScaleControlsEnabled(true);

		// 设置定位监听
		map.setLocationSource(this);
		// 显示定位层并可触发定位
		map.setMyLocationEnabled(true);
		// 设置定位的类型为定位模式
		map.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

		// The client is created and configured here but not started; refreshMarkers starts it.
		locationClient = new AMapLocationClient(getActivity().getApplicationContext());
		// 设置定位回调监听
		locationClient.setLocationListener(this);
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位间隔,单位毫秒
		locationOption.setInterval(10000);
		// 设置定位参数
		locationClient.setLocationOption(locationOption);

	}

	private void updateRechargeVisible() {
		// Unregisters and destroys the client, then nulls it and its options. A second call skips
		// this block, and deactivate drops the map's location listener.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(this);
			locationClient.onDestroy();
			locationClient = null;
		}
		if (locationClient == null) {
			locationOption = null;
		}
		deactivate();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Always returns true, so the map's default click handling does not run. Markers without a
		// Bundle are ignored.
		Bundle data = (Bundle) marker.getObject();
		if (data == null) {
			return true;
		}

		setOverviewMode(false);
		
		String type = data.getString("type");
		String imei = data.getString("imei");
		// A car or bubble click selects that device. Beyond the device limit it only reshows the
		// current device. Otherwise a different device is selected; the same device is reselected
		// only when its car marker, not its bubble, was clicked.
		if (type != null && (type.equals("overlay_marker") || type.equals("overlay_marker_bubble"))) {
			if (deviceManager.getSubAccountDevInfo(subAccount.id).isBeyondLimit) {
				if (hasClickedDevice && currentDevice != null) {
					showDevice(currentDevice, false);
					loadCardInfo(currentDevice);
				}
			} else {
				int newIndex = indexOfImei(imei);
				if (newIndex != -1) {
					currentIndex = newIndex;
					String currentImei = deviceManager.getImei(currentIndex);
					if (currentDevice != null && !currentDevice.getImei().equals(currentImei)) {
						selectCurrentDevice();
					} else if (type.equals("overlay_marker")) {
						selectCurrentDevice();
					}
				}
			}

		} else if (type != null && type.equals("overlay_cluster")) {
			// A cluster click zooms to show its members.
			ClusterDevice cluster = (ClusterDevice) data
					.getSerializable("cluster");
			zoomToCluster(marker.getPosition(), cluster);
		} else if (type != null && type.equals("overlay_poi")) {
			MyPoiInfo poiInfo = (MyPoiInfo) data.getSerializable("poiInfo");
			if (poiInfo != null) {
				showPoiInfo(marker.getPosition(), poiInfo);
			}
		} else if (type != null && type.equals("overlay_recharge")) {
			// A recharge bubble opens the recharge detail screen for that IMEI.
			PlatRechargeDetailActivity.start(getActivity(), imei);
		}

		return true;
	}

	private void shareCurrentDevice() {
		// Only a fix with a non-zero coordinate creates the parent's marker icon, and only once
		// while markerView is null.
		if (lastLocation != null
				&& (lastLocation.getLatitude() != 0 || lastLocation.getLongitude() != 0)) {
			if (markerView == null) {
				createMarkerIcon();
			}
		}
	}

	private void showPoiInfo(LatLng pt, MyPoiInfo poiInfo) {
		if (poiInfo == null) {
			return;
		}
		// Fills the parent's POI detail view. pendingRefresh makes the next POI refresh or
		// zoom-out close it, and following stops.
		createPoiDetailView();
		poiNameText.setText(poiInfo.poiName.trim());
		poiAddressText.setText(poiInfo.poiAddress.trim());
		// 手机号码可能为空
		if (!StringUtils.isEmpty(poiInfo.poiTel.trim())) {
			poiPhoneText.setText(poiInfo.poiTel.trim());
			poiPhoneText.setVisibility(View.VISIBLE);
		} else {
			poiPhoneText.setVisibility(View.GONE);
		}

		Bundle dataBundle = new Bundle();
		dataBundle.putString("type", "overlay_poi");

		pendingRefresh = true;
		followingDevice = false;
	}

	@Override
	protected void showDevice(Device device, boolean requestEvent) {
		// Devices without a state are not shown. Otherwise the camera animates to the device at
		// the current mapZoom and following starts.
		if (device == null || device.state == null) {
			return;
		}

		LatLng pt = new LatLng(device.state.lat, device.state.lng);
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(pt, mapZoom));
		
		setOverviewMode(false);
		followingDevice = true;
		pendingRefresh = false;

		updateDeviceInfo(device);
	}

	private void zoomToCluster(LatLng pt, ClusterDevice cluster) {
		// Without cluster data, zooms in one level while below 19. With data, members spanning
		// under 50 m (corner to corner) get a fixed zoom of 18 at the click point; larger spreads
		// are fitted with 50 px padding.
		if (cluster == null) {
			if (mapZoom < 19) {
				mapZoom = map.getCameraPosition().zoom + 1;
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(pt, mapZoom));
			}
		} else {
			ArrayList<DeviceState> states = cluster.getmMarkers();
			if (states != null) {
				LatLngBounds bounds = boundsOfDevices(states);
				if (bounds != null) {
					if (AMapUtils.calculateLineDistance(bounds.northeast, bounds.southwest) < 50) {
						mapZoom = 18;
						map.animateCamera(CameraUpdateFactory.newLatLngZoom(pt, mapZoom));
					}else {
						map.animateCamera(
								CameraUpdateFactory.newLatLngBounds(bounds, 50));
					}
				}
			}
		}
	}

	@Override
	protected void setSignalMapEnabled(boolean enable) {
		try {
			// Toggles the traffic layer; failures are logged and ignored.
			if(map!=null)
			map.setTrafficEnabled(enable);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	protected void closeDetailPanel() {
		// Bubbles are removed only when titles are off; with titles on they stay. Following and
		// POI state are reset either way.
		if (!MapPreferences.getInstance(getActivity()).isDeviceTitleShow()) {
			if (bubbleMarkers != null) {
				for (Marker bubble : bubbleMarkers.values()) {
					if (bubble != null) {
						bubble.remove();
					}
				}
				bubbleMarkers.clear();
			}

		}
		followingDevice = false;
		pendingRefresh = false;
		hideCarInfoPanel();
	}

	/**
	 * Returns the box spanned by the non-null states, or null for a null or empty list. For
	 * example, (20.5, 10.9) and (20.6, 10.8) give SW (20.5, 10.8) and NE (20.6, 10.9). The start
	 * values are replaced by the first entry when it is non-null.
	 */
	private LatLngBounds boundsOfDevices(ArrayList<DeviceState> states) {
		LatLngBounds bounds = null;
		LatLngBounds.Builder builder = null;
		double minLat = 39.54;
		double minLon = 116.23;
		double maxLat = 39.54;
		double maxLon = 116.23;

		if (states != null && states.size() != 0) {
			DeviceState pos = null;
			for (int i = 0; i < states.size(); i++) {
				pos = states.get(i);
				if (pos != null) {
					if (i == 0) {
						minLat = pos.lat;
						minLon = pos.lng;
						maxLat = pos.lat;
						maxLon = pos.lng;
					} else {
						if (pos.lat < minLat) {
							minLat = pos.lat;
						}
						if (pos.lng < minLon) {
							minLon = pos.lng;
						}

						if (pos.lat > maxLat) {
							maxLat = pos.lat;
						}
						if (pos.lng > maxLon) {
							maxLon = pos.lng;
						}
					}

				}
			}

			if (builder == null) {
				builder = new LatLngBounds.Builder();
			}
			builder.include(new LatLng(minLat, minLon));
			builder.include(new LatLng(maxLat, maxLon));

			bounds = builder.build();

		}

		return bounds;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Selection is cleared before the redraw, so updateDeviceState re-adds no bubble for the
		// former current device; closeDetailPanel then hides the panel.
		if (currentDevice != null) {
			DeviceState state = currentDevice.state;
			currentIndex = -1;
			currentDevice = null;
			previousDevice = null;
			pendingTracking = false;
			
			showDeviceState(state);
		}
		closeDetailPanel();
	}

	@Override
	public void onPOIClick(Poi poi) {
	}

	private float screenDistance(MapView view, LatLng pt1, LatLng pt2) {
		// Pixel distance between two coordinates on the current projection, truncated to an
		// integer; returns 0 when the view or either point is null. For example, pixels (0,0) and
		// (120,160) give 200.
		float distance = 0;
		if (view == null || pt1 == null || pt2 == null) {
			return distance;
		}

		Projection proj = view.getMap().getProjection();

		Point p1 = proj.toScreenLocation(pt1);
		Point p2 = proj.toScreenLocation(pt2);
		distance = (int) Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));

		return distance;
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		// Keeps mapZoom in step with the camera while it moves; other methods read it as the
		// current zoom.
		mapZoom = position.zoom;
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// A significant change is the first callback, a zoom change, or a pan of more than 200 px.
		// Only then are 200 or more states reclustered and police accounts' bounds reported.
		if (lastCameraPosition == null
				|| (lastCameraPosition.zoom != position.zoom)
				|| (screenDistance(mapView, lastCameraPosition.target, position.target) > 200)) {

			if (processedStates != null
					&& processedStates.size() >= 200) {
				refreshDeviceViews();
			}

			if (isPoliceAccount() && !boundsReported) {
				boundsReported = true;
				reportMapBounds(position);
				boundsReported = false;
			}
		}

		// POI searches rerun on a significant change, or before any search has set centerPoint,
		// and only when zoom is above 15.
		if (centerPoint == null || lastCameraPosition == null
				|| (lastCameraPosition.zoom != position.zoom)
				|| (screenDistance(mapView, lastCameraPosition.target, position.target) > 200)) {
			
			if (position.zoom > 15) {
				resetMapView();
			}
		}

		// At zoom 15 or below, POI markers are removed and an open POI panel is closed.
		if (poiMarkers != null && poiMarkers.size() != 0) {
			if (position.zoom <= 15) {
				for (Marker m : poiMarkers) {
					m.remove();
				}
				poiMarkers.clear();
				if (pendingRefresh) {
					closeDetailPanel();
				}
			}
		}
		
		// Updated last, so every check above compares against the previous camera.
		lastCameraPosition = position;
	}

	private void reportMapBounds(CameraPosition position) {
		if (position == null) {
			return;
		}

		// Writes the visible NE and SW corners into the static AppConstants fields that
		// requestDeviceState reads, then asks for devices near the centre.
		LatLngBounds bounds = map.getProjection().getMapBounds(position.target, position.zoom);
		if (bounds == null || bounds.northeast == null || bounds.southwest == null) {
			return;
		}

		AppConstants.defaultLatitude = bounds.northeast.latitude;
		AppConstants.defaultLongitude = bounds.northeast.longitude;
		AppConstants.mapMinLatitude = bounds.southwest.latitude;
		AppConstants.mapMinLongitude = bounds.southwest.longitude;
		requestNearby(position.target.latitude, position.target.longitude);

	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Selects the custom info window view by marker type: the device popup for car and
		// recharge markers, and the POI detail for POI markers.
		Bundle data = (Bundle) marker.getObject();
		if (data != null) {
			String type = data.getString("type", "");
			if (type.equals("overlay_marker") || type.equals("overlay_recharge")) {
				return popupView;

			} else if (type.equals("overlay_poi")) {

				return poiDetailView;

			} else if (type.equals("overlay_cluster")) {

				return null;

			}

		}

		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLoc) {

		// Only fixes with error code 0 are used. After trackMyLocation found no fix, the first
		// good fix zooms to 18 there and then stops updates through createPopupView.
		if (amapLoc != null && amapLoc.getErrorCode() == 0) {
			lastLocation = amapLoc;
			if (autoRefreshPending && lastLocation != null) {
				autoRefreshPending = false;
				mapZoom = 18;
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation
						.getLongitude()), mapZoom));

				shareCurrentDevice();

				createPopupView();
			}

			if (locationListener != null) {
				locationListener.onLocationChanged(amapLoc);

			}
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener = listener;
	}

	@Override
	public void deactivate() {
		locationListener = null;
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int errorCode) {}

	@Override
	public void onPoiSearched(PoiResult result, int errorCode) {
		// Results are used only when the code is 1000. The query's keyword picks the icon for each
		// returned item.
		if (errorCode != 1000) {
			return;
		}

		if (result == null || result.getQuery() == null) {
			return;
		}

		String keyword = result.getQuery().getQueryString();
		List<PoiItem> pois = result.getPois();
		if (pois != null && pois.size() > 0) {
			for(PoiItem item: pois) {
				addPoiMarker(item, keyword);
			}
		}
	}

	@Override
	protected void clearClusters() {
		// Removes every cluster marker and every bubble, and empties both cluster collections, so
		// the next showClusters starts from scratch.
		if (clusterMarkers == null) {
			clusterMarkers = new ArrayList<Marker>();
		}

		for (Marker m : clusterMarkers) {
			m.remove();
		}
		clusterMarkers.clear();
		clusterMarkerMap.clear();
		for (Marker m : bubbleMarkers.values()) {
			m.remove();
		}
		bubbleMarkers.clear();
	}

	/**
	 * True when zoom is above 8; it gates icon swaps in moveExistingMarker and the state-0 bubble
	 * refresh in moveToDeviceState.
	 */
	private boolean showProgressDialog() {
		return map.getCameraPosition().zoom > 8;
	}
	
	@Override
	protected void moveMapTo(double lat, double lng, float zoom) {
		// A zero latitude or longitude changes only the zoom and keeps the current centre.
		if (lat == 0 || lng == 0) {
			map.animateCamera(CameraUpdateFactory.zoomTo(zoom));
			return;
		}
		
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
	}

	@Override
	protected void updateDeviceList(ArrayList<String> deviceList) {
		// Fits the camera to every listed device that has a state, with 50 px padding; if none has
		// a state, the camera does not move.
		if (deviceList != null && deviceList.size() > 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			
			boolean hasValidState = false;
			for (String imei: deviceList) {
				Device device = DeviceRepository.getInstance().getDeviceByImei(imei);
				if (device == null || device.state == null) {
					continue;
				}

				hasValidState = true;
				builder.include(new LatLng(device.state.lat, device.state.lng));
			}
			
			if (hasValidState) {
				map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
			}
		}
	}

	@Override
	protected void setMapMode(int mode) {
		// Mode 0 is the normal map; any other value is satellite.
		if (mode == 0) {
			map.setMapType(AMap.MAP_TYPE_NORMAL);
		} else {
			map.setMapType(AMap.MAP_TYPE_SATELLITE);
		}
	}
	
	@Override
	protected void trackMyLocation() {
		super.trackMyLocation();
		
		// With a non-zero fix, zooms to 18 there. If GPS is on but there is no fix, it sets
		// autoRefreshPending and starts updates so onLocationChanged completes the move; with GPS
		// off it only shows a toast.
		overviewMode = true;
		if (lastLocation != null
				&& (lastLocation.getLatitude() != 0 || lastLocation.getLongitude() != 0)) {
			mapZoom = 18;
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), mapZoom));

			shareCurrentDevice();
		} else if (StringUtils.isGpsOpen(getActivity())) {
			Toast.makeText(getActivity(), R.string.locating,
					Toast.LENGTH_SHORT).show();
			autoRefreshPending = true;
			refreshMarkers();
		} else {
			Toast.makeText(getActivity(), R.string.gps_not_open,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void trackCarLocation() {
		super.trackCarLocation();
		overviewMode = false;
		
		// Beyond the limit, only the current device is shown. Otherwise an out-of-range index
		// resets to 0 (index 5 with 3 devices gives 0), and that device becomes current and is
		// drawn.
		if (deviceManager.getSubAccountDevInfo(subAccount.id).isBeyondLimit) {
			if (currentDevice != null) {
				showDevice(currentDevice, true);
				loadCardInfo(currentDevice);
			}
		} else {
			if (deviceManager.getDeviceCount() > 0) {
				if (currentIndex < 0 || currentIndex >= deviceManager.getDeviceCount()) {
					currentIndex = 0;
				}

				String imei = deviceManager.getImei(currentIndex);
				Device d = DeviceRepository.getInstance().getDeviceByImei(imei);
				showDevice(d, true);
				loadCardInfo(d);

				currentDevice = d;
				if (currentDevice != null) {
					showDeviceState(currentDevice.state);
				}
			}
		}
	}

	@Override
	protected void showFences(List<FenceInfo> fences) {
		// An empty or null list keeps the previous fences. Otherwise the kept options are rebuilt,
		// each shape is drawn now, and refreshDeviceViews then removes and redraws them from
		// fenceOverlays.
		if (fences == null || fences.size() == 0) {
			return;
		}

		fenceOverlays.clear();

		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		int fillColor = getResources().getColor(R.color.corner_color);
		int strokeColor = getResources().getColor(R.color.red);

		for (FenceInfo fence : fences) {
			String text = fence.getShape_param();
			switch (fence.getShape_type()) {
			case 1:
				// Circle text is "lon,lat,radius", with the radius in metres: "10.5,20.25,300"
				// gives centre (20.25, 10.5) and radius 300. Fewer than three fields skip the
				// fence; a non-numeric field throws NumberFormatException, which is not caught
				// here.
				String[] circle = text.split(",");
				if (circle.length >= 3) {
					double lat = Double.parseDouble(circle[1]);
					double lon = Double.parseDouble(circle[0]);
					double width = Double.parseDouble(circle[2]);

					LatLng pt1 = new LatLng(lat, lon);
					builder.include(pt1);

					// 绘制一个圆形
					CircleOptions circleOptions = new CircleOptions().center(pt1)
							.radius(width).fillColor(fillColor)
							// 填充颜色
							.strokeColor(strokeColor) // 边框颜色
							.strokeWidth(3); // 边框宽度
					fenceCircles.add(map.addCircle(circleOptions));
					fenceOverlays.add(circleOptions);
				}
				break;

			case 2:
				List<LatLng> pts = new ArrayList<LatLng>();
				// Polygon text is "lon,lat" pairs separated by ";"; a pair with fewer than two
				// fields is skipped, and the shape is kept if at least one point remains.
				String[] polygons = text.split(";");
				for (int i = 0; i < polygons.length; i++) {
					String[] polygon = polygons[i].split(",");
					if (polygon.length >= 2) {
						double lat = Double.parseDouble(polygon[1]);
						double lon = Double.parseDouble(polygon[0]);

						LatLng pt1 = new LatLng(lat, lon);
						builder.include(pt1);
						pts.add(pt1);
					}
				}

				if (pts.size() >= 1) {
					// 绘制一个多边形
					PolygonOptions polygonOptions = new PolygonOptions().addAll(pts).fillColor(fillColor)
							.strokeColor(strokeColor).strokeWidth(3);
					fencePolygons.add(map.addPolygon(polygonOptions));
					fenceOverlays.add(polygonOptions);
				}
				break;
			}
		}

		// Every fence point widens the bounds, so the following refresh animates to show all
		// fences.
		pendingBounds = builder.build();
		
		refreshDeviceViews();
	}
}
