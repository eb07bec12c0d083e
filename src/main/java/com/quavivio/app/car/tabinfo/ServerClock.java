package com.quavivio.app.car.tabinfo;

import android.os.SystemClock;

public class ServerClock {
    
    private static ServerClock instance = null;
    
    private boolean enabled = false;
    
    /**
     * Static, so every instance shares the server time and its elapsed-realtime base.
     */
    private static long serverTimeMillis = 0;
    // elapsed realtime at the moment serverTimeMillis was set, used to advance it
    private static long elapsedRealtimeBase = 0;
    
    private ServerClock() {
        this.enabled = false;
    }
    
    /**
     * get singleton instance
     */
    public static synchronized ServerClock getInstance() {
        if (instance == null) {
            instance = new ServerClock();
        }
        return instance;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * server time advanced by the elapsed realtime, or the local time if no server time was set
     */
    public long getCurrentTime() {
        // A server time of 0 or less counts as never set.
        if (serverTimeMillis <= 0) {
            return System.currentTimeMillis();
        }
        // Example: with server time 1,000,000 set at elapsed realtime 5,000, elapsed realtime 8,000 gives 1,003,000.
        // Elapsed realtime also counts deep sleep.
        return serverTimeMillis + SystemClock.elapsedRealtime() - elapsedRealtimeBase;
    }
    
    /**
     * @param currentTime current server time in milliseconds
     */
    public void setServerTime(long currentTime) {
        serverTimeMillis = currentTime;
        // Taken together with the server time, so later reads measure elapsed time from this
        // moment.
        elapsedRealtimeBase = SystemClock.elapsedRealtime();
    }
    
    /**
     * this is a util to judge a time is from now or not from now
     * @param timestamp time want to judge
     * @param valueWindow is it value period
     * @return is value currently or not
     */
    public boolean isWithinWindow(long timestamp, long valueWindow) {
        // True while timestamp plus window has not passed: with timestamp 1,000 and window 500,
        // now 1,400 gives true and now 1,600 gives false. Timestamps in the future are always
        // true.
        return timestamp + valueWindow >= getCurrentTime();
    }
    
}
