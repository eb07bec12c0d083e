/*
 * Runs the app's start path as one Robolectric test. It launches BootActivity with a launcher
 * intent, then follows up to four activities that the app starts itself, letting each settle and
 * saving a screenshot of it. At the tab host it opens the "cars" tab, shows that tab and stops.
 */
package com.quavivio.app.start;

import android.app.Activity;
import android.content.Intent;

import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.activity.TabActionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the server stand-in, then the launcher activity, then each screen that
 * the app itself opens; each is printed and saved as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() {
        AppDriver app = new AppDriver();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity screen = app.launch(BootActivity.class, launcher);
            app.show(screen);
            // The loop ends after four followed screens, or earlier when followNext finds nothing
            // started within 15 s.
            for (int i = 0; i < 4 && screen != null; i++) {
                screen = app.followNext(15000);
                if (screen != null) {
                    // The condition is never true, so this just runs the looper for the full 1500
                    // ms to let the screen load before the shot.
                    app.waitFor(() -> false, 1500);
                    app.show(screen);
                    if (screen instanceof TabActionActivity) {
                        Activity tab = app.openTab((TabActionActivity) screen, "cars");
                        app.waitFor(() -> false, 3000);
                        app.show(tab);
                        break;
                    }
                }
            }
        } finally {
            // Runs even when a step throws, so the server stops and the statics reset before the
            // next test.
            app.close();
        }
    }
}
