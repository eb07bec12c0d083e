package com.quavivio.app.car.tabinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.activity.CommunityTopicListAccess;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.car.wxapi.WXPayEntryActivity;
import com.quavivio.app.redpacket.activity.CreateRedPacketActivity;
import com.quavivio.app.redpacket.util.RedPacketInfo;
import com.quavivio.app.start.AppDriver;
import com.quavivio.stub.pay.Billing;
import com.zenvelia.util.CmdMessageHelper;

import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.chat.GMChatRoom;
import net.garroria.im.chat.GMClient;
import net.garroria.im.chat.GMConstant;
import net.garroria.im.chat.GMMessage;
import net.garroria.im.chat.GMTextMessageBody;
import net.garroria.im.chat.adapter.ImNative;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The messages tab lists the rooms the user joined and each row opens its chat; a message sent
 * there comes back in its conversation. The tab host's badges show over their own tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class GMChatActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        // the IM stand-in keeps its conversations in the JVM: each test starts with none
        ImNative.reset();
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
        Billing.paid = false;
    }

    /** logs in from the launcher with a saved account; the community tab signs the community user in to IM */
    private TabActionActivity signIn() {
        Account saved = new Account();
        saved.account = "demo";
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        TabActionActivity host = (TabActionActivity) app.followNext(20000);
        app.openTab(host, "community");
        assertTrue("IM login", app.waitFor(() -> GMClient.getInstance().hasLogin(), 10000));
        return host;
    }

    /** the user joins a device's voice room as MonitorParentFragment.openVoiceChat does */
    private void join(long roomId) {
        GMChatRoom[] joined = new GMChatRoom[1];
        GMClient.getInstance().chatroomManager().joinChatRoom(roomId, 113.9, 22.5,
                CarOnlineApp.getCommunityUser().getName(), CarOnlineApp.getCommunityUser().getImg(),
                new GMValueCallBack<GMChatRoom>() {
                    @Override
                    public void onSuccess(GMChatRoom room) {
                        joined[0] = room;
                    }

                    @Override
                    public void onError(GMError error) {
                    }
                });
        assertTrue("joined", app.waitFor(() -> joined[0] != null, 5000));
    }

    /** the room's chat, opened as a row of the messages tab opens it, once its messages are shown */
    private GMChatActivity openRoom(String roomId) {
        GMChatActivity chat = app.launch(GMChatActivity.class, new Intent()
                .putExtra("userId", roomId).putExtra("chatType", GMConstant.ConversationType.CHATROOM));
        assertTrue(app.waitFor(() -> chat.messageAdapter != null, 5000));
        return chat;
    }

    @Test
    public void twoRoomsAreListedAndEachOpensItsChat() {
        TabActionActivity host = signIn();
        join(7001L);
        join(7002L);
        // another member has written in each room
        for (long roomId : new long[] {7001L, 7002L}) {
            receiveInRoom(roomId, "我也在");
        }

        ListView list = roomRows(host, 2);
        Set<Long> opened = new HashSet<>();
        GMChatActivity chat = null;
        for (int i = 0; i < 2; i++) {
            list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            chat = (GMChatActivity) app.followNext(5000);
            opened.add(chat.chatId);
        }
        assertEquals(new HashSet<>(Arrays.asList(7001L, 7002L)), opened);

        // a message sent in the chat that the second row opened comes back in its conversation, after the other member's
        GMChatActivity room = chat;
        assertTrue(app.waitFor(() -> room.messageAdapter != null, 5000));
        ((EditText) room.findViewById(R.id.gm_chat_input)).setText("大家好");
        room.findViewById(R.id.gm_chat_send).performClick();
        assertTrue("message back", app.waitFor(() -> room.messageAdapter.getCount() == 2
                && room.messageAdapter.getMessage2(1).getStatus() == GMConstant.MsgStatus.SUCCESSED, 10000));
        GMMessage back = room.messageAdapter.getMessage2(1);
        assertEquals("大家好", ((GMTextMessageBody) back.getMsgBody()).getMessage());
        assertEquals(String.valueOf(room.chatId), back.getConversationId());

        // the own message stands on the right, the other member's on the left
        ListView rows = room.refreshListView.getRefreshableView();
        assertTrue(app.waitFor(() -> middleOf(rows, "大家好") >= 0 && middleOf(rows, "我也在") >= 0, 5000));
        assertTrue("own message on the right", middleOf(rows, "大家好") > rows.getWidth() / 2);
        assertTrue("their message on the left", middleOf(rows, "我也在") < rows.getWidth() / 2);
        app.show(room);
    }

    /** a room's row shows the room's number while the room is unknown, and its name once it is known */
    @Test
    public void roomRowTakesTheRoomsNameOnceItIsKnown() {
        TabActionActivity host = signIn();
        receiveInRoom(7003L, "有人吗");
        ListView list = roomRows(host, 1);
        TextView name = list.getChildAt(0).findViewById(R.id.name);
        assertEquals("7003", name.getText().toString());

        // the user joins the room, then comes back to the messages tab
        join(7003L);
        app.backTo((Activity) list.getContext());
        assertTrue(app.waitFor(() -> "聊天室7003".equals(
                ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString()), 10000));
    }

    /** the messages tab's list of conversations, once it shows count rows */
    private ListView roomRows(TabActionActivity host, int count) {
        GMTabInfoActivity info = (GMTabInfoActivity) app.openTab(host, "info");
        ListView list = info.findViewById(R.id.gm_tab_info_list);
        assertTrue("rows drawn", app.waitFor(() -> list.getChildCount() == count, 10000));
        return list;
    }

    /** a room message from another member that names the user by nickname marks the room's row */
    @Test
    public void roomMessageNamingTheUserMarksItsRow() {
        TabActionActivity host = signIn();
        receiveInRoom(7003L, "@" + CarOnlineApp.getCommunityUser().getName() + " 出发了吗");
        ListView list = roomRows(host, 1);
        assertTrue(list.getChildAt(0).findViewById(R.id.mentioned).isShown());
    }

    /** another member, 9000, writes the text in the room */
    private static void receiveInRoom(long roomId, String text) {
        GMMessage in = GMMessage.createReceiveMessage(9000L, GMConstant.MsgBodyType.TEXT);
        in.setTo(roomId);
        in.setChatType(GMConstant.ConversationType.CHATROOM);
        in.setMsgBody(new GMTextMessageBody(text));
        ImNative.receive(in);
    }

    /** the middle, across the list, of the list's text view that shows text */
    private static int middleOf(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            return at[0] + v.getWidth() / 2;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            int middle = middleOf(((android.view.ViewGroup) v).getChildAt(i), text);
            if (middle >= 0) {
                return middle;
            }
        }
        return -1;
    }

    /** the badge is shown, reads text, and stands over the tab button (its middle within the button) */
    private void assertBadgeOver(TabActionActivity host, int badgeId, int buttonId, String text) {
        View badge = host.findViewById(badgeId);
        View button = host.findViewById(buttonId);
        int[] b = new int[2];
        int[] t = new int[2];
        assertTrue(app.waitFor(() -> {
            badge.getLocationInWindow(b);
            button.getLocationInWindow(t);
            int middle = b[0] + badge.getWidth() / 2;
            return badge.isShown() && text.equals(((TextView) badge).getText().toString())
                    && badge.getWidth() > 0 && middle > t[0] && middle < t[0] + button.getWidth();
        }, 15000));
    }

    @Test
    public void unreadMessagesAndAReplyShowOverTheirTabs() throws Exception {
        CommunityTopicListAccess.otherUserReplies(app, "顶一下");
        TabActionActivity host = signIn();
        // two messages from another user arrive
        for (String text : new String[] {"在吗", "车借我用一下"}) {
            GMMessage msg = GMMessage.createReceiveMessage(9000L, GMConstant.MsgBodyType.TEXT);
            msg.setMsgBody(new GMTextMessageBody(text));
            ImNative.receive(msg);
        }
        assertBadgeOver(host, R.id.main_tab_info_badge, R.id.main_tab_info, "2");
        assertBadgeOver(host, R.id.main_tab_community_badge, R.id.main_tab_community, "1");
        app.show(host);
    }

    /** the chat's ＋ panel: 图片 sends the camera's photo, 红包 sends a paid red packet, both into the room */
    @Test
    public void panelSendsAPhotoAndAPaidRedPacket() throws Exception {
        signIn();
        join(7001L);
        GMChatActivity chat = openRoom("7001");
        chat.findViewById(R.id.gm_chat_more).performClick();

        // a camera app is on the phone: it writes its photo where the chat asks
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        chat.findViewById(R.id.gm_chat_picture).performClick();
        Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream photo = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue("photo sent", app.waitFor(() -> chat.messageAdapter.getCount() == 1
                && chat.messageAdapter.getMessage2(0).getStatus() == GMConstant.MsgStatus.SUCCESSED, 10000));
        assertEquals(GMConstant.MsgBodyType.IMAGE, chat.messageAdapter.getMessage2(0).getBodyType());
        assertFalse(chat.inputPanel.isShown());
        // the photo is also offered to share with other apps (ShareHelper): the chooser is set aside
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }

        chat.findViewById(R.id.gm_chat_more).performClick();
        chat.findViewById(R.id.gm_chat_red_packet).performClick();
        Activity form = app.followNext(5000);
        assertTrue(String.valueOf(form), form instanceof CreateRedPacketActivity);
        ((EditText) form.findViewById(R.id.redpacket_amount)).setText("6");
        ((EditText) form.findViewById(R.id.redpacket_count)).setText("3");
        ((EditText) form.findViewById(R.id.redpacket_wish)).setText("一路顺风");
        Billing.paid = true;
        form.findViewById(R.id.redpacket_send).performClick();
        Activity pay = app.followNext(20000);
        assertTrue(String.valueOf(pay), pay instanceof WXPayEntryActivity);
        app.backTo(form);
        assertTrue("packet sent", app.waitFor(() -> chat.messageAdapter.getCount() == 2
                && CmdMessageHelper.isRedPacketMessage(chat.messageAdapter.getMessage2(1))
                && chat.messageAdapter.getMessage2(1).getStatus() == GMConstant.MsgStatus.SUCCESSED, 10000));
        ListView rows = chat.refreshListView.getRefreshableView();
        assertTrue(app.waitFor(() -> middleOf(rows, "[红包] 一路顺风") >= 0, 5000));
        app.show(chat);
    }

    /** a paid red packet whose greeting holds quotes and a backslash shows that greeting in the room */
    @Test
    public void redPacketGreetingWithQuotesIsShownAsWritten() {
        signIn();
        join(7004L);
        GMChatActivity chat = openRoom("7004");
        RedPacketInfo paid = new RedPacketInfo();
        paid.setRedpacket_id("1");
        paid.setHello_words("\"一路顺风\" C:\\");
        chat.processSendRedpacketResult(paid);
        assertTrue("packet sent", app.waitFor(() -> chat.messageAdapter.getCount() == 1
                && CmdMessageHelper.isRedPacketMessage(chat.messageAdapter.getMessage2(0)), 10000));
        ListView rows = chat.refreshListView.getRefreshableView();
        assertTrue(app.waitFor(() -> middleOf(rows, "[红包] \"一路顺风\" C:\\") >= 0, 5000));
    }

    /** the settings of a room with more members than one page lists every member */
    @Test
    public void settingsListEveryMemberOfALargeRoom() {
        signIn();
        join(7001L);
        for (long uid = 9001L; uid <= 9100L; uid++) {
            ImNative.memberJoins(7001L, uid, "车友" + uid);
        }
        openRoom("7001").findViewById(R.id.gm_chat_settings).performClick();
        GmChatSettingsActivity settings = (GmChatSettingsActivity) app.followNext(5000);
        assertTrue(app.waitFor(() -> settings.memberAdapter != null && settings.memberAdapter.getCount() == 101, 10000));
    }

    /** a message that arrives while the app is in the background is notified, on a channel that exists, and opens the app */
    @Test
    public void messageInTheBackgroundIsNotified() throws Exception {
        signIn();
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
        GMMessage msg = GMMessage.createReceiveMessage(9000L, GMConstant.MsgBodyType.TEXT);
        msg.setMsgBody(new GMTextMessageBody("在吗"));
        ImNative.receive(msg);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] shown = new Notification[1];
        assertTrue(app.waitFor(() -> {
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if ("收到1条新消息".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                    shown[0] = n;
                }
            }
            return shown[0] != null;
        }, 10000));
        assertTrue(shown[0].getChannelId(), nm.getNotificationChannel(shown[0].getChannelId()) != null);
        assertEquals(BootActivity.class.getName(), shadowOf(shown[0].contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void messageToRoomNotJoinedFails() {
        signIn();

        GMChatActivity chat = openRoom("7999");
        ((EditText) chat.findViewById(R.id.gm_chat_input)).setText("有人吗");
        chat.findViewById(R.id.gm_chat_send).performClick();
        assertTrue("refused", app.waitFor(() -> chat.messageAdapter.getCount() == 1
                && chat.messageAdapter.getMessage2(0).getStatus() == GMConstant.MsgStatus.FAILED, 10000));
    }
}
