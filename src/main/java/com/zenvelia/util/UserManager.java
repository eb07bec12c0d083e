/*
 * Caches the name and avatar of every sender seen, in one static map keyed by the sender id as a
 * string and locked on the map itself. learn updates an entry from a message's ext and keeps
 * earlier values when the ext lacks them. The display helpers learn before they read, so a shown
 * name falls back to the raw id only when no message has carried a nickname.
 */
package com.zenvelia.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.garroria.im.chat.GMMessage;

/**
 * Names and avatars of the users met in chats, learnt from the messages' ext
 * (garroria.ext.nickname, garroria.ext.avatar).
 */
public class UserManager {
    private static UserManager instance;
    /**
     * Static, so it is shared by every UserManager and by the static helpers; every access locks
     * on the map itself.
     */
    private static final Map<String, User> users = new HashMap<String, User>();

    /** a user as the chats know it */
    public static class User {
        String name;
        String avatar;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public static User getUser(String uid) {
        synchronized (users) {
            return users.get(uid);
        }
    }

    /** remembers the sender's name and avatar from the message */
    static User learn(GMMessage message) {
        if (message == null) {
            return null;
        }
        // The entry is keyed by the sender, so a message only teaches about its own sender.
        String uid = String.valueOf(message.getFrom());
        String name = CmdMessageHelper.getStringAttribute(message, "garroria.ext.nickname", "");
        String avatar = CmdMessageHelper.getStringAttribute(message, "garroria.ext.avatar", "");
        synchronized (users) {
            User user = users.get(uid);
            // An entry is made even when the ext has neither field, leaving name and avatar null.
            if (user == null) {
                user = new User();
                users.put(uid, user);
            }
            // Empty values never overwrite, so a message without these fields keeps what earlier
            // messages taught.
            if (!TextUtils.isEmpty(name)) {
                user.name = name;
            }
            if (!TextUtils.isEmpty(avatar)) {
                user.avatar = avatar;
            }
            return user;
        }
    }

    public String getNickname(String uid, GMMessage message) {
        // Learns from the message first, so its own nickname is used; a null message is skipped.
        // When uid is not that message's sender, the cached entry for uid is read instead.
        learn(message);
        User user = getUser(uid);
        return user != null && !TextUtils.isEmpty(user.name) ? user.name : uid;
    }

    /** shows the sender of the message: name, and the avatar at the given size */
    public static void showUserInfo(Context context, TextView nameView, ImageView avatarView, int size, GMMessage message) {
        if (message == null) {
            return;
        }
        User user = learn(message);
        if (nameView != null) {
            // Falls back to the sender id when no nickname is known.
            nameView.setText(user != null && !TextUtils.isEmpty(user.name) ? user.name : String.valueOf(message.getFrom()));
        }
        if (avatarView != null && user != null && !TextUtils.isEmpty(user.avatar)) {
            // Glide loads the URL asynchronously, scaled to size by size pixels.
            com.bumptech.glide.Glide.with(context).load(user.avatar).override(size, size).into(avatarView);
        }
    }
}
