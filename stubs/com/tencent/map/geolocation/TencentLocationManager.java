// Stand-in for the Tencent location SDK (com.tencent.map.geolocation; the served TencentLocationSdk loads libtencentloc.so, which cannot load on the JVM):
// it has no positioning of its own: listeners get a fix only when one is set with setLocation (the one
// hook a test or the host uses), once on requestLocationUpdates and again on each setLocation.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public final class TencentLocationManager {
    private static TencentLocationManager instance;
    private static TencentLocation location;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TencentLocationListener> listeners = new ArrayList<TencentLocationListener>();

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** Sets the device position that listeners get (NaN: no fix). */
    public static void setLocation(final double latitude, final double longitude) {
        location = Double.isNaN(latitude) ? null : new TencentLocation() {
            @Override
            public double getLatitude() {
                return latitude;
            }

            @Override
            public double getLongitude() {
                return longitude;
            }

            @Override
            public float getAccuracy() {
                // The accuracy is fixed at 10 metres here, while the SDK reports an estimate for
                // each fix.
                return 10f;
            }
        };
        if (instance != null) {
            for (TencentLocationListener listener : new ArrayList<TencentLocationListener>(instance.listeners)) {
                instance.deliver(listener);
            }
        }
    }

    public String getVersion() {
        return "7.2.8-standin";
    }

    /**
     * The request and its interval are ignored, and the result is always 0. A fix comes now and
     * again on each setLocation, not once every interval as in the SDK.
     */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        deliver(listener);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        if (listener == null) {
            listeners.clear();
        } else {
            listeners.remove(listener);
        }
    }

    private void deliver(final TencentLocationListener listener) {
        final TencentLocation fix = location;
        if (fix == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onLocationChanged(fix, 0, "OK");
                }
            }
        });
    }
}
