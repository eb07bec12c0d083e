/*
 * Saves demo as a login in the app's database, with the password encrypted by DesCipher under the
 * app's cipher key, then launches BootActivity as the launcher would, and the boot opens the tab
 * host. One test opens each tab by its tag and checks its activity class. startWithAd waits for
 * the pop-up ad and its image; two tests check that the ad closes by itself, or on a tap that
 * opens its page.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.car.tabinfo.GMTabInfoActivity;
import com.quavivio.app.car.tabservice.TabServiceActivity;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tab host holds the monitoring, service, messages, community and mine tabs, and each opens. */
@RunWith(RobolectricTestRunner.class)
public class TabActionActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void eachTabOpensItsScreen() {
        Account saved = new Account();
        saved.account = "demo";
        // Stored encrypted with the app's own key, as a saved login is kept.
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The boot logs in with the saved account before the tab host starts, hence the long wait.
        TabActionActivity host = (TabActionActivity) app.followNext(20000);
        // The monitoring tab is current when the host opens.
        assertEquals(TabActionActivity.TAB_CARS, host.getTabHost().getCurrentTabTag());

        String[] tags = {TabActionActivity.TAB_CARS, TabActionActivity.TAB_SERVICE, TabActionActivity.TAB_INFO,
                TabActionActivity.TAB_COMMUNITY, TabActionActivity.TAB_MINE};
        Class<?>[] screens = {CarMainActivity.class, TabServiceActivity.class, GMTabInfoActivity.class,
                TabCommunityActivity.class, TabMineActivity.class};
        // tags and screens are paired by index, so both arrays must stay in the same order.
        for (int i = 0; i < tags.length; i++) {
            Activity tab = app.openTab(host, tags[i]);
            assertEquals(screens[i], tab.getClass());
            // The tag is the failure message, naming the tab whose screen was closing.
            assertFalse(tags[i], tab.isFinishing());
        }
    }

    /** the tab host that the launcher opens for demo, its pop-up ad shown */
    private TabActionActivity startWithAd() {
        Account saved = new Account();
        saved.account = "demo";
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        TabActionActivity host = (TabActionActivity) app.followNext(20000);
        // The ad shows only after it has arrived, so its visibility is polled.
        assertTrue(app.waitFor(() -> host.adPopLayout.getVisibility() == View.VISIBLE, 10000));
        assertNotNull(host.adWindowImage.getDrawable());
        return host;
    }

    @Test
    public void popUpAdShowsAtTheStartAndClosesItself() {
        TabActionActivity host = startWithAd();
        // With no tap, the ad hides on its own within 20 seconds.
        assertTrue(app.waitFor(() -> host.adPopLayout.getVisibility() == View.GONE, 20000));
    }

    @Test
    public void tappingThePopUpAdOpensItsPageAndClosesIt() {
        TabActionActivity host = startWithAd();
        host.adWindowImage.performClick();
        // The tap hides the ad at once, before its page is opened.
        assertEquals(View.GONE, host.adPopLayout.getVisibility());
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://api.tracker.example/wx/adver.html", page.getStringExtra(DisclaimerActivity.EXTRA_URL));
        // the page is titled with the ad's name
        Activity shown = app.launch(DisclaimerActivity.class, page);
        assertEquals("弹窗广告", ((TextView) shown.findViewById(R.id.actionbar_title)).getText().toString());
    }
}
