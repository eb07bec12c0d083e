/*
 * Clusters device states for the marker layer. One of three constructors binds it to an AMap,
 * Baidu or Tencent map; buildClusters projects each state's lat/lng to a screen pixel with that
 * map's projection and buckets it into a square grid cell of gridSize pixels. It returns one
 * ClusterDevice per occupied cell, ordered by the cell's first device.
 */
package com.quavivio.app.car.markColection.baidu;

import android.content.Context;
import android.graphics.Point;

import com.quavivio.app.car.bean.DeviceState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups device states into clusters by the screen cell of gridSize pixels that each falls in,
 * using the projection of the map view it was made for (AMap, Baidu or Tencent).
 */
public class ClusterBuilder {
    private final Context context;
    private final int gridSize;
    private com.amap.api.maps.AMap amap;
    private com.baidu.mapapi.map.MapView baiduMapView;
    private com.tencent.tencentmap.mapsdk.map.MapView tencentMapView;

    public ClusterBuilder(Context context, com.amap.api.maps.AMap map, int gridSize, com.amap.api.maps.MapView mapView) {
        this.context = context;
        // Falls back to the map of mapView when no AMap is given.
        this.amap = map != null ? map : mapView.getMap();
        // A gridSize of 0 or less becomes 1, so the cell division below never divides by zero.
        this.gridSize = gridSize > 0 ? gridSize : 1;
    }

    public ClusterBuilder(Context context, com.baidu.mapapi.map.MapView mapView, int gridSize) {
        this.context = context;
        this.baiduMapView = mapView;
        this.gridSize = gridSize > 0 ? gridSize : 1;
    }

    public ClusterBuilder(Context context, com.tencent.tencentmap.mapsdk.map.MapView mapView, int gridSize) {
        this.context = context;
        this.tencentMapView = mapView;
        this.gridSize = gridSize > 0 ? gridSize : 1;
    }

    /**
     * Same result as buildClusters.
     */
    public ArrayList<ClusterDevice> build(List<DeviceState> states) {
        return buildClusters(states);
    }

    public ArrayList<ClusterDevice> buildClusters(List<DeviceState> states) {
        // A LinkedHashMap keeps clusters in the order their first device was met, so the output
        // order follows the input.
        Map<Long, ClusterDevice> cells = new LinkedHashMap<Long, ClusterDevice>();
        if (states != null) {
            // Iterates a copy, so the caller's list may change during the loop without breaking
            // it; a null list gives an empty result.
            for (DeviceState state : new ArrayList<DeviceState>(states)) {
                if (state == null) {
                    continue;
                }
                Point p = toScreen(state.lat, state.lng);
                // A null point means no projection is ready yet, and the state is left out of
                // every cluster.
                if (p == null) {
                    continue;
                }
                // floor rather than a cast keeps negative, off-screen pixels in their own cells:
                // with gridSize 100, x = -30 goes to cell -1, not 0.
                long cellX = (long) Math.floor((double) p.x / gridSize);
                long cellY = (long) Math.floor((double) p.y / gridSize);
                // Folds the two cell numbers into one map key: with gridSize 100, the point (250,
                // 130) is in cell (2, 1) and gets key 2 × 1000003 + 1 = 2000007.
                long key = cellX * 1000003L + cellY;
                ClusterDevice cluster = cells.get(key);
                if (cluster == null) {
                    cluster = new ClusterDevice();
                    cells.put(key, cluster);
                }
                cluster.AddMarker(state);
            }
        }
        return new ArrayList<ClusterDevice>(cells.values());
    }

    /**
     * Tries AMap, then Baidu, then Tencent; only the map the constructor set is non-null, and it
     * returns null when that map has no projection yet.
     */
    private Point toScreen(double lat, double lng) {
        if (amap != null && amap.getProjection() != null) {
            return amap.getProjection().toScreenLocation(new com.amap.api.maps.model.LatLng(lat, lng));
        }
        if (baiduMapView != null && baiduMapView.getMap().getProjection() != null) {
            return baiduMapView.getMap().getProjection().toScreenLocation(new com.baidu.mapapi.model.LatLng(lat, lng));
        }
        if (tencentMapView != null && tencentMapView.getProjection() != null) {
            return tencentMapView.getProjection().toScreenLocation(new com.tencent.mapsdk.raster.model.LatLng(lat, lng));
        }
        return null;
    }
}
