/*
 * Draws tracked devices, device clusters, fence shapes, keyword points of interest and the user's
 * own position on a Tencent MapView placed in the parent fragment's map container. onCreateView
 * builds the map, marker icons, listeners and keyword searches. Once the map loads,
 * refreshDeviceViews redraws the fences and then either draws each device state directly (under
 * 200 states) or restarts a background ClusterLoadTask whose result goes to showClusters. Car,
 * bubble and cluster markers are kept in maps so that later draws move existing markers instead of
 * stacking new ones. Camera, marker-click, map-click and location callbacks drive re-querying,
 * zooming, selection and panel closing.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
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
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptor;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.LatLngBounds;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.Polygon;
import com.tencent.mapsdk.raster.model.PolygonOptions;
import com.tencent.mapsdk.raster.model.VisibleRegion;
import com.tencent.tencentmap.mapsdk.map.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.Projection;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.http.Header;

/**
 * Map screen for the monitor tab. It acts as its own listener for location fixes, info windows,
 * camera moves, map and marker clicks and map loading, and all of these are wired up in
 * clearOverlays.
 */
public class TMonitorFragment extends MonitorParentFragment
		implements TencentLocationListener, TencentMap.InfoWindowAdapter,
		TencentMap.OnMapCameraChangeListener, TencentMap.OnMapClickListener, TencentMap.OnMapLoadedListener,
		TencentMap.OnMarkerClickListener {
	protected MapView mapView = null;
	protected TencentMap map = null;
	/**
	 * A new task is created for every recluster, and onDestroy cancels whichever task is current.
	 */
	private ClusterLoadTask clusterTask = new ClusterLoadTask();
	/**
	 * The write lock covers the cancel-and-replace step on clusterTask, so two reclusters cannot
	 * both swap the task at once.
	 */
	private final ReadWriteLock clusterLock = new ReentrantReadWriteLock();

	private BitmapDescriptor greenCarIcon;
	private BitmapDescriptor blueCarIcon;
	private BitmapDescriptor grayCarIcon;
	private BitmapDescriptor locationIcon;
	private BitmapDescriptor emptyInfoIcon;
	private BitmapDescriptor yellowCarIcon;
	private BitmapDescriptor redCarIcon;

	/**
	 * onCameraChangeFinish compares each finished camera against this one to detect a zoom change
	 * or a pan of more than 200 pixels.
	 */
	private CameraPosition lastCameraPosition;
	/**
	 * Set by resetMapView. While it is null, the next camera finish above zoom 15 re-runs the
	 * keyword searches even without a zoom change or pan.
	 */
	private LatLng mapCenter;
	private ArrayList<KeywordSearch> keywordSearches;
	private ArrayList<PoiEntry> poiResults;
	private ArrayList<Marker> poiMarkers;
	/**
	 * A single marker is reused for both the device popup and the POI detail view. showInfoMarker
	 * moves it and closeDetailPanel removes it.
	 */
	Marker infoWindowMarker;
	private TencentLocationManager locationManager;

	private TencentLocationRequest locationRequest;

	/**
	 * Car markers keyed by IMEI, so a repeat draw of the same device moves its marker through
	 * updateExistingMarker.
	 */
	private Map<String, Marker> deviceMarkers = new HashMap<String, Marker>();
	/**
	 * Popup bubble markers keyed by IMEI. At most one per device is kept.
	 */
	private Map<String, Marker> bubbleMarkers = new HashMap<String, Marker>();
	/**
	 * Cluster badge markers keyed by an ImeiSnapshot of each cluster's member states. A new
	 * cluster whose key equals a stored one reuses that marker.
	 */
	private Map<ImeiSnapshot, Marker> clusterMarkers = new HashMap<ImeiSnapshot, Marker>();

	private Marker myLocationMarker = null;		// 我的位置的图标
	private TencentLocation currentLocation = null;
	/**
	 * onCameraChangeFinish acts for police accounts only while this is false, and sets it back to
	 * true when it does.
	 */
	boolean needsCameraRefresh = true;

	/**
	 * The option lists hold every fence so refreshDeviceViews can rebuild the shapes. The overlay
	 * lists below hold the shapes currently on the map so they can be removed first.
	 */
	private ArrayList<CircleOptions> fenceCircles = new ArrayList<CircleOptions>();
	private ArrayList<PolygonOptions> fencePolygons = new ArrayList<PolygonOptions>();
	private ArrayList<Circle> fenceCircleOverlays = new ArrayList<Circle>();
	private ArrayList<Polygon> fencePolygonOverlays = new ArrayList<Polygon>();
	/**
	 * Bounds of the last fence set. The next refreshDeviceViews frames the camera on them, and the
	 * field is cleared 500 ms after that.
	 */
	private LatLngBounds pendingBounds;

	// 地图触摸状态
	int touchSlop;
	float prevTouchX = 0.0F;
	float prevTouchY = 0.0F;
	float lastTouchX = 0.0F;
	float lastTouchY = 0.0F;
	float dragLastX;
	float dragLastY;
	float dragStartX;
	float dragStartY;
	float dragDownX;
	float dragDownY;
	long dragDownTime;
	boolean dragActive;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		mapView =  new MapView(getActivity());
		mapContainer.addView(mapView);// 注意：
		// 请在试用super.onCreateView方法加载布局后, 再试用findView操作各个子View
		map = mapView.getMap();
		zoomControl.setMap(map);
		// Scaled for screen density by the system view configuration.
		touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
		// This order matters. clearOverlays needs map and mapView to be set. clearDeviceMarkers
		// fills the icon fields that showDeviceState reads. registerScreenReceiver creates the POI
		// lists that the camera and search callbacks dereference.
		clearOverlays();
		openMonitorTab();
		clearDeviceMarkers();
		registerScreenReceiver();

		return view;
	}

	@Override
	protected void clearDeviceMarkers() {
		// Each car colour is made by inflating the same car layout, swapping its image and
		// snapshotting the view into a bitmap. Until this runs, every icon is null and
		// showDeviceState draws no car.
		View carGreenView = LayoutInflater.from(getActivity())
				.inflate(R.layout.car, null);
		((ImageView) carGreenView.findViewById(R.id.car_iv))
				.setImageResource(R.drawable.car_green);
		greenCarIcon = BitmapDescriptorFactory.fromView(carGreenView);

		View carBlueView = LayoutInflater.from(getActivity()).inflate(
				R.layout.car, null);
		((ImageView) carBlueView.findViewById(R.id.car_iv))
				.setImageResource(R.drawable.car_blue);
		blueCarIcon = BitmapDescriptorFactory.fromView(carBlueView);

		View carGrayView = LayoutInflater.from(getActivity()).inflate(
				R.layout.car, null);
		((ImageView) carGrayView.findViewById(R.id.car_iv))
				.setImageResource(R.drawable.car_gray);
		grayCarIcon = BitmapDescriptorFactory.fromView(carGrayView);

		View carYellowView = LayoutInflater.from(getActivity()).inflate(
				R.layout.car, null);
		((ImageView) carYellowView.findViewById(R.id.car_iv))
				.setImageResource(R.drawable.car_yellow);
		yellowCarIcon = BitmapDescriptorFactory.fromView(carYellowView);

		View carRedView = LayoutInflater.from(getActivity()).inflate(
				R.layout.car, null);
		((ImageView) carRedView.findViewById(R.id.car_iv))
				.setImageResource(R.drawable.car_red);
		redCarIcon = BitmapDescriptorFactory.fromView(carRedView);

		// The bubble-free placeholder comes from the nothing layout. The my-location icon comes
		// straight from a drawable.
		emptyInfoIcon = BitmapDescriptorFactory.fromView(LayoutInflater
				.from(getActivity()).inflate(R.layout.nothing, null));
		locationIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.point6);
	}

	@Override
	protected void requestDeviceState() {
		super.requestDeviceState();
		// Only trial or police accounts query nearby devices. The fix, when there is one, replaces
		// the fixed fallback point. The query also passes the visible-region corners that
		// saveVisibleRegion stored in AppConstants, then longitude before latitude, and a radius
		// of 500.0.
		if (isTrialUser() || isPoliceAccount()) {
			double latitude = 22.544132;
			double longitude = 113.964028;
			if (currentLocation != null) {
				latitude = currentLocation.getLatitude();
				longitude = currentLocation.getLongitude();
			}
			nearbyRequestId = deviceService.requestDeviceLocations(hashCode(),
					AppConstants.defaultLongitude, AppConstants.defaultLatitude,
					AppConstants.mapMinLongitude, AppConstants.mapMinLatitude,
					longitude, latitude, 500.0, CarOnlineApp.sToken.access_token);
		}
	}

	/**
	 * 在后台重新计算聚合
	 */
	private void shrinkNavLayout() {
		// An AsyncTask can execute only once, so each recluster needs a fresh instance. Cancelling
		// the old one stops a stale run from reaching onPostExecute and overwriting newer
		// clusters.
		if (processedStates != null) {
			clusterLock.writeLock().lock();
			try {
				clusterTask.cancel(true);
				clusterTask = new ClusterLoadTask();
				clusterTask.execute();
			} finally {
				clusterLock.writeLock().unlock();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// 兴趣检索
		if (MapPreferences.getInstance(getActivity()).isChangeInterestPoint()) {
			MapPreferences.getInstance(getActivity()).setChangeInterestPoint(
					false);
			if (poiMarkers == null) {
				poiMarkers = new ArrayList<Marker>();
			}
			for (Marker marker : poiMarkers) {
				marker.remove();
			}
			poiMarkers.clear();
			poiResults.clear();
			registerScreenReceiver();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
		// firstLoad makes selectInitialDevice run from resume only once. onMapLoaded calls it as
		// well.
		if (firstLoad) {
			firstLoad = false;
			selectInitialDevice();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mapView != null) {
			mapView.onStop();
		}
	}

	@Override
	public void onDestroy() {
		// map is assigned together with mapView in onCreateView, so it is non-null here. Overlays
		// are cleared before the view is destroyed.
		if (mapView != null) {
			map.clearAllOverlays();
			mapView.onDestroy();
		}
		if (clusterTask != null) {
			clusterTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	protected void refreshMarkers() {
		// Starts fixes every 10 s, as set on the request in clearOverlays. They arrive in
		// onLocationChanged, and expandNavLayout stops them.
		if (locationManager != null && locationRequest != null) {
			locationManager.requestLocationUpdates(locationRequest, this);
		}
	}

	/**
	 * 停止定位更新
	 */
	private void expandNavLayout() {
		if(locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	protected void clearOverlays() {
		// The location request is built here but only started by refreshMarkers. The rest
		// registers this fragment for every map callback and attaches the touch listener, so it
		// must run after mapView and map exist.
		locationManager = TencentLocationManager.getInstance(getActivity());
		locationRequest = TencentLocationRequest.create();
		locationRequest.setInterval(10 * 1000);
		locationManager.getVersion();

		map.setOnMapCameraChangeListener(this);
		map.setOnMarkerClickListener(this);
		map.setOnMapClickListener(this);
		map.setOnMapLoadedListener(this);
		map.setInfoWindowAdapter(this);
		mapView.setOnTouchListener(mapTouchListener);
		map.getVersion();
		mapView.getUiSettings().setScaleControlsEnabled(true);
		mapView.getUiSettings().setLogoPosition(0);
		mapView.getUiSettings().setScaleViewPosition(1);
	}

	private void layoutLeftControls() {

	}

	private void layoutMapControls() {
		// This is called after new markers are added so that an open popup stays drawn above them.
		if (infoWindowMarker != null) {
			if(infoWindowMarker.isInfoWindowShown()) {
				infoWindowMarker.set2Top();
			}
		}
	}

	private void createPopupView() {
		// When following a device, this looks up the device at currentIndex and pans to it over
		// 1500 ms unless in overview mode. It then places the shared info marker on the device
		// with tag type overlay_marker, so a click on it routes as a device click.
		if (followingDevice) {
			String imei = deviceManager.getImei(currentIndex);
			if (imei != null) {
				Device device = DeviceRepository.getInstance().getDeviceByImei(
						imei);
				if (device != null && device.state != null) {
					if (!overviewMode) {
						map.animateTo(new LatLng(device.state.lat,
								device.state.lng), 1500, null);
					}
					updateDeviceInfo(device);
					Bundle bundle = new Bundle();
					bundle.putString("imei", device.imei);
					bundle.putString("type", "overlay_marker");
					showInfoMarker(
							new LatLng(device.state.lat, device.state.lng),
							bundle);
				}
			}
		}
	}

	private void updateRechargeVisible() {
		// Draws every processed state one by one, then refreshes the followed device's popup and
		// keeps it on top.
		if(processedStates != null && processedStates.size() > 0) {
			int len = processedStates.size();
			for (int i = 0; i < len; i++) {
				showDeviceState(processedStates.get(i));
			}
			createPopupView();
			layoutMapControls();
		}
	}

	@Override
	public void onMapLoaded() {
		// Draws devices, picks the initial device and applies the saved traffic-layer setting.
		refreshDeviceViews();
		selectInitialDevice();
		setSignalMapEnabled(navSignalMap);
	}

	private void shareCurrentDevice() {
		// Each fix replaces the marker rather than moving it. The icon is centred on the fix point
		// by the 0.5/0.5 anchor.
		if (currentLocation != null) {
			if (myLocationMarker != null) {
				myLocationMarker.remove();
				myLocationMarker = null;
			}
			LatLng latLng = new LatLng(currentLocation.getLatitude(),
					currentLocation.getLongitude());
			Bundle bundle = new Bundle();
			bundle.putString("type", "overlay_mylocation");
			MarkerOptions myLocationOverlay = new MarkerOptions()
					.position(latLng)
					.icon(locationIcon)
					.draggable(false)
					.anchor(0.5f, 0.5f)
					.tag(bundle);
			myLocationMarker = map.addMarker(myLocationOverlay);
		}
	}

	/**
	 * The icon is chosen from the keyword that found the POI. The bottom-centre anchor puts the
	 * pin tip on the location. The MyPoiInfo in the tag is what onMarkerClick reads to open the
	 * detail view.
	 */
	private void addDisposable(PoiEntry poi) {
		if (poi != null && poi.poi != null) {
			// 显示poi点
			int resId = interestPointIcon(poi.keyword);
			BitmapDescriptor overlayIcon = BitmapDescriptorFactory
					.fromResource(resId);
			LatLng latLng = new LatLng(poi.poi.location.lat, poi.poi.location.lng);
			MyPoiInfo poiInfo = new MyPoiInfo();
			poiInfo.poiId = poi.poi.id;
			poiInfo.poiName = poi.poi.title;
			poiInfo.poiAddress = poi.poi.address;
			poiInfo.poiTel = poi.poi.tel;

			Bundle bundle = new Bundle();
			bundle.putSerializable("poiInfo", poiInfo);
			bundle.putString("type", "overlay_poi");
			MarkerOptions overlayOption = new MarkerOptions()
					.position(latLng)
					.icon(overlayIcon)
					.draggable(false)
					.anchor(0.5f, 1.0f)
					.tag(bundle);
			Marker marker = map.addMarker(overlayOption);

			poiMarkers.add(marker);
		}
	}

	private void showProgressDialog() {
		// A fix of exactly (0,0) counts as no fix. createMarkerIcon runs only while markerView is
		// still null.
		if (currentLocation != null
				&& !(currentLocation.getLatitude() == 0.0 && currentLocation
				.getLongitude() == 0.0)) {
			if (markerView == null) {
				createMarkerIcon();
			}
		}
	}

	/**
	 * Switches to POI mode. With followingDevice false, showInfoMarker snapshots poiDetailView.
	 * With pendingRefresh true, the next resetMapView or zoom-out closes the panel. The phone row
	 * is hidden when the trimmed number is empty.
	 */
	private void showPoiDetail(LatLng latlng, MyPoiInfo poiInfo) {
		if(poiInfo != null) {
			pendingRefresh = true;
			followingDevice = false;
			overviewMode = false;
			poiDetailView = LayoutInflater.from(getActivity()).inflate(R.layout.poi_detail_view, null);
			poiAddressText = (TextView) poiDetailView.findViewById(R.id.addressTv);
			poiNameText = (TextView) poiDetailView.findViewById(R.id.nameTv);
			poiPhoneText = (TextView) poiDetailView.findViewById(R.id.phoneTv);
			poiNameText.setText(poiInfo.poiName.trim());
			poiAddressText.setText(poiInfo.poiAddress.trim());
			if(!StringUtils.isEmpty(poiInfo.poiTel.trim())) {
				poiPhoneText.setText(poiInfo.poiTel.trim());
				poiPhoneText.setVisibility(View.VISIBLE);
			} else {
				poiPhoneText.setVisibility(View.GONE);
			}
			Bundle bundle = new Bundle();
			bundle.putString("type", "overlay_poi");
			showInfoMarker(latlng, bundle);
		}
	}

	/**
	 * A tap with no cluster data zooms one level in around the tap while mapZoom is below 19.
	 * Otherwise the members' bounds are measured. For example, two cars 30 apart give a diagonal
	 * under 50, so the camera jumps to zoom 18 at the tap. Wider spreads are fitted with 50
	 * padding.
	 */
	private void zoomToCluster(LatLng latLng, ClusterDevice cd) {
		if (cd == null) {
			if (mapZoom < 19) {
				mapZoom = map.getZoomLevel() + 1;
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,
						mapZoom));
			}
		} else {
			ArrayList<DeviceState> markers = cd.getmMarkers();
			if (markers != null) {
				LatLngBounds bounds = computeBounds(markers);
				if (bounds != null) {
					double dist = mapView.getProjection().distanceBetween(
							bounds.getNortheast(), bounds.getSouthwest());
					if (dist < 50) {
						mapZoom = 18;
						map.animateCamera(CameraUpdateFactory.newLatLngZoom(
								latLng, mapZoom));
					} else {
						map.animateCamera(CameraUpdateFactory
								.newLatLngBounds(bounds, 50));
					}
				}
			}
		}
	}

	/**
	 * The first element seeds all four edges and later ones widen them. For example, (22.5, 113.9)
	 * and (22.6, 113.8) give a south-west corner of (22.5, 113.8) and a north-east corner of
	 * (22.6, 113.9). A null or empty list returns null.
	 */
	private LatLngBounds computeBounds(ArrayList<DeviceState> locs) {
		LatLngBounds bounds = null;
		double westLon = 116.23;
		double eastLon = 116.23;
		double southLat = 39.54;
		double northLat = 39.54;
		if(locs != null && locs.size() != 0) {
			int size = locs.size();
			for (int i = 0; i < size; i++) {
				DeviceState ds = locs.get(i);
				if (ds == null) {
					continue;
				}
				if (i == 0) {
					westLon = ds.lng;
					eastLon = ds.lng;
					southLat = ds.lat;
					northLat = ds.lat;
				} else {
					if (ds.lat < southLat) {
						southLat = ds.lat;
					}
					if (ds.lng < westLon) {
						westLon = ds.lng;
					}
					if (ds.lat > northLat) {
						northLat = ds.lat;
					}
					if (ds.lng > eastLon) {
						eastLon = ds.lng;
					}
				}
			}
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(new LatLng(southLat, westLon));
			builder.include(new LatLng(northLat, eastLon));
			bounds = builder.build();
		}
		return bounds;
	}

	/**
	 * @return 两点在地图上的距离（像素）
	 */
	private float pixelDistance(MapView mapView, LatLng start, LatLng end) {
		if(mapView == null || start == null || end == null) {
			return 0;
		}
		Projection proj = mapView.getProjection();
		return proj.metersToEquatorPixels((float) proj.distanceBetween(start, end));
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// The zoom buttons are only updated when the zoom level itself changes.
		mapZoom = cameraPosition.getZoom();
		if (lastCameraPosition == null
				|| lastCameraPosition.getZoom() != cameraPosition.getZoom()) {
			zoomControl.updateButtonStates(mapZoom);
		}
		// Short-circuiting keeps lastCameraPosition non-null inside pixelDistance. Clustering
		// depends on zoom and view, so 200 or more states are reclustered. Police accounts also
		// re-query the devices in the new visible region.
		if (lastCameraPosition == null
				|| lastCameraPosition.getZoom() != cameraPosition.getZoom()
				|| pixelDistance(mapView, lastCameraPosition.getTarget(),
				cameraPosition.getTarget()) > 200) {
			if (processedStates != null && processedStates.size() >= 200) {
				refreshDeviceViews();
			}
			if(isPoliceAccount() && needsCameraRefresh == false) {
				needsCameraRefresh = true;
				saveVisibleRegion(cameraPosition);
			}
		}
		// Above zoom 15, the keyword searches are re-run for the new view after a zoom change, a
		// large pan, or a mapCenter not yet recorded.
		if (lastCameraPosition == null
				|| lastCameraPosition.getZoom() != cameraPosition.getZoom()
				|| mapCenter == null
				|| pixelDistance(mapView, lastCameraPosition.getTarget(),
				cameraPosition.getTarget()) > 200) {
			if (cameraPosition.getZoom() > 15) {
				resetMapView();
			}
		}
		// At zoom 15 or below, POI markers are dropped, along with the POI detail panel if it is
		// open.
		if(poiMarkers != null && poiMarkers.size() != 0) {
			if(cameraPosition.getZoom() <= 15) {
				for(Marker poi : poiMarkers) {
					poi.remove();
				}
				poiMarkers.clear();
				poiResults.clear();
				if(pendingRefresh) {
					closeDetailPanel();
				}
			}

		}
		// Saved last so every comparison above uses the previous camera.
		lastCameraPosition = cameraPosition;
	}

	/**
	 * Stores the north-east (far right) and south-west (near left) corners in the AppConstants
	 * statics that requestDeviceState sends, then asks the parent for nearby devices around the
	 * camera target.
	 */
	private void saveVisibleRegion(CameraPosition cameraPosition) {
		if(cameraPosition == null) {
			return;
		}
		VisibleRegion visibleRegion = mapView.getProjection().getVisibleRegion();
		if(visibleRegion != null && visibleRegion.getFarRight() != null && visibleRegion.getNearLeft() != null) {
			AppConstants.defaultLatitude = visibleRegion.getFarRight().getLatitude();
			AppConstants.defaultLongitude = visibleRegion.getFarRight().getLongitude(); // 视野右上方
			AppConstants.mapMinLatitude = visibleRegion.getNearLeft().getLatitude();
			AppConstants.mapMinLongitude = visibleRegion.getNearLeft().getLongitude(); // 视野左下方
			requestNearby(cameraPosition.getTarget().getLatitude(), cameraPosition.getTarget().getLongitude());
		}
	}

	@Override
	public void onLocationChanged(TencentLocation location, int i, String s) {
		// autoRefreshPending is set by trackMyLocation when no fix was available. The first fix
		// after that stops further updates and zooms to 18 on the fix. Every fix redraws the
		// my-location marker.
		if (location != null) {
			currentLocation = location;
			if (autoRefreshPending) {
				autoRefreshPending = false;
				expandNavLayout();
				mapZoom = 18;
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(location.getLatitude(), location
								.getLongitude()), mapZoom));
				showProgressDialog();
			}
			shareCurrentDevice();
			layoutMapControls();
		}
	}

	@Override
	public void onStatusUpdate(String s, int i, String s1) {

	}

	@Override
	public View getInfoWindow(Marker marker) {
		// The tag type decides the window. Device markers get popupView and POI markers get
		// poiDetailView. Clusters, bubbles and untagged markers get null.
		Bundle bundle = (Bundle) marker.getTag();
		View view = null;
		if (bundle != null) {
			String type = bundle.getString("type");
			if (type != null && type.equals("overlay_marker")) {
				view = popupView;
			} else if (type != null && type.equals("overlay_cluster")) {
				return null;
			} else if (type != null && type.equals("overlay_poi")) {
				view = poiDetailView;
			}
		}
		return view;
	}

	@Override
	public void onInfoWindowDettached(Marker marker, View view) {

	}

	/**
	 * The icon is a bitmap snapshot of popupView when following a device, or of poiDetailView
	 * otherwise. Text changed afterwards only shows after another call. One shared marker is moved
	 * and re-tagged instead of adding new ones.
	 */
	private void showInfoMarker(LatLng location, Bundle tag) {
		if (location == null || tag == null) {
			return;
		}
		View popView = followingDevice ? popupView : poiDetailView;
		BitmapDescriptor iv = BitmapDescriptorFactory.fromView(popView);
		if(iv != null) {
			if (infoWindowMarker != null) {
				infoWindowMarker.setIcon(iv);
				infoWindowMarker.setPosition(location);
				infoWindowMarker.setTag(tag);
				infoWindowMarker.set2Top();
			} else {
				MarkerOptions overlayOption = new MarkerOptions()
						.position(location)
						.icon(iv)
						.draggable(false)
						.anchor(0.5f, 1.0f)
						.tag(tag);
				infoWindowMarker = map.addMarker(overlayOption);
			}
		}
	}

	@Override
	protected void setSignalMapEnabled(boolean enabled) {
		// Any failure from the map call is logged, not thrown.
		try {
			if (map != null) {
				map.setTrafficEnabled(enabled);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	protected void setMapMode(int mode) {
		// Mode 1 turns on satellite imagery, and any other mode turns it off.
		if (mode == 1) {
			map.setSatelliteEnabled(true);
		} else {
			map.setSatelliteEnabled(false);
		}
	}

	@Override
	protected void closeDetailPanel() {
		// When device titles are switched off, bubbles exist only for the selection, so all of
		// them are removed. Clearing both flags ends device following and POI mode.
		if (infoWindowMarker != null) {
			if (infoWindowMarker.isInfoWindowShown()) {
				infoWindowMarker.hideInfoWindow();
			}
			infoWindowMarker.remove();
			infoWindowMarker = null;
		}
		if (!MapPreferences.getInstance(getActivity()).isDeviceTitleShow()
				&& bubbleMarkers != null) {
			for (Marker marker : bubbleMarkers.values()) {
				if (marker != null) {
					marker.remove();
				}
			}
			bubbleMarkers.clear();
		}
		hideCarInfoPanel();
		followingDevice = false;
		pendingRefresh = false;
	}

	@Override
	protected void trackMyLocation() {
	    super.trackMyLocation();

		// A usable fix zooms straight to it at 18. Otherwise, with GPS on, it sets
		// autoRefreshPending and starts updates so onLocationChanged finishes the move. With GPS
		// off, it only shows a toast.
		overviewMode = true;
		if (currentLocation != null
				&& !(currentLocation.getLatitude() == 0.0 && currentLocation
				.getLongitude() == 0.0)) {
			mapZoom = 18;
			LatLng latLng = new LatLng(currentLocation.getLatitude(),
					currentLocation.getLongitude());
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,
					18.0F));
			showProgressDialog();
		} else {
			if (StringUtils.isGpsOpen(getActivity())) {
				Toast.makeText(getActivity(), R.string.locating,
						Toast.LENGTH_SHORT).show();
				autoRefreshPending = true;
				refreshMarkers();
			} else {
				Toast.makeText(getActivity(), R.string.gps_not_open,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void trackCarLocation() {
	    super.trackCarLocation();

		overviewMode = false;
		// Sub-accounts over the device limit work from currentDevice alone. Otherwise an
		// out-of-range index is reset, for example -1 becomes 0, before looking up the device.
		if (deviceManager.getSubAccountDevInfo(subAccount.id).isBeyondLimit){
			if(currentDevice != null) {
				showDevice(currentDevice, true);
				loadCardInfo(currentDevice);
			}
		} else {
			if(deviceManager.getImeiSize() > 0) {
				if(currentIndex < 0 || currentIndex >= deviceManager.getImeiSize()) {
					currentIndex = 0;
				}
				String imei = deviceManager.getImei(currentIndex);
				Device device = DeviceRepository.getInstance().getDeviceByImei(imei);
				showDevice(device, true);
				loadCardInfo(device);
				if (currentDevice != null) {
					currentDevice = device;
					if(currentDevice != null) {
						showDeviceState(currentDevice.state);
					}
				}
			}
		}
	}

	@Override
	protected void showDevice(Device device, boolean overview) {
		// Devices without a state are skipped. Otherwise the camera pans through updateDeviceInfo
		// and following is switched on.
		if(device != null && device.state != null) {
			updateDeviceInfo(device);
			followingDevice = true;
			pendingRefresh = false;
		}
	}

	@Override
	protected void updateDeviceInfo(Device device) {
		super.updateDeviceInfo(device);
		// The camera moves to the device at the current mapZoom, so the zoom level is kept.
		if (device != null && device.state != null) {
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					device.state.lat, device.state.lng), mapZoom));
		}
	}

	/**
	 * 平移地图完成后计算兴趣点搜索矩形
	 */
	@Override
	protected void resetMapView() {
		// Any open POI detail is closed first. Each keyword then gets one rectangle search over
		// the visible bounds, asking for page 0 with 5 results. Results arrive later in
		// SearchCallback, which adds the markers.
		if (poiMarkers == null) {
			poiMarkers = new ArrayList<Marker>();
		}
		for (Marker marker : poiMarkers) {
			marker.remove();
		}
		poiMarkers.clear();
		poiResults.clear();
		if (pendingRefresh) {
			closeDetailPanel();
		}
		mapCenter = map.getMapCenter();
		if (keywordSearches == null || keywordSearches.size() < 1) {
			return;
		}
		for (int i = 0; i < keywordSearches.size(); i++) {
			KeywordSearch search = keywordSearches.get(i);
			VisibleRegion visibleRegion = mapView.getProjection().getVisibleRegion();
			LatLngBounds bounds = visibleRegion.getLatLngBounds();
			Location loc1 = new Location((float)bounds.getNortheast().getLatitude(), (float)bounds.getNortheast().getLongitude());
			Location loc2 = new Location((float)bounds.getSouthwest().getLatitude(), (float)bounds.getSouthwest().getLongitude());
			SearchParam.Rectangle rectangle = new SearchParam.Rectangle().point(loc1, loc2);
			search.search(new SearchParam().keyword(search.keyword)
					.boundary(rectangle)
					.page_index(0)
					.page_size(5), new SearchCallback(search));
		}
	}

	@Override
	protected void refreshDeviceViews() {
		// Trial users drop every car, bubble and cluster marker, so this refresh redraws them from
		// scratch.
		if (isTrialUser()) {
			clearClusters();
		}

		// Every refresh replaces the fence overlays on the map with the stored fence options.
		for (Circle c : fenceCircleOverlays) {
			if (c != null) {
				c.remove();
			}
		}
		fenceCircleOverlays.clear();
		for (Polygon p : fencePolygonOverlays) {
			if (p != null) {
				p.remove();
			}
		}
		fencePolygonOverlays.clear();
		// The shapes are added from the stored options. Entries in the option lists are never
		// removed here, so a later refresh rebuilds the same fences.
		if(fenceCircles.size() > 0) {

			for (CircleOptions circle : fenceCircles) {
				fenceCircleOverlays.add(map.addCircle(circle));
			}
		}
		if(fencePolygons.size() > 0) {
			for (PolygonOptions polygon : fencePolygons) {
				fencePolygonOverlays.add(map.addPolygon(polygon));
			}
		}

		// closeDetailPanel clears followingDevice before the camera frames the fences.
		// pendingBounds stays set for 500 ms, so a refresh in that window frames them again.
		if (pendingBounds != null) {
			closeDetailPanel();
			map.animateCamera(CameraUpdateFactory.newLatLngBounds(pendingBounds,
					50));
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pendingBounds = null;
				}
			}, 500);
		}
		if (deviceManager.getSubAccountDevInfo(subAccount.id).isBeyondLimit){
			if (hasClickedDevice && currentDevice != null) {
				showDeviceState(currentDevice.state);
			}
			if (followingDevice) {
				updateDeviceInfo(currentDevice);
			}

		} else {
			// For example, 150 states are pruned and drawn directly on this thread, while 250
			// states are clustered by the background task.
			if(processedStates != null && processedStates.size() > 0) {
				if(processedStates.size() < 200) {
					dismissProgressDialog();
					updateRechargeVisible();
				} else {
					shrinkNavLayout();
				}
				if (followingDevice) {
					String imei = deviceManager.getImei(currentIndex);
					if (imei != null) {
						updateDeviceInfo(deviceManager.getDeviceByImei(imei));
					}
				}
			}
		}
	}

	/**
	 * Removes car and bubble markers whose IMEI is no longer in devices. The iterator's remove
	 * keeps the map consistent while looping.
	 */
	private void dismissProgressDialog() {
		ArrayList<String> imeis = new ArrayList<String>();
		for (Device device : devices) {
			imeis.add(device.getImei());
		}

		for (Iterator<Map.Entry<String, Marker>> it = deviceMarkers.entrySet()
				.iterator(); it.hasNext();) {
			Map.Entry<String, Marker> item = it.next();
			if (imeis.contains(item.getKey())) {
				continue;
			}
			item.getValue().remove();
			it.remove();
		}
		for (Iterator<Map.Entry<String, Marker>> it = bubbleMarkers.entrySet()
				.iterator(); it.hasNext();) {
			Map.Entry<String, Marker> item = it.next();
			if (imeis.contains(item.getKey())) {
				continue;
			}
			item.getValue().remove();
			it.remove();
		}
	}

	@Override
	protected synchronized void showClusters(ArrayList<ClusterDevice> clusters) {
		if (clusters == null) {
			return;
		}
		// This starts as a copy of every existing cluster marker. Each cluster matched below is
		// taken out of the copy, and whatever is left at the end is removed from the map.
		HashMap<ImeiSnapshot, Marker> removedClusters = new HashMap<ImeiSnapshot, Marker>(
				clusterMarkers);
		for (ClusterDevice cd : clusters) {
			View drawble_mark = LayoutInflater.from(getActivity()).inflate(
					R.layout.drawable_mark, null);
			TextView tv = (TextView) drawble_mark
					.findViewById(R.id.drawble_mark);
			tv.setPadding(3, 3, 3, 3);
			ArrayList<DeviceState> markers = cd.getmMarkers();
			if (markers == null) {
				continue;
			}
			int size = markers.size();
			// At zoom 15 or above, or for a single-member cluster, the members are drawn as
			// individual cars and no badge is made.
			if (mapZoom >= 15 || size < 2) {
				for (DeviceState ds : markers) {
					showDeviceState(ds);
				}
				continue;
			}
			String s = deviceManager.getImei(currentIndex);
			// The selected device stays visible as a car inside a cluster. Every other member's
			// car and bubble are removed so only the badge shows.
			for (DeviceState ds : markers) {
				if (TextUtils.equals(ds.getImei(), s)) {
					showDeviceState(ds);
				} else if (!TextUtils.isEmpty(ds.getImei())) {
					if (deviceMarkers.containsKey(ds.getImei())) {
						deviceMarkers.get(ds.getImei()).remove();
						deviceMarkers.remove(ds.getImei());
					}
					if (bubbleMarkers.containsKey(ds.getImei())) {
						bubbleMarkers.get(ds.getImei()).remove();
						bubbleMarkers.remove(ds.getImei());
					}
				}
			}

			// The badge shows the member count, for example "5", with a background chosen from
			// that size.
			tv.setText(String.valueOf(size));
			tv.setBackgroundResource(clusterIconRes(size));

			LatLng llC = cd.getmCenterTmap(1, 2);
			Bundle bundle = new Bundle();
			bundle.putSerializable("cluster", cd);
			bundle.putString("type", "overlay_cluster");

			BitmapDescriptor bd = BitmapDescriptorFactory
					.fromView(drawble_mark);
			ImeiSnapshot id = new ImeiSnapshot(markers);
			if (clusterMarkers.containsKey(id)) {
				Marker marker = clusterMarkers.get(id);
				marker.setPosition(llC);
				marker.setIcon(bd);
				marker.setTag(bundle);
				removedClusters.remove(id);
			} else {
				MarkerOptions mo = new MarkerOptions()
						.position(llC)
						.icon(bd)
						.draggable(false)
						.tag(bundle)
						.anchor(0.5f, 0.5f);
				Marker marker = map.addMarker(mo);
				clusterMarkers.put(id, marker);
			}
		}
		for (ImeiSnapshot id : removedClusters.keySet()) {
			Marker marker = clusterMarkers.get(id);
			if (marker != null) {
				marker.remove();
			}
			clusterMarkers.remove(id);
		}
	}

	@Override
	protected void moveToDeviceState(DeviceState state) {
		if (state == null || map == null) {
			return;
		}
		boolean showBuble = MapPreferences.getInstance(getActivity()).isDeviceTitleShow();
		boolean currDev = currentDevice != null
				&& currentDevice.getImei().equals(state.getImei());
		if (!showBuble && !currDev) {
			return;
		}
		bindPopupInfo(state);
		LatLng latLng = new LatLng(state.lat, state.lng);
		Bundle bundle = new Bundle();
		bundle.putString("imei", state.imei);
		bundle.putString("type", "overlay_marker_bubble");
		View rechargeBtn = popupView.findViewById(R.id.car_btn);
		if(rechargeBtn.getVisibility() == View.VISIBLE) {
			bundle.putString("type", "overlay_recharge");
		}

		Marker marker = bubbleMarkers.get(state.getImei());
		BitmapDescriptor bd = BitmapDescriptorFactory.fromView(popupView);
		if (marker != null) {
			try {
				Bundle oldTag = (Bundle) marker.getTag();
				String s = oldTag.getString("imei");
				Device d = DeviceRepository.getInstance().getDeviceByImei(s);
				boolean flag = false;
				// An existing bubble is redrawn only in these cases: state code 0 above zoom 8;
				// the previous device, once per hasPendingState latch; the current device; a state
				// that differs from the stored device's; or no current device, once per
				// pendingTracking latch. Otherwise it is left as is.
				if (state.getState() == 0 && requestCommandAuth()) {
					flag = true;
				} else if (previousDevice != null
						&& previousDevice.getImei().equals(state.getImei())
						&& !hasPendingState) {
					hasPendingState = true;
					flag = true;
				} else if (currentDevice != null
						&& currentDevice.getImei().equals(state.getImei())) {
					flag = true;
				} else if (d != null && state.getImei().equals(d.getImei())
						&& !state.equals(d.getState())) {
					flag = true;
				} else if (currentDevice == null && !pendingTracking) {
					pendingTracking = true;
					flag = true;
				}
				if (!flag) {
					return;
				}
				boolean isTracking = currentDevice != null
						&& state.getImei().equals(currentDevice.getImei());
				if (isTracking) {
					marker.set2Top();
				}
				if (bd != null) {
					marker.setIcon(bd);
				}
				marker.setPosition(latLng);
				marker.setTag(bundle);
			} catch (OutOfMemoryError e) {
				ThrowableExtension.printStackTrace(e);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		} else {
			MarkerOptions option = new MarkerOptions().position(latLng)
					.tag(bundle).draggable(false);
			if (bd != null) {
				try {
					option.icon(bd);
					// A new bubble is added only when the snapshot succeeded. Out-of-memory errors
					// from bitmaps are caught and logged.
					marker = map.addMarker(option);
					bubbleMarkers.put(state.getImei(), marker);
				} catch (OutOfMemoryError e) {
					ThrowableExtension.printStackTrace(e);
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
		if (marker != null) {
			marker.setVisible(true);
		}
	}

	private boolean requestCommandAuth() {
		// True only above zoom 8. For example, zoom 9 gives true and zoom 8 gives false. It gates
		// bubble and car icon refreshes.
		if (map.getZoomLevel() > 8) {
			return true;
		}
		return false;
	}

	@Override
	protected void moveMapTo(double lat, double lng, float zoom) {
		// Exactly (0,0) means zoom only, keeping the current centre.
		if(lat ==0 && lng == 0) {
			map.animateCamera(CameraUpdateFactory.zoomTo(zoom));
		} else {
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
		}
	}

	@Override
	protected void updateDeviceList(ArrayList<String> imeiList) {
		ArrayList<DeviceState> markers = new ArrayList<DeviceState>();
		for (String imei : imeiList) {
			Device d = DeviceRepository.getInstance().getDeviceByImei(imei);
			if (d != null && d.state != null) {
				markers.add(d.state);
			}
		}
		boolean noActive = false;
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		int size = markers.size();
		for (int i = 0; i < size; i++) {
			DeviceState ds = markers.get(i);
			if (ds.lat != 0 && ds.lng != 0) {
				builder.include(new LatLng(ds.lat, ds.lng));
			}
			// Coordinates are truncated to int here. For example, a latitude of 0.7 becomes 0,
			// which stops the loop and falls back to a fixed point at zoom 3 instead of fitting
			// the bounds.
			if ((int) ds.lat == 0 || (int) ds.lng == 0) {
				noActive = true;
				break;
			}
		}
		if (noActive) {
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					22.544132, 113.964028), 3));
		} else {
			LatLngBounds bounds = builder.build();
			map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
		}
	}

	/**
	 * Removes the tracked markers from the map and drops the references. Later draws add new
	 * markers because nothing is found to reuse.
	 */
	@Override
	protected void clearClusters() {
		for (Marker m : deviceMarkers.values()) {
			if (m != null) {
				m.remove();
			}
		}
		for (Marker m : clusterMarkers.values()) {
			if (m != null) {
				m.remove();
			}
		}
		for (Marker m : bubbleMarkers.values()) {
			if (m != null) {
				m.remove();
			}
		}
		deviceMarkers.clear();
		clusterMarkers.clear();
		bubbleMarkers.clear();
	}

	@Override
	protected void showDeviceState(DeviceState state) {
		if (state == null) {
			return;
		}
		Device d = deviceManager.getDeviceByImei(state.imei);
		// State code 3 draws nothing and skips the bubble update. Expired devices are gray
		// whatever their code.
		if (state.getState() == 3) {
			return;
		}
		BitmapDescriptor bd = null;
		MarkerOptions option = null;
		if (deviceManager.isDeviceExpired(d)) {
			bd = grayCarIcon;
		} else {
			switch (state.getState()) {
				case 1:
					bd = blueCarIcon;
					break;
				case 2:
				case 4:
					bd = grayCarIcon;
					break;
				case 0:
					// For code 0, speed picks the colour. For example, 100 is above 80 but not
					// above 120, so it gives yellow.
					if (state.speed <= 80) {
						bd = greenCarIcon;
					} else if (state.speed <= 120) {
						bd = yellowCarIcon;
					} else {
						bd = redCarIcon;
					}
					break;
			}
		}
		// An unknown code leaves bd null, so no car is drawn, but the bubble update below still
		// runs.
		if (bd != null) {
			if(!updateExistingMarker(state, bd)) {
				final LatLng latLng = new LatLng(state.lat, state.lng);
				// Rotation follows the course, and the centre anchor rotates the car about its
				// position.
				option = new MarkerOptions()
						.position(latLng)
						.icon(bd)
						.draggable(false)
						.rotation(state.course)
						.anchor(0.5f, 0.5f);
				try {
					option.icon(bd);
					Marker marker = map.addMarker(option);
					Bundle bundle = new Bundle();
					bundle.putString("imei", state.imei);
					bundle.putString("type", "overlay_marker");
					// The tag type overlay_marker is what onMarkerClick and getInfoWindow look
					// for.
					marker.setTag(bundle);
					deviceMarkers.put(state.getImei(), marker);
				} catch (OutOfMemoryError e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
		updateDeviceState(state);
	}

	private void updateDeviceState(DeviceState ds) {
		if (ds == null) {
			return;
		}
		// With titles on, every device gets a bubble. With titles off, more than one bubble means
		// all are removed; otherwise only the previous device's bubble is removed. After that,
		// only the current device's state draws a bubble.
		if (MapPreferences.getInstance(getActivity()).isDeviceTitleShow()) {
			moveToDeviceState(ds);
		} else {
			Marker bubble;
			if (bubbleMarkers.size() > 1) {
				for (Iterator<Map.Entry<String, Marker>> it = bubbleMarkers
						.entrySet().iterator(); it.hasNext();) {
					Map.Entry<String, Marker> item = it.next();
					item.getValue().remove();
					it.remove();
				}
			} else if (previousDevice != null) {
				if ((bubble = bubbleMarkers.get(previousDevice.getImei())) != null) {
					bubble.remove();
					bubbleMarkers.remove(previousDevice.getImei());
				}
			}
			if (currentDevice == null
					|| !TextUtils.equals(ds.getImei(), currentDevice.getImei())) {
				return;
			}
			moveToDeviceState(ds);
		}
	}

	/**
	 * Returns true when a marker exists for the IMEI and its tag names the same IMEI. The marker
	 * is moved and rotated, and its icon is changed only above zoom 8. Any exception returns
	 * false, so showDeviceState adds a fresh marker and replaces the map entry.
	 */
	private boolean updateExistingMarker(DeviceState ds, BitmapDescriptor bitmapDescriptor) {
		boolean hit = false;
		try {
			Marker marker = deviceMarkers.get(ds.getImei());
			if (marker != null && marker.getTag() instanceof Bundle) {
				Bundle tag = (Bundle)marker.getTag();
				String imei = tag.getString("imei");
				if(TextUtils.equals(imei, ds.imei)) {
					marker.setPosition(new LatLng(ds.lat, ds.lng));
					marker.setRotation(ds.course);
					if (currentDevice != null && ds.getImei().equals(currentDevice.getImei())) {
						// 该车已经被选中时需要把它放在所有车的上面
						marker.set2Top();
					}
					if (requestCommandAuth()) {
						marker.setIcon(bitmapDescriptor);
					}
					hit = true;
				}
			}
		} catch (Exception e) {
			hit = false;
		}
		return hit;
	}

	protected void registerScreenReceiver() {
		// The POI lists are replaced on every call, so callers must drop old POI markers from the
		// map first, as onStart does.
		keywordSearches = new ArrayList<KeywordSearch>();
		poiResults = new ArrayList<PoiEntry>();
		poiMarkers = new ArrayList<Marker>();
		if (MapPreferences.getInstance(getActivity()).isToggleInterestPoint()) {
			Set<String> set = MapPreferences.getInstance(getActivity()).getInterestPointSet();
			if (set != null && !set.isEmpty()) {
				// Keywords come from a set, so duplicates are impossible. Empty ones are skipped
				// and get no search.
				imeiList = new ArrayList<String>(set);
				for (String keyword : imeiList) {
					if (StringUtils.isEmpty(keyword)) {
						continue;
					}
					KeywordSearch search = new KeywordSearch(getActivity(), keyword);
					keywordSearches.add(search);
				}
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Bundle bundle = (Bundle) marker.getTag();
		if (bundle != null) {
			String markerType = bundle.getString("type");
			String imei = bundle.getString("imei");
			if (markerType != null
					&& (markerType.equals("overlay_marker") || markerType
					.equals("overlay_marker_bubble"))) {
				// Over-limit sub-accounts only re-show the device that was already clicked.
				// Otherwise a click on another device selects it. A click on the current device's
				// car, or any device click with no current device, also selects. A click on the
				// current device's own bubble does nothing.
				if (deviceManager.getSubAccountDevInfo(subAccount.id).isBeyondLimit) {
					if (hasClickedDevice && currentDevice != null) {
						showDevice(currentDevice, false);
						loadCardInfo(currentDevice);
					}
				} else {
					int i = indexOfImei(imei);
					if (i != -1) {
						currentIndex = i;
						String s = deviceManager.getImei(currentIndex);
						boolean bool = (currentDevice == null || currentDevice
								.getImei().equals(s));
						if (bool) {
							if (markerType.equals("overlay_marker")) {
								selectCurrentDevice();
							}
						} else {
							selectCurrentDevice();
						}
					}
				}
			} else if (markerType != null && markerType.equals("overlay_cluster")) {
				// Cluster badges carry their ClusterDevice in the tag. zoomToCluster either steps
				// in or fits the members.
				ClusterDevice cd = (ClusterDevice) bundle.getSerializable("cluster");
				LatLng latLng = marker.getPosition();
				zoomToCluster(latLng, cd);
			} else if (markerType != null && markerType.equals("overlay_poi")) {
				MyPoiInfo poiInfoTmp = (MyPoiInfo) bundle.getSerializable("poiInfo");
				if(poiInfoTmp != null) {
					showPoiDetail(marker.getPosition(), poiInfoTmp);
				}
			} else if (markerType != null && markerType.equals("overlay_recharge")) {

				PlatRechargeDetailActivity.start(getActivity(), imei);
			}
		}
		// True is returned for every marker, tagged or not.
		return true;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Clearing the selection before redrawing the state lets updateDeviceState drop the bubble
		// when titles are off, because currentDevice is now null.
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
	protected void showFences(List<FenceInfo> fenceInfos) {
		// A null or empty list leaves the previous fences in place.
		if(fenceInfos == null || fenceInfos.size() == 0) {
			return;
		}
		fenceCircles.clear();
		fencePolygons.clear();
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		int fillColor = getResources().getColor(R.color.corner_color);
		int strokeColor = getResources().getColor(R.color.red);

		for(FenceInfo fenceInfo : fenceInfos) {
			String param = fenceInfo.getShape_param();
			switch (fenceInfo.getShape_type()) {
				case 1 :
					// The circle param is "lng,lat,radius". For example, "113.9,22.5,300" gives
					// the centre (22.5, 113.9) with radius 300. Fewer than three parts skips the
					// fence.
					String[] dataRaido = param.split(",");
					if(dataRaido.length < 3) {
						break;
					}
					LatLng latlng = new LatLng(Double.parseDouble(dataRaido[1]), Double.parseDouble(dataRaido[0]));
					builder.include(latlng);
					CircleOptions pendingRaido = new CircleOptions()
							.center(latlng)
							.radius(Double.parseDouble(dataRaido[2]))
							.strokeColor(strokeColor)
							.fillColor(fillColor)
							.strokeWidth(3);
					fenceCircleOverlays.add(map.addCircle(pendingRaido));
					fenceCircles.add(pendingRaido);
					break;
				case 2:
					List<LatLng> latLngList = new ArrayList<LatLng>();
					// The polygon param is "lng,lat" pairs separated by semicolons. A pair with
					// fewer than two parts is skipped, and a polygon with no valid points is
					// dropped.
					String[] dataPolygon = param.split(";");
					for (int i = 0; i < dataPolygon.length; i++) {
						String[] data = dataPolygon[i].split(",");
						if(data.length < 2) {
							continue;
						}
						LatLng latLngTmp = new LatLng(Double.parseDouble(data[1]), Double.parseDouble(data[0]));
						builder.include(latLngTmp);
						latLngList.add(latLngTmp);
					}
					if(latLngList.size() < 1) {
						break;
					}
					PolygonOptions pendingPolygon = new PolygonOptions()
							.addAll(latLngList)
							.fillColor(fillColor)
							.strokeColor(strokeColor)
							.strokeWidth(3);
					fencePolygonOverlays.add(map.addPolygon(pendingPolygon));
					fencePolygons.add(pendingPolygon);
					break;
			}
		}
		// The shapes just added are removed and rebuilt by refreshDeviceViews, which also frames
		// these bounds.
		pendingBounds = builder.build();
		refreshDeviceViews();
	}

	/**
	 * Builds the clusters off the UI thread from processedStates, using the current map view and
	 * grid size. onPostExecute runs on the UI thread, where it hands the result to showClusters. A
	 * null processedStates yields null, which showClusters ignores.
	 */
	private class ClusterLoadTask extends AsyncTask<Void, Void, ArrayList<ClusterDevice>> {
		@Override
		protected ArrayList<ClusterDevice> doInBackground(Void... params) {
			return loadClusters(params);
		}

		@Override
		protected void onPostExecute(ArrayList<ClusterDevice> result) {
			publishClusters(result);
		}

		protected ArrayList<ClusterDevice> loadClusters(Void... params) {
			return processedStates == null ? null : new ClusterBuilder(getActivity(), mapView, clusterGridSize).buildClusters(processedStates);
		}

		protected void publishClusters(ArrayList<ClusterDevice> clusters) {
			showClusters(clusters);
		}
	}

	/**
	 * 兴趣点搜索回调
	 *
	 */
	private class SearchCallback implements HttpResponseListener {
		/**
		 * Kept so each result can be tagged with the keyword that found it. The keyword later
		 * picks the POI icon.
		 */
		KeywordSearch search;

		public SearchCallback(KeywordSearch search) {
			this.search = search;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

		}

		@Override
		public void onSuccess(int i, Header[] headers, BaseObject baseObject) {
			if(baseObject != null) {
				SearchResultObject result = (SearchResultObject) baseObject;
				if(result.data != null) {
					for(SearchResultObject.SearchResultData poi : result.data) {
						if(poi != null) {
							PoiEntry entry = new PoiEntry();
							entry.keyword = search.keyword;
							entry.poi = poi;
							// Each result is stored and then drawn as a marker in addDisposable.
							// The popup is then brought back on top of the new pins.
							poiResults.add(entry);
							addDisposable(entry);
						}
					}
					layoutMapControls();
				}
			}
		}
	}

	/**
	 * A search client that also carries the keyword it searches for.
	 */
	class KeywordSearch extends TencentSearch {
		String keyword;

		public KeywordSearch(Context context, String keyword) {
			super(context);
			this.keyword = keyword; // 搜索关键字
		}

	}

	// 兴趣搜索结果
	class PoiEntry {
		String keyword; // 搜索关键字
		SearchResultObject.SearchResultData poi;
	}

	/**
	 * Created along with the fragment and attached to the map view in clearOverlays.
	 */
	private View.OnTouchListener mapTouchListener = new TMonitorTouchListener(this);
}
