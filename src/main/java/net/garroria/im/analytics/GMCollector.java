/*
 * Static helpers for performance logging: one wraps a tag in square brackets, one renders
 * milliseconds as minutes:seconds:milliseconds, and a static flag holds the on/off switch.
 */
package net.garroria.im.analytics;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 性能埋点信息收集
 */
public class GMCollector{

    static boolean collectorEnabled = false;  //默认不开启

    public static String getTagPrefix(String tagPrefix){
        return new StringBuffer().append("[").append(tagPrefix).append("]").toString();
    }


    @SuppressLint("SimpleDateFormat")
    public static String timeToString(long time){
        Date date = new Date(time);
        // The pattern has no hour field, so durations of an hour or more lose their hours.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss:SSS");
        String outTm = sdf.format(date);
        return outTm;
    }

    public void enableCollector(boolean enable){
        GMCollector.collectorEnabled = enable;
    }
}
