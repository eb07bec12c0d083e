// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served and draws with native code:
// the map's layers.
package com.baidu.mapapi.map;

public enum MapLayer {
    MAP_LAYER_OVERLAY, MAP_LAYER_LOCATION, MAP_LAYER_INDOOR_POI, MAP_LAYER_POI_MARKER
}
