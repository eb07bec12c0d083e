package com.quavivio.app.redpacket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.TabCommunityActivity;
import com.quavivio.app.car.activity.CommunityAddTopicActivity;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** D7: the red-packet topic leads to the red packet form, which refuses a packet without an amount. */
@RunWith(RobolectricTestRunner.class)
public class CreateRedPacketActivityTest {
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
    public void redPacketFormRefusesAPacketWithoutAmount() {
        // demo has WeChat bound, so the publish menu's red packet entry opens the red-packet topic screen
        TabCommunityActivity tab = com.quavivio.app.car.activity.CommunityTopicListAccess.openCommunity(app);
        tab.findViewById(R.id.community_main_publish).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_new_topic_redpacket).performClick();
        Activity topic = app.followNext(5000);
        assertTrue(String.valueOf(topic), topic instanceof CommunityAddTopicActivity);
        ((EditText) topic.findViewById(R.id.addtopic_edittext)).setText("抢红包啦");
        topic.findViewById(R.id.actionbar_right).performClick();
        Activity form = app.followNext(5000);
        assertTrue(String.valueOf(form), form instanceof CreateRedPacketActivity);
        ((EditText) form.findViewById(R.id.redpacket_count)).setText("5");
        form.findViewById(R.id.redpacket_send).performClick();
        assertEquals("请输入红包金额", ShadowToast.getTextOfLatestToast());
    }
}
