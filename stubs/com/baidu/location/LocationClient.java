// Stand-in for the Baidu location SDK (com.baidu.location), which is not served and locates with native code:
// it has no positioning of its own: it delivers a fix only when one is set with setLocation (the one
// hook a test or the host uses), once on start() and again on each setLocation while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final List<LocationClient> started = new ArrayList<LocationClient>();
    private static BDLocation location;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    /** Sets the device position that started clients report (null: no fix). */
    public static void setLocation(BDLocation fix) {
        location = fix;
        for (LocationClient client : new ArrayList<LocationClient>(started)) {
            client.deliver();
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started.contains(this)) {
            started.add(this);
        }
        deliver();
    }

    public void stop() {
        started.remove(this);
    }

    public boolean isStarted() {
        return started.contains(this);
    }

    public BDLocation getLastKnownLocation() {
        return location;
    }

    /**
     * The option's scan span is never read: the SDK's client repeats fixes every scanSpan
     * milliseconds when it is 1000 or more, while this one reports only at start() and
     * setLocation.
     */
    private void deliver() {
        final BDLocation fix = location;
        if (fix == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isStarted()) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }
}
