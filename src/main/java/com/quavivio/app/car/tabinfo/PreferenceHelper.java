/*
 * Static wrappers over the app's default SharedPreferences. Each method first calls initPrefs with
 * the application context from CarOnlineApp.mApp, which loads the preferences once and caches them
 * in a static field, so callers need no setup beyond that app instance existing. Writes open a new
 * editor, apply one change and commit it before returning.
 */
package com.quavivio.app.car.tabinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quavivio.app.car.CarOnlineApp;

/**
 *  首选项信息存储
 */
public class PreferenceHelper {
    
    public static final String KEY_PHONE_HEIGHT = "phone_height";//手机屏幕高度
    public static final String KEY_PHONE_WIDTH = "phone_width";//手机屏幕宽度

	/**
	 * Shared by every method and filled on first use; initPrefs keeps the first one loaded even if
	 * later called with another context.
	 */
	private static SharedPreferences prefs = null;
	private static SharedPreferences.Editor editor = null;
	
	public static void initPrefs(Context context) {
		if (null == prefs) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
	}
	
	public static void removeKey(String key) {
		initPrefs(CarOnlineApp.mApp.getApplicationContext());
		editor = prefs.edit();
		editor.remove(key);
		editor.commit();
	}
	
	public static void clearAll() {
		initPrefs(CarOnlineApp.mApp.getApplicationContext());
		editor = prefs.edit();
		// Removes every key in the default preferences file, not only the phone size keys.
		editor.clear();
		editor.commit();
	}
	
	public static void putString(String key, String value) {
		initPrefs(CarOnlineApp.mApp.getApplicationContext());
		editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getString(String key, String defaultValue) {
		initPrefs(CarOnlineApp.mApp.getApplicationContext());
		return prefs.getString(key, defaultValue);
	}

	public static void putInt(String key, int value) {
		initPrefs(CarOnlineApp.mApp.getApplicationContext());
		editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static int getInt(String key, int defaultValue) {
		initPrefs(CarOnlineApp.mApp.getApplicationContext());
		return prefs.getInt(key, defaultValue);
	}

	public static void putLong(String key, long value) {
		initPrefs(CarOnlineApp.mApp.getApplicationContext());
		editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static long getLong(String key, long defaultValue) {
		initPrefs(CarOnlineApp.mApp.getApplicationContext());
		return prefs.getLong(key, defaultValue);
	}

   public static void putBoolean(String key, boolean value) {
        initPrefs(CarOnlineApp.mApp.getApplicationContext());
        editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * The primitive result is boxed into a Boolean on return.
     */
    public static Boolean getBoolean(String key, boolean bValue) {
    	initPrefs(CarOnlineApp.mApp.getApplicationContext());
        return prefs.getBoolean(key, bValue);
    }
}
