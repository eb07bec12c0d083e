/*
 * Base fragment activity that gives subclasses shared view fields, a community-ticket lookup, and
 * a pair of methods that write any Serializable object to an app-private file and read it back by
 * the same key. Resume and pause are reported to MobclickAgent after the framework callbacks, and
 * instance state is never handed to the framework. saveObject and loadObject share only the file
 * name, so a value written under one key can be read back only with that exact key.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.util.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ExFragmentActivity extends FragmentActivity {

    /**
     * Left for subclasses to assign; nothing in this class sets or reads these five views.
     */
    public ProgressBar progressBar;
    public TextView titleText;
    public TextView subtitleText;
    public ImageView leftImage;
    public ImageView rightImage;

    /**
     * All three parameters are ignored; the result is the community user's ticket when it is
     * non-empty, otherwise null, so an empty ticket and a missing one look the same to callers.
     */
    public String getCommunityTicket(boolean flag, boolean flag1, Intent... intents) {
        return !AppUtils.isEmpty(CarOnlineApp.getCommunityUser().getTicket()) ? CarOnlineApp
                .getCommunityUser().getTicket() : null;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Since super is not called, the framework also gets no view or fragment state for this
     * activity.
     */
    protected void onSaveInstanceState(Bundle bundle) {
        // Instance state is deliberately not saved.
    }

    /**
     * Serializes the object into an app-private file named by key, replacing any earlier file. The
     * object graph must be Serializable. Any failure goes to ThrowableExtension.printStackTrace and is not rethrown, so callers
     * can't tell whether the write succeeded.
     */
    public void saveObject(String key, Object object) {
        try {
            File file = getFileStreamPath(key);
            if (file.exists()) {
                file.delete();
            }
            // Mode 0 is Context.MODE_PRIVATE, so the file is accessible only to this app.
            FileOutputStream out = openFileOutput(key, 0);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(out);
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();
            objectOutputStream.close();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns the deserialized object stored under key, or null when no such file exists or
     * reading or deserializing fails; callers must cast the result to the type that was saved.
     */
    public Object loadObject(String key) {
        Object object = null;
        try {
            File file = getFileStreamPath(key);
            if (file.exists()) {
                FileInputStream in = new FileInputStream(
                        file);
                ObjectInputStream objectInputStream = new ObjectInputStream(in);
                object = objectInputStream.readObject();
                objectInputStream.close();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return object;
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
