/*
 * Shows the vehicle monitoring map on the Baidu map SDK. It creates the map view and registers
 * this fragment as the map click, marker click, status-change and location listener. It then draws
 * car markers, name bubbles, cluster markers, fence shapes and interest-point search results from
 * the parent fragment's device fields. refreshDeviceViews draws one marker per car below 200
 * processed states and hands larger sets to the background ClusterTask. Markers are kept in maps
 * keyed by IMEI or ImeiSnapshot so that refreshes move existing markers, and clearClusters must
 * reset those maps whenever the map itself is cleared.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DeviceState;
import com.quavivio.app.car.map.baidu.BaiduPoiOverlay;
import com.quavivio.app.car.markColection.baidu.ClusterBuilder;
import com.quavivio.app.car.markColection.baidu.ClusterDevice;
import com.quavivio.app.car.widget.ClickableToast;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.newbusiness.model.response.FenceInfo;
import com.quavivio.app.newbusiness.ui.platformRecharge.PlatRechargeDetailActivity;
import com.quavivio.app.util.MapPreferences;
import com.garroria.gpns.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BMonitorFragment extends MonitorParentFragment implements BDLocationListener, BaiduMap.OnMapClickListener,
										       BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

	/**
	 * Car icons are loaded in clearDeviceMarkers and recycled in onDestroy; showDeviceState picks
	 * one of them from the state code and speed.
	 */
	private BitmapDescriptor grayCarIcon;
	private BitmapDescriptor greenCarIcon;
	private BitmapDescriptor blueCarIcon;
	private BitmapDescriptor yellowCarIcon;
	private BitmapDescriptor redCarIcon;

	/**
	 * Map status at the end of the previous change. onMapStatusChangeFinish compares zoom and
	 * pixel offset against it, and a null value makes the first change count as significant.
	 */
	private MapStatus lastMapStatus;

	/**
	 * Background clustering job. expandNavLayout cancels it and replaces it with a new instance,
	 * because an AsyncTask instance can be executed only once.
	 */
	private ClusterTask clusterTask = new ClusterTask();
	/**
	 * The write lock is taken around the cancel, replace and execute of clusterTask in
	 * expandNavLayout.
	 */
	private final ReadWriteLock overlayLock = new ReentrantReadWriteLock();

	/**
	 * POI shown last in the detail marker; refreshDeviceViews shows it again while pendingRefresh
	 * is set.
	 */
	private PoiInfo selectedPoi = null;
	/**
	 * Set in onMapStatusChangeStart; it stays true unless the current movement comes from a user
	 * gesture. onMapStatusChangeFinish uses it so that only drags trigger a nearby-vehicle
	 * request.
	 */
	private boolean mapStatusNotUserDriven = true;

	public LocationClient locationClient = null;
	/**
	 * Latest own-position fix. Code throughout treats a latitude and longitude that are both 0.0
	 * as having no fix.
	 */
	MyLocationData myLocationData = null;
	private LocationClientOption locationOption;
	private Marker myLocationMarker = null;	// 我的位置

	protected MapView mapView = null;
	protected BaiduMap baiduMap = null;

	/**
	 * Car markers by IMEI. updateExistingMarker moves an entry in place; shareCurrentDevice and
	 * showClusters remove entries for cars that are gone or folded into a cluster.
	 */
	private Map<String, Marker> carMarkersByImei = new HashMap<>();
	/**
	 * Name bubble markers by IMEI, created and updated by moveToDeviceState.
	 */
	private Map<String, Marker> bubbleMarkersByImei = new HashMap<>();
	/**
	 * One reusable marker slot, filled with the own-position icon by createPopupView or with the
	 * POI detail view by showPoiMarker. closeDetailPanel removes it and sets it to null, so the
	 * next use adds a new overlay.
	 */
	private Marker centerMarker;

	/**
	 * One search per interest keyword. resetMapView pairs each entry with the imeiList entry at
	 * the same index.
	 */
	private ArrayList<PoiSearch> poiSearches;

	private ArrayList<BaiduPoiOverlay> poiOverlays;
	/**
	 * Cluster markers keyed by the set of member IMEIs, so a cluster whose membership is unchanged
	 * keeps its marker across refreshes.
	 */
	private Map<ImeiSnapshot, Marker> clusterMarkers = new HashMap<>();

	private List<Overlay> fenceOverlays = new ArrayList<>();
	/**
	 * Combined bounds of the fences drawn last. refreshDeviceViews animates to them and clears the
	 * field 500 ms later.
	 */
	private LatLngBounds pendingBounds;

	/**
	 * onReceiveLocation sends this handler message 0 after the first fix whose coordinates are
	 * both nonzero; onDestroy drops its pending messages.
	 */
	private Handler handler2 = new BMonitorBoundsHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialised with the application context here, before onCreateView constructs
		// the MapView.
		SDKInitializer.initialize(getActivity().getApplicationContext());
	}

	@Override @Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// The map view is built in code and put into the parent's mapContainer. The calls below
		// need both mapView and baiduMap to be set, because clearOverlays configures them and
		// registers the listeners.
		mapView = new MapView(getActivity());
		mapContainer.addView(mapView);
		baiduMap = mapView.getMap();
		// 体验账号限制缩放范围
		if (CarOnlineApp.sAccount.equals("体验用户")) {
			baiduMap.setMaxAndMinZoomLevel(13.0f, 3.0f);
		}
		zoomControl.setMap(mapView);
		// clearDeviceMarkers loads the car icons and clearOverlays sets up the UI and the location
		// client; both run before any marker is drawn.
		clearDeviceMarkers();
		clearOverlays();
		openMonitorTab();
		registerScreenReceiver();
		// The offline-map update check runs unless mapMode equals 88.
		if (mapMode != 88) {
			shrinkNavLayout();
		}
		return view;
	}

	@Override
	protected void clearDeviceMarkers() {
		// Loads the five car icon descriptors from resources; no marker is touched here.
		greenCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_green);
		blueCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_blue);
		grayCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_gray);
		yellowCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_yellow);
		redCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_red);
	}

	private void shrinkNavLayout() {
		// Looks for any offline map download that has a pending update. The listener is empty
		// because only the synchronous getAllUpdateInfo result is read, and the offline map object
		// is destroyed right after the scan.
		boolean up = false;
		MKOfflineMap mkOfflineMap = new MKOfflineMap();
		mkOfflineMap.init(new MKOfflineMapListener() {
			@Override
			public void onGetOfflineMapState(int type, int state) {}
		});
		ArrayList<MKOLUpdateElement> oflist;
		if ((oflist = mkOfflineMap.getAllUpdateInfo()) != null) {
			for (MKOLUpdateElement odate : oflist) {
				if (odate.update) {
					up = true;
					break;
				}
			}
		}
		if (mkOfflineMap != null) {
			mkOfflineMap.destroy();
		}

		// When an update exists, a clickable toast is posted to the top of the screen and
		// CarOnlineApp.sHasUpdate is set. Tapping the toast opens OfflineBMapActivity with FROM
		// set to true.
		if (up) {
			ClickableToast toast = new ClickableToast(getActivity());
			handler.post(() -> {
				toast.setGravity(Gravity.TOP, 0, 50);
				toast.setText(R.string.offline_map_refresh_promt);
				toast.show();
			});
			toast.setClickListener(v -> {
				startActivity(new Intent(getActivity(), OfflineBMapActivity.class).putExtra("FROM", true));
			});
			CarOnlineApp.sHasUpdate = true;
		}
	}

	@Override
	protected void requestDeviceState() {
		// Trial and police accounts also request nearby vehicles inside the box held in the
		// AppConstants default and min coordinates, around the own position or the fallback
		// coordinates, with radius argument 500.0. The returned id is kept in nearbyRequestId.
		super.requestDeviceState();
		if (isTrialUser() || isPoliceAccount()) {
			// 未定位时使用默认坐标
			double latitudeMyLoc = 22.544132;
			double longitudeMyLoc = 113.964028;
			if (myLocationData != null && (myLocationData.latitude != 0.0 || myLocationData.longitude != 0.0)) {
				latitudeMyLoc = myLocationData.latitude;
				longitudeMyLoc = myLocationData.longitude;
			}
			nearbyRequestId = deviceService.requestDeviceLocations(hashCode(), AppConstants.defaultLongitude, AppConstants.defaultLatitude, AppConstants.mapMinLongitude, AppConstants.mapMinLatitude, longitudeMyLoc, latitudeMyLoc, 500.0, CarOnlineApp.sToken != null ? CarOnlineApp.sToken.access_token : "");
		}
	}

	private void expandNavLayout() {
		// Restarts clustering on the current processedStates and does nothing while they are null.
		// The task's result reaches showClusters on the main thread.
		if (processedStates  != null) {
			overlayLock.writeLock().lock();
			try {
				clusterTask.cancel(true);
				clusterTask = new ClusterTask();
				clusterTask.execute();
			} finally {
				overlayLock.writeLock().unlock();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// When interest points were changed elsewhere, the shown POI overlays are dropped and the
		// search list is rebuilt. The flag is reset first so this happens once per change.
		if (MapPreferences.getInstance(getActivity()).isChangeInterestPoint()) {
			MapPreferences.getInstance(getActivity()).setChangeInterestPoint(false);
			if (poiOverlays != null) {
				for (BaiduPoiOverlay poiOverlay : poiOverlays) {
					poiOverlay.clear();
				}
				poiOverlays.clear();
			}
			registerScreenReceiver();
		}
	}

	@Override
	public void onResume() {
		// MapView has to follow the fragment lifecycle, so resume and pause are forwarded whenever
		// the view exists.
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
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
		// Tear-down order: clear overlays, destroy the map view, cancel clustering, recycle icons,
		// drop handler messages, then stop the location client (layoutLeftControls) and unregister
		// this listener (layoutMapControls).
		if (baiduMap != null) {
			baiduMap.clear();
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
		if (clusterTask != null) {
			clusterTask.cancel(true);
		}
		if (grayCarIcon != null) {
			grayCarIcon.recycle();
		}

		if (greenCarIcon != null) {
			greenCarIcon.recycle();
		}
		if (blueCarIcon != null) {
			blueCarIcon.recycle();
		}
		if (yellowCarIcon != null) {
			yellowCarIcon.recycle();
		}
		if (redCarIcon != null) {
			redCarIcon.recycle();
		}

		if (markerIcon != null) {
			markerIcon.recycle();
		}

		if (handler2 != null) {
			handler2.removeCallbacksAndMessages(null);
		}
		layoutLeftControls();
		layoutMapControls();

		super.onDestroy();
	}

	@Override
	protected void refreshMarkers() {
		// Starts periodic fixes with the scan span set in clearOverlays; each fix arrives in
		// onReceiveLocation.
		if (locationClient != null) {
			locationClient.start();
		} 
	}

	private void layoutLeftControls() {
		// Stops location updates. Any exception from stop is printed and ignored so that onDestroy
		// still completes.
		try{
			if (locationClient != null) {
				locationClient.stop();
			}
		}catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
	}

	@Override
	protected void clearOverlays() {
		// Keeps the map flat and north-up by turning off rotate gestures, the compass and overlook
		// gestures, and shows the scale bar instead of zoom buttons.
		baiduMap.getUiSettings().setRotateGesturesEnabled(false);
		baiduMap.getUiSettings().setCompassEnabled(false);
		baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

		mapView.showScaleControl(true);
		mapView.showZoomControls(false);

		// This fragment receives all four map callbacks; onMapLoaded later triggers the first
		// refreshDeviceViews.
		baiduMap.setOnMapStatusChangeListener(this);
		baiduMap.setOnMarkerClickListener(this);
		baiduMap.setOnMapClickListener(this);
		baiduMap.setOnMapLoadedCallback(this);

		baiduMap.setMyLocationEnabled(true);

		// Creates the location client with an empty placeholder MyLocationData until the first
		// fix. Coordinates are bd09ll, with high-accuracy mode and addresses included, and the
		// client is not started here.
		locationClient = new LocationClient(getActivity().getApplicationContext());
		myLocationData = new MyLocationData.Builder().build();
		locationOption = new LocationClientOption();
		locationOption.setProdName("exampleLoc");//请设置您的产品名称：
		locationOption.setCoorType("bd09ll");//设置坐标类型，设置返回定位结果的坐标系版本为百度经纬度
		locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位方式
		locationOption.setIsNeedAddress(true);//定位结果包含地址信息
		locationOption.setScanSpan(10000);
		locationClient.setLocOption(locationOption);
		locationClient.registerLocationListener(this);

		baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
										BitmapDescriptorFactory.fromResource(R.drawable.mylocation)));
	}

	private void layoutMapControls() {
		// Unregisters this listener so that no fix reaches the fragment after destroy.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(this);
		}
	}
	
	private void createPopupView() {
		// Runs only once a fix exists. It parks centerMarker, hidden, at the own position with
		// markerIcon, then moves the own-location marker or creates it again if it was removed,
		// for example by baiduMap.clear.
		if (myLocationData != null && (myLocationData.latitude != 0.0|| myLocationData.longitude != 0.0)) {

			// createMarkerIcon is called while markerView is still null, before markerIcon is
			// used.
			if (markerView == null) {
				createMarkerIcon();
			}

			LatLng point = new LatLng(myLocationData.latitude, myLocationData.longitude);
			if (centerMarker != null) {
				centerMarker.setPosition(point);
				try {
					centerMarker.setIcon(markerIcon);
				} catch (OutOfMemoryError e) {
                    ThrowableExtension.printStackTrace(e);
                }
				centerMarker.setToTop();
			} else {
				MarkerOptions options = new MarkerOptions().position(point).zIndex(7).draggable(false);
				try {
					options.icon(markerIcon);
					centerMarker = (Marker) baiduMap.addOverlay(options);
				} catch (OutOfMemoryError e) {
                    ThrowableExtension.printStackTrace(e);
                }
			}
			// centerMarker stays hidden after placement; only its position and icon are kept.
			if (centerMarker != null) {
				centerMarker.setVisible(false);
			}

			// show my location
			LatLng llLocation = new LatLng(myLocationData.latitude, myLocationData.longitude);
			if (myLocationMarker != null && !myLocationMarker.isRemoved()) {
				myLocationMarker.setPosition(llLocation);
			} else {
				MarkerOptions myLocationMarkerOptions = new MarkerOptions()
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.mylocation))
				.position(llLocation).zIndex(7).draggable(false).anchor(0.5f, 0.5f);
				myLocationMarker = (Marker) baiduMap.addOverlay(myLocationMarkerOptions);
			}
		}
	}

	private void showPoiMarker(PoiInfo poiInfo) {
		// Fills the POI detail texts and hides the phone row when there is no number. It then
		// reuses or creates centerMarker with an icon rendered from poiDetailView at y offset -5.
		// Setting pendingRefresh and selectedPoi makes refreshDeviceViews repeat this, and
		// clearing followingDevice stops the camera from following a car.
		if (poiInfo != null) {
			poiNameText.setText(poiInfo.name);
			poiAddressText.setText(poiInfo.address);
			if (!StringUtils.isEmpty(poiInfo.phoneNum)) {
				poiPhoneText.setText(poiInfo.phoneNum);
				poiPhoneText.setVisibility(View.VISIBLE);
			} else {
				poiPhoneText.setVisibility(View.GONE);
			}
			if (centerMarker != null) {
				centerMarker.setPosition(poiInfo.location);
				centerMarker.setYOffset(-5);
				try {
					centerMarker.setIcon(BitmapDescriptorFactory.fromView(poiDetailView));
				} catch (OutOfMemoryError e) {
                    ThrowableExtension.printStackTrace(e);
                }
				centerMarker.setToTop();
			} else {
				MarkerOptions options = new MarkerOptions().position(poiInfo.location).yOffset(-5);
				try {
					options.icon(BitmapDescriptorFactory.fromView(poiDetailView));
					centerMarker = (Marker) baiduMap.addOverlay(options);
				} catch (OutOfMemoryError e) {
                    ThrowableExtension.printStackTrace(e);
                }
			}
			if (centerMarker != null) {
				centerMarker.setVisible(false);
			}
			pendingRefresh = true;
			followingDevice = false;
			selectedPoi = poiInfo;
		}
	}

	private void zoomToCluster(LatLng target, ClusterDevice clusterDevice) {
		// With no cluster data, zooms one level in around the tap while mapZoom is below 19. With
		// a cluster, fits the camera to its devices' bounds. If the bounds' corners are under 50 m
		// apart, zoom 18 around the tap is used instead; for example, two cars 30 m apart give 30
		// < 50, so zoom 18.
		if (clusterDevice == null) {
			if (mapZoom < 19.0f) {
				mapZoom = baiduMap.getMapStatus().zoom + 1;
				MapStatus mapStatus = new MapStatus.Builder().target(target).zoom(mapZoom).build();
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
			}
		} else {
			ArrayList<DeviceState> deviceStates = clusterDevice.getmMarkers();
			if (deviceStates != null) {
				LatLngBounds bounds = boundsOf(deviceStates);
				if (bounds != null) {
					if (DistanceUtil.getDistance(bounds.northeast, bounds.southwest) < 50) {
						mapZoom = 18.0f;
						MapStatus mapStatus = new MapStatus.Builder().target(target).zoom(mapZoom).build();
						baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
					} else {
						baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
					}
				}
			}
		}
	}

	private LatLngBounds boundsOf(ArrayList<DeviceState> deviceStates) {
		// The first element replaces the starting values, and the loop keeps running minima and
		// maxima that form the southwest and northeast corners. For example, cars at (10.0, 20.1)
		// and (10.2, 20.0) give southwest (10.0, 20.0) and northeast (10.2, 20.1). Returns null
		// for a null or empty list.
		double minLatitude = 39.54, maxLatitude = 39.54, minLongitude = 116.23, maxLongitude = 116.23;
		LatLngBounds bounds = null;
		if (deviceStates != null && deviceStates.size() != 0) {
			for (int i = 0; i < deviceStates.size(); i++) {
				DeviceState device = deviceStates.get(i);
				if (device == null) {
					continue;
				}
				if (i == 0) {
					minLatitude = maxLatitude = device.lat;
					minLongitude = maxLongitude = device.lng;
				} else {
					if (device.lat < minLatitude) {
						minLatitude = device.lat;
					}
					if (device.lng < minLongitude) {
						minLongitude = device.lng;
					}
					if (device.lat > maxLatitude) {
						maxLatitude = device.lat;
					}
					if (device.lng > maxLongitude) {
						maxLongitude = device.lng;
					}
				}
			}
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(new LatLng(minLatitude, minLongitude));
			builder.include(new LatLng(maxLatitude, maxLongitude));
			bounds = builder.build();
		}
		return bounds;
	}

	private float pixelDistance(BaiduMap baiduMap, LatLng source, LatLng target) {
		// Converts the ground distance between two points, in meters, into equator pixels at the
		// current zoom. Returns 0 when the map, either point or the projection is missing.
		// onMapStatusChangeFinish treats more than 200 as a significant pan.
		float distance = 0;
		if (baiduMap != null && source != null && target != null) {
			Projection projection = baiduMap.getProjection();
			if (projection != null) {
				distance = projection.metersToEquatorPixels((float) DistanceUtil.getDistance(source, target));
			}
		}
		return distance;
	}

	private void updateRechargeVisible() {
		// Moves or adds the car marker for each processed state through showDeviceState, which
		// also handles that state's bubble.
		if (processedStates != null && !processedStates.isEmpty()) {
			for (int i = 0; i < processedStates.size(); i++) {
				showDeviceState(processedStates.get(i));
			}
		}
	}

	/**
	 * 显示实时路况
	 *
	 * @param open
	 */	
	@Override
	protected void setSignalMapEnabled(boolean open) {
		if (baiduMap != null) {
			baiduMap.setTrafficEnabled(open);
		}
	}


	/**
	 * 设置卫星和普通地图
	 *
	 * @param newMode
	 */	
	@Override
	protected void setMapMode(int newMode) {
		// Any mode other than 0 selects the satellite map.
		if (newMode == 0) {
			baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		} else {
			baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		}
	}

	/**
	 * 隐藏详情布局
	 */
	@Override
	protected void closeDetailPanel() {
		// Hides the info window and removes centerMarker. Bubbles are removed and forgotten only
		// when device titles are set to hidden. Clearing followingDevice and pendingRefresh stops
		// refreshes from re-centring on a car or showing a POI again.
		if (baiduMap != null) {
			baiduMap.hideInfoWindow();
		}
		if (centerMarker != null) {
			centerMarker.remove();
			centerMarker = null;
		}
		if (!MapPreferences.getInstance(getActivity()).isDeviceTitleShow()) {
			if (bubbleMarkersByImei != null) {
				Collection<Marker> markers = bubbleMarkersByImei.values();
				for (Overlay overlay : markers) {
					if (overlay != null) {
						overlay.remove();
					}
				}
				bubbleMarkersByImei.clear();
			}
		}
		hideCarInfoPanel();
		followingDevice = false;
		pendingRefresh = false;
	}

	@Override
	protected void trackMyLocation() {
		// With a fix, jumps to it without animation at zoom 18. Without one and with GPS on, it
		// sets autoRefreshPending and starts the location client, so onReceiveLocation makes the
		// jump when the fix arrives; with GPS off only a toast appears.
		super.trackMyLocation();
		if (myLocationData != null && (myLocationData.latitude != 0.0 || myLocationData.longitude != 0.0)) {
			LatLng myPoint = new LatLng(myLocationData.latitude, myLocationData.longitude);
			mapZoom = 18.0f;
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(myPoint, mapZoom);
			baiduMap.setMapStatus(mapStatusUpdate);
		} else {
			if (StringUtils.isGpsOpen(getActivity())) {
				Toast.makeText(getActivity(), R.string.locating, Toast.LENGTH_SHORT).show();
				autoRefreshPending = true;
				refreshMarkers();
			} else {
				Toast.makeText(getActivity(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void trackCarLocation() {
		super.trackCarLocation();
		// Over the sub-account device limit, only the already current device is shown. Otherwise
		// an out-of-range currentIndex falls back to 0, and that device is centred, its card
		// loaded and its marker drawn; for example, 3 IMEIs with currentIndex 5 use index 0.
		if (deviceManager.getSubAccountDevInfo(subAccount.id).isBeyondLimit) {
			if (currentDevice != null) {
				showDevice(currentDevice, true);
				loadCardInfo(currentDevice);
			}
		} else {
			if (deviceManager.getImeiSize() > 0) {
				if (!(currentIndex >= 0 && currentIndex < deviceManager.getImeiSize())) {
					currentIndex = 0;
				}
				String imei = deviceManager.getImei(currentIndex);
				Device device = DeviceRepository.getInstance().getDeviceByImei(imei);
				showDevice(device, true);
				loadCardInfo(device);
				currentDevice = device;
				if (currentDevice != null) {
					showDeviceState(currentDevice.state);
				}
			}
		}
	}

	/**
	 * 追踪设备位置
	 */

	@Override
	protected void showDevice(Device device, boolean animate) {
		// Only a device that has a state moves the camera. followingDevice is then set so that
		// later refreshes keep re-centring on it.
		if (device != null && device.state != null) {
			updateDeviceInfo(device);
			followingDevice = true;
			pendingRefresh = false;
		}
	}

	@Override
	protected void updateDeviceInfo(Device device) {
		super.updateDeviceInfo(device);
		// Animates to the device while keeping the current mapZoom.
		if (device != null && device.state != null) {
			LatLng point = new LatLng(device.state.lat, device.state.lng);
			MapStatus mapStatus = new MapStatus.Builder().target(point).zoom(mapZoom).build();
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
		}
	}

	@Override
	protected void resetMapView() {
		// Clears the POI overlays and reissues every interest search inside the visible bounds at
		// page 0. Each successful result adds a new overlay through PoiSearchListener, and
		// poiOverlays comes from registerScreenReceiver, which onCreateView calls.
		Iterator<BaiduPoiOverlay> iterator = poiOverlays.iterator();
		while (iterator.hasNext()) {
			BaiduPoiOverlay poiOverlay = iterator.next();
			poiOverlay.clear();
		}
		poiOverlays.clear();

		if (poiSearches != null && poiSearches.size() >= 1) {
			for (int i = 0; i < poiSearches.size(); i++) {
				PoiSearch poiSearch = poiSearches.get(i);
				String keyword = imeiList.get(i);
				LatLngBounds bound = baiduMap.getMapStatus().bound;
				poiSearch.searchInBound(new PoiBoundSearchOption().bound(bound).keyword(keyword).pageNum(0));
			}
		}
	}

	@Override
	protected void refreshDeviceViews() {
		// Trial users get a full clearClusters each refresh, which empties the map and every
		// marker map, so the markers are built again below.
		if (isTrialUser()) {
			clearClusters();
		}

		// Interest overlays are redrawn only above zoom 15, to match onMapStatusChangeFinish
		// clearing them at 15 or below.
		if (poiOverlays != null && (baiduMap.getMapStatus().zoom > 15.0f)) {
			for (BaiduPoiOverlay poiOverlay : poiOverlays) {
				if (poiOverlay != null) {
					poiOverlay.show();
				}
			}
		}

		// Pending fence bounds close the details and frame the fences. The field is cleared 500 ms
		// later, so refreshes within that window animate again.
		if (pendingBounds != null) {
			closeDetailPanel();
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(pendingBounds));
			handler.postDelayed(() -> pendingBounds = null, 500L);
		}

		if (pendingRefresh && selectedPoi != null) {
			showPoiMarker(selectedPoi);
		}
		createPopupView();

		// Over the device limit, only a clicked current device is drawn. Otherwise, fewer than 200
		// states get one marker each after stale markers are pruned, and 200 or more are clustered
		// in the background. While following, the camera tracks the device at currentIndex.
		if (deviceManager.getSubAccountDevInfo(subAccount.id).isBeyondLimit) {
			if (hasClickedDevice && currentDevice != null) {
				showDeviceState(currentDevice.state);
				if (followingDevice) {
					updateDeviceInfo(currentDevice);
				}
			}
		} else {
			LogUtil.i("monitor", "activity device count:" + deviceManager.getImeis().size());
			if (processedStates != null && processedStates.size() > 0) {
				// 设备较多时改用聚合显示
				if (processedStates.size() < 200) {
					shareCurrentDevice();
					updateRechargeVisible();
				} else {
					expandNavLayout();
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

	private void shareCurrentDevice(){
		// Removes car and bubble markers whose IMEI is missing from the parent's devices, both
		// from the map and from the lookup maps. Iterator.remove keeps the maps consistent during
		// the scan.
		List<String> currentImeis = new ArrayList<>();
		for (Device device : devices) {
			currentImeis.add(device.getImei());
		}

		Iterator<Map.Entry<String, Marker>> markerIterator = carMarkersByImei.entrySet().iterator();
		while (markerIterator.hasNext()) {
			Map.Entry<String, Marker> entry = markerIterator.next();
			if (!currentImeis.contains(entry.getKey())) {
				entry.getValue().remove();
				markerIterator.remove();
			}
		}

		Iterator<Map.Entry<String, Marker>> bubbleIterator = bubbleMarkersByImei.entrySet().iterator();
		while (bubbleIterator.hasNext()) {
			Map.Entry<String, Marker> entry = bubbleIterator.next();
			if (!currentImeis.contains(entry.getKey())) {
				entry.getValue().remove();
				bubbleIterator.remove();
			}
		}
	}

	/**
	 * 向地图添加指定簇的设备位置信息
	 *
	 * @param devices
	 */

	@Override
	protected synchronized void showClusters(ArrayList<ClusterDevice> devices) { 
		// tested starts as a copy of every existing cluster marker; each one reused is taken out,
		// and the rest are removed at the end. Below zoom 15, groups of two or more become one
		// numbered marker, and the members' own markers are removed except the device at
		// currentIndex. Other groups draw each car on its own.
		if (devices != null) {
			Map<ImeiSnapshot, Marker> tested = new HashMap<>(clusterMarkers);
			for (ClusterDevice point : devices) {
				View container = LayoutInflater.from(getActivity()).inflate(R.layout.drawable_mark, null);
				TextView textView = (TextView) container.findViewById(R.id.drawble_mark);
				textView.setPadding(3, 3, 3, 3);
				ArrayList<DeviceState> deviceStates = point.getmMarkers();
				if (deviceStates != null) {				
					int size = deviceStates.size();
					if (mapZoom < 15.0f && size >= 2) {
						String imei = deviceManager.getImei(currentIndex);
						for (DeviceState deviceState : deviceStates) {
							if (TextUtils.equals(deviceState.getImei(), imei)) {
								showDeviceState(deviceState);
							} else {
								if (!TextUtils.isEmpty(deviceState.getImei())) {
									if (carMarkersByImei.containsKey(deviceState.getImei())) {
										carMarkersByImei.get(deviceState.getImei()).remove();
										carMarkersByImei.remove(deviceState.getImei());
									}
									if (bubbleMarkersByImei.containsKey(deviceState.getImei())) {
										bubbleMarkersByImei.get(deviceState.getImei()).remove();
										bubbleMarkersByImei.remove(deviceState.getImei());
									}
								}
							}
						}
						textView.setText(String.valueOf(size));
						textView.setBackgroundResource(clusterIconRes(size));
						// The icon is rendered from the inflated layout, with the member count and
						// a background that clusterIconRes picks for that size.
						LatLng center = point.getmCenterBaidu(1, 0);
						Bundle extras = new Bundle();
						extras.putSerializable("cluster", point);
						extras.putString("type", "overlay_cluster");
						BitmapDescriptor icon = BitmapDescriptorFactory.fromView(container);
						// The snapshot of member IMEIs is the key. When membership is unchanged,
						// the old marker is moved and given the new icon and extras instead of
						// adding another.
						ImeiSnapshot snapshot = new ImeiSnapshot(deviceStates);
						if (clusterMarkers.containsKey(snapshot)) {
							Marker marker = clusterMarkers.get(snapshot);
							marker.setPosition(center);
							marker.setIcon(icon);
							marker.setExtraInfo(extras);
							tested.remove(snapshot);
						} else {
							MarkerOptions options = new MarkerOptions().position(center).icon(icon).zIndex(9).draggable(false).extraInfo(extras).anchor(0.5f, 0.5f);
							Overlay overlay = baiduMap.addOverlay(options);
							clusterMarkers.put(snapshot, (Marker) overlay);
						}
					} else {
						for (DeviceState deviceState : deviceStates) {
							showDeviceState(deviceState);
						}
					}
				}
			}
			// At zoom 15 or above no snapshot is reused, so every previous cluster marker is
			// removed here.
			for (ImeiSnapshot key : tested.keySet()) {
				Marker marker = clusterMarkers.get(key);
				if (marker != null) {
					marker.remove();
				}
				clusterMarkers.remove(key);
			}
		}
	}

	/**
	 * 向地图添加指定设备的名称通知框
	 *
	 * @param state
	 */

	@Override
	protected void moveToDeviceState(DeviceState state) {
		// Draws the name bubble when titles are shown for all devices or the state belongs to
		// currentDevice. The type becomes overlay_recharge when the popup's car_btn is visible, so
		// that onMarkerClick opens recharge for it.
		if (state == null || baiduMap == null) {
			return;
		}

		boolean shouldAnim = false;
		if (MapPreferences.getInstance(getActivity()).isDeviceTitleShow()
						|| ((currentDevice != null) && currentDevice.getImei().equals(state.getImei()))) {
			bindPopupInfo(state);
			LatLng point = new LatLng(state.getLat(), state.getLng());
			Bundle extras = new Bundle();
			extras.putString("imei", state.imei);
			extras.putString("type", "overlay_marker_bubble");
			if (popupView.findViewById(R.id.car_btn).getVisibility() == View.VISIBLE) {
				extras.putString("type", "overlay_recharge");
			}

			// An existing bubble is updated only in these cases: state 0 above zoom 8; the first
			// pending update of previousDevice; the current device; a state that differs from the
			// stored one; or the first update while no device is current. In every other case the
			// method returns and the bubble keeps its old content.
			Marker marker = bubbleMarkersByImei.get(state.getImei());
			BitmapDescriptor icon = BitmapDescriptorFactory.fromView(popupView);
			if (marker != null) {
				try {
					String imei = marker.getExtraInfo().getString("imei");
					Device device = DeviceRepository.getInstance().getDeviceByImei(imei);
					if (state.getState() == 0 && showProgressDialog()) {
						shouldAnim = true;
					} else if (previousDevice != null && previousDevice.getImei().equals(state.getImei())
									&& !hasPendingState) {
						hasPendingState = true;
						shouldAnim = true;
					} else if (currentDevice != null && currentDevice.getImei().equals(state.getImei())) {
						shouldAnim = true;
					} else if (device != null && state.getImei().equals(device.getImei())
									&& !state.equals(device.getState())) {
						shouldAnim = true;
					} else if (currentDevice == null && !pendingTracking) {
						pendingTracking = true;
						shouldAnim = true;
					}
					if (!shouldAnim) {
						return;
					}
					if (currentDevice != null && state.getImei().equals(currentDevice.getImei())) {
						marker.setToTop();
					}
					if (icon != null) {
						marker.setIcon(icon);
					}
					marker.setPosition(point);
					marker.setExtraInfo(extras);
				} catch (OutOfMemoryError e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (Exception e){
                    ThrowableExtension.printStackTrace(e);
                }
			} else {
				// A new bubble is added only when an icon could be rendered from popupView.
				MarkerOptions options = new MarkerOptions().position(point).extraInfo(extras).draggable(false);
				if (icon != null) {
					try {
						options.icon(icon);
						marker = (Marker) baiduMap.addOverlay(options);
						bubbleMarkersByImei.put(state.getImei(), marker);
					} catch (OutOfMemoryError e) {
                        ThrowableExtension.printStackTrace(e);
                    } catch (Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }
				}
			}
			// The bubble, whether updated or new, is made visible.
			if (marker != null) {
				marker.setVisible(true);
			}
		}
	}

	private boolean showProgressDialog() {
		// True above zoom 8. It decides whether car icons are swapped and whether state-0 bubbles
		// are refreshed.
		return baiduMap.getMapStatus().zoom > 8.0f;
	}

	@Override
	protected void moveMapTo(double lat, double lng, float zoom) {
		// Skips the 0,0 point and zoom 0; otherwise animates the centre first and then the zoom,
		// as two updates.
		if ((lat != 0) || (lng != 0)) {
			if (zoom != 0) {
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
				baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
			}
		}
	}

	@Override
	protected void updateDeviceList(ArrayList<String> imeis) {
		// Fits the camera to every listed device that has a state with a nonzero coordinate.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (String imei : imeis) {
			Device device = DeviceRepository.getInstance().getDeviceByImei(imei);
			if (device != null && device.state != null
							&& (device.state.lat != 0.0 || device.state.lng != 0.0)) {
				LatLng point = new LatLng(device.state.lat, device.state.lng);
				builder.include(point);
			}
		}
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}

	@Override
	protected void clearClusters() {
		// baiduMap.clear removes every overlay, so all marker maps and references are reset to
		// match. Stored entries would otherwise point at removed markers.
		baiduMap.clear();
		carMarkersByImei.clear();
		clusterMarkers.clear();
		fenceOverlays.clear();
		centerMarker = null;
		bubbleMarkersByImei.clear();
		myLocationMarker = null;
	}

	@Override
	protected void showDeviceState(DeviceState state) {
		// Gray when expired or state 2 or 4, blue for state 1. State 0 is green up to speed 80,
		// yellow up to 120 and red above; for example, state 0 at speed 95 is yellow. State 3 is
		// skipped entirely, and any other code leaves icon null, so no car marker is added.
		if (state == null) {
			return;
		}

		Device device = deviceManager.getDeviceByImei(state.imei);
		if (state.getState() != 3) {
			BitmapDescriptor icon = null;
			// 显示车辆图标
			if (deviceManager.isDeviceExpired(device)) {
				icon = grayCarIcon;
			} else {
				if (state.getState() == 2
								|| state.getState() == 4) {
					icon = grayCarIcon;
				} else if (state.getState() == 1) {
					icon = blueCarIcon;
				} else if (state.getState() == 0) {
					if (state.speed <= 80) {
						icon = greenCarIcon;
					} else if (state.speed <= 120) {
						icon = yellowCarIcon;
					} else {
						icon = redCarIcon;
					}
				}
			}

			// A matching marker is moved in place, and a new one is added only when none matched.
			// Rotation is the negated course.
			if (icon != null && !updateExistingMarker(state, icon)) {
				LatLng point = new LatLng(state.lat, state.lng);
				Bundle extras = new Bundle();
				extras.putString("imei", state.imei);
				extras.putString("type", "overlay_marker");
				MarkerOptions options = new MarkerOptions().position(point).draggable(false).rotate(state.course * -1)
								.extraInfo(extras).anchor(0.5f, 0.5f);
				try {
					options.icon(icon);
					Overlay overlay = baiduMap.addOverlay(options);					
					carMarkersByImei.put(state.getImei(), (Marker) overlay);
				} catch (OutOfMemoryError e) {
                    ThrowableExtension.printStackTrace(e);
                }
			}
			// The bubble for the same state is handled after the car marker.
			updateDeviceState(state);
		}
	}

	private void updateDeviceState(DeviceState state) {
		if (state != null) {
			// With titles shown, every device gets a bubble. Otherwise more than one bubble means
			// all are removed, and at most one means only previousDevice's bubble is removed.
			// After that, only currentDevice gets a bubble.
			if (MapPreferences.getInstance(getActivity()).isDeviceTitleShow()) {
				moveToDeviceState(state);
			} else {
				if(bubbleMarkersByImei.size() > 1){
					Iterator<Map.Entry<String, Marker>> markerIterator = bubbleMarkersByImei.entrySet().iterator();
					while (markerIterator.hasNext()) {
						Map.Entry<String, Marker> entry = markerIterator.next();
						entry.getValue().remove();
						markerIterator.remove();
					}
				}
				else if(previousDevice != null){
					Marker marker = bubbleMarkersByImei.get(previousDevice.getImei());
					if(marker != null){
						marker.remove();
						bubbleMarkersByImei.remove(previousDevice.getImei());
					}
				}
				if ((currentDevice != null) && TextUtils.equals(state.getImei(), currentDevice.getImei())) {
					moveToDeviceState(state);
				}
			}
		}
	}

	private boolean updateExistingMarker(DeviceState state, BitmapDescriptor icon) {
		// Moves and rotates the stored marker when its extras carry the same IMEI, raises it for
		// currentDevice and swaps its icon only above zoom 8. Returns false when no marker matches
		// or any exception occurs, and showDeviceState then adds a new marker.
		try {
			Marker marker = carMarkersByImei.get(state.getImei());
			if (marker != null) {
				Bundle extras = marker.getExtraInfo();
				if (extras != null && TextUtils.equals(extras.getString("imei"), state.imei)) {
					LatLng point = new LatLng(state.lat, state.lng);
					marker.setPosition(point);
					marker.setRotate((state.course * -1));
					if (currentDevice != null && state.getImei().equals(currentDevice.getImei())) {
						marker.setToTop();
					}
					if (showProgressDialog()) {
						marker.setIcon(icon);
					}
					return true;
				}
			}
		} catch (Exception ignored) {

		}
		return false;
	}

	protected void registerScreenReceiver() {
		// Recreates the search and overlay lists. When interest points are on, the configured set
		// is copied into imeiList and one PoiSearch with its own keyword listener is made for each
		// non-empty entry. resetMapView starts the searches later.
		poiSearches = new ArrayList<>();
		poiOverlays = new ArrayList<>();

		if (MapPreferences.getInstance(getActivity()).isToggleInterestPoint()) {
			Set<String> interestList = MapPreferences.getInstance(getActivity()).getInterestPointSet();
			if (interestList != null && !interestList.isEmpty()) {
				imeiList = new ArrayList<>(interestList);
				for (String imei : imeiList) {
					if (!StringUtils.isEmpty(imei)) {
						PoiSearch poiSearch = PoiSearch.newInstance();
						poiSearch.setOnGetPoiSearchResultListener(new PoiSearchListener(poiSearch, imei));
						poiSearches.add(poiSearch);
					}
				}
			}
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Every non-null fix is stored in AppConstants and updates the map's location data and the
		// own-location marker. Fixes whose coordinates are both nonzero are counted, and the first
		// of them sends message 0 to handler2.
		if (location == null) {
			return;
		}

		if (location.getLongitude() != 0 && location.getLatitude() != 0) {
			AppConstants.currentLocation = location;
			loadRetryCount++;
		}
		AppConstants.currentLocation = location;

		myLocationData = new MyLocationData.Builder()
						.accuracy(0f)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude())
						.satellitesNum(location.getSatelliteNumber())
						.build();
		baiduMap.setMyLocationData(myLocationData);

		// show my location
		LatLng llLocation = new LatLng(location.getLatitude(), location.getLongitude());
		if (myLocationMarker != null && !myLocationMarker.isRemoved()) {
			myLocationMarker.setPosition(llLocation);
		} else {
			MarkerOptions myLocationMarkerOptions = new MarkerOptions()
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.mylocation))
			.position(llLocation).zIndex(9).draggable(false).anchor(0.5f, 0.5f);
			myLocationMarker = (Marker) baiduMap.addOverlay(myLocationMarkerOptions);
		}

		// Serves a pending request from trackMyLocation: the camera jumps to the fix at zoom 18
		// and createPopupView places the markers.
		if (autoRefreshPending) {
			refreshMarkers();
			autoRefreshPending = false;
			mapZoom = 18.0f;
			LatLng my = new LatLng(myLocationData.latitude, myLocationData.longitude);
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(my, mapZoom));
			createPopupView();
		}

		if (loadRetryCount == 1) {
			handler2.sendEmptyMessage(0);
		}
	}

	@Override
	public void onMapLoaded() {
		// The first device refresh waits for the map to load and runs only while the fragment is
		// attached. firstLoad then records whether selectInitialDevice failed, and the traffic
		// layer follows navSignalMap.
		if (isAdded()) {
			refreshDeviceViews();
		}

		firstLoad = !selectInitialDevice();
		setSignalMapEnabled(navSignalMap);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Bundle extras = marker.getExtraInfo();
		if (extras != null) {
			String type = extras.getString("type");
			String imei = extras.getString("imei");
			// Clicking a car marker selects its device. Clicking a bubble selects it only when
			// another device was current. Returning false leaves the map's default click handling
			// in place.
			if (type != null && (type.equals("overlay_marker") || type.equals("overlay_marker_bubble"))) {
				if (deviceManager.getSubAccountDevInfo(subAccount.id).isBeyondLimit) {
					if (hasClickedDevice && currentDevice != null) {
						showDevice(currentDevice, false);
						loadCardInfo(currentDevice);
					}
				} else {
					// Selection uses the IMEI's index in the device list; -1 means the IMEI is
					// unknown and nothing changes.
					int position = indexOfImei(imei);
					if (position != -1) {
						currentIndex = position;
						String nextImei = deviceManager.getImei(currentIndex);
						if (currentDevice != null && !currentDevice.getImei().equals(nextImei)) {
							selectCurrentDevice();
						} else if (type.equals("overlay_marker")) {
							selectCurrentDevice();
						}
					}
				}
			} else if (type != null && type.equals("overlay_cluster")) {
				// A cluster tap zooms into the cluster's members using the serialized
				// ClusterDevice stored in its extras.
				ClusterDevice clusterDevice = (ClusterDevice) extras.getSerializable("cluster");
				zoomToCluster(marker.getPosition(), clusterDevice);
			} else if (type != null && type.equals("overlay_poi")) {
				PoiInfo poiInfo = extras.getParcelable("poiInfo");
				if (poiInfo != null) {
					showPoiMarker(poiInfo);
				}
			} else if (type != null && type.equals("overlay_recharge")) {
				// When the token's in_recyclebin equals 1, the current device is deselected and
				// the details close before recharge opens for the bubble's IMEI.
				if (1 == CarOnlineApp.sToken.in_recyclebin) {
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
				PlatRechargeDetailActivity.start(getActivity(), imei);
			}
		}
		return false;
	}

	@Override
	public void onMapClick(LatLng point) {
		// Tapping empty map deselects: the current device is cleared and its state redrawn without
		// selection, then the details close.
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
	public void onMapPoiClick(MapPoi mapPoi) {
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus, int gesture) {
		// Records whether the coming change is a user gesture.
		if (gesture == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE) {
			mapStatusNotUserDriven = false;
		} else {
			mapStatusNotUserDriven = true;
		}
	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		// mapZoom follows the map, and the zoom buttons update only when zoom changes. A change is
		// significant when it is the first, the zoom changed, or the centre moved more than 200
		// pixels. Significant changes recluster large device sets, re-query nearby vehicles after
		// a drag by trial and police users, and rerun interest searches above zoom 15.
		MapStatus currentMapStatus = baiduMap.getMapStatus();
		mapZoom = currentMapStatus.zoom;
		if ((lastMapStatus == null) || (lastMapStatus.zoom != currentMapStatus.zoom)) {
			zoomControl.updateButtonStates(mapZoom);
		}

		if (lastMapStatus == null || lastMapStatus.zoom != currentMapStatus.zoom
						|| pixelDistance(baiduMap, lastMapStatus.target, currentMapStatus.target) > 200) {
			if (processedStates != null && processedStates.size() >= 200) {
				refreshDeviceViews();
			}
			// 用户拖动地图后按新的可视范围重新查询附近车辆
			if ((isTrialUser() || isPoliceAccount()) && !mapStatusNotUserDriven) {
				// The visible box is written into AppConstants, so requestDeviceState uses the
				// same box later.
				LatLngBounds bounds = baiduMap.getMapStatus().bound;
				if (bounds != null) {
					AppConstants.defaultLatitude = bounds.northeast.latitude;
					AppConstants.defaultLongitude = bounds.northeast.longitude;
					AppConstants.mapMinLatitude =  bounds.southwest.latitude;
					AppConstants.mapMinLongitude = bounds.southwest.longitude;
					closeDetailPanel();
					double latitudeMyLoc = 22.544132;
					double longitudeMyLoc = 113.964028;
					if (myLocationData != null && (myLocationData.latitude != 0.0 || myLocationData.longitude != 0.0)) {
						latitudeMyLoc = myLocationData.latitude;
						longitudeMyLoc = myLocationData.longitude;
					}
					requestNearby(longitudeMyLoc, latitudeMyLoc);
				}
			}
		}
		if ((lastMapStatus == null || lastMapStatus.zoom != currentMapStatus.zoom
			 || pixelDistance(baiduMap, lastMapStatus.target, currentMapStatus.target) > 200)) {
			if (currentMapStatus.zoom > 15.0f) {
				resetMapView();
			}

		}

		// At zoom 15 or below the POI overlays are cleared while the list keeps them, and an open
		// POI detail is closed.
		if (poiOverlays != null && poiOverlays.size() != 0) {
			if (currentMapStatus.zoom <= 15.0f) {
				Iterator<BaiduPoiOverlay> iterator2 = poiOverlays.iterator();
				while (iterator2.hasNext()) {
					BaiduPoiOverlay poiOverlay = iterator2.next();
					poiOverlay.clear();
				}
				if (pendingRefresh) {
					closeDetailPanel();
				}
			}
		}
		// Saved for the next comparison.
		lastMapStatus = baiduMap.getMapStatus();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void showFences(List<FenceInfo> fences) {
		// A null or empty list leaves the current fences. Shape 1 reads 'lng,lat,radius' as a
		// circle; for example, '20.0,10.0,300' is centred at latitude 10.0, longitude 20.0 with
		// radius 300. Shape 2 reads ';'-separated 'lng,lat' pairs as a polygon when more than one
		// pair parsed. Every point feeds pendingBounds, and refreshDeviceViews then frames them.
		if (fences != null && fences.size() != 0) {
			for (Overlay overlay : fenceOverlays) {
				overlay.remove();
			}
			fenceOverlays.clear();

			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			int corner_color = getResources().getColor(R.color.corner_color);
			int red = getResources().getColor(R.color.red);
			for (FenceInfo f : fences) {
				String shape_param = f.getShape_param();
				switch (f.getShape_type()) {
				case 1:
					String[] p = shape_param.split(",");
					if (p.length >= 3) {
						LatLng center = new LatLng(Double.parseDouble(p[1]), Double.parseDouble(p[0]));
						builder.include(center);
						CircleOptions circleOptions = new CircleOptions().center(center).radius(Integer.parseInt(p[2])).fillColor(corner_color).stroke(new Stroke(3, red));
						Overlay overlay = baiduMap.addOverlay(circleOptions);
						fenceOverlays.add(overlay);
					}
					break;
				case 2:
					List<LatLng> latlngs = new ArrayList<>();
					String[] points = shape_param.split(";");
					for (int i = 0; i < points.length; ++i) {
						String[] arr = points[i].split(",");
						if (arr.length >= 2) {
							LatLng latlng = new LatLng(Double.parseDouble(arr[1]), Double.parseDouble(arr[0]));
							builder.include(latlng);
							latlngs.add(latlng);
						}
					}
					if (latlngs.size() > 1) {
						PolygonOptions ooPolygon = new PolygonOptions().points(latlngs).fillColor(corner_color).stroke(new Stroke(3, red));
						Overlay overlay = baiduMap.addOverlay(ooPolygon);
						fenceOverlays.add(overlay);
					}
					break;
				}
			}
			pendingBounds = builder.build();
			refreshDeviceViews();

		}
	}

	/**
	 * Bound to one keyword. A result with no error becomes a new overlay that is shown and added
	 * to poiOverlays; not-found and other error results add nothing.
	 */
	private class PoiSearchListener implements OnGetPoiSearchResultListener {
		PoiSearch poiSearch;
		String keyWord;

		public PoiSearchListener(PoiSearch mPoiSearch, String mKeyWord) {
			poiSearch = mPoiSearch;
			keyWord = mKeyWord;
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}

		@Override
		public void onGetPoiResult(PoiResult poiResult) {
			if (poiResult != null && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {	
				if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
					BaiduPoiOverlay poiOverlay = new BaiduPoiOverlay(baiduMap, keyWord);
					poiOverlay.setData(poiResult);
					poiOverlay.show();
					poiOverlays.add(poiOverlay);
				}

			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailSearchResult result) {
		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult result) {
		}
	}



	/**
	 * Builds clusters off the main thread from processedStates with clusterGridSize, giving null
	 * when there are no states. showClusters then gets the result on the main thread and ignores
	 * null.
	 */
	private class ClusterTask extends AsyncTask<Void, Integer, ArrayList<ClusterDevice>> {
		@Override
		protected ArrayList<ClusterDevice> doInBackground(Void... params) {
			return buildClusters(params);
		}

		@Override
		protected void onPostExecute(ArrayList<ClusterDevice> devices) {
			applyClusters(devices);
		}

		protected ArrayList<ClusterDevice> buildClusters(Void... params) {
			ArrayList<ClusterDevice> clusterDevices = processedStates == null ? null :
							new ClusterBuilder(getActivity(), mapView, clusterGridSize).build(processedStates);
			return clusterDevices;
		}

		protected void applyClusters(ArrayList<ClusterDevice> clusterDevices) {
			showClusters(clusterDevices);
		}
	}
}
