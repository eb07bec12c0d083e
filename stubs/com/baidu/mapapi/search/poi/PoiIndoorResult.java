// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which is not served; it has no network:
// a POI detail / indoor answer (never produced: searches find nothing).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
