/*
 * Draws the monitor page's devices on a Google map laid out under a MapWrapperLayout that fills
 * mapContainer. Each DeviceState reaches showDeviceState, directly or through showClusters,
 * refreshDeviceViews and moveToDeviceState. That method keeps markerMap with one marker per IMEI,
 * moving a marker that exists or adding a new one. When the state belongs to currentDevice, it
 * points infoView at the parent's popup and asks the adapter for its window. refreshDeviceViews
 * then prunes the markers of IMEIs that are gone, and resetMapView empties both markerMap and the
 * map.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DeviceState;
import com.quavivio.app.car.map.google.MapWrapperLayout;
import com.quavivio.app.car.markColection.baidu.ClusterDevice;
import com.quavivio.app.newbusiness.model.response.FenceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The monitor page on a Google map (map preference 3): one marker per device state, titled with
 * the device's IMEI, whose info window is the shared popup view of the selected device.
 */
public class GMonitorFragment extends MonitorParentFragment {

    private GoogleMap map;
    /** the device markers by IMEI; GMonitorInfoAdapter gives the selected one its window */
    Map<String, Marker> markerMap = new HashMap<String, Marker>();
    /** the info window of the selected device (the popup view of the parent page) */
    View infoView;
    MapWrapperLayout infoWindowManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        infoWindowManager = new MapWrapperLayout(getActivity());
        mapContainer.addView(infoWindowManager, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        map = new GoogleMap();
        zoomControl.setMap(map);
        // clearOverlays must run after infoWindowManager and map exist, since it initialises the
        // one with the other and installs the adapter.
        clearOverlays();
        openMonitorTab();
        return view;
    }

    @Override
    protected void moveMapTo(double lat, double lng, float zoom) {
        // mapZoom is kept so later moves that pass mapZoom reuse the last zoom.
        mapZoom = zoom;
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
    }

    @Override
    protected void setMapMode(int mode) {
        // The Google page has one map type.
        mapMode = mode;
    }

    @Override
    protected void showDevice(Device device, boolean animate) {
        if (device != null && device.state != null) {
            updateDeviceInfo(device);
            showDeviceState(device.state);
            if (animate) {
                moveMapTo(device.state.lat, device.state.lng, mapZoom);
            }
        }
    }

    @Override
    protected void showDeviceState(DeviceState state) {
        // A state without an IMEI can't be keyed in markerMap, so it is skipped.
        if (state == null || state.imei == null) {
            return;
        }
        LatLng position = new LatLng(state.lat, state.lng);
        Marker marker = markerMap.get(state.imei);
        // A marker that was removed from the map but is still in the map is replaced by a new one
        // under the same IMEI.
        if (marker != null && !marker.isRemoved()) {
            marker.setPosition(position);
        } else {
            markerMap.put(state.imei, map.addMarker(new MarkerOptions().position(position).title(state.imei)));
        }
        // Only the selected device's state refreshes the info window, and only once an adapter is
        // installed.
        if (currentDevice != null && state.imei.equals(currentDevice.imei) && map.getInfoWindowAdapter() != null) {
            infoView = popupView;
            map.getInfoWindowAdapter().getInfoWindow(markerMap.get(state.imei));
        }
    }

    @Override
    protected void showClusters(ArrayList<ClusterDevice> clusters) {
        if (clusters == null) {
            return;
        }
        for (ClusterDevice cluster : clusters) {
            for (DeviceState state : cluster.getmMarkers()) {
                showDeviceState(state);
            }
        }
    }

    @Override
    protected void showFences(List<FenceInfo> list) {
        // The Google page draws no fence shapes; it shows where the first fence lies.
        if (list == null || list.isEmpty() || list.get(0).getShape_param() == null) {
            return;
        }
        // Takes the first "x,y" pair of the first fence's shape_param: for "113.9,22.5;114.0,22.6"
        // the parts are ["113.9", "22.5"].
        String[] first = list.get(0).getShape_param().split(";")[0].split(",");
        if (first.length >= 2) {
            try {
                // The second value is the latitude and the first the longitude, so the example
                // moves to 22.5, 113.9 at the current zoom; an unparsable number leaves the camera
                // where it is.
                moveMapTo(Double.parseDouble(first[1]), Double.parseDouble(first[0]), mapZoom);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    @Override
    protected void setSignalMapEnabled(boolean isChecked) {
        // No traffic layer on the Google page.
    }

    @Override
    protected void clearDeviceMarkers() {
        for (Marker marker : markerMap.values()) {
            marker.remove();
        }
        // The markers are gone from the map, so the map entries are dropped too, and the next
        // state adds fresh markers.
        markerMap.clear();
    }

    @Override
    protected void moveToDeviceState(DeviceState state) {
        if (state == null) {
            return;
        }
        showDeviceState(state);
        moveMapTo(state.lat, state.lng, mapZoom);
    }

    @Override
    protected void updateDeviceList(ArrayList<String> imeis) {
        Iterator<Map.Entry<String, Marker>> it = markerMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Marker> e = it.next();
            // A null list removes every marker.
            if (imeis == null || !imeis.contains(e.getKey())) {
                e.getValue().remove();
                // Removing through the iterator keeps the loop valid while the map shrinks.
                it.remove();
            }
        }
    }

    @Override
    protected void refreshDeviceViews() {
        if (processedStates == null) {
            return;
        }
        ArrayList<String> imeis = new ArrayList<String>();
        // Iterates over a copy, so the loop does not walk the shared processedStates list itself.
        for (DeviceState state : new ArrayList<DeviceState>(processedStates)) {
            showDeviceState(state);
            imeis.add(state.imei);
        }
        // Any IMEI not in this pass, such as a device no longer in processedStates, loses its
        // marker.
        updateDeviceList(imeis);
    }

    @Override
    protected void refreshMarkers() {
        refreshDeviceViews();
    }

    @Override
    protected void clearOverlays() {
        // The second argument is half of the space_10x dimension, in pixels.
        infoWindowManager.init(map, getResources().getDimensionPixelSize(R.dimen.space_10x) / 2);
        map.setInfoWindowAdapter(new GMonitorInfoAdapter(this));
    }

    @Override
    protected void resetMapView() {
        clearDeviceMarkers();
        // markerMap is emptied first so it holds no markers that the map has already cleared.
        map.clear();
    }

    @Override
    protected void closeDetailPanel() {
        infoWindowManager.setMarkerWithInfoWindow(null, null);
        hideCarInfoPanel();
    }

    @Override
    protected void clearClusters() {
        // Clusters are drawn as their devices' own markers.
    }
}
