// Stands in for com.umeng.update.UmengUpdateListener (Umeng auto-update, not served).
package com.umeng.update;

public interface UmengUpdateListener {
    /** updateStatus 0 means an update is available, 1 means none. */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
