/*
 * Runs the app under Robolectric against a StubServer. The constructor starts the server,
 * publishes its address in the quavivio.server system property and resets the app's static account
 * state. launch, openTab and followNext build activities and record their controllers, and waitFor
 * advances the main looper between checks of a condition. close tears down every recorded
 * activity, stops the server and resets the statics again. Create the driver before the first
 * launch and call close in a finally block, as StartProgram does, so the next test starts from the
 * same state.
 */
package com.quavivio.app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.quavivio.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as its user would under Robolectric: the server stand-in on 127.0.0.1, the
 * launcher activity, then each activity that the app itself starts.
 */
public class AppDriver {
    public final StubServer server;
    public Activity current;
    /**
     * Every controller built by launch or openTab, in creation order; entries are never removed,
     * so close and destroyFinished also visit activities that are already gone.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Screenshot counter; show increments it before formatting, so the first file gets prefix 01.
     */
    private int shot;

    public AppDriver() {
        try {
            // A checked IOException from starting the server becomes an IllegalStateException, so
            // constructing the driver needs no throws clause.
            server = StubServer.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Set before any activity exists, so the property is already in place when the first
        // launched activity is created.
        System.setProperty("quavivio.server", server.address());
        // each test is a fresh start of the app: no account signed in from an earlier test
        com.quavivio.app.car.CarOnlineApp.sAccount = com.quavivio.app.car.CarOnlineApp.TRIAL_ACCOUNT;
        com.quavivio.app.car.CarOnlineApp.sToken = null;
    }

    public void close() {
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // an activity that finished itself
            }
        }
        server.stop();
        // the app's per-process state starts afresh with the next test's application
        com.quavivio.app.car.CarOnlineApp.sAccount = com.quavivio.app.car.CarOnlineApp.TRIAL_ACCOUNT;
        com.quavivio.app.car.CarOnlineApp.sToken = null;
        // close clears more than the constructor resets: the target, the push login fields, the
        // login type, the update info, the community user and the ImNative state.
        com.quavivio.app.car.CarOnlineApp.sTarget = null;
        com.quavivio.app.car.CarOnlineApp.pushLogin = false;
        com.quavivio.app.car.CarOnlineApp.pushAccount = null;
        com.quavivio.app.car.CarOnlineApp.pushPassword = null;
        com.quavivio.app.car.CarOnlineApp.loginType = null;
        com.quavivio.app.car.CarOnlineApp.gUpdateInfo = null;
        com.quavivio.app.car.CarOnlineApp.setCommunityUser(null);
        net.garroria.im.chat.adapter.ImNative.reset();
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // already resumed and its views are attached.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        current = c.get();
        return c.get();
    }

    /**
     * The activity under a finished one comes to the front again: it stops, then restarts (onRestart
     * and onStart, as Android runs them) and resumes.
     */
    public void backTo(Activity activity) {
        // An activity not built by this driver matches nothing, so the call does nothing and
        // current stays as it was.
        for (ActivityController<?> c : controllers) {
            if (c.get() == activity) {
                // launch left this activity resumed, so it is paused and stopped before the
                // restart.
                c.pause().stop().restart().resume();
                current = activity;
                return;
            }
        }
    }

    /**
     * Opens one tab of a TabActivity the way its TabHost would: Robolectric's TabHost keeps the tab
     * specs but starts no embedded activity, so the tab's own intent is launched here.
     */
    public Activity openTab(TabActivity host, String tag) {
        TabHost.TabSpec spec = shadowOf(host.getTabHost()).getSpecByTag(tag);
        Intent intent = shadowOf(spec).getContentAsIntent();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
            // The parent is set before setup so that the tab's onCreate already sees the host
            // through getParent(), and so destroyFinished later finds the host that way; current
            // is left on the host.
            shadowOf(c.get()).setParent(host);
            c.setup();
            controllers.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Android destroys the activities that finished themselves, and a finished tab host its tabs:
     * their controllers run it here.
     */
    public void destroyFinished() {
        for (ActivityController<?> c : controllers) {
            Activity a = c.get();
            // && binds tighter than ||, so this reads: (finishing itself, or its parent finishing)
            // and not yet destroyed; the last test keeps an activity from being destroyed twice.
            if ((a.isFinishing() || a.getParent() != null && a.getParent().isFinishing()) && !a.isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** Runs the main looper (and its clock) until the condition holds or timeoutMs passes. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        // The deadline is wall-clock time; each pass advances the looper's clock by 100 ms and
        // then sleeps 20 ms of real time so other threads can run. With no queued work, a
        // timeoutMs of 1500 allows at most about 75 passes, so up to roughly 7.5 s of looper time
        // elapses.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once with false, whether or not the condition
                // holds.
                return false;
            }
        }
        // After the deadline the condition is checked once more, so a state reached during the
        // last sleep still counts.
        return condition.getAsBoolean();
    }

    /** Waits for the next activity that the app starts, then creates it from the app's intent. */
    public Activity followNext(long timeoutMs) {
        // A one-slot array because the lambda may only capture effectively final locals; the
        // condition stores the intent as a side effect. getNextStartedActivity takes the intent
        // off Robolectric's queue, so each call moves on to the next started activity.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                timeoutMs);
        if (next[0] == null) {
            // null when the app started nothing within timeoutMs; StartProgram treats that as the
            // end of the chain.
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return launch(type, next[0]);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts that the current screen shows. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // The flag is tested per view, and because the recursion stops here, an INVISIBLE or GONE
        // group hides all its descendants too.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews, so their labels and input count as text;
        // whitespace-only text is left out and the rest is trimmed.
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        // Depth-first in child order, so texts come out as the layout nests them, parent before
        // children.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Prints the current screen and saves it as target/screens/NN-Name.png. */
    public void show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        System.out.println("SCREEN " + activity.getClass().getName() + " " + visibleTexts(root));
        // A decor view that was never laid out measures 0, so a 480 by 800 bitmap is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Example: the third call, made for a BootActivity, writes
        // target/screens/03-BootActivity.png, relative to the working directory.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.out.println("  saved " + file);
    }
}
