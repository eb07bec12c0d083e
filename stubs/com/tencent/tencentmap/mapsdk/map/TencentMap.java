// Stand-in for the Tencent raster map SDK (com.tencent.tencentmap.mapsdk.map), which is not served (the served vector SDK has other packages and draws with native code):
// the map model behind a MapView: it keeps the overlays, the camera, the info window and the listeners,
// and calls the listeners when the camera changes or the view is tapped.
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.LatLngBounds;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.Polygon;
import com.tencent.mapsdk.raster.model.PolygonOptions;
import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    final MapView view;
    final List<Overlay> overlays = new ArrayList<Overlay>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LatLng center = new LatLng(39.908692, 116.397477);
    private float zoom = 11;
    private boolean satellite;
    private boolean traffic;
    private Marker infoWindowMarker;
    private View infoWindowView;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapCameraChangeListener onMapCameraChangeListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLoadedListener onMapLoadedListener;
    private OnMarkerClickListener onMarkerClickListener;

    TencentMap(MapView view) {
        this.view = view;
    }

    private <T extends Overlay> T add(T overlay) {
        overlay.map = this;
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    public Marker addMarker(MarkerOptions options) {
        return add(options.create());
    }

    public Circle addCircle(CircleOptions options) {
        return add(options.create());
    }

    public Polygon addPolygon(PolygonOptions options) {
        return add(options.create());
    }

    public com.tencent.mapsdk.raster.model.Polyline addPolyline(com.tencent.mapsdk.raster.model.PolylineOptions options) {
        return add(options.create());
    }

    public void clearAllOverlays() {
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.map = null;
        }
        overlays.clear();
        showInfoWindowOf(null);
        redraw();
    }

    /** The overlays the map holds now, in the order they were added (for a test or a drawing). */
    public List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(overlays);
    }

    /** Called by an overlay's remove(). */
    public void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        if (overlay == infoWindowMarker) {
            showInfoWindowOf(null);
        }
        redraw();
    }

    /** Called by Marker.set2Top(). */
    public void toTop(Marker marker) {
        if (overlays.remove(marker)) {
            overlays.add(marker);
            redraw();
        }
    }

    /** Called by Marker.showInfoWindow() / hideInfoWindow() (null hides). */
    public void showInfoWindowOf(Marker marker) {
        if (infoWindowView != null) {
            view.removeView(infoWindowView);
            if (infoWindowAdapter != null && infoWindowMarker != null) {
                infoWindowAdapter.onInfoWindowDettached(infoWindowMarker, infoWindowView);
            }
            infoWindowView = null;
        }
        infoWindowMarker = null;
        if (marker == null || infoWindowAdapter == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window != null) {
            infoWindowMarker = marker;
            infoWindowView = window;
            view.placeInfoWindow(marker, window);
        }
    }

    public Marker infoWindowMarker() {
        return infoWindowMarker;
    }

    /** Asks the view to draw again after a change. */
    public void redraw() {
        view.invalidate();
    }

    public String getVersion() {
        return "1.2.8-standin";
    }

    public LatLng getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return Math.round(zoom);
    }

    float zoom() {
        return zoom;
    }

    public int getMaxZoomLevel() {
        return 18;
    }

    public int getMinZoomLevel() {
        return 4;
    }

    public void setCenter(LatLng center) {
        changeCamera(center, zoom);
    }

    public void setZoom(int zoom) {
        changeCamera(center, zoom);
    }

    public void animateTo(LatLng center) {
        changeCamera(center, zoom);
    }

    /**
     * The real map moves the camera over durationMs before it calls onFinish; this stub ignores
     * durationMs, jumps at once, calls onFinish before returning and never calls onCancel.
     */
    public void animateTo(LatLng center, long durationMs, CancelableCallback callback) {
        changeCamera(center, zoom);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void zoomIn() {
        changeCamera(center, zoom + 1);
    }

    public void zoomOut() {
        changeCamera(center, zoom - 1);
    }

    public void moveCamera(CameraUpdate update) {
        LatLng newCenter = center;
        float newZoom = zoom;
        if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            newCenter = new LatLng((b.getNortheast().getLatitude() + b.getSouthwest().getLatitude()) / 2,
                    (b.getNortheast().getLongitude() + b.getSouthwest().getLongitude()) / 2);
            newZoom = zoomToFit(b, update.padding);
        }
        if (update.target != null) {
            newCenter = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            newZoom = update.zoom;
        }
        changeCamera(newCenter, newZoom);
    }

    /**
     * The update is applied at once through moveCamera, while the real map animates the camera to
     * it.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private float zoomToFit(LatLngBounds bounds, int padding) {
        int w = Math.max(1, view.mapWidth() - 2 * padding);
        int h = Math.max(1, view.mapHeight() - 2 * padding);
        double dx = Math.abs(bounds.getNortheast().getLongitude() - bounds.getSouthwest().getLongitude()) / 360.0;
        double dy = Math.abs(Projection.mercatorY(bounds.getNortheast().getLatitude())
                - Projection.mercatorY(bounds.getSouthwest().getLatitude()));
        double zx = dx <= 0 ? getMaxZoomLevel() : Math.log(w / (256.0 * dx)) / Math.log(2);
        double zy = dy <= 0 ? getMaxZoomLevel() : Math.log(h / (256.0 * dy)) / Math.log(2);
        return (float) Math.floor(Math.min(zx, zy));
    }

    private void changeCamera(LatLng newCenter, float newZoom) {
        center = newCenter;
        zoom = Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), newZoom));
        if (infoWindowMarker != null && infoWindowView != null) {
            view.placeInfoWindow(infoWindowMarker, infoWindowView);
        }
        redraw();
        final CameraPosition position = new CameraPosition(center, zoom);
        final OnMapCameraChangeListener listener = onMapCameraChangeListener;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCameraChange(position);
                    listener.onCameraChangeFinish(position);
                }
            });
        }
    }

    public void setSatelliteEnabled(boolean enabled) {
        satellite = enabled;
        redraw();
    }

    public boolean isSatelliteEnabled() {
        return satellite;
    }

    /**
     * Only the flag is stored, with no redraw, so no traffic layer appears here, unlike the real
     * map.
     */
    public void setTrafficEnabled(boolean enabled) {
        traffic = enabled;
    }

    public boolean isTrafficEnabled() {
        return traffic;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapCameraChangeListener(OnMapCameraChangeListener listener) {
        onMapCameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /**
     * No tiles load in this stub, so onMapLoaded is posted to the main thread right away instead
     * of when the map has loaded; it is dropped if another listener is set before it runs.
     */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
        if (listener != null) {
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
        Projection projection = view.getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker && overlay.isVisible() && view.hit((Marker) overlay, projection, x, y)) {
                if (onMarkerClickListener != null) {
                    onMarkerClickListener.onMarkerClick((Marker) overlay);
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

        void onInfoWindowDettached(Marker marker, View view);
    }

    public interface OnMapCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
