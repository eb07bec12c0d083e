/*
 * Shows the device's current position as a car marker on a map placed in the parent screen's map
 * layout, centred at zoom level 17. onCreate builds the map view, hands map and marker taps to
 * separate listener objects that receive this activity, sets up the controls and moves to the
 * device when its state is known. A result carrying a "device_data" extra moves to the device
 * again. The icon colour comes from expiry, state code and speed, and the rotation comes from the
 * course.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;

public class BMapDateHistoryActivity extends SelectDateHistory2Activity {

    private MapView mapView = null;
    private BaiduMap baiduMap = null;;
    /**
     * The single car marker; it is removed before a new one is added, so at most one is on the
     * map.
     */
    private Marker marker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = new MapView(this);
        mMapLayout.addView(mapView);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(new BMapDateHistoryMapClickListener(this));
        baiduMap.setOnMarkerClickListener(new BMapDateHistoryMarkerClickListener(this));

        showTabActionDialog();
        // Without a state there is no position, so the map keeps its initial view.
        if (device.state != null) {
            moveToLocation(new LatLng(device.state.lat,device.state.lng));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map view is paused before the parent's onPause runs.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying "device_data" recentres, using the device held in the inherited
        // field.
        if (data != null) {
            if (data.hasExtra("device_data")) {
                if (device != null && device.state != null) {
                    moveToLocation(new LatLng(device.state.lat,device.state.lng));
                }
            }
        }
    }

    private void showTabActionDialog() {
        // Shows the scale bar, hides the zoom buttons and disables tilt, rotation and the compass.
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
    }

    private void moveToLocation(LatLng latLng) {
        // Zoom is always set to 17, whatever the current zoom level.
        MapStatus mapStatus = new MapStatus.Builder().zoom(17).target(latLng).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        if (marker != null) {
            marker.remove();
        }
        updateCarMarker(latLng);
    }

    private void updateCarMarker(LatLng latLng) {
        if (marker != null) {
            marker.remove();
        }

        BitmapDescriptor mark = null;
        // An expired device is grey. State 0 is green up to speed 80, yellow up to 120 and red
        // above that, so speed 100 gives yellow. State 2 is grey and any other state is blue.
        if (DeviceRepository.getInstance().isDeviceExpired(device)) {
            mark = BitmapDescriptorFactory.fromResource(R.drawable.car_gray);
        } else {
            if (device.state.getState() == 0) {
                if (device.state.speed <= 80) {
                    mark = BitmapDescriptorFactory.fromResource(R.drawable.car_green);
                } else if (device.state.speed <= 120) {
                    mark = BitmapDescriptorFactory.fromResource(R.drawable.car_yellow);
                } else {
                    mark = BitmapDescriptorFactory.fromResource(R.drawable.car_red);
                }
            } else if (device.state.getState() == 2) {
                mark = BitmapDescriptorFactory.fromResource(R.drawable.car_gray);
            } else {
                mark = BitmapDescriptorFactory.fromResource(R.drawable.car_blue);
            }
        }
        // The marker is centred on the position and rotated by the negated course; device.state
        // must be set here.
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).rotate(device.state.course * -1).icon(mark).zIndex(9).draggable(false).anchor(0.5f, 0.5f);
        marker = (Marker) baiduMap.addOverlay(markerOptions);
    }
}
