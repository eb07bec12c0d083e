/*
 * Feeds a list view with chat conversation rows, each showing a name and avatar, an unread badge,
 * a digest of the last message with its time, and a failed-send marker. The adapter keeps its own
 * copy of the conversations, which setConversations replaces and sorts newest-first through
 * ConversationComparator. setChatRooms supplies room subjects that bindView uses to name chat
 * rooms. getView hands off to bindView, which reuses rows through a holder and picks name, avatar
 * and mention handling by conversation type. Neither setter notifies the list, so callers must
 * call notifyDataSetChanged afterwards.
 */
package com.quavivio.app.car.adapter;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.zenvelia.store.MessageStore;
import com.zenvelia.util.CmdMessageHelper;
import com.zenvelia.util.DateTimeUtils;
import com.zenvelia.util.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.garroria.im.chat.GMChatRoom;
import net.garroria.im.chat.GMClient;
import net.garroria.im.chat.GMConstant;
import net.garroria.im.chat.GMConversation;
import net.garroria.im.chat.GMMessage;

public class ConversationAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * The constructor and setConversations copy entries into this list instead of keeping the
     * caller's list, so later changes to that list are not seen here.
     */
    private List<GMConversation> conversations = new ArrayList<GMConversation>();
    /**
     * Room subjects keyed by numeric room id, read only when a chat room or classic room has no
     * cached name; null until setChatRooms is called.
     */
    private LongSparseArray<GMChatRoom> chatRooms;

    /**
     * Copies the entries without sorting, so rows keep the caller's order until setConversations
     * is used; a null list leaves the adapter empty.
     */
    public ConversationAdapter(Context context, List<GMConversation> GMConversations) {
        this.context = context;
        if (GMConversations != null) {
            conversations.clear();
            conversations.addAll(GMConversations);
        }
    }

    @Override
    public int getCount() {
        return conversations != null ? conversations.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getConversation(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null for any position outside 0..size-1, such as -1 or size, so bindView can skip
     * binding instead of throwing.
     */
    public GMConversation getConversation(int position) {
        if (conversations != null && conversations.size() > 0 && position >= 0 && position < conversations.size()) {
            return conversations.get(position);
        } else {
            return null;
        }
    }

    /**
     * Replaces the rows with a sorted copy of the given list; a null argument keeps the current
     * rows.
     */
    public void setConversations(List<GMConversation> conversations) {
        if (conversations != null) {
            this.conversations.clear();
            this.conversations.addAll(conversations);
            Collections.sort(this.conversations, new ConversationComparator());
        }
    }

    /**
     * Keeps the caller's map by reference; rows already named from the ext field cache are not
     * renamed by a newer map.
     */
    public void setChatRooms(LongSparseArray<GMChatRoom> chatRooms) {
        this.chatRooms = chatRooms;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return this.bindView(position, convertView, parent);
    }

    /**
     * Fills every child view on each call, because a recycled row still carries the previous
     * conversation's values.
     */
    private View bindView(int position, View convertView, ViewGroup parent) {
        ConversationHolder holder;
        // The holder is stored under the layout id as the tag key, and a view without that tag
        // gets a freshly inflated row.
        if (convertView == null || convertView.getTag(R.layout.ease_row_chat_history) == null ) {
            holder = new ConversationHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ease_row_chat_history, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.contentView = (TextView) convertView.findViewById(R.id.message);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.stateView = convertView.findViewById(R.id.msg_state);
            holder.layoutView = (RelativeLayout) convertView.findViewById(R.id.list_itease_layout);
            holder.mentionedView = (TextView) convertView.findViewById(R.id.mentioned);
            convertView.setTag(R.layout.ease_row_chat_history, holder);
        } else {
            holder = (ConversationHolder)convertView.getTag(R.layout.ease_row_chat_history);
        }

        GMConversation conversation = getConversation(position);

        // 获取与此用户/群组的会话
        if (conversation != null) {
            String conversationId = conversation.conversationId();

            // Chat rooms and classic rooms cache their name, once resolved, in the conversation's
            // ext field. Later binds only read that cached name.
            if (conversation.getType() == GMConstant.ConversationType.CHATROOM || conversation.getType() == GMConstant.ConversationType.CLASSICROOM) {
                final String roomId = conversation.conversationId();
                if (MessageStore.getInstance().hasMention(roomId)) {
                    holder.mentionedView.setVisibility(View.VISIBLE);
                } else {
                    holder.mentionedView.setVisibility(View.GONE);
                }

                holder.avatarView.setImageResource(R.drawable.ease_group_icon);

                // On a cache miss, the room subject from chatRooms is used and cached when present,
                // else the raw room id is shown uncached, so a room list that arrives later names
                // this row.
                if (TextUtils.isEmpty(conversation.getExtField())) {
                    GMChatRoom mChatroom = null;
                    String name = roomId;
                    if (chatRooms != null) {
                        // Room ids are parsed as longs here, and Long.valueOf throws
                        // NumberFormatException for a non-numeric id.
                        mChatroom = chatRooms.get(Long.valueOf(roomId));
                    }

                    if (mChatroom != null) {
                        name = mChatroom.getSubject();
                        conversation.setExtField(name);
                    }
                    holder.nameView.setText(name);
                } else {
                    holder.nameView.setText(conversation.getExtField());
                }
            } else if (conversation.getType() == GMConstant.ConversationType.GROUP) {
                holder.avatarView.setImageResource(R.drawable.ease_group_icon);
                // Group names are read from the client's chat room database on every bind and are
                // not cached in the ext field; a missing record or an empty subject falls back to
                // the conversation id.
                GMChatRoom mGroup = GMClient.getInstance().chatroomManager().getChatroomInfoFromDB(Long.valueOf(conversationId));
                String groupName = mGroup != null && !TextUtils.isEmpty(mGroup.getSubject()) ? mGroup.getSubject() : conversationId;
                holder.nameView.setText(groupName);

                holder.mentionedView.setVisibility(View.GONE);
            }else{
                // 新消息 header
                UserManager.showUserInfo(context, holder.nameView, holder.avatarView, context.getResources().getDimensionPixelOffset(R.dimen.space_9x), conversation.getLastMessage());

                // Single chats take their name and avatar from the last message through
                // UserManager and never show the mention marker.
                holder.mentionedView.setVisibility(View.GONE);
            }

            // Stays empty unless the conversation is muted and has more than one unread message;
            // in that case it is put in front of the message digest below.
            String senderPrefix = "";
            // 获取此会话的未读消息计数
            int unreadCount = conversation.getUnreadMsgCount();
            // Each branch sets text, padding, left drawable and background, so a recycled row that
            // switches between muted and unmuted keeps no style from before.
            if (unreadCount > 0) {
                // 显示与此用户的会话的未读消息计数
                if (PreferenceUtils.getBoolean("group_msg_unnotify"+GMClient.getInstance().getCurrentUserId()+conversationId, false)) {
                    // The mute flag is a preference keyed by "group_msg_unnotify" plus the current
                    // user id plus the conversation id, default false; muted rows show a dot
                    // instead of a count.
                    String unreadMesg = context.getResources().getString(R.string.unnotify_count);
                    holder.unreadView.setText("");
                    holder.unreadView.setPadding(0, 8, 8, 0);
                    holder.unreadView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.icon_circle_s, 0, 0, 0);
                    holder.unreadView.setBackgroundResource(0);
                    // The "$" in the unnotify_count string is replaced by the count: with 5
                    // unread, the prefix is that string with "5" in place of "$" plus a trailing
                    // space; with 1 unread there is no prefix.
                    senderPrefix = unreadCount > 1 ? unreadMesg.replace("$", unreadCount + "") + " " : "";
                } else {
                    String unreadTxt = String.valueOf(unreadCount);
                    // Counts above 99 are capped, so 150 shows "99+" while 42 shows "42".
                    unreadTxt = unreadCount > 99 ? "99+" : unreadTxt;
                    holder.unreadView.setText(unreadTxt);
                    holder.unreadView.setPadding(0, 0, 0, 0);
                    holder.unreadView.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, 0, 0);
                    holder.unreadView.setBackgroundResource(R.drawable.ease_unread_count_bg);
                }
                holder.unreadView.setVisibility(View.VISIBLE);
            } else {
                holder.unreadView.setVisibility(View.INVISIBLE);
            }

            // An empty conversation, or one with no last message, clears content, time and the
            // failed marker, so a recycled row shows none of its old values.
            if (!conversation.isEmpty()) {

                // 获取该用户与会话的最新消息
                GMMessage lastMessage = conversation.getLastMessage();
                if (lastMessage == null) {
                    holder.contentView.setText("");
                    holder.timeView.setText("");
                    holder.stateView.setVisibility(View.GONE);
                } else {
                    String nickname = "";
                    // The sender nickname from the message attribute goes to the digest only when
                    // the message is not flagged is_admin and was not sent by the current
                    // community user, whose uid is compared with the sender id as a string.
                    boolean isAdmin = CmdMessageHelper.getBooleanAttribute(lastMessage,"is_admin",false);
                    if (!isAdmin && !CarOnlineApp.getCommunityUser().getUid().equals(String.valueOf(lastMessage.getFrom()))){
                        nickname = CmdMessageHelper.getStringAttribute(lastMessage,"garroria.ext.nickname","");
                    }

                    String text = CmdMessageHelper.getMessageDigest(lastMessage,context, nickname);
                    // Digests longer than 60 characters are cut to their first 60, so 75
                    // characters become 60; the muted-count prefix is then added in front.
                    if (text.length()>60){
                        text = text.substring(0,60);
                    }
                    holder.contentView.setText(senderPrefix + text);
                    holder.timeView.setText(DateTimeUtils.formatTime(lastMessage.getTimestamp()));
                    // The failed marker shows only for outgoing messages whose status is FAILED.
                    if (lastMessage.getDirection() == GMConstant.MsgDirection.SEND && lastMessage.getStatus() == GMConstant.MsgStatus.FAILED) {
                        holder.stateView.setVisibility(View.VISIBLE);
                    } else {
                        holder.stateView.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.contentView.setText("");
                holder.timeView.setText("");
                holder.stateView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches a row's child views so that findViewById runs only once per inflated row.
     */
    private static class ConversationHolder{
        TextView nameView;
        TextView unreadView;
        TextView contentView;
        TextView timeView;
        ImageView avatarView;
        View stateView;
        RelativeLayout layoutView;
        TextView mentionedView;
    }

    private String getSenderPrefix(GMMessage lastMessage, TextView contentView) {
        if (lastMessage == null) {
            return null;
        }
        String senderPrefix = "";
        long from = lastMessage.getFrom();
        if (from == -1 || from == GMClient.getInstance().getCurrentUserId()) {
            return senderPrefix;
        }

        senderPrefix = UserManager.getInstance().getNickname("" + from, lastMessage);
        if(!TextUtils.isEmpty(senderPrefix)){
            senderPrefix = senderPrefix+": ";
        }
        return senderPrefix;
    }

    /**
     * Orders conversations by last message timestamp, descending.
     */
    private class ConversationComparator implements Comparator<GMConversation> {
        @Override
        public int compare(GMConversation lhs, GMConversation rhs) {
            return compareConversations(lhs, rhs);
        }

        // newest last message first, null conversations and messages last
        public int compareConversations(GMConversation lhs, GMConversation rhs) {
            if (lhs == null && rhs == null) {
                return 0;
            }
            if (lhs == null) {
                return 1;
            }
            if (rhs == null) {
                return -1;
            }
            GMMessage lastMessage1 = lhs.getLastMessage();
            GMMessage lastMessage2 = rhs.getLastMessage();
            if (lastMessage1 == null && lastMessage2 == null) {
                return 0;
            }
            if (lastMessage1 == null) {
                return 1;
            }
            if (lastMessage2 == null) {
                return -1;
            }

            // Compares timestamps so the larger one sorts first: lhs 100 against rhs 200 returns
            // 1, which places lhs after rhs. Equal timestamps return 0, and Collections.sort keeps
            // their existing order because it is stable.
            if (lastMessage1.getTimestamp() < lastMessage2.getTimestamp()) {
                return 1;
            } else if (lastMessage1.getTimestamp() == lastMessage2.getTimestamp()) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
