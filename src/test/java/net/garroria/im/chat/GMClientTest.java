package net.garroria.im.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The IM client tells its state listener when the app comes to the foreground and when it goes to
 * the background. Its own class: the client registers its activity callbacks once a JVM, on the
 * application that first starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class GMClientTest {

    @Test
    public void homeAndBackReportBackgroundThenForeground() {
        GMClient client = GMClient.getInstance();
        client.init(RuntimeEnvironment.getApplication(), new GMOptions());
        final List<String> states = new ArrayList<String>();
        client.setAppStateListener(new GMClient.AppStateListener() {
            @Override
            public void onBackground() {
                states.add("background");
            }

            @Override
            public void onForeground() {
                states.add("foreground");
            }
        });

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // a second screen opens over the first, then the user presses home and comes back
        screen.pause();
        ActivityController<Activity> next = Robolectric.buildActivity(Activity.class).setup();
        screen.stop();
        next.pause().stop().restart().resume();

        assertEquals(Arrays.asList("foreground", "background", "foreground"), states);
    }
}
