/*
 * Drives the location push channel from the app side. start creates a per-session id and connects
 * the shared LocationPushSocket. sendMonitorRequest stores the uid list and sends it, with the
 * session id, as a monitor request through that socket. resendMonitor repeats the last list.
 * ConnectionReceiver filters connectivity broadcasts down to real network changes and reports them
 * through a NetworkListener.
 */
package com.quavivio.app.car.grpc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.grpc.proto.LocationPush;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.util.MapPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garroria.im.util.GMLog;

public class LocationPushClient {
    public static final String TAG = "【LocationPushClient】";

    /**
     * These preference keys are shared with ConnectTask, which reads the address, and
     * GrpcServerObserver, which writes it.
     */
    public static final String KEY_GRPC_HOST = "key_grpc_host";
    public static final String KEY_GRPC_PORT = "key_grpc_port";

    /**
     * Fallbacks that ConnectTask uses when no address has been stored.
     */
    public static final String DEFAULT_HOST = "203.0.113.10";
    public static final int DEFAULT_PORT = 60051;

    private static final long RETRY_DELAY_MS = 3000;

    /**
     * A random 16-character id set only by start and sent as the uuid of every request, so start
     * must run before monitoring.
     */
    private String sessionUuid;

    /**
     * The last uid list sent; sendMonitorRequest replaces its contents in place and resendMonitor
     * reuses it.
     */
    List<Long> uids = new ArrayList<>();

    Map<Long, Long> uidMap = new HashMap<>();

    LocationPushClient2.LocationListener listener;

    /**
     * Set by registerNetworkReceiver and cleared by unregisterNetworkReceiver, so registering
     * twice has no effect.
     */
    private ConnectionReceiver connectionReceiver = null;

    public void start() {
        sessionUuid = InputValidator.randomString(16);
        LocationPushSocket.getInstance().connect();
        LocationPushSocket.getInstance().setMessageListener(new LocationMessageListener(this));
    }

    /**
     * Repeats the last subscription with the stored uids; nothing is sent if no list has been
     * stored yet.
     */
    public void resendMonitor() {
        sendMonitorRequest("", uids);
    }

    public void monitor(String uuid, List<Long> uids) {
        sendMonitorRequest(uuid, uids);
    }

