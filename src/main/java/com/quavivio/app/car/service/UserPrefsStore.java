/*
 * Keeps a process-wide store over one private SharedPreferences file. Every per-account value is a
 * string under the key account + "_" + field. The last community user is a single Gson JSON entry
 * shared by all accounts. Writes use apply(), so they take effect in memory at once and reach disk
 * asynchronously.
 */
package com.quavivio.app.car.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quavivio.app.newbusiness.model.response.CommunityUser;

/**
 * The community profile kept on the phone, per account: name, sex, signature, avatar, head image
 * and page background, and the last community user as JSON.
 */
public class UserPrefsStore {
    private static UserPrefsStore instance;
    private final SharedPreferences prefs;

    private UserPrefsStore(Context context) {
        // The application context is kept, so the singleton never holds on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("community_user_prefs", Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so two threads cannot each create an instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized UserPrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new UserPrefsStore(context);
        }
        return instance;
    }

    private void put(String account, String key, String value) {
        // For example, account "u1" and key "name" are stored as "u1_name".
        prefs.edit().putString(account + "_" + key, value).apply();
    }

    public String get(String account, String key) {
        // Returns null when nothing was saved for that account and field.
        return prefs.getString(account + "_" + key, null);
    }

    public void saveName(String account, String name) {
        put(account, "name", name);
    }

    public void saveSex(String account, int sex) {
        // Sex is kept as text, so 1 is stored as "1" and must be parsed back by readers.
        put(account, "sex", String.valueOf(sex));
    }

    public void saveLabel(String account, String label) {
        put(account, "label", label);
    }

    public void saveAvatar(String account, String avatar) {
        put(account, "avatar", avatar);
    }

    public void saveHeadImage(String account, String image) {
        put(account, "head_image", image);
    }

    public void saveBackground(String account, String backgroundJson) {
        put(account, "background", backgroundJson);
    }

    public void saveCommunityUser(CommunityUser user) {
        // A null user is ignored, so the previously saved entry stays.
        if (user != null) {
            prefs.edit().putString("community_user", new Gson().toJson(user)).apply();
        }
    }

    public CommunityUser getCommunityUser() {
        String json = prefs.getString("community_user", null);
        // Returns null when no user was ever saved; otherwise a new object is parsed on every
        // call.
        return json == null ? null : new Gson().fromJson(json, CommunityUser.class);
    }
}
