// Stand-in for the AMap 3D map SDK (com.amap.api.maps.offlinemap; the served com.amap.api:3dmap jar draws with native code that cannot load on the JVM):
// the offline-map manager. It lists a few provinces and cities and "downloads" one by stepping its
// progress to 100 % on the main thread (nothing is fetched); the state lives as long as the process.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.maps.AMapException;
import java.util.ArrayList;

public final class OfflineMapManager {
    private static ArrayList<OfflineMapProvince> provinces;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OfflineMapDownloadListener listener;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
        if (provinces == null) {
            // the provinces of several cities first, then the one-city ones (the municipalities)
            provinces = new ArrayList<OfflineMapProvince>();
            provinces.add(province("广东", "440000", city("广州市", "440100", 74000000L),
                    city("深圳市", "440300", 69000000L)));
            provinces.add(province("北京", "110000", city("北京市", "110100", 98000000L)));
            provinces.add(province("上海", "310000", city("上海市", "310100", 86000000L)));
        }
    }

    private static OfflineMapCity city(String name, String code, long size) {
        OfflineMapCity city = new OfflineMapCity();
        city.setCity(name);
        city.setCode(code);
        city.setSize(size);
        return city;
    }

    private static OfflineMapProvince province(String name, String code, OfflineMapCity... cities) {
        OfflineMapProvince province = new OfflineMapProvince();
        province.setProvinceName(name);
        province.setProvinceCode(code);
        long size = 0;
        for (OfflineMapCity city : cities) {
            province.getCityList().add(city);
            size += city.getSize();
        }
        province.setSize(size);
        return province;
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        return provinces;
    }

    public ArrayList<OfflineMapCity> getOfflineMapCityList() {
        ArrayList<OfflineMapCity> list = new ArrayList<OfflineMapCity>();
        for (OfflineMapProvince province : provinces) {
            list.addAll(province.getCityList());
        }
        return list;
    }

    private ArrayList<OfflineMapCity> citiesIn(int... states) {
        ArrayList<OfflineMapCity> list = new ArrayList<OfflineMapCity>();
        for (OfflineMapCity city : getOfflineMapCityList()) {
            for (int state : states) {
                if (city.getState() == state) {
                    list.add(city);
                }
            }
        }
        return list;
    }

    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        return citiesIn(OfflineMapStatus.SUCCESS);
    }

    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        return citiesIn(OfflineMapStatus.LOADING, OfflineMapStatus.WAITING, OfflineMapStatus.PAUSE);
    }

    private OfflineMapCity findCity(String name) {
        for (OfflineMapCity city : getOfflineMapCityList()) {
            if (city.getCity().equals(name)) {
                return city;
            }
        }
        return null;
    }

    public void downloadByCityName(String name) throws AMapException {
        OfflineMapCity city = findCity(name);
        if (city == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        if (city.getState() != OfflineMapStatus.SUCCESS) {
            city.setState(OfflineMapStatus.LOADING);
            step(city);
        }
    }

    public void downloadByProvinceName(String name) throws AMapException {
        for (OfflineMapProvince province : provinces) {
            if (province.getProvinceName().equals(name)) {
                for (OfflineMapCity city : province.getCityList()) {
                    downloadByCityName(city.getCity());
                }
                return;
            }
        }
        throw new AMapException("无效的参数 - IllegalArgumentException");
    }

    /**
     * The real SDK asks the server whether a newer package exists; this stub always reports no new
     * version at once, and only for a city it lists.
     */
    public void updateOfflineCityByName(String name) throws AMapException {
        OfflineMapCity city = findCity(name);
        if (city == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        listener.onCheckUpdate(false, name);
    }

    /**
     * Progress rises 25 points every 500 ms (25, 50, 75, 100), so a download finishes in about two
     * seconds of main-thread ticks instead of following real transfer progress.
     */
    private void step(final OfflineMapCity city) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (city.getState() != OfflineMapStatus.LOADING) {
                    return;
                }
                city.setCompleteCode(Math.min(100, city.getcompleteCode() + 25));
                if (city.getcompleteCode() == 100) {
                    city.setState(OfflineMapStatus.SUCCESS);
                    listener.onDownload(OfflineMapStatus.SUCCESS, 100, city.getCity());
                } else {
                    listener.onDownload(OfflineMapStatus.LOADING, city.getcompleteCode(), city.getCity());
                    step(city);
                }
            }
        }, 500);
    }

    public void pause() {
        for (OfflineMapCity city : citiesIn(OfflineMapStatus.LOADING, OfflineMapStatus.WAITING)) {
            city.setState(OfflineMapStatus.PAUSE);
        }
    }

    /**
     * Stop only pauses here, so the city stays in the downloading list as PAUSE.
     */
    public void stop() {
        pause();
    }

    /**
     * Nothing on disk is deleted: the city only goes back to CHECKUPDATES at 0 %, and the listener
     * is told at once.
     */
    public void remove(String name) {
        OfflineMapCity city = findCity(name);
        if (city != null) {
            city.setState(OfflineMapStatus.CHECKUPDATES);
            city.setCompleteCode(0);
        }
        listener.onRemove(city != null, name, city != null ? "" : "没有该城市");
    }

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }
}
