package com.quavivio.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarOnlinePreferencesTest {

    @Test
    public void showedTimesIsNullUntilSavedWhileOtherKeysReadEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(CarOnlinePreferences.getShowedTimes(context));
        assertEquals("", CarOnlinePreferences.getString(context, "other"));
        CarOnlinePreferences.save(context, "3");
        assertEquals("3", CarOnlinePreferences.getShowedTimes(context));
    }
}
