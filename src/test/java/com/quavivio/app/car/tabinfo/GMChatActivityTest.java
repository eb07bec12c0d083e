package com.quavivio.app.car.tabinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.start.AppDriver;

import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.chat.GMChatRoom;
import net.garroria.im.chat.GMClient;
import net.garroria.im.chat.GMConstant;
import net.garroria.im.chat.GMMessage;
import net.garroria.im.chat.GMTextMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F1: the messages tab lists the room the user joined; a message sent there comes back in its conversation. */
@RunWith(RobolectricTestRunner.class)
public class GMChatActivityTest {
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
    public void messageSentInRoomComesBack() {
        Account saved = new Account();
        saved.account = "demo";
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        TabActionActivity host = (TabActionActivity) app.followNext(20000);
        // the community tab signs the community user in to IM
        app.openTab(host, "community");
        assertTrue("IM login", app.waitFor(() -> GMClient.getInstance().hasLogin(), 10000));
        // the user joins a device's voice room as MonitorParentFragment.openVoiceChat does
        long roomId = 7001L;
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

        GMTabInfoActivity info = (GMTabInfoActivity) app.openTab(host, "info");
        ListView list = info.findViewById(R.id.gm_tab_info_list);
        int[] at = {-1};
        assertTrue("room listed", app.waitFor(() -> {
            for (int i = 0; i < info.conversationAdapter.getCount(); i++) {
                if (String.valueOf(roomId).equals(info.conversationAdapter.getConversation(i).conversationId())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }, 10000));
        list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], 0);
        GMChatActivity chat = (GMChatActivity) app.followNext(5000);
        assertEquals(roomId, chat.chatId);
        assertTrue(app.waitFor(() -> chat.messageAdapter != null, 5000));

        ((EditText) chat.findViewById(R.id.gm_chat_input)).setText("大家好");
        chat.findViewById(R.id.gm_chat_send).performClick();
        assertTrue("message back", app.waitFor(() -> chat.messageAdapter.getCount() == 1
                && chat.messageAdapter.getMessage2(0).getStatus() == GMConstant.MsgStatus.SUCCESSED, 10000));
        GMMessage back = chat.messageAdapter.getMessage2(0);
        assertEquals("大家好", ((GMTextMessageBody) back.getMsgBody()).getMessage());
        assertEquals(String.valueOf(roomId), back.getConversationId());
        app.show(chat);
    }

    @Test
    public void messageToRoomNotJoinedFails() {
        Account saved = new Account();
        saved.account = "demo";
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        TabActionActivity host = (TabActionActivity) app.followNext(20000);
        app.openTab(host, "community");
        assertTrue("IM login", app.waitFor(() -> GMClient.getInstance().hasLogin(), 10000));

        GMChatActivity chat = app.launch(GMChatActivity.class, new Intent()
                .putExtra("userId", "7999").putExtra("chatType", GMConstant.ConversationType.CHATROOM));
        assertTrue(app.waitFor(() -> chat.messageAdapter != null, 5000));
        ((EditText) chat.findViewById(R.id.gm_chat_input)).setText("有人吗");
        chat.findViewById(R.id.gm_chat_send).performClick();
        assertTrue("refused", app.waitFor(() -> chat.messageAdapter.getCount() == 1
                && chat.messageAdapter.getMessage2(0).getStatus() == GMConstant.MsgStatus.FAILED, 10000));
    }
}
