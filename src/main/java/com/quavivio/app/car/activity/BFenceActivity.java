/*
 * Lets the user view and edit a vehicle geofence on a Baidu map, either as a circle kept at the
 * map centre or as a polygon drawn by tapping points. The parent class supplies the shared state
 * (fence, device, fenceRadius, isCircleMode, editFence, radiusPixels, lastZoom), and the
 * overridden hooks here turn it into map overlays and camera moves. onMapLoaded draws the saved
 * fence. Map taps add draggable vertex markers, which refreshDrawnShape joins into a line or a
 * polygon, and saveFence encodes the current shape and submits it. Each finished camera move
 * records the centre and schedules a delayed refresh that replaces any refresh still pending.
 */
package com.quavivio.app.car.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.framework.util.StringUtils;

import java.util.ArrayList;

public class BFenceActivity extends SetFenceParentActivity implements BaiduMap.OnMapClickListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerDragListener {
    private BaiduMap baiduMap;
    private com.baidu.mapapi.map.MapView mapView;
    private BitmapDescriptor markerIcon;
    /**
     * Overlay for the polygon being drawn from vertexMarkers; it exists only once three or more
     * vertices are placed.
     */
    private Polygon drawnPolygon;
    private PolygonOptions drawnPolygonOptions;
    /**
     * Overlay joining exactly two drawn vertices; refreshDrawnShape draws a polygon instead once a
     * third vertex is added.
     */
    private Polyline drawnPolyline;
    private PolylineOptions polylineOptions;
    private MarkerOptions centerMarkerOptions;
    private CircleOptions circleOptions;
    private MarkerOptions locationMarker;
    /**
     * Options of the saved polygon fence, kept so showPolygon can add it again after removePolygon
     * has taken the overlay off.
     */
    private PolygonOptions shapePolygonOptions;
    private Polygon shapePolygon;
    private ArrayList<Marker> vertexMarkers = new ArrayList<Marker>(); // 多边形的各个顶点
    /**
     * Map centre at the last finished camera move; refreshCircle(false) measures the circle there.
     */
    private LatLng lastTarget = null;
    /**
     * Main-thread handler that debounces the refresh after camera moves; its callbacks are cleared
     * in onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());;

    @Override
    protected void showFence() {
        super.showFence();
        // A fence with an id is a stored one and is drawn from its saved shape; otherwise the map
        // centres on the device.
        if ((fence != null) && !TextUtils.isEmpty(fence.id)) {
            // Circle fences are drawn from the saved centre and radius with a fixed pin at the
            // centre, and the view is then fitted using fenceRadius.
            if (fence.shapeType == 1) {// circle
                LatLng pt = new LatLng(fence.lat, fence.lng);
                Stroke stroke = new Stroke(3, 0XFF5670BB);
                circleOptions = new CircleOptions().center(pt).radius(fence.radius).fillColor(0x665670BB).stroke(stroke);
                baiduMap.addOverlay(circleOptions);
                BitmapDescriptor bitmapCenter = BitmapDescriptorFactory.fromResource(R.drawable.pin);
                // 在地图上添加覆盖物
                centerMarkerOptions = new MarkerOptions().position(pt).icon(bitmapCenter).zIndex(9).draggable(false);
                baiduMap.addOverlay(centerMarkerOptions);
                zoomToRadius(pt, fenceRadius);
            } else if (fence.shapeType == 2) {// polygon
                ArrayList<LatLng> points = new ArrayList<>();
                // shapeParam holds "lng,lat;" pairs, e.g. "1.0,2.0;3.0,4.0;5.0,6.0;" gives three
                // vertices; split drops the trailing empty entry, index 1 is latitude and index 0
                // is longitude.
                String[] vertexs = fence.shapeParam.split(";");
                for (int i = 0; i < vertexs.length; i++) {
                    String[] vertex = vertexs[i].split(",");
                    LatLng point = new LatLng(Double.valueOf(vertex[1]), Double.valueOf(vertex[0]));
                    points.add(point);
                }
                Stroke stroke = new Stroke(3, 0XFF5670BB);
                shapePolygonOptions = new PolygonOptions().points(points).fillColor(0x665670BB).stroke(stroke);
                // The overlay is kept so removePolygon can take it off when switching to circle
                // mode or resetting.
                shapePolygon = (Polygon) baiduMap.addOverlay(shapePolygonOptions);
                zoomToPoints(points);
            }
        } else {
            // With no stored fence, the camera centres on the device and fits fenceRadius around
            // it.
            LatLng pt = new LatLng(device.state.lat, device.state.lng);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pt));
            zoomToRadius(pt, fenceRadius);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view is built in code and inserted at index 0, so it is drawn beneath the
        // container's other children.
        mapView = new com.baidu.mapapi.map.MapView(this);
        mapContainer.addView(mapView, 0);
        baiduMap = mapView.getMap();
        // For one fixed account name, zoom is limited to levels 3 through 13.
        if (CarOnlineApp.sAccount.equals("体验用户")) {
            baiduMap.setMaxAndMinZoomLevel(13, 3);
        }
        // initMap reads device.state, so the parent's onCreate must already have set device.
        initMap();

    }

    /**
     * Disables tilt, rotation and the compass, registers this activity for click, load, status and
     * drag callbacks, loads the vertex icon and places a fixed marker at the device's last
     * position.
     */
    private void initMap() {
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMarkerDragListener(this);
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
        LatLng pt = new LatLng(device.state.lat, device.state.lng);
        // 在地图上添加覆盖物
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.fence_location_marker);
        locationMarker = new MarkerOptions().position(pt).icon(bitmap).zIndex(9).draggable(false);
        baiduMap.addOverlay(locationMarker);
    }

    /**
     * Fits the camera to a box of radius metres around center. Dividing the radius by the metres
     * in one degree of latitude (and of longitude at this latitude) gives the offset in degrees;
     * e.g. radius 1110 at about 111000 m per degree gives 0.01, so the box spans center ±0.01. The
     * probe point steps away from the pole or the antimeridian so it stays a valid coordinate.
     */
    private void zoomToRadius(LatLng center, int radius) {

        double d_lat_lng_radus = radius / DistanceUtil.getDistance(center, new LatLng(center.latitude < 89.0 ? center.latitude + 1.0 : center.latitude - 1.0, center.longitude));
        double d_lon_lng_radus = radius / DistanceUtil.getDistance(center, new LatLng(center.latitude, center.longitude < 179 ? center.longitude + 1.0 : center.longitude - 1.0));

        // radius 太大时不移动地图
        if ((d_lat_lng_radus > 180) || (d_lon_lng_radus > 360)) {
            return;
        }
        // Corners past a pole or ±180 are folded back into range instead of clamped; e.g. latitude
        // 89.5 plus 1.0 gives 180 − 90.5 = 89.5.
        double ne_lat = center.latitude + d_lat_lng_radus > 90 ? 180.0 - (center.latitude + d_lat_lng_radus) : center.latitude + d_lat_lng_radus;
        double ne_lon = center.longitude + d_lon_lng_radus > 180 ? 360.0 - (center.longitude + d_lon_lng_radus) : center.longitude + d_lon_lng_radus;
        double sw_lat = center.latitude - d_lat_lng_radus < -90 ? -180.0 - (center.latitude - d_lat_lng_radus) : center.latitude - d_lat_lng_radus;
        double sw_lon = center.longitude - d_lon_lng_radus < -180 ? -360.0 - (center.longitude - d_lon_lng_radus) : center.longitude - d_lon_lng_radus;
        LatLng northeast = new LatLng(ne_lat, ne_lon);
        LatLng southwest = new LatLng(sw_lat, sw_lon);
        LatLngBounds bounds = new LatLngBounds.Builder().include(northeast).include(southwest).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
    }

    /**
     * Converts fenceRadius metres into screen pixels for the circle the parent draws. A degree of
     * longitude shrinks with latitude, so the radius is scaled by the equator-to-local ratio
     * before metersToEquatorPixels: at latitude 60 a degree is about half as long, so 500 m
     * becomes about 1000 equator metres. Nothing happens without a target or before the projection
     * exists.
     */
    @Override
    protected void refreshCircle(boolean showlatlng) {
        LatLng target = null;
        // true measures around the device; false uses the map centre saved by the last finished
        // camera move.
        if (showlatlng) {
            target = (device != null && device.state != null) ? new LatLng(device.state.lat, device.state.lng) : null;
        } else {
            target = lastTarget;
        }
        if (target != null && baiduMap.getProjection() != null) {
            // The map size is stored in inherited fields before super.refreshCircle runs.
            mapWidth = mapView.getWidth();
            mapHeight = mapView.getHeight();
            // The probe steps one degree toward zero longitude, so it never crosses ±180.
            double real = DistanceUtil.getDistance(target, new LatLng(target.latitude, target.longitude < 0.0 ? (target.longitude + 1.0) : (target.longitude - 1.0)));
            double pixel = DistanceUtil.getDistance(new LatLng(0, 0), new LatLng(0, 1));
            float newradiuspixel = baiduMap.getProjection().metersToEquatorPixels((float) (pixel * fenceRadius / real));
            radiusPixels = newradiuspixel;
            super.refreshCircle(showlatlng);
        }
    }

    @Override
    protected void saveFence() {
        super.saveFence();
        // Circle fences are saved at the current map centre, not at the device, as
        // "lat,lng,radius", which is the reverse coordinate order of the polygon format.
        if (isCircleMode) { // 圆形
            MapStatus mapStatus = baiduMap.getMapStatus();
            LatLng pt = mapStatus.target;
            String shapeParam = pt.latitude + "," + pt.longitude + "," + fenceRadius;
            submitFence(shapeParam, 1);
            editFence.shapeType = 1;
            editFence.shapeParam = shapeParam;
            editFence.lat = pt.latitude;
            editFence.lng = pt.longitude;
            editFence.radius = fenceRadius;
        } else { // 多边形
            // Polygons need at least three drawn vertices, or saving is cancelled and a hint is
            // shown. Vertices are encoded as "lng,lat;" pairs in drawing order, matching what
            // showFence parses.
            if (drawnPolygon != null && drawnPolygon.getPoints().size() >= 3) {
                String shapeParam = "";
                for (LatLng point : drawnPolygon.getPoints()) {
                    String vertex = point.longitude + "," + point.latitude + ";";
                    shapeParam += vertex;
                }

                submitFence(shapeParam, 2);
                editFence.shapeType = 2;
                editFence.shapeParam = shapeParam;
            } else {
                cancelSave();
                Toast.makeText(this, R.string.set_fence_tip, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Nulling the reference lets showPolygon add the saved polygon again later.
     */
    private void removePolygon() {
        if (shapePolygon != null) {
            shapePolygon.remove();
        }
        shapePolygon = null;
    }

    /**
     * Re-adds the saved polygon only if it is off the map and saved options exist.
     */
    private void showPolygon() {
        if (shapePolygon == null && shapePolygonOptions != null) {
            shapePolygon = (Polygon) baiduMap.addOverlay(shapePolygonOptions);
        }
    }

    /**
     * Removes the drawing in progress, meaning both shape overlays and every vertex marker, then
     * starts an empty vertex list.
     */
    private void clearDrawing() {
        if (drawnPolygon != null) {
            drawnPolygon.remove();
        }
        if (drawnPolyline != null) {
            drawnPolyline.remove();
        }
        for (Marker marker : vertexMarkers) {
            if (marker != null) {
                marker.remove();
            }
        }
        drawnPolygon = null;
        drawnPolyline = null;
        vertexMarkers = new ArrayList<Marker>();
    }

    /**
     * Each button is enabled only while the zoom can still move in its direction; e.g. at the
     * maximum level zoom-in is disabled.
     */
    private void updateZoomButtons() {
        MapStatus mapStatus = baiduMap.getMapStatus();
        float zoomLevel = mapStatus.zoom;
        if (zoomLevel < baiduMap.getMaxZoomLevel()) {
            zoomInButton.setEnabled(true);
        } else {
            zoomInButton.setEnabled(false);
        }
        if (zoomLevel > baiduMap.getMinZoomLevel()) {
            zoomOutButton.setEnabled(true);
        } else {
            zoomOutButton.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles the icon bitmap and tears down the map, then drops any delayed refresh posted
        // by onMapStatusChangeFinish so it cannot run after teardown.
        if (markerIcon != null) {
            markerIcon.recycle();
        }
        if (baiduMap != null) {
            baiduMap.clear();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * 根据地图上添加的覆盖物移动地图
     */
    public void zoomToPoints(ArrayList<LatLng> points) {
        // Bounds need at least two points; with none or one the camera stays where it is.
        if (points != null && points.size() > 1) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : points) {
                builder.include(latLng);
            }
            LatLngBounds bounds = builder.build();
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }

    @Override
    public void onMapClick(LatLng point) {
        // Taps add vertices only in polygon mode; each vertex is a draggable marker, and the shape
        // follows tap order.
        if (!isCircleMode) {
            MarkerOptions markerOptions = new MarkerOptions().position(point).icon(markerIcon).zIndex(9).draggable(true);
            // 在地图上添加覆盖物
            Marker addOverlay = (Marker) baiduMap.addOverlay(markerOptions);
            vertexMarkers.add(addOverlay);
            refreshDrawnShape();
        }
    }

    /**
     * Rebuilds the drawn shape from the current marker positions, so drags are picked up. One
     * vertex shows only its marker, two show a line and three or more show a filled polygon. Old
     * overlays are removed first so shapes do not stack.
     */
    private void refreshDrawnShape() {
        if (drawnPolygon != null) {
            drawnPolygon.remove();
        }
        if (drawnPolyline != null) {
            drawnPolyline.remove();
        }
        ArrayList<LatLng> allPoints = new ArrayList<LatLng>();
        for (Marker marker : vertexMarkers) {
            allPoints.add(marker.getPosition());
        }
        if (allPoints.size() == 2) {
            polylineOptions = new PolylineOptions().width(3).color(0XFF5670BB).points(allPoints);
            drawnPolyline = (Polyline) baiduMap.addOverlay(polylineOptions);
        }
        if (allPoints.size() >= 3) {
            Stroke stroke = new Stroke(3, 0XFF5670BB);
            drawnPolygonOptions = new PolygonOptions().points(allPoints).fillColor(0x665670BB).stroke(stroke);
            drawnPolygon = (Polygon) baiduMap.addOverlay(drawnPolygonOptions);
        }
    }

    @Override
    public void onMapPoiClick(MapPoi loc) {
    }

    @Override
    public void onMapLoaded() {
        // Places the scale control 100 px from the right edge and 60 px above the top of the
        // panel.
        int y = findViewById(R.id.rl_panel).getTop() - 60;
        int x = StringUtils.getScreenSize(this).x - 100;
        mapView.setScaleControlPosition(new Point(x, y));
        // The saved fence is drawn only once the map has loaded.
        if (fence != null) {
            this.showFence();
        }

    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // A lastZoom of -1 means no zoom has been recorded yet; the buttons update on the first
        // move and on each zoom change.
        if (lastZoom == -1 || lastZoom != status.zoom) {
            updateZoomButtons();
            lastZoom = status.zoom;
        }
        lastTarget = status.target;
        // Clearing pending callbacks before posting debounces the refresh, so rapid moves leave
        // one task that runs 1000 ms after the last move ends.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new BFenceRefreshRunnable(this), 1000);
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Redraws the line or polygon with the dragged vertex at its new position.
        refreshDrawnShape();
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    @Override
    protected void switchToCircle() {
        // Runs only when leaving polygon mode. The circle is refreshed around the device position.
        if (!isCircleMode) {
            super.switchToCircle();
            removePolygon();
            clearDrawing();
            refreshCircle(true);
            isCircleMode = true;
        }
    }

    @Override
    protected void switchToPolygon() {
        // Acts only when leaving circle mode: the saved polygon is shown again and the map centres
        // on the device.
        if (isCircleMode) {
            super.switchToPolygon();
            showPolygon();
            LatLng pt = new LatLng(device.state.lat, device.state.lng);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pt));
        }
    }

    @Override
    protected void zoomToFence(boolean showlatlng) {
        // true fits the radius around the device, false around the current map centre; a device
        // without state leaves the camera unchanged.
        LatLng target = null;
        if (showlatlng) {
            target = (device != null && device.state != null) ? new LatLng(device.state.lat, device.state.lng) : null;
        } else {
            target = baiduMap.getMapStatus().target;
        }
        if (target != null) {
            zoomToRadius(target, fenceRadius);
        }
    }

    @Override
    protected void moveMapTo(double lat, double lng) {
        // Jumps without animation, unlike the other camera moves here.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
    }

    @Override
    protected void zoomIn() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    @Override
    protected void zoomOut() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    @Override
    protected void resetFence() {
        // Drops the saved and the drawn polygon from the map and recentres on the device;
        // shapePolygonOptions is kept, so showPolygon can add the saved polygon again.
        removePolygon();
        clearDrawing();
        LatLng pt = new LatLng(device.state.lat, device.state.lng);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pt));
    }

}
