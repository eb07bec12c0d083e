// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served and draws with native code:
// the offline-map manager. It lists a few cities and "downloads" one by stepping its progress to 100 %
// on the main thread (nothing is fetched); the state lives as long as the process.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NEW_OFFLINE = 6;
    public static final int TYPE_VER_UPDATE = 4;

    private static final Map<Integer, MKOLUpdateElement> elements = new LinkedHashMap<Integer, MKOLUpdateElement>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKOfflineMapListener listener;

    private static ArrayList<MKOLSearchRecord> cities() {
        ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
        list.add(new MKOLSearchRecord(1, "全国基础包", 4200000, 0));
        list.add(new MKOLSearchRecord(131, "北京市", 98000000, 2));
        list.add(new MKOLSearchRecord(289, "上海市", 86000000, 2));
        list.add(new MKOLSearchRecord(257, "广州市", 74000000, 2));
        list.add(new MKOLSearchRecord(340, "深圳市", 69000000, 2));
        return list;
    }

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public void destroy() {
        listener = null;
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        ArrayList<MKOLSearchRecord> hot = cities();
        hot.remove(0);
        return hot;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return cities();
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return elements.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(elements.values());
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        return elements.get(cityId);
    }

    public boolean start(int cityId) {
        MKOLUpdateElement element = elements.get(cityId);
        if (element == null) {
            for (MKOLSearchRecord record : cities()) {
                if (record.cityID == cityId) {
                    element = new MKOLUpdateElement();
                    element.cityID = cityId;
                    element.cityName = record.cityName;
                    element.serversize = record.size;
                    elements.put(cityId, element);
                }
            }
        }
        if (element == null || element.status == MKOLUpdateElement.FINISHED) {
            return false;
        }
        element.status = MKOLUpdateElement.DOWNLOADING;
        step(element);
        return true;
    }

    private void step(final MKOLUpdateElement element) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (element.status != MKOLUpdateElement.DOWNLOADING || elements.get(element.cityID) != element) {
                    return;
                }
                element.ratio = Math.min(100, element.ratio + 25);
                element.size = (int) ((long) element.serversize * element.ratio / 100);
                if (element.ratio == 100) {
                    element.status = MKOLUpdateElement.FINISHED;
                } else {
                    step(element);
                }
                if (listener != null) {
                    listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, element.cityID);
                }
            }
        }, 500);
    }

    public boolean pause(int cityId) {
        MKOLUpdateElement element = elements.get(cityId);
        if (element == null || element.status != MKOLUpdateElement.DOWNLOADING) {
            return false;
        }
        element.status = MKOLUpdateElement.SUSPENDED;
        return true;
    }

    /**
     * Unlike the SDK, which deletes the downloaded city package, this stub only forgets the entry;
     * a pending step then finds no matching entry and stops without telling the listener.
     */
    public boolean remove(int cityId) {
        return elements.remove(cityId) != null;
    }
}
