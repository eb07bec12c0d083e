package com.quavivio.app.car.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** D4: the community menu's personal entry opens the user's own page with the name and their topics. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMyPageActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
        CommunitySectionActivityNewTest.logOut();
    }

    @Test
    public void myPageShowsTheUserAndTheirTopics() {
        TabCommunityActivity tab = CommunitySectionActivityNewTest.openCommunity(app);
        tab.findViewById(R.id.community_main_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.community_personal).performClick();
        Activity page = app.followNext(5000);
        assertTrue(page instanceof CommunityMyPageActivity);
        boolean shown = app.waitFor(() -> AppDriver.visibleTexts(page.getWindow().getDecorView()).contains("新人报到"), 5000);
        app.show(page);
        assertTrue(AppDriver.visibleTexts(page.getWindow().getDecorView()).contains("演示车队"));
        assertTrue(shown);
    }
}
