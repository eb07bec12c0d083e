/*
 * Shows a Baidu map inside the inherited layout and draws one rotated icon for the device's
 * current position, coloured by its state and speed. onCreate builds the MapView and turns off
 * tilt, rotation and the compass. Once the map has loaded, it centres on device.state's
 * coordinates at zoom 17 through onLocationReady, which replaces the icon via showDeviceMarker.
 * onActivityResult takes the same path when the returned intent carries "device_data", and the
 * activity's resume, pause and destroy calls are passed on to the MapView.
 */
package com.quavivio.app.car.activity.history;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.quavivio.app.car.R;

public class BMapDateHistoryActivity extends SelectDateHistory2Activity {
    private MapView mapView = null;
    private BaiduMap baiduMap = null;
    //当前车标
    private Marker marker;

    private void setupMapControls() {
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
    }

    /**
     * Removes the previous marker first, so at most one device icon stays on the map, and the
     * field then holds the new overlay.
     */
    private void showDeviceMarker(LatLng currentLatLng) {
        if (marker != null) {
            marker.remove();//移除当前Marker
        }

        BitmapDescriptor currentBitmap = null;
        // State 0 picks the colour by speed: for example, speed 100 is above 80 but not above 120,
        // so the icon is yellow. State 2 gives gray, and any other state gives blue.
        if (device.state.getState() == 0) {
            if (device.state.speed <= 80) {
                currentBitmap = BitmapDescriptorFactory.fromResource(R.drawable.car_green);
            } else if (device.state.speed <= 120) {
                currentBitmap = BitmapDescriptorFactory.fromResource(R.drawable.car_yellow);
            } else {
                currentBitmap = BitmapDescriptorFactory.fromResource(R.drawable.car_red);
            }
        } else if (device.state.getState() == 2) {
            currentBitmap = BitmapDescriptorFactory.fromResource(R.drawable.car_gray);
        } else {
            currentBitmap = BitmapDescriptorFactory.fromResource(R.drawable.car_blue);
        }
        // The course is negated for the rotation, and the 0.5/0.5 anchor centres the icon on the
        // position so it turns in place.
        MarkerOptions markerOptions = new MarkerOptions().position(currentLatLng)
                .rotate(-device.state.course).icon(currentBitmap).zIndex(9).draggable(false).anchor(0.5f, 0.5f);

        // addOverlay returns the generic overlay, so it is cast to keep a Marker that can be
        // removed later.
        marker = (Marker) (baiduMap.addOverlay(markerOptions));
    }

    @Override
    protected void onLocationReady(LatLng latlng) {
        MapStatus mapStatus = new MapStatus.Builder().zoom(17).target(latlng).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        //添加标记
        if (null != marker) {
            marker.remove();
        }
        showDeviceMarker(latlng);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // device is read only after the superclass handler has run, and nothing is redrawn unless
        // the result carries "device_data" and a state is present.
        if (data != null && data.hasExtra("device_data")) {
            if (device != null && device.state != null) {
                LatLng latlng = new LatLng(device.state.lat, device.state.lng);
                onLocationReady(latlng);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = new MapView(this);
        mMapLayout.addView(mapView);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapPoiClick(MapPoi poi) {
            }

            @Override
            public void onMapClick(LatLng latLng) {
            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker clickedMarker) {
                // Returning false reports the marker click as not handled by this listener.
                return false;
            }
        });

        setupMapControls();
        // The callback is registered only if a state exists at creation, and device.state is read
        // again when the map finishes loading.
        if (device.state != null) {
            baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

                @Override
                public void onMapLoaded() {
                    LatLng latlng = new LatLng(device.state.lat, device.state.lng);
                    onLocationReady(latlng);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The MapView is paused before the superclass, while on resume it is resumed after the
        // superclass.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