    public void sendMonitorRequest(String uuid, List<Long> uids) {
        // A null or empty list sends nothing and keeps the previous uids.
        if (uids != null && !uids.isEmpty()) {
            // Identity check: resendMonitor passes this.uids itself, and clearing it before addAll
            // would empty it, so the copy is skipped when both are the same object.
            if (this.uids != uids) {
                this.uids.clear();
                this.uids.addAll(uids);
            }
            try {
                // Any exception while building or queueing the request is printed and dropped
                // without a retry.
                LocationPush.MonitorReq req = LocationPush.MonitorReq.newBuilder().addAllUid(this.uids).setUuid(sessionUuid).setMaptype(MapPreferences.mapName).build();
                LocationPushSocket.getInstance().sendMonitorRequest(req);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void setListener(LocationPushClient2.LocationListener listener) {
        this.listener = listener;
    }

    public boolean hasSocket() {
        return LocationPushSocket.getInstance().hasSocket();
    }

    public boolean isSocketConnected() {
        return LocationPushSocket.getInstance().isConnected();
    }

    public interface NetworkListener {
        void onNetworkChanged(boolean connected);
    }


    /**
     * Registers on the application context for connectivity broadcasts; a registration error is
     * printed and the receiver reference is still kept.
     */
    public void registerNetworkReceiver() {
        if (connectionReceiver == null) {
            connectionReceiver = new ConnectionReceiver(new NetworkChangeListener(this));
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            try {
                CarOnlineApp.mApp.registerReceiver(connectionReceiver, filter);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void unregisterNetworkReceiver() {
        if (connectionReceiver != null) {
            try {
                CarOnlineApp.mApp.unregisterReceiver(connectionReceiver);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Cleared even when unregistering failed, so a later register call creates a new
            // receiver.
            connectionReceiver = null;
        }
    }

    /**
     * Its last-seen network state lives in static fields, so every instance compares against the
     * same previous network.
     */
    public static class ConnectionReceiver extends BroadcastReceiver {
        public static NetworkInfo lastNetworkInfo = null;
        public static WifiInfo lastWifiInfo = null;
        /**
         * Starts true, so the first non-connected broadcast is reported as a loss.
         */
        public static boolean connected = true;
        public static String LOG_TAG = "mars.ConnectionReceiver";
        private NetworkListener listener = null;

        public ConnectionReceiver(NetworkListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            GMLog.i(LOG_TAG, "recv network changed");

            if (context == null || intent == null) {
                return;
            }

            NetworkInfo info = null;
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // A failure while reading the active network is treated as having no network.
            try {
                info = manager.getActiveNetworkInfo();
            } catch (Exception ex) {
                Log.i(LOG_TAG, "getActiveNetworkInfo failed.");
                info = null;
            }
            handleNetworkChange(context, info);
        }

        /**
         * With no active network, it always reports false, forgets the last network and leaves
         * connected unchanged. A network that is not CONNECTED reports false only on the first
         * such event after being connected. A CONNECTED network reports true only when
         * isNetworkChanged finds a different network, so two CONNECTED broadcasts for the same
         * Wi-Fi give a single true.
         */
        public void handleNetworkChange(Context context, NetworkInfo info) {
            if (info == null) {
                lastNetworkInfo = null;
                lastWifiInfo = null;
                if (listener != null) {
                    listener.onNetworkChanged(false);
                }
            } else if (info.getDetailedState() != NetworkInfo.DetailedState.CONNECTED) {
                if (connected) {
                    lastNetworkInfo = null;
                    lastWifiInfo = null;
                    if (listener != null) {
                        listener.onNetworkChanged(false);
                    }
                }
                connected = false;
            } else {
                if (isNetworkChanged(context, info)) {
                    if (listener != null) {
                        listener.onNetworkChanged(true);
                    }
                }
                connected = true;
            }
        }

        /**
         * For Wi-Fi, the network is unchanged when the BSSIDs are equal or both null and the SSID
         * and network id match; a missing stored or current WifiInfo counts as a change. For other
         * networks, it is unchanged when type, subtype and extra info match, with two null extra
         * infos counted as equal. On a change it stores the new info.
         */
        public boolean isNetworkChanged(Context context, NetworkInfo info) {
            boolean isWifi = info.getType() == ConnectivityManager.TYPE_WIFI;
            if (isWifi) {
                WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = manager.getConnectionInfo();
                if (wifiInfo != null && lastWifiInfo != null && (((lastWifiInfo.getBSSID() != null && lastWifiInfo.getBSSID().equals(wifiInfo.getBSSID()))
                        || (lastWifiInfo.getBSSID() == null && wifiInfo.getBSSID() == null))
                        && lastWifiInfo.getSSID().equals(wifiInfo.getSSID()) && lastWifiInfo.getNetworkId() == wifiInfo.getNetworkId())) {
                    Log.w(LOG_TAG, "Same Wifi, do not NetworkChanged");
                    return false;
                }
                lastWifiInfo = wifiInfo;
            } else { // network
                if (lastNetworkInfo != null && lastNetworkInfo.getExtraInfo() != null && info.getExtraInfo() != null && lastNetworkInfo.getExtraInfo().equals(info.getExtraInfo())
                        && lastNetworkInfo.getSubtype() == info.getSubtype() && lastNetworkInfo.getType() == info.getType()) {
                    return false;
                }
                if (lastNetworkInfo != null && lastNetworkInfo.getExtraInfo() == null && info.getExtraInfo() == null && lastNetworkInfo.getSubtype() == info.getSubtype()
                        && lastNetworkInfo.getType() == info.getType()) {
                    Log.w(LOG_TAG, "Same Network, do not NetworkChanged");
                    return false;
                }
            }
            lastNetworkInfo = info;
            return true;
        }
    }
}
