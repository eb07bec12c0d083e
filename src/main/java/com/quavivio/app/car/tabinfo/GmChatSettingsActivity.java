/*
 * Shows one chat room's settings screen and keeps its notification switch in step with the server.
 * onCreate reads the room id from the intent and wires the views. It then starts a
 * ChatroomInfoLoader on a new thread and asks the chat manager for the members, so the room info
 * and the member list load at the same time. The member requests chain page by page and end in a
 * single message 10001 to the handler. showChatroomInfo fills the title, member count and switch
 * from chatRoom, and the switch's listener sends changes through setPushEnabled.
 */
package com.quavivio.app.car.tabinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.car.adapter.GroupMemberAdapter;
import com.quavivio.app.framework.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.chat.GMChatRoom;
import net.garroria.im.chat.GMChatRoomManager;
import net.garroria.im.chat.GMChatroomMemberInfo;
import net.garroria.im.chat.GMClient;
import net.garroria.im.chat.GMPageResult;

/**
 * Settings of a chat room (extra "chatroomId"): its name, owner and members, and whether its
 * messages are notified.
 */
public class GmChatSettingsActivity extends BaseActivity {
    /**
     * Members asked for in each server request; a bigger room needs several chained requests.
     */
    static final int PAGE_SIZE = 100;
    /**
     * Stays 0 when the intent carries no "chatroomId" extra, because of the default passed in
     * onCreate.
     */
    long chatroomId;
    /**
     * Stays 0 until showChatroomInfo finds a loaded chatRoom.
     */
    long ownerId;
    GMChatRoom chatRoom;
    GroupMemberAdapter memberAdapter;
    GridView memberListView;
    TextView nameView;
    TextView countView;
    CompoundButton notifySwitch;
    /**
     * Receives message 10001 from the member callbacks, which may come in off the main thread.
     */
    final Handler handler = new ChatSettingsHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gm_chat_settings);
        chatroomId = getIntent().getLongExtra("chatroomId", 0L);
        findViewById(R.id.gm_settings_back).setOnClickListener(v -> finish());
        nameView = (TextView) findViewById(R.id.gm_settings_name);
        countView = (TextView) findViewById(R.id.gm_settings_count);
        memberListView = (GridView) findViewById(R.id.gm_settings_members);
        notifySwitch = (CompoundButton) findViewById(R.id.gm_settings_notify);
        // The listener also fires when showChatroomInfo calls setChecked. setPushEnabled returns
        // at once when the value already equals the room's push state, so that echo sends no
        // request.
        notifySwitch.setOnCheckedChangeListener((button, checked) -> setPushEnabled(checked));
        // The loader runs beside the member request below; which one finishes first is not fixed.
        new Thread(new ChatroomInfoLoader(this)).start();
        loadMembers();
    }

    /** all members, page by page; the handler shows them (10001) */
    void loadMembers() {
        GMChatRoomManager manager = GMClient.getInstance().chatroomManager();
        // Without a manager the method returns before the loading dialog is shown, so no request
        // is made and no message is sent.
        if (manager == null) {
            return;
        }
        showLoading();
        // One list, captured by the callback, collects every page, because each next page reuses
        // this same callback.
        final List<GMChatroomMemberInfo> members = new ArrayList<GMChatroomMemberInfo>();
        manager.getChatroomMemberListFromServerWithId(chatroomId, 0, PAGE_SIZE,
                new GMValueCallBack<GMPageResult<GMChatroomMemberInfo>>() {
                    @Override
                    public void onSuccess(GMPageResult<GMChatroomMemberInfo> page) {
                        if (page.getData() != null) {
                            members.addAll(page.getData());
                        }
                        // a next position above 0 names the following page; the members go out once all are in
                        if (page.getNextPos() > 0) {
                            // Passing this chains the requests one after another. With 250 members
                            // and a page size of 100, three requests are made if the server
                            // returns a positive position after each of the first two pages.
                            manager.getChatroomMemberListFromServerWithId(chatroomId, page.getNextPos(), PAGE_SIZE, this);
                            return;
                        }
                        Message msg = handler.obtainMessage(10001, members);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(GMError error) {
                        // The handler gets null instead of a list, and any members already
                        // collected from earlier pages are dropped.
                        handler.sendMessage(handler.obtainMessage(10001, null));
                    }
                });
    }

    void showChatroomInfo() {
        // Until chatRoom is set, the title shows the numeric id and the count and switch keep
        // their layout values.
        if (chatRoom == null) {
            nameView.setText(String.valueOf(chatroomId));
            return;
        }
        ownerId = chatRoom.getOwner();
        nameView.setText(chatRoom.getSubject());
        countView.setText(getString(R.string.im_member_count, chatRoom.getOccupantsCount()));
        // The value written here equals isPushEnable, so the listener's call into setPushEnabled
        // stops at its equality check.
        notifySwitch.setChecked(chatRoom.isPushEnable());
    }

    void setPushEnabled(final boolean enabled) {
        GMChatRoomManager manager = GMClient.getInstance().chatroomManager();
        // Nothing is sent before the room is known or when the switch only mirrors the room's
        // current state.
        if (manager == null || chatRoom == null || chatRoom.isPushEnable() == enabled) {
            return;
        }
        manager.updatePushService(chatroomId, enabled, new GMValueCallBack<GMChatRoom>() {
            @Override
            public void onSuccess(GMChatRoom room) {
                // The key joins the current user id and the room id, so each user and room pair
                // has its own flag. It stores the inverse of enabled, so true means notifications
                // are off.
                PreferenceHelper.putBoolean("group_msg_unnotify" + GMClient.getInstance().getCurrentUserId() + chatroomId, !enabled);
            }

            @Override
            public void onError(GMError error) {
                // The Toast is posted through runOnUiThread so it is shown on the UI thread
                // whatever thread the callback runs on.
                runOnUiThread(() -> Toast.makeText(GmChatSettingsActivity.this, error.errMsg(), Toast.LENGTH_SHORT).show());
            }
        });
    }

    public void hideLoading() {
        hideProgressDialog();
    }

    void setMembers(List<GMChatroomMemberInfo> members) {
        // When no adapter has been set, the list is dropped.
        if (memberAdapter != null) {
            memberAdapter.setMembers(members);
        }
    }
}
