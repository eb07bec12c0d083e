/*
 * Holds the process-wide login session: the last logged-in uid and the login ticket, each cached
 * in memory and backed by the app's default SharedPreferences. getInstance takes the Android
 * context from GMClient on first use, and every preference read or write depends on it. The uid is
 * stored as a long. The ticket is stored as a base64 string, encrypted and decrypted through
 * GMClient's crypto utilities. A uid of -1 and an empty ticket both mean no saved login.
 */
package net.garroria.im.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class GMSessionManager {
    private static final String TAG = GMSessionManager.class.getSimpleName();
    private static final String PREF_KEY_LOGIN_UID = "garroria.chat.loginuid";
    private static final String PREF_KEY_LOGIN_TICKET = "garroria.chat.loginticket";
    private static GMSessionManager instance = new GMSessionManager();
    private Context appContext = null;
    public GMContact currentUser = null;
    private long lastLoginUid = -1;
    private String lastLoginTicket = null;

    public static synchronized GMSessionManager getInstance() {
        if (instance.appContext == null) {
            instance.appContext = GMClient.getInstance().getContext();
        }
        return instance;
    }

    /**
     * currentUser is set only by getLastLoginUid or setLastLoginUid. Calling this before either,
     * or after clearLastLoginUser, throws NullPointerException.
     */
    public long getLoginUid() {
        return this.currentUser.getUid();
    }

    /**
     * Reads preferences only while the cached uid is -1. When nothing is stored, the result stays
     * -1 and the next call reads again, each time replacing currentUser.
     */
    long getLastLoginUid() {
        if (this.lastLoginUid == -1L) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.appContext);
            this.lastLoginUid = pref.getLong("garroria.chat.loginuid", -1L);
            this.currentUser = new GMContact(this.lastLoginUid);
        }
        return this.lastLoginUid;
    }

    /**
     * -1 is ignored, so this cannot clear the session; clearLastLoginUser does that. apply()
     * writes the preference asynchronously.
     */
    void setLastLoginUid(long uid) {
        if (uid != -1) {
            this.currentUser = new GMContact(uid);
            this.lastLoginUid = uid;
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.appContext);
            SharedPreferences.Editor ed = pref.edit();
            ed.putLong("garroria.chat.loginuid", uid);
            ed.apply();
        }
    }

    /**
     * An empty stored value is cached and returned as "". If decryption throws, the cache stays
     * null and null is returned, so the next call tries again.
     */
    String getLastLoginTicket() {
        if (this.lastLoginTicket == null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.appContext);
            String encryptedTicket = pref.getString("garroria.chat.loginticket", "");
            
            if (encryptedTicket.equals("")) {
                this.lastLoginTicket = "";
                return this.lastLoginTicket;
            }
            try {
                this.lastLoginTicket = GMClient.getInstance().getCryptoUtils().decryptBase64String(encryptedTicket);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return this.lastLoginTicket;
    }

    /**
     * Writes -1 rather than removing the key; getLastLoginUid reads that the same as an absent
     * key.
     */
    void clearLastLoginUser() {
        try {
            this.lastLoginUid = -1L;
            this.currentUser = null;
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.appContext);
            SharedPreferences.Editor ed = pref.edit();
            ed.putLong("garroria.chat.loginuid", this.lastLoginUid);
            ed.apply();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Stores an empty string, which getLastLoginTicket treats as no ticket.
     */
    void clearLastLoginTicket() {
        try {
            this.lastLoginTicket = "";
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.appContext);
            SharedPreferences.Editor ed = pref.edit();
            ed.putString("garroria.chat.loginticket", this.lastLoginTicket);
            ed.apply();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * null is ignored. The in-memory ticket is set before encryption, so if encryption throws,
     * later reads in this process see the new ticket while preferences keep the old one.
     */
    public void setLastLoginTicket(String ticket) {
        if (ticket != null) {
            this.lastLoginTicket = ticket;
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.appContext);
            SharedPreferences.Editor ed = pref.edit();
            try {
                ed.putString("garroria.chat.loginticket", GMClient.getInstance().getCryptoUtils().encryptBase64String(ticket));
                ed.apply();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
