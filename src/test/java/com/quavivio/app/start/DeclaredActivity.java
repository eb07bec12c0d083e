/*
 * Launches an activity by class name after checking that the app's manifest declares it, and fails
 * the test with that name when it does not.
 */
package com.quavivio.app.start;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

/** Starts a screen that no code of the app starts, through its manifest entry, as the host would. */
public final class DeclaredActivity {
    private DeclaredActivity() {
    }

    /** the activity that the manifest declares under the class name name, created from intent */
    public static Activity open(AppDriver app, String name, Intent intent) {
        // The class name makes the intent explicit, so resolveActivity matches only that manifest
        // entry and returns null when there is none.
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(name + " is not in the manifest", entry);
        try {
            // The class comes from the resolved entry; going through the driver records it for
            // close and makes it current.
            return app.launch(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
