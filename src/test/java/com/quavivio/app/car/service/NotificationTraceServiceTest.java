/*
 * Opens the community tab as the trial user and catches the NotificationTraceService start that
 * the tab host issues, then runs that service by hand. A reply to topic 1 is posted on the stub
 * server over HTTP, and the main looper is advanced past a minute so the service's periodic check
 * runs and the badge reads 1. tearDown restores the trial account and clears the community user,
 * since both are static fields that would otherwise carry into later tests.
 */
package com.quavivio.app.car.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.CommunityTopicListAccess;
import com.quavivio.app.car.activity.TabCommunityActivity;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

/** The tab host's notice service asks each minute for new comments; a reply shows on the community tab's badge. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTraceServiceTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
        CarOnlineApp.sAccount = CarOnlineApp.TRIAL_ACCOUNT;
        CarOnlineApp.setCommunityUser(null);
    }

    @Test
    public void replyShowsOnTheCommunityBadgeWithinAMinute() throws Exception {
        TabCommunityActivity tab = CommunityTopicListAccess.openCommunity(app);
        TextView badge = tab.getParent().findViewById(R.id.main_tab_community_badge);
        // Waiting 1.5 s on a condition that never holds lets startup work run, so the GONE check
        // shows the badge is hidden before any reply exists.
        app.waitFor(() -> false, 1500);
        assertEquals(View.GONE, badge.getVisibility());
        Intent[] started = new Intent[1];
        assertTrue(app.waitFor(() -> {
            // Each poll drains the queue of started services and keeps the last one aimed at
            // NotificationTraceService.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (i.getComponent().getClassName().equals(NotificationTraceService.class.getName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        }, 20000));
        NotificationTraceService service = Robolectric.buildService(NotificationTraceService.class, started[0])
                .create().startCommand(0, 1).get();

        // another member replies under demo's topic 1; a minute later the service has asked
        String ticket = "ticket-" + Integer.toHexString("体验用户".hashCode());
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + app.server.address()
                + "/community?method=postReply&topic_id=1&ticket=" + URLEncoder.encode(ticket, "UTF-8")).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("content=" + URLEncoder.encode("顶一下", "UTF-8")).getBytes("UTF-8"));
        }
        // A 200 response confirms the reply was stored before the clock is moved on.
        assertEquals(200, c.getResponseCode());
        // Idling 61 s of virtual time on the main looper lets the minute-long interval elapse once
        // without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(app.waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()), 20000));
        // A service built by hand is not torn down by the runner, so onDestroy is called here to
        // end it within the test.
        service.onDestroy();
    }
}
