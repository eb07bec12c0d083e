// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served and draws with native code:
// one city of the offline-map city list.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public int size;
    public int cityType;
    public ArrayList<MKOLSearchRecord> childCities;

    MKOLSearchRecord(int cityID, String cityName, int size, int cityType) {
        this.cityID = cityID;
        this.cityName = cityName;
        this.size = size;
        this.cityType = cityType;
    }
}
