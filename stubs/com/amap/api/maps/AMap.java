// Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served com.amap.api:3dmap jar draws with native code that cannot load on the JVM):
// the map model behind a MapView: it keeps the overlays, the camera, the info window, the my-location
// state and the listeners, and calls the listeners when the camera changes or the view is tapped.
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.amap.api.maps.model.BaseOverlay;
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
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_MAP_FOLLOW = 2;
    public static final int LOCATION_TYPE_MAP_ROTATE = 3;

    final MapView view;
    final List<BaseOverlay> overlays = new ArrayList<BaseOverlay>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private float myLocationRotateAngle;
    private MyLocationStyle myLocationStyle;
    private LocationSource locationSource;
    Location myLocation;
    private CustomRenderer customRenderer;
    private Marker infoWindowMarker;
    View infoWindowView;
    InfoWindowAdapter infoWindowAdapter;
    OnMapClickListener onMapClickListener;
    OnMapLongClickListener onMapLongClickListener;
    OnMarkerClickListener onMarkerClickListener;
    OnCameraChangeListener onCameraChangeListener;
    OnMapLoadedListener onMapLoadedListener;
    OnInfoWindowClickListener onInfoWindowClickListener;
    OnPOIClickListener onPOIClickListener;

    AMap(MapView view) {
        this.view = view;
    }

    private <T extends BaseOverlay> T add(T overlay) {
        overlay.map = this;
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    public Marker addMarker(MarkerOptions options) {
        return add(options.create());
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        // moveToCenter is ignored in this stub; in the AMap SDK, true also moves the camera to
        // bring the added markers into view.
        ArrayList<Marker> markers = new ArrayList<Marker>();
        for (MarkerOptions option : options) {
            markers.add(addMarker(option));
        }
        return markers;
    }

    public Polyline addPolyline(PolylineOptions options) {
        return add(options.create());
    }

    public Polygon addPolygon(PolygonOptions options) {
        return add(options.create());
    }

    public Circle addCircle(CircleOptions options) {
        return add(options.create());
    }

    public void clear() {
        for (BaseOverlay overlay : new ArrayList<BaseOverlay>(overlays)) {
            overlay.map = null;
        }
        overlays.clear();
        showInfoWindowOf(null);
        redraw();
    }

    public void clear(boolean keepMyLocation) {
        // keepMyLocation is ignored and everything is cleared, whereas AMap keeps the my-location
        // marker when it is true.
        clear();
    }

    /** The overlays the map holds now, in the order they were added (for a test or a drawing). */
    public List<BaseOverlay> getOverlays() {
        return new ArrayList<BaseOverlay>(overlays);
    }

    public List<Marker> getMapScreenMarkers() {
        List<Marker> markers = new ArrayList<Marker>();
        for (BaseOverlay overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /** Called by an overlay's remove(). */
    public void removeOverlay(BaseOverlay overlay) {
        overlays.remove(overlay);
        if (overlay == infoWindowMarker) {
            showInfoWindowOf(null);
        }
        redraw();
    }

    /** Called by Marker.setToTop(). */
    public void toTop(Marker marker) {
        if (overlays.remove(marker)) {
            overlays.add(marker);
            redraw();
        }
    }

    /** Called by Marker.showInfoWindow() / hideInfoWindow() (null hides). */
    public void showInfoWindowOf(final Marker marker) {
        if (infoWindowView != null) {
            view.removeView(infoWindowView);
            infoWindowView = null;
        }
        infoWindowMarker = null;
        if (marker == null || infoWindowAdapter == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            return;
        }
        infoWindowMarker = marker;
        infoWindowView = window;
        if (onInfoWindowClickListener != null) {
            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onInfoWindowClickListener != null) {
                        onInfoWindowClickListener.onInfoWindowClick(marker);
                    }
                }
            });
        }
        view.placeInfoWindow(marker, window);
    }

    public Marker infoWindowMarker() {
        return infoWindowMarker;
    }

    /** Asks the view to draw again after a change. */
    public void redraw() {
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update.apply(camera, this));
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        // The duration is ignored: the camera jumps at once and onFinish runs before this returns,
        // where AMap animates over the duration and may call onCancel instead.
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 250, callback);
    }

    private void changeCamera(final CameraPosition position) {
        camera = position;
        if (infoWindowMarker != null && infoWindowView != null) {
            view.placeInfoWindow(infoWindowMarker, infoWindowView);
        }
        redraw();
        final OnCameraChangeListener listener = onCameraChangeListener;
        if (listener != null) {
            // Each move gives one onCameraChange and one onCameraChangeFinish, posted to the main
            // looper, whereas AMap calls onCameraChange repeatedly while the camera moves.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCameraChange(position);
                    listener.onCameraChangeFinish(position);
                }
            });
        }
    }

    public float getMaxZoomLevel() {
        return 20;
    }

    public float getMinZoomLevel() {
        return 3;
    }

    float clampZoom(float zoom) {
        return Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), zoom));
    }

    float zoomToFit(LatLngBounds bounds, int padding) {
        int w = Math.max(1, view.mapWidth() - 2 * padding);
        int h = Math.max(1, view.mapHeight() - 2 * padding);
        double dx = Math.abs(bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
        double dy = Math.abs(Projection.mercatorY(bounds.northeast.latitude) - Projection.mercatorY(bounds.southwest.latitude));
        double zx = dx <= 0 ? getMaxZoomLevel() : Math.log(w / (256.0 * dx)) / Math.log(2);
        double zy = dy <= 0 ? getMaxZoomLevel() : Math.log(h / (256.0 * dy)) / Math.log(2);
        return clampZoom((float) Math.min(zx, zy));
    }

    public Projection getProjection() {
        return new Projection(camera, view.mapWidth(), view.mapHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
        redraw();
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        // Only stored; no traffic layer is drawn, unlike AMap.
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (source != null && myLocationEnabled) {
            activateLocationSource();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                activateLocationSource();
            } else {
                locationSource.deactivate();
            }
        }
    }

    private void activateLocationSource() {
        locationSource.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                myLocation = location;
                redraw();
            }
        });
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setMyLocationType(int type) {
        // The my-location type, rotate angle and style are only stored, never read, so they change
        // nothing here, while AMap draws the location dot by them.
        myLocationType = type;
    }

    public void setMyLocationRotateAngle(float angle) {
        myLocationRotateAngle = angle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setCustomRenderer(CustomRenderer renderer) {
        // Stored but never called, whereas AMap calls the renderer as it draws the map.
        customRenderer = renderer;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnPOIClickListener(OnPOIClickListener listener) {
        onPOIClickListener = listener;
    }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
        if (listener != null) {
            // onMapLoaded is posted as soon as a listener is set, not when map content has
            // finished loading as in AMap.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onMapLoadedListener == listener) {
                        listener.onMapLoaded();
                    }
                }
            });
        }
    }

    /** A tap at the given view point: a marker under it gets the marker listener, else the map listener. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            BaseOverlay overlay = overlays.get(i);
            if (overlay instanceof Marker && overlay.isVisible() && view.hit((Marker) overlay, projection, x, y)) {
                Marker marker = (Marker) overlay;
                if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
