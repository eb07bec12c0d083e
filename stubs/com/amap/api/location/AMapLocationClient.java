// Stand-in for the AMap location SDK (com.amap.api.location; the served jar needs its privacy calls, a service and the network, and the code calls the older constructor without checked exceptions):
// it has no positioning of its own: it delivers a fix only when one is set with setLocation (the one
// hook a test or the host uses), once on startLocation() and again on each setLocation while started.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static final List<AMapLocationClient> started = new ArrayList<AMapLocationClient>();
    private static AMapLocation location;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    /** Sets the device position that started clients report (null: no fix). */
    public static void setLocation(AMapLocation fix) {
        location = fix;
        for (AMapLocationClient client : new ArrayList<AMapLocationClient>(started)) {
            client.deliver();
        }
    }

    /**
     * The interval is never read: the AMap client repeats fixes each interval until stopped, while
     * this one reports only on startLocation and setLocation.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        if (!started.contains(this)) {
            started.add(this);
        }
        deliver();
    }

    public void stopLocation() {
        started.remove(this);
    }

    public boolean isStarted() {
        return started.contains(this);
    }

    public AMapLocation getLastKnownLocation() {
        return location;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private void deliver() {
        final AMapLocation fix = location;
        if (fix == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isStarted()) {
                    return;
                }
                if (option.isOnceLocation()) {
                    stopLocation();
                }
                for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners)) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }
}
