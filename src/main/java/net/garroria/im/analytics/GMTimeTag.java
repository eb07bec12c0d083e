/*
 * Measures one interval: start records the current time, stop stores and returns the elapsed
 * milliseconds, and timeStr formats the last stored result.
 */
package net.garroria.im.analytics;

public class GMTimeTag {
    private long oldTime = 0;
    private long timeSpent = 0;

    public void start(){
        oldTime = System.currentTimeMillis();
    }
    public long stop(){
        timeSpent = System.currentTimeMillis() - oldTime;
        return timeSpent;
    }
    public long timeSpent(){
        return timeSpent;
    }
    public String timeStr(){
        return GMCollector.timeToString(timeSpent);
    }
}
