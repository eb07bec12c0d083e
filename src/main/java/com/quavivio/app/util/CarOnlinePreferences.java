/*
 * Keeps typed values in one app-private preferences file. Every getter opens that file through the
 * given Context and returns a fixed or caller-supplied fallback when the key is absent. Every
 * setter opens an editor, stores one entry and commits it. The showed-times value has its own save
 * and read methods bound to a fixed key. All other methods take any key from the caller, so both
 * paths share one key space in the same file.
 */
package com.quavivio.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over the private "quavivio_car_online" preferences file. Writes use commit(), which
 * writes to disk synchronously and reports success. Reading a key with the wrong getter type
 * throws ClassCastException.
 */
public class CarOnlinePreferences
{
    /**
     * Used only by save(Context, String) and getShowedTimes. A caller that passes the same string
     * to the generic methods reaches the same entry.
     */
    private final static String KEY_SHOWED_TIMES = "showedtimes";
    private final static String PREF_NAME = "quavivio_car_online";

    /**
     * Stores showedTimes under KEY_SHOWED_TIMES and returns the commit result, which is false when
     * the write did not reach disk.
     */
    public static boolean save(Context context, String showedTimes)
    {
        SharedPreferences pref;

        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = pref.edit();
        et.putString(KEY_SHOWED_TIMES, showedTimes);
        return et.commit();
    }

    /**
     * Does the same work as putString; both write a string under the caller's key and report the
     * commit result.
     */
    public static boolean save(Context context, String k, String v)
    {
        SharedPreferences pref;

        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = pref.edit();
        et.putString(k, v);
        return et.commit();
    }

    public static boolean putString(Context context, String k, String v)
    {
        SharedPreferences pref;

        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = pref.edit();
        et.putString(k, v);
        return et.commit();
    }

    public static String getString(Context context, String k)
    {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // An absent key returns an empty string, so a caller cannot tell a missing entry from a
        // stored empty one.
        return pref.getString(k, "");
    }

    public static long getLong(Context context, String k, long v)
    {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The caller picks the fallback, unlike getInt and getBoolean, which fix theirs at 0 and
        // false.
        return pref.getLong(k, v);
    }

    public static boolean putInt(Context context, String k, int v)
    {
        SharedPreferences pref;

        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = pref.edit();
        et.putInt(k, v);
        return et.commit();
    }

    public static boolean putBoolean(Context context, String k, boolean v)
    {
        SharedPreferences pref;

        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = pref.edit();
        et.putBoolean(k, v);
        return et.commit();
    }

    public static boolean getBoolean(Context context, String k)
    {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // An absent key reads as false.
        return pref.getBoolean(k, false);
    }

    public static int getInt(Context context, String k)
    {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // An absent key reads as 0. Use getIntOrDefault when 0 is a meaningful stored value.
        return pref.getInt(k, 0);
    }

    public static int getIntOrDefault(Context context, String k, int defaultValue)
    {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        return pref.getInt(k, defaultValue);
    }

    public static void clearAll(Context context)
    {
        SharedPreferences pref;

        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = pref.edit();
        // clear() removes every key in this file, including the showed-times entry. The commit
        // result is not returned to the caller.
        et.clear();
        et.commit();
    }

    public static String getShowedTimes(Context context)
    {
        SharedPreferences pref;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns null, not the empty string that getString gives, when nothing has been saved
        // under this key yet.
        return pref.getString(KEY_SHOWED_TIMES, null);
    }

    public static void putLong(Context context, String key, long value)
    {
        SharedPreferences pref;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor et = pref.edit();
        et.putLong(key, value);
        // The commit result is dropped, so the caller cannot learn whether the long reached disk.
        et.commit();
    }
}
