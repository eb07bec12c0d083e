// Stand-in for the AMap search SDK (com.amap.api.services; the served jar needs the network and privacy calls, and the code calls the older API without checked exceptions):
// a POI search answer.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import java.util.ArrayList;

public final class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    /**
     * The real SDK gives the number of result pages; this stub always answers 0.
     */
    public int getPageCount() {
        return 0;
    }
}
