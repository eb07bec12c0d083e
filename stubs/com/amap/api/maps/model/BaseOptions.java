// Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served com.amap.api:3dmap jar draws with native code that cannot load on the JVM):
// the base of the overlay option classes.
package com.amap.api.maps.model;

public abstract class BaseOptions {
}
