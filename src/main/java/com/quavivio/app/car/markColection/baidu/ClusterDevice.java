/*
 * Collects device states into one group and keeps the running mean of their latitudes and
 * longitudes, updated on each AddMarker, so the centre never needs a pass over the list. The three
 * map getters wrap that same pair in the LatLng type of AMap, Baidu or Tencent.
 */
package com.quavivio.app.car.markColection.baidu;

import com.quavivio.app.car.bean.DeviceState;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One cluster of device states: the states that fall into one grid cell of the map view. Its
 * centre is the mean position of its states, handed out in the coordinate class of each map SDK.
 */
public class ClusterDevice implements Serializable {
    /**
     * Owned by this object. AddMarker is the only path that also moves the centre, so adding to
     * the list returned by getmMarkers leaves the centre stale.
     */
    private ArrayList<DeviceState> mMarkers = new ArrayList<DeviceState>();
    private double mCenterLat;
    private double mCenterLng;

    public void AddMarker(DeviceState state) {
        // A null state is dropped before the count is read, so it never shifts the mean.
        if (state == null) {
            return;
        }
        int n = mMarkers.size();
        // Running mean where the n old states weigh n and the new one weighs 1. With n = 0 the
        // first state's latitude becomes the centre; with a centre of 30.0 over one state, adding
        // 31.0 gives (30.0*1 + 31.0)/2 = 30.5. The size must be read before the add below.
        mCenterLat = (mCenterLat * n + state.lat) / (n + 1);
        mCenterLng = (mCenterLng * n + state.lng) / (n + 1);
        mMarkers.add(state);
    }

    public ArrayList<DeviceState> getmMarkers() {
        return mMarkers;
    }

    /** The centre on an AMap map (the arguments are the callers' marker anchor hints). */
    public com.amap.api.maps.model.LatLng getmCenterAmap(int x, int y) {
        return new com.amap.api.maps.model.LatLng(mCenterLat, mCenterLng);
    }

    /** The centre on a Baidu map. */
    public com.baidu.mapapi.model.LatLng getmCenterBaidu(int x, int y) {
        return new com.baidu.mapapi.model.LatLng(mCenterLat, mCenterLng);
    }

    /** The centre on a Tencent map. */
    public com.tencent.mapsdk.raster.model.LatLng getmCenterTmap(int x, int y) {
        return new com.tencent.mapsdk.raster.model.LatLng(mCenterLat, mCenterLng);
    }
}
