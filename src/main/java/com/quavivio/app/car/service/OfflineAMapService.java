/*
 * Wraps the AMap OfflineMapManager in a bindable service that offers offline map data and download
 * control to a client. On creation it builds the province list with three synthesized group
 * entries at the front and asks the manager to check every downloaded or downloading city for
 * updates, and onCheckUpdate records any newer map in CarOnlineApp.sHasUpdate. The client gets the
 * instance through OfflineBinder, registers a callback, and calls the download, pause, remove and
 * redownload methods. Download progress from onDownload updates a single notification, and these
 * actions send MSG_REFRESH through ServiceHandler, which forwards it to the callback as result
 * code 100.
 */
package com.quavivio.app.car.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.OfflineAMapActivity;
import com.quavivio.app.framework.app.BaseService;
import com.quavivio.app.util.NotificationChannels;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OfflineAMapService extends Service implements OfflineMapManager.OfflineMapDownloadListener {
    /**
     * 保存下载省份的数据
     */
    private List<OfflineMapProvince> provinces;
    /**
     * 保存下载城市的数据
     */
    ArrayList<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();

    public OfflineMapManager offlineMapManager = null;
    public static final int MSG_REFRESH = 100;
    ServiceHandler handler;
    private final IBinder binder = new OfflineBinder();
    private NotificationManager notificationManager;
    /**
     * Progress and finish notifications share this id, so each post replaces the last, and
     * onDestroy cancels it.
     */
    private int notificationId = 2130903088;
    /**
     * Holds one client at a time; setCallback replaces any earlier one.
     */
    private BaseService.ResultCallback callback;

    /**
     * Initializes the instance.
     */
    public OfflineAMapService() {
        super();
        provinces = new ArrayList<OfflineMapProvince>();
        handler = new ServiceHandler(this);
    }

    public List<OfflineMapProvince> getProvinces() {
        return provinces;
    }


    /**
     * 获取已下载和正在下载的城市数据
     */
    public List<OfflineMapCity> getCities() {
        // Returns the same list object on every call, so a list obtained earlier changes when this
        // runs again. It holds downloaded cities first, then downloading ones, and is empty when
        // the manager is null.
        if(cities == null){
            cities = new ArrayList<OfflineMapCity>();
        }
        if(cities.size() > 0){
            cities.clear();
        }
        if(offlineMapManager != null){
            cities.addAll(offlineMapManager.getDownloadOfflineMapCityList());
            cities.addAll(offlineMapManager.getDownloadingCityList());
        }

        return cities;
    }

    /**
     * 检查地图更新与否
     */
    private void updateUpdateFlags(){
        // getCities never returns null, so only the empty check matters here.
        List<OfflineMapCity> cityList = getCities();
        if(cityList == null || cityList.size() <= 0){
            if(cityList != null) {
                cityList.clear();
            }
            CarOnlineApp.sHasUpdate = false;
            return;
        }
        if(cityList != null && cityList.size() > 0){
              // sHasUpdate is cleared before the checks are sent. onCheckUpdate sets it again for
              // each city that has a newer map.
              CarOnlineApp.sHasUpdate = false;
              for(OfflineMapCity city : cityList){
                  updateCityByName(city.getCity());
              }
        }
    }

    /**
     * Exceptions from the manager are swallowed and reported as false; updateUpdateFlags ignores
     * the result.
     */
    private boolean updateCityByName(String cityName){
        boolean result = true;
        try{
            offlineMapManager.updateOfflineCityByName(cityName);
        }catch (Exception ignore){
            result = false;
        }
        return result;
    }

    /**
     * 初始化省份数据
     */
    private void initProvinces() {
        // Slots 0 to 2 are filled with nulls first so that the group entries built after the loop
        // can be put there with set(), keeping them ahead of the real provinces.
        List<OfflineMapProvince> provinceList = offlineMapManager.getOfflineMapProvinceList();
        //预留概要图、直辖市、港澳三项
        provinces.add(null);
        provinces.add(null);
        provinces.add(null);
        ArrayList<OfflineMapCity> municipalityProvinces = new ArrayList<OfflineMapCity>();//四个直辖市
        ArrayList<OfflineMapCity> specialRegionProvinces = new ArrayList<OfflineMapCity>();//特殊行政区
        ArrayList<OfflineMapCity> specialNeedProvinces = new ArrayList<OfflineMapCity>();//全国概要图
        for(int i = 0; i < provinceList.size(); i++){
            OfflineMapProvince province = provinceList.get(i);
            List<OfflineMapCity> cityList = province.getCityList();
            // Provinces with more than one city are kept as they are. Single-city provinces are
            // split by name: the two special-region names go to the special-region group, the
            // overview-map name to the overview group, and all others to the municipality group.
            if(cityList.size() != 1){
                provinces.add(i+3,province);
            }else{
                // 直辖市 或者 特别行政区
                String pName = province.getProvinceName();
                if (pName.contains("香港")){
                    specialRegionProvinces.addAll(province.getCityList());
                }
                else
                if (pName.contains("澳门")){
                    specialRegionProvinces.addAll(province.getCityList());
                }
                else
                if (pName.contains("全国概要图")){
                    specialNeedProvinces.addAll(province.getCityList());
                } else {
                    municipalityProvinces.addAll(province.getCityList());
                }

            }
        }
        // 添加要展示的概要
        OfflineMapProvince sProvince1 = new OfflineMapProvince();
        sProvince1.setProvinceName("概要图");
        sProvince1.setCityList(specialNeedProvinces);
        provinces.set(0, sProvince1);

        //添加直辖市数据
        OfflineMapProvince sProvince = new OfflineMapProvince();
        sProvince.setProvinceName("直辖市");
        sProvince.setCityList(municipalityProvinces);
        provinces.set(1, sProvince);

        // 添加特殊行政区域
        OfflineMapProvince sProvince2 = new OfflineMapProvince();
        sProvince2.setProvinceName("港澳");
        sProvince2.setCityList(specialRegionProvinces);
        provinces.set(2, sProvince2);
    }

    /**
     * Copies a province's name, size, progress, state, url and code into a new city object so it
     * can be handled wherever a city is expected.
     */
    public OfflineMapCity provinceToCity(OfflineMapProvince province){
        OfflineMapCity city = new OfflineMapCity();
        city.setCity(province.getProvinceName());
        city.setSize(province.getSize());
        city.setCompleteCode(province.getcompleteCode());
        city.setState(province.getState());
        city.setUrl(province.getUrl());
        city.setCode(province.getProvinceCode());
        return city;
    }

    /**
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The manager is created whether or not an activity is current, so a bound client always
        // finds it (the download, pause, remove and redownload methods need it). Without a current
        // activity the service asks to stop itself, which ends it once no client is bound.
        offlineMapManager = new OfflineMapManager(getApplicationContext(), this);
        // Both calls need offlineMapManager, so they must follow its construction; initProvinces
        // also appends to provinces, so calling it twice would duplicate the entries.
        initProvinces();
        updateUpdateFlags();
        if(AppConstants.currentActivity == null) {
            stopService(new Intent(this,OfflineAMapService.class));
        }
    }


    /**
     * @see android.app.Service#onStartCommand(Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * @see android.app.Service#onBind(Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Register a callback to be invoked on service notify.
     *
     * @param callback Callback to be invoked
     */
    public void setCallback(BaseService.ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Unregister the current callback.
     */
    public void clearCallback() {
        this.callback = null;
    }

    /**
     * After onDestroy has cleared handler, a new one is created here. A Handler built without a
     * looper uses the looper of the creating thread, so the callback runs on that thread rather
     * than the caller's.
     */
    final void sendRefreshMessage() {
        if(handler==null)
            handler = new ServiceHandler(this);
        Message msg = handler.obtainMessage();
        msg.what = MSG_REFRESH;
        msg.sendToTarget();
    }

    /**
     * Holds the service through a WeakReference so queued messages do not keep a destroyed service
     * reachable.
     */
    static class ServiceHandler extends Handler {
        WeakReference<OfflineAMapService> serviceRef;

        ServiceHandler(OfflineAMapService activity) {
            serviceRef = new WeakReference<OfflineAMapService>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OfflineAMapService activity = serviceRef.get();
            switch (msg.what) {
                case MSG_REFRESH:
                    if (activity.callback != null) {
                        // The result code 100 matches MSG_REFRESH, and no data is passed, so the
                        // client has to read the lists back from the service.
                        activity.callback.onResult(100, null);
                    }
                    break;
            }
        }
    }

    /**
     * 下载过程监听
     */
    @Override
    public void onDownload(int status, int completeCode, String name) {
        // Status 0 updates the progress notification and status 4 posts the finish notification.
        // Any other status only sends a refresh.
        switch (status) {
            case 0: // 正在下载
                if(offlineMapManager!=null){
                    if(offlineMapManager.getDownloadingCityList() != null){
                        showDownloadNotification(offlineMapManager.getDownloadingCityList().size(), name,completeCode);
                        break;
                    }
                }
                // When the manager or its downloading list is null, status 0 returns without
                // sending a refresh.
                return;
            case 4: // 下载完成
                showFinishNotification();
                break;
            default:
                break;
        }
        sendRefreshMessage();
    }
    /**
     * 展示下载进度通知
     *
     * @param mapCount 正在下载的城市数量
     * @param cityName 城市名称
     */
    private void showDownloadNotification(int mapCount, String cityName,int mCompleteCode) {
        int icon = R.drawable.ic_launcher;
        String tickSuggest = getString(R.string.status_downloading);
        Notification notification = new Notification();
        notification.icon = icon;
        notification.tickerText = tickSuggest;
        notification.when = System.currentTimeMillis();
        notification.number = 1;

        Intent alrmIntent = new Intent(this, OfflineAMapActivity.class);
        alrmIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT lets repeated progress posts reuse one PendingIntent. SINGLE_TOP
        // reuses the map activity if it is already on top.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, alrmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification);
        contentView.setTextViewText(R.id.download_notification_text, String.format(getString(R.string.download_status), cityName, mapCount));
        // completeCode is shown as a percent of 100: for 42 the ratio text is "42%" and the bar is
        // filled to 42 of 100.
        contentView.setTextViewText(R.id.download_notification_ratio, String.format("%d%%", mCompleteCode));
        contentView.setProgressBar(R.id.download_notification_pbar, 100, mCompleteCode, false);
        contentView.setViewVisibility(R.id.download_notification_pbar_linear, View.VISIBLE);
        notification.contentView = contentView;
        notification.contentIntent = contentIntent;

        NotificationChannels.post(this, notificationManager, notificationId, notification, "offline_map", "离线地图");
    }

    private void showFinishNotification() {
        int icon = R.drawable.ic_launcher;


        Notification notification = new Notification();
        notification.icon = icon;
        notification.tickerText = getString(R.string.download_finish);
        notification.when = System.currentTimeMillis();
        notification.number = 1;

        Intent alrmIntent = new Intent(this, OfflineAMapActivity.class);
        alrmIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, alrmIntent,
                PendingIntent.FLAG_ONE_SHOT);

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification);
        contentView.setTextViewText(R.id.download_notification_text, getString(R.string.offline_map_download_finished));
        contentView.setViewVisibility(R.id.download_notification_pbar_linear, View.GONE);
        notification.contentView = contentView;
        notification.contentIntent = contentIntent;

        // AUTO_CANCEL removes the notification when tapped. INSISTENT repeats its sound until it
        // is cancelled or opened.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
        NotificationChannels.post(this, notificationManager, notificationId, notification, "offline_map", "离线地图");

    }


    @Override
    public void onCheckUpdate(boolean hasNew, String name) {
        // This only ever sets the flag. updateUpdateFlags clears it before the checks, so it ends
        // true if any checked city has a newer map.
        if (hasNew) {
            CarOnlineApp.sHasUpdate = true;
        }
    }

    @Override
    public void onRemove(boolean result, String name, String describe) {
    }

    /**
     * 下载城市
     */
    public boolean downloadCity(OfflineMapCity city) throws AMapException, NullPointerException {
        // Returns true whenever the manager call does not throw; any exception reaches the caller
        // and no refresh is sent.
        offlineMapManager.downloadByCityName(city.getCity());
        sendRefreshMessage();
        return true;
    }

    /**
     * 下载省
     */
    public boolean downloadProvince(OfflineMapProvince province) throws AMapException, NullPointerException{
        offlineMapManager.downloadByProvinceName(province.getProvinceName());
        sendRefreshMessage();
        return true;
    }

    public void pauseDownload(){
        offlineMapManager.pause();
        sendRefreshMessage();
    }

    public void removeCity(OfflineMapCity city){
        offlineMapManager.remove(city.getCity());
        // Unlike the other actions, this posts OfflineMapRunnable 500 ms later instead of sending
        // a refresh at once.
        handler.postDelayed(new OfflineMapRunnable(this), 500);
    }

    public void redownloadCity(OfflineMapCity city) throws AMapException{
        // The city is removed and then downloaded again by the same name, so removal must finish
        // its call before the new download starts.
        offlineMapManager.remove(city.getCity());
        offlineMapManager.downloadByCityName(city.getCity());
        sendRefreshMessage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notificationManager.cancel(notificationId);
        if(handler != null){
            // Drops pending refreshes so the callback is not invoked after destruction.
            handler.removeMessages(MSG_REFRESH);
            handler = null;
        }
        if(offlineMapManager != null) {
            offlineMapManager = null;
        }
    }

    public class OfflineBinder extends Binder {

        /**
         * Returns the running service itself, so a client bound in the same process can call its
         * methods directly.
         */
        public OfflineAMapService getService() {
            return OfflineAMapService.this;
        }

    }
}
