// Stand-in for the AMap search SDK (com.amap.api.services; the served jar needs the network and privacy calls, and the code calls the older API without checked exceptions):
// the address and nearby POIs of a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;
import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    String formatAddress;
    List<PoiItem> pois = new ArrayList<PoiItem>();

    public String getFormatAddress() {
        return formatAddress;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
