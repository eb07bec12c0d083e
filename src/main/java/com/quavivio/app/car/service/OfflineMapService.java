/*
 * Bound Android service that wraps the Baidu offline map engine and keeps a list of offline cities
 * in step with its download state. On creation it builds one flat list (a label entry, the hot
 * cities, a second label entry, then every offline city) and indexes cities by id. Clients bind,
 * get the instance through OfflineBinder, register one ResultCallback and drive downloads with the
 * start, pause, remove and restart methods. The engine reports progress through
 * onGetOfflineMapState, which updates notifications and queues messages to the handler.
 * refreshUpdateInfo re-reads all update info into the shared lists and reports UPDATE_CODE to the
 * callback.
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
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.OfflineBMapActivity;
import com.quavivio.app.car.bean.OfflineCityItem;
import com.quavivio.app.framework.app.BaseService;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.util.NotificationChannels;

import java.util.ArrayList;

public class OfflineMapService extends Service implements MKOfflineMapListener {

    /**
     * What codes of messages queued to the handler; UPDATE_CODE is public because it is the code
     * clients receive in onResult.
     */
    private static final int MSG_PROGRESS = 100;
    private static final int MSG_CITY_REMOVED = 200;
    public static final int UPDATE_CODE = 300;

    private final IBinder binder = new OfflineBinder();

    private MKOfflineMap offlineMap;
    /**
     * Holds label entries and city entries; a city found in both the hot list and the full list is
     * added twice as the same object, so a status update shows in both rows.
     */
    private ArrayList<OfflineCityItem> cityItems;
    private MapView mapView;
    /**
     * Holds hot cities and full-list records of cityType 0 or 2; status updates reach items only
     * through this index.
     */
    SparseArray<OfflineCityItem> cityById;
    /**
     * Cleared and refilled in place by refreshUpdateInfo, so the reference handed out by
     * getUpdateElements stays current.
     */
    private ArrayList<MKOLUpdateElement> updateElements;
    private NotificationManager notificationManager;
    /**
     * Shared by the progress and finished notifications, so each post replaces the previous one
     * and a single cancel removes whichever is shown.
     */
    private int notificationId = 2130903085;

    private BaseService.ResultCallback callback;
    Handler handler = new OfflineMapHandler(this);

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The engine is set up on the current activity, or on the service itself when none is
        // current, so a bound client always finds it. Without a current activity the service asks
        // to stop itself, which ends it once no client is bound.
        mapView = new MapView(AppConstants.currentActivity != null ? AppConstants.currentActivity : this);
        // init(this) registers this service as the engine's listener and must precede loadCities,
        // which reads the city lists from the engine.
        offlineMap = new MKOfflineMap();
        offlineMap.init(this);
        cityItems = new ArrayList<OfflineCityItem>();
        cityById = new SparseArray<OfflineCityItem>();
        loadCities();
        if (AppConstants.currentActivity == null){
        	OfflineMapService.this.stopService(new Intent(this, OfflineMapService.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Fills cityItems and cityById from the engine, then applies the stored download status to
     * every indexed city.
     */
    private void loadCities() {
        try {
            OfflineCityItem hot = new OfflineCityItem();
            hot.label = getString(R.string.hot_cities);
            // cityType 3 marks these label-only entries that head each section.
            hot.cityType = 3;
            cityItems.add(hot);
            OfflineCityItem city;
            for (MKOLSearchRecord r : offlineMap.getHotCityList()) {
                city = new OfflineCityItem(r);
                cityItems.add(city);
                cityById.put(city.cityId, city);
            }
            ArrayList<MKOLSearchRecord> cities = offlineMap.getOfflineCityList();

            hot = new OfflineCityItem();
            hot.label = getString(R.string.all_cities);
            hot.cityType = 3;
            cityItems.add(hot);
            for (MKOLSearchRecord record : cities) {
                // Records of other types get the index passed in but are not stored in it here.
                if (record.cityType != 2 && record.cityType != 0) {
                    city = new OfflineCityItem(record, cityById);
                    cityItems.add(city);
                } else {
                    // reuse the item already created for a hot city
                    if (cityById.indexOfKey(record.cityID) < 0) {
                        city = new OfflineCityItem(record);
                        cityById.put(city.cityId, city);
                    } else {
                        city = cityById.get(record.cityID);
                    }
                    cityItems.add(city);
                }
            }

            // A null result becomes an empty list so later calls can clear and iterate it.
            updateElements = offlineMap.getAllUpdateInfo();
            if (updateElements == null)
                updateElements = new ArrayList<MKOLUpdateElement>();
            for (MKOLUpdateElement e : updateElements) {
                city = cityById.get(e.cityID);
                if (city != null) {
                    city.updateStatus(e);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void setCallback(BaseService.ResultCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    private void sendUpdateMessage() {
        Message msg = handler.obtainMessage();
        msg.what = MSG_PROGRESS;
        msg.sendToTarget();
    }

    private void sendUpdateMessageDelayed() {
        Message msg = handler.obtainMessage();
        msg.what = MSG_PROGRESS;
        handler.sendMessageDelayed(msg, 200);
    }

    private void sendRemovedMessage(int cityId) {
        Message msg = handler.obtainMessage();
        msg.what = MSG_CITY_REMOVED;
        msg.obj = cityId;
        msg.sendToTarget();
    }

    public ArrayList<OfflineCityItem> getCityItems() {
        return cityItems;
    }

    public SparseArray<OfflineCityItem> getCityById() {
        return cityById;
    }

    public ArrayList<MKOLUpdateElement> getUpdateElements() {
        return updateElements;
    }

    /**
     * When isDownloadNeeded holds, the engine's existing data for the city is removed first, so
     * start begins from nothing; otherwise start acts on what the engine already holds.
     */
    public void startDownload(OfflineCityItem city) {
        if (isDownloadNeeded(city)) {
            offlineMap.remove(city.cityId);
        }
        offlineMap.start(city.cityId);
        // Queues MSG_PROGRESS so the handler runs after this call returns.
        sendUpdateMessage();
    }

    public void startCity(int cityId) {
        offlineMap.start(cityId);
        sendUpdateMessage();
    }

    public void pauseCity(int cityId) {
        offlineMap.pause(cityId);
        sendUpdateMessage();
    }

    public void removeCity(int cityId) {
        // A message, with the id boxed into obj, is queued only when the engine reports that
        // something was removed.
        if (offlineMap.remove(cityId)) {
            sendRemovedMessage(cityId);
        }
    }

    /**
     * Removes and starts unconditionally, unlike startDownload, which removes only when
     * isDownloadNeeded holds.
     */
    public void restartCity(int cityId) {
        offlineMap.remove(cityId);
        offlineMap.start(cityId);
        sendUpdateMessage();
    }

    public class OfflineBinder extends Binder {

        public OfflineMapService getService() {
            return OfflineMapService.this;
        }
    }

    /**
     * Copies the engine's current update info into updateElements, pushes each entry's status onto
     * its indexed city, sets the global update flag and then notifies the callback.
     */
    final void refreshUpdateInfo() {
        ArrayList<MKOLUpdateElement> list = offlineMap.getAllUpdateInfo();
        OfflineCityItem city;
        if (list != null) {
            updateElements.clear();
            updateElements.addAll(list);
            int count = 0;
            for (MKOLUpdateElement e : list) {
                if (e != null) {
                    city = cityById.get(e.cityID);
                    if (city != null) {
                        city.updateStatus(e);
                    }
                    if (e.update) {
                        count ++;
                    }
                    // Set inside the loop, but since count never falls the flag ends true if any
                    // entry has update set; for entries with update false then true it goes false,
                    // then true. A non-null empty list leaves the flag unchanged.
                    if (count > 0) {
                        CarOnlineApp.sHasUpdate = true;
                    } else {
                        CarOnlineApp.sHasUpdate = false;
                    }
                }
            }
        } else {
            updateElements.clear();
            CarOnlineApp.sHasUpdate = false;
        }
        // No data is passed, so clients read getCityItems or getUpdateElements themselves.
        if (callback != null) {
            callback.onResult(UPDATE_CODE, null);
        }
    }

    /**
     * True for cityType 0, or when the engine has info for the city whose status maps to empty
     * text through getBaiduStatusText.
     */
    private boolean isDownloadNeeded(OfflineCityItem city) {
        MKOLUpdateElement e = offlineMap.getUpdateInfo(city.cityId);
        return city.cityType == 0 ||
                (e != null && TextUtils.isEmpty(StringUtils.getBaiduStatusText(this, e.status)));
    }

    /**
     * Posts one progress notification: left and name fill the download_status text, percent fills
     * the ratio text (45 gives "45%") and a 0 to 100 bar.
     */
    private void showDownloadProgress(int left, String name, int percent) {
        Notification notification = new Notification(R.drawable.ic_launcher,
                getString(R.string.status_downloading), System.currentTimeMillis());
        Intent intent = new Intent(this,OfflineBMapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent; SINGLE_TOP reuses the
        // activity if it is already on top.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification);
        contentView.setTextViewText(R.id.download_notification_text,
                String.format(getString(R.string.download_status), name, left));
        contentView.setTextViewText(R.id.download_notification_ratio, String.format("%d%%", percent));
        contentView.setProgressBar(R.id.download_notification_pbar, 100, percent, false);
        notification.contentView = contentView;
        notification.contentIntent = pi;

        NotificationChannels.post(this, notificationManager, notificationId, notification, "offline_map", "离线地图");
    }

    private void showDownloadFinished() {
        Notification notification = new Notification(R.drawable.ic_launcher,
                getString(R.string.download_finish), System.currentTimeMillis());
        Intent intent = new Intent(this,OfflineBMapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_ONE_SHOT lets this intent be sent only once.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification);
        contentView.setTextViewText(R.id.download_notification_text,
                getString(R.string.offline_map_download_finished));
        // Hides the bar's container, leaving only the finished text.
        contentView.setViewVisibility(R.id.download_notification_pbar_linear, View.GONE);
        notification.contentView = contentView;
        notification.contentIntent = pi;
        // INSISTENT repeats the sound until the notification is opened or dismissed; AUTO_CANCEL
        // removes it when tapped.
        notification.flags = Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL;

        NotificationChannels.post(this, notificationManager, notificationId, notification, "offline_map", "离线地图");
    }

    /**
     * Counts engine entries whose ratio is not 100; ratios 100, 40 and 0 give 2.
     */
    public int countUnfinished() {
        int count = 0;
        for (MKOLUpdateElement e : offlineMap.getAllUpdateInfo()) {
            if (e.ratio != 100) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        // Only TYPE_DOWNLOAD_UPDATE is handled, and for it state is the city id passed to
        // getUpdateInfo.
        switch (type) {
        case MKOfflineMap.TYPE_DOWNLOAD_UPDATE:
            sendUpdateMessage();
            MKOLUpdateElement update = offlineMap.getUpdateInfo(state);
            if (update != null) {
                // Progress is posted even at 100 and then cancelled. Example: city A reaches 100
                // while B is at 40; left is 1, the progress notice is cancelled, and since one
                // city remains unfinished no finished notice appears.
                showDownloadProgress(countUnfinished(), update.cityName, update.ratio);
                if (update.ratio == 100) {
                    // A second progress message, 200 ms later, follows the immediate one queued
                    // above.
                    sendUpdateMessageDelayed();
                    notificationManager.cancel(notificationId);
                    if (countUnfinished() < 1) {
                        showDownloadFinished();
                    }
                }
            }
        break;
        }
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped before teardown so the handler does not act on a destroyed
        // engine; the engine is destroyed before the MapView it was set up with.
        notificationManager.cancel(notificationId);
        if (handler != null) {
            handler.removeMessages(MSG_PROGRESS);
            handler.removeMessages(MSG_CITY_REMOVED);
            handler = null;
        }
        if (offlineMap != null) {
            offlineMap.destroy();
            offlineMap = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }
}
