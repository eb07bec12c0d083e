/*
 * A static facade over the default shared preferences. It binds lazily to the application context
 * and rebinds when a different application object appears. The plain getters and setters go
 * straight to that file, and writes use `apply`. `put` and `get` store any `Serializable` as a
 * Base64 text of its Java serialization under an ordinary string key.
 */
package com.quavivio.app.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.quavivio.app.car.CarOnlineApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Static access to the app's default shared preferences (the file the settings screens write).
 * init(Context) keeps the application context; before it the application object is used.
 */
public class PreferenceUtils {
    /**
     * This is always replaced together with `sApp`, so it belongs to the context held there.
     */
    private static SharedPreferences sPrefs;
    private static Context sApp;

    public static synchronized void init(Context context) {
        // It rebinds only when nothing is bound yet or the given context belongs to another
        // application context. A null context changes nothing.
        if (context != null && (sPrefs == null || sApp != context.getApplicationContext())) {
            sApp = context.getApplicationContext();
            sPrefs = PreferenceManager.getDefaultSharedPreferences(sApp);
        }
    }

    private static SharedPreferences prefs() {
        // If `mApp` is still null and `init` was never called, `init(null)` does nothing and
        // `sPrefs` stays null. Every accessor then fails with a `NullPointerException`.
        if (sPrefs == null || (CarOnlineApp.mApp != null && sApp != CarOnlineApp.mApp.getApplicationContext())) {
            init(CarOnlineApp.mApp);
        }
        return sPrefs;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    /**
     * Reads a flag that defaults to false, initialising from the given context when needed.
     */
    public static boolean getBoolean2(Context context, String key) {
        // Binding from the caller's context first lets this work before `CarOnlineApp.mApp` is
        // set.
        init(context);
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        // `apply` updates the in-memory values at once and writes to disk in the background, so an
        // immediately following get already sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Stores a serializable object as Base64 of its Java serialization; null removes the key.
     */
    public static void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // The `NO_WRAP` flag keeps the text on one line, and `get` must decode with the same
            // flag.
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // If serialization fails, for example on a non-serializable field, the stack trace is
            // printed and the key keeps its previous value.
            e.printStackTrace();
        }
    }

    /**
     * The object stored by put, or null when absent or unreadable.
     */
    public static Object get(String key) {
        String text = getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A corrupt Base64 text, a changed or missing class, or any other read failure returns
            // null, the same as an absent key.
            return null;
        }
    }
}
