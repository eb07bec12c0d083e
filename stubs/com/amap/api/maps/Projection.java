// Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served com.amap.api:3dmap jar draws with native code that cannot load on the JVM):
// maps points to view pixels and back with a Web-Mercator projection around the camera target.
package com.amap.api.maps;

import android.graphics.Point;
import android.graphics.PointF;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private final double worldPx;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    /**
     * Built from target and zoom only, so tilt and bearing are ignored, unlike the SDK, whose
     * projection follows a rotated or tilted camera.
     */
    Projection(CameraPosition camera, int width, int height) {
        worldPx = 256.0 * Math.pow(2, camera.zoom);
        LatLng target = camera.target != null ? camera.target : new LatLng(0, 0);
        centerX = (target.longitude + 180.0) / 360.0;
        centerY = mercatorY(target.latitude);
        this.width = width;
        this.height = height;
    }

    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng point) {
        double x = ((point.longitude + 180.0) / 360.0 - centerX) * worldPx + width / 2.0;
        double y = (mercatorY(point.latitude) - centerY) * worldPx + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double fx = (point.x - width / 2.0) / worldPx + centerX;
        double fy = (point.y - height / 2.0) / worldPx + centerY;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * fy))));
        return new LatLng(lat, fx * 360.0 - 180.0);
    }

    /** No OpenGL here: GL units are view pixels. */
    public PointF toOpenGLLocation(LatLng point) {
        Point p = toScreenLocation(point);
        return new PointF(p.x, p.y);
    }

    public float toOpenGLWidth(int screenWidth) {
        return screenWidth;
    }

    /** The area the view shows with the camera at the given target and zoom. */
    public LatLngBounds getMapBounds(LatLng target, float zoom) {
        return new Projection(new CameraPosition(target, zoom, 0, 0), width, height).getVisibleRegion().latLngBounds;
    }

    public VisibleRegion getVisibleRegion() {
        LatLng sw = fromScreenLocation(new Point(0, height));
        LatLng ne = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(new LatLngBounds(sw, ne));
    }
}
