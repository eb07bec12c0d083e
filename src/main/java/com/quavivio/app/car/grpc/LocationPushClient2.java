/*
 * Lazily created singleton built around one LocationPushClient, whose location callbacks it turns
 * into main-thread calls to a list of listeners. Screens register listeners, start the client
 * together with its network receiver, connect once the server address is known and pass the uids
 * to monitor. Reconnects and network changes send the same monitor request again through the
 * client.
 */
package com.quavivio.app.car.grpc;

import android.os.Handler;
import android.os.Looper;

import com.quavivio.app.car.grpc.proto.LocationPush;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide entry point of the location push: owns one LocationPushClient, subscribes the uids
 * of the shown account and hands every pushed LocationInfo to the registered listeners on the
 * main thread.
 */
public class LocationPushClient2 {
    private static LocationPushClient2 instance;

    /**
     * Double-checked creation, so the lock is taken only while no instance exists yet.
     */
    public static LocationPushClient2 getInstance() {
        if (instance == null) {
            synchronized (LocationPushClient2.class) {
                if (instance == null) {
                    instance = new LocationPushClient2();
                }
            }
        }
        return instance;
    }

    public interface LocationListener {
        void onLocationInfo(LocationPush.MonitorResp.LocationInfo value);
    }

    /**
     * Its single listener is set in the constructor and feeds everything it receives into
     * dispatch.
     */
    private final LocationPushClient client = new LocationPushClient();
    private final List<LocationListener> listeners = new ArrayList<LocationListener>();
    /**
     * Bound to the main looper so that listeners can touch views, whichever thread the push
     * arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only records the last call of start or stop, and isStarted reports it.
     */
    private boolean started;

    private LocationPushClient2() {
        client.setListener(new LocationListener() {
            @Override
            public void onLocationInfo(LocationPush.MonitorResp.LocationInfo value) {
                dispatch(value);
            }
        });
    }

    /**
     * Null and already-registered listeners are ignored, so each listener gets each location at
     * most once.
     */
    public void addLocationListener(LocationListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeLocationListener(LocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Starts the client before registering its network receiver, so a network event is never
     * handled by a client that hasn't started.
     */
    public void start() {
        started = true;
        client.start();
        client.registerNetworkReceiver();
    }

    /**
     * Clears the flag and unregisters the network receiver; the client itself and the socket
     * connection are left as they are.
     */
    public void stop() {
        started = false;
        client.unregisterNetworkReceiver();
    }

    /** Connects to the stored push server (called once its address is fetched). */
    public void connect() {
        LocationPushSocket.getInstance().connect();
    }

    /** A new connection that monitors the same uids again. */
    public void reconnect() {
        client.resendMonitor();
    }

    public void subscribeUids(List<Long> uids) {
        // Passes an empty string as the first argument of monitor, along with the uid list.
        client.monitor("", uids);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Posts each location to the main thread and there calls a snapshot of the listeners taken
     * under the lock, so a listener may add or remove listeners during its callback without
     * disturbing the loop.
     */
    void dispatch(final LocationPush.MonitorResp.LocationInfo value) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<LocationListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<LocationListener>(listeners);
                }
                for (LocationListener listener : copy) {
                    listener.onLocationInfo(value);
                }
            }
        });
    }
}
