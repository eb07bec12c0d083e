/*
 * Binds a conversation's messages to a ListView as chat rows and supports multi-select for copying
 * text and collecting image paths. Messages are loaded on a MessageLoader thread, which posts the
 * list to MessageHandler. The handler swaps in the list, notifies the view and optionally scrolls,
 * and the refresh methods queue work on that same handler. getView asks createRow for a row class
 * chosen by direction and body type, reusing a recycled row only when it carries the matching tag.
 * It also starts an ImageDownloader thread for image messages without a local file.
 * SelectionListener fills three id lists, which are read by getView and the getSelected methods;
 * setSelectionMode(false) empties them.
 */
package com.zenvelia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.zenvelia.chat.ChatRowConfig;
import com.zenvelia.util.CmdMessageHelper;
import com.zenvelia.util.MessageVoiceUtil;
import com.zenvelia.util.UserManager;
import com.zenvelia.widget.chatrow.GMChatRow;
import com.zenvelia.widget.chatrow.GMChatRowBigExpression;
import com.zenvelia.widget.chatrow.GMChatRowImage;
import com.zenvelia.widget.chatrow.GMChatRowLocation;
import com.zenvelia.widget.chatrow.GMChatRowRedPacket;
import com.zenvelia.widget.chatrow.GMChatRowText;
import com.zenvelia.widget.chatrow.GMChatRowVoice;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.garroria.im.chat.GMConstant;
import net.garroria.im.chat.GMConversation;
import net.garroria.im.chat.GMImageMessageBody;
import net.garroria.im.chat.GMMessage;
import net.garroria.im.chat.GMMessageBody;
import net.garroria.im.chat.GMTextMessageBody;

public class MessageAdapter extends BaseAdapter {

    private static final String TAG = MessageAdapter.class.getSimpleName();
    /**
     * Caps how many selected text messages getSelectedTextContent joins; SelectionListener
     * enforces the same limit with the literal 100 when a row is checked.
     */
    private static final int MAX_TEXT_SELECTION = 100;
    /**
     * Caps the paths getSelectedImagePaths returns; SelectionListener stops image checks at the
     * literal 9.
     */
    private static final int MAX_IMAGE_SELECTION = 9;

    /**
     * 消息列表
     */
    List<GMMessage> messages = null;

    /**
     * context
     */
    Context context;

    /**
     * 列表
     */
    ListView listView;

    /**
     * 聊天室ID或者用户ID
     */
    private String chatId;

    /**
     * 会话类型
     */
    private GMConstant.ConversationType conversationType = GMConstant.ConversationType.CHAT;

    /**
     * 时间戳
     */
    private boolean showTimestamps;

    /**
     * 显示用户名称
     */
    private boolean showNames;

    private Drawable leftBackground;

    private Drawable rightBackground;

    /**
     * 消息会话
     */
    GMConversation conversation;

    /**
     * 列表中的配置
     */
    private ChatRowConfig rowConfig;

    /**
     * These what codes are read by MessageHandler, which switches on the bare numbers 0 to 3, so
     * the two must be kept in step.
     */
    private static final int MSG_REFRESH = 0;
    private static final int MSG_SCROLL_BOTTOM = 1;
    private static final int MSG_SET_SELECTION = 2;
    private static final int MSG_UPDATE_LIST = 3;

    /**
     * Created during construction, so it is bound to the constructing thread's Looper; that thread
     * is where the message list is replaced and the ListView is touched.
     */
    Handler messageHandler = new MessageHandler(this);

    /**
     * Loading starts at once on a worker thread, so getCount returns 0 until MessageHandler
     * applies the loaded list.
     */
    public MessageAdapter(Context context, String chatIdOrRoomId, GMConstant.ConversationType conversationType, GMConversation conversation, ListView listView) {
        this.context = context;
        this.listView = listView;
        this.chatId = chatIdOrRoomId;
        this.conversationType = conversationType;
        this.conversation = conversation;

        loadMessages();
    }

    /**
     * Scrolls the list to its end. Above 20 rows it relies on stack-from-bottom; otherwise it
     * turns stacking off and selects the last row, so 5 rows select position 4 and an empty list
     * selects -1.
     */
    final void isShowTimestamps2() {
        if (listView != null) {
            int itemSize = listView.getCount();
            if (itemSize > 20) {
                if (listView.isStackFromBottom()) {
                    // Clearing the flag first makes the next call a real change, because ListView
                    // re-lays out only when the value differs; this anchors the view at the bottom
                    // again even if it was already stacking.
                    listView.setStackFromBottom(false);
                }
                listView.setStackFromBottom(true);
            } else {
                listView.setStackFromBottom(false);
                listView.setSelection(itemSize - 1);
            }
        }
    }

    /**
     * Every call starts a fresh MessageLoader thread. With no conversation it does nothing, and
     * setConversation itself does not reload, so a later refresh is what loads the new
     * conversation.
     */
    final void loadMessages() {
        if (conversation != null) {
            Thread mMsgsLoadingThread = new Thread(new MessageLoader(this));
            mMsgsLoadingThread.start();
        }
    }

    public void setConversation(GMConversation conversation) {
        this.conversation = conversation;
    }

    public void refresh() {
        // A refresh already queued covers this request, so repeated calls before the handler runs
        // start only one load.
        if (messageHandler.hasMessages(MSG_REFRESH)) {
            return;
        }
        Message msg = messageHandler.obtainMessage(MSG_REFRESH);
        messageHandler.sendMessage(msg);
    }

    public void refreshAndScroll() {
        // Replaces any queued plain refresh with one carrying true, which MessageHandler turns
        // into scrollToBottom so the list scrolls once the reloaded list arrives.
        messageHandler.removeMessages(MSG_REFRESH);
        Message msg = messageHandler.obtainMessage(MSG_REFRESH);
        msg.obj = Boolean.valueOf(true);
        messageHandler.sendMessage(msg);
    }

    public void refreshDelayed(int delay) {
        // Only queues a scroll to the bottom after delay milliseconds; the message list is not
        // reloaded.
        messageHandler.sendEmptyMessageDelayed(MSG_SCROLL_BOTTOM, delay);
    }

    public void requestScrollToBottom() {
        messageHandler.sendEmptyMessage(MSG_SCROLL_BOTTOM);
    }

    public void selectPosition(int position) {
        // Both messages are queued before the reload thread starts, so the selection is applied to
        // the rows already shown, ahead of the reloaded list.
        messageHandler.sendMessage(messageHandler.obtainMessage(MSG_REFRESH));
        Message msg = messageHandler.obtainMessage(MSG_SET_SELECTION);
        msg.arg1 = position;
        messageHandler.sendMessage(msg);
    }

    @Override
    public Object getItem(int position) {
        return getMessage2(position);
    }

    public GMMessage getMessage2(int position) {
        // Returns null before the first load finishes and for positions at or past the end.
        if (messages != null && position < messages.size()) {
            return messages.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list is replaced.
        return position;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    public GMMessage getLastMessage() {
        if (messages != null && messages.size() > 0) {
            return messages.get(messages.size() - 1);
        }
        return null;
    }

    /**
     * 根据消息方向和类型创建或复用聊天行
     *
     * @param position
     */
    protected GMChatRow createRow(Context context, View convertView, GMMessage msg, int position) {

        // Each row kind stores itself as a view tag under its own key for its type and direction.
        // A recycled view is reused only when it carries the key for this message's kind;
        // otherwise a new row is built.
        GMChatRow chatRow = null;
        // Any direction other than SEND takes the receive branch.
        if (msg.getDirection() == GMConstant.MsgDirection.SEND) {

            switch (msg.getBodyType()) {
                case TEXT:
                    // 判断大表情
                    if (CmdMessageHelper.getBooleanAttribute(msg, "em_is_big_expression", false)) {

                        if (convertView == null || (convertView.getTag(R.id.tag_chat_row_big_expression_send)) == null) {
                            chatRow = new GMChatRowBigExpression(context, msg, position, this);
                            chatRow.setTag(R.id.tag_chat_row_big_expression_send, chatRow);
                        } else {
                            chatRow = (GMChatRowBigExpression) convertView.getTag(R.id.tag_chat_row_big_expression_send);
                        }
                    } else {
                        // 普通文本
                        if (convertView == null || (convertView.getTag(R.id.tag_chat_row_txt_send)) == null) {
                            chatRow = new GMChatRowText(context, msg, position, this);
                            chatRow.setTag(R.id.tag_chat_row_txt_send, chatRow);
                        } else {
                            chatRow = (GMChatRowText) convertView.getTag(R.id.tag_chat_row_txt_send);
                        }
                    }
                    break;

                // Image rows also start a download on each bind while the image has no local file.
                case IMAGE:
                    if (convertView == null || (convertView.getTag(R.id.tag_chat_row_image_send)) == null) {
                        chatRow = new GMChatRowImage(context, msg, position, this);
                        chatRow.setTag(R.id.tag_chat_row_image_send, chatRow);
                    } else {
                        chatRow = (GMChatRowImage) convertView.getTag(R.id.tag_chat_row_image_send);
                    }
                    // download image
                    downloadImage(msg);
                    break;

                case LOCATION:
                    if (convertView == null || (convertView.getTag(R.id.tag_chat_row_location_send)) == null) {
                        chatRow = new GMChatRowLocation(context, msg, position, this);
                        chatRow.setTag(R.id.tag_chat_row_location_send, chatRow);
                    } else {
                        chatRow = (GMChatRowLocation) convertView.getTag(R.id.tag_chat_row_location_send);
                    }
                    break;

                case VOICE:
                    if (convertView == null || (convertView.getTag(R.id.tag_chat_row_voice_send)) == null) {
                        chatRow = new GMChatRowVoice(context, msg, position, this);
                        chatRow.setTag(R.id.tag_chat_row_voice_send, chatRow);
                    } else {
                        chatRow = (GMChatRowVoice) convertView.getTag(R.id.tag_chat_row_voice_send);
                    }
                    break;

                case CUSTOM:
                    // CUSTOM messages that are not red packets fall through to the default
                    // handling below.
                    if (CmdMessageHelper.isRedPacketMessage(msg)) {
                        if (convertView == null || (convertView.getTag(R.id.tag_chat_row_redpacket_send)) == null) {
                            chatRow = new GMChatRowRedPacket(context, msg, position, this);
                            chatRow.setTag(R.id.tag_chat_row_redpacket_send, chatRow);
                        } else {
                            chatRow = (GMChatRowRedPacket) convertView.getTag(R.id.tag_chat_row_redpacket_send);
                        }
                        break;
                    }

                default:
                    // A body that is not a plain text body is replaced on the message itself with
                    // a not-supported text, so the message renders through the text row on this
                    // bind and on later ones.
                    boolean isSupport = true;
                    GMMessageBody body = msg.getMsgBody();
                    if (body == null || !(body instanceof GMTextMessageBody)) {
                        isSupport = false;
                    }
                    if (!isSupport) {
                        // 不支持解析,但是要显示不支持解析的信息
                        msg.setMsgBody(new GMTextMessageBody(context.getString(R.string.not_support_msg_type)));
                        messages.remove(position);
                        messages.add(position, msg);
                    }
                    // 普通文本
                    if (convertView == null || (convertView.getTag(R.id.tag_chat_row_txt_send)) == null) {
                        chatRow = new GMChatRowText(context, msg, position, this);
                        chatRow.setTag(R.id.tag_chat_row_txt_send, chatRow);
                    } else {
                        chatRow = (GMChatRowText) convertView.getTag(R.id.tag_chat_row_txt_send);
                    }
                    break;
            }
        } else { // receive
            // Makes the same choices as the send branch but with receive tag keys, so a recycled
            // sent row is not reused for a received message of the same type.
            switch (msg.getBodyType()) {
                case TEXT:
                    // 判断大表情
                    if (CmdMessageHelper.getBooleanAttribute(msg, "em_is_big_expression", false)) {
                        if (convertView == null || (convertView.getTag(R.id.tag_chat_row_big_expression_receive)) == null) {
                            chatRow = new GMChatRowBigExpression(context, msg, position, this);
                            chatRow.setTag(R.id.tag_chat_row_big_expression_receive, chatRow);
                        } else {
                            chatRow = (GMChatRowBigExpression) convertView.getTag(R.id.tag_chat_row_big_expression_receive);
                        }
                    } else {
                        // 普通文本
                        if (convertView == null || (convertView.getTag(R.id.tag_chat_row_txt_receive)) == null) {
                            chatRow = new GMChatRowText(context, msg, position, this);
                            chatRow.setTag(R.id.tag_chat_row_txt_receive, chatRow);
                        } else {
                            chatRow = (GMChatRowText) convertView.getTag(R.id.tag_chat_row_txt_receive);
                        }
                    }
                    break;

                case IMAGE:
                    if (convertView == null || (convertView.getTag(R.id.tag_chat_row_image_receive)) == null) {
                        chatRow = new GMChatRowImage(context, msg, position, this);
                        chatRow.setTag(R.id.tag_chat_row_image_receive, chatRow);
                    } else {
                        chatRow = (GMChatRowImage) convertView.getTag(R.id.tag_chat_row_image_receive);
                    }
                    // download image
                    downloadImage(msg);
                    break;

                case LOCATION:
                    if (convertView == null || (convertView.getTag(R.id.tag_chat_row_location_receive)) == null) {
                        chatRow = new GMChatRowLocation(context, msg, position, this);
                        chatRow.setTag(R.id.tag_chat_row_location_receive, chatRow);
                    } else {
                        chatRow = (GMChatRowLocation) convertView.getTag(R.id.tag_chat_row_location_receive);
                    }
                    break;

                case VOICE:
                    if (convertView == null || (convertView.getTag(R.id.tag_chat_row_voice_receive)) == null) {
                        chatRow = new GMChatRowVoice(context, msg, position, this);
                        chatRow.setTag(R.id.tag_chat_row_voice_receive, chatRow);
                    } else {
                        chatRow = (GMChatRowVoice) convertView.getTag(R.id.tag_chat_row_voice_receive);
                    }
                    break;

                case CUSTOM:
                    if (CmdMessageHelper.isRedPacketMessage(msg)) {
                        if (convertView == null || (convertView.getTag(R.id.tag_chat_row_redpacket_receive)) == null) {
                            chatRow = new GMChatRowRedPacket(context, msg, position, this);
                            chatRow.setTag(R.id.tag_chat_row_redpacket_receive, chatRow);
                        } else {
                            chatRow = (GMChatRowRedPacket) convertView.getTag(R.id.tag_chat_row_redpacket_receive);
                        }
                        break;
                    }

                default:
                    boolean isSupport = true;
                    GMMessageBody body = msg.getMsgBody();
                    if (body == null || !(body instanceof GMTextMessageBody)) {
                        isSupport = false;
                    }
                    if (!isSupport) {
                        // 不支持解析,但是要显示不支持解析的信息
                        msg.setMsgBody(new GMTextMessageBody(context.getString(R.string.not_support_msg_type)));
                        messages.remove(position);
                        messages.add(position, msg);
                    }
                    // 普通文本
                    if (convertView == null || (convertView.getTag(R.id.tag_chat_row_txt_receive)) == null) {
                        chatRow = new GMChatRowText(context, msg, position, this);
                        chatRow.setTag(R.id.tag_chat_row_txt_receive, chatRow);
                    } else {
                        chatRow = (GMChatRowText) convertView.getTag(R.id.tag_chat_row_txt_receive);
                    }
                    break;
            }
        }

        return chatRow;
    }


    /**
     * Starts an ImageDownloader thread when the body has no local path or the file there is
     * missing. The download sets the local path but does not refresh the list, and a call made
     * before it finishes starts another thread. The body is cast unchecked, so only IMAGE messages
     * may be passed.
     */
    private void downloadImage(GMMessage msg) {
        GMImageMessageBody imgBody = (GMImageMessageBody) msg.getMsgBody();
        if (TextUtils.isEmpty(imgBody.getLocalPath()) || !(new File(imgBody.getLocalPath()).exists())) {
            Thread downloader = new Thread(new ImageDownloader(this, imgBody));
            downloader.start();
        }
    }


    /**
     * When true, rows show check boxes and take their checked state from the selected id lists.
     */
    private boolean selectionMode = false;

    /**
     * Leaving selection mode drops all selected ids; either way, refresh reloads the list so rows
     * rebind with the new check box state.
     */
    public void setSelectionMode(boolean mode) {
        selectionMode = mode;
        if (!mode) {
            selectedTextIds.clear();
            selectedImageIds.clear();
            selectedOtherIds.clear();
        }
        refresh();
    }

    /**
     * Message ids chosen in selection mode, split by body type; they are filled and emptied by
     * SelectionListener and read by getView and the getSelected methods.
     */
    LinkedList<Long> selectedTextIds = new LinkedList<Long>();
    LinkedList<Long> selectedImageIds = new LinkedList<Long>();
    LinkedList<Long> selectedOtherIds = new LinkedList<Long>();

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The row returned by createRow is itself the item view, which is how its tag is found
        // again when the view is recycled.
        GMMessage message = getMessage2(position);
        GMChatRow chatRow = createRow(context, convertView, message, position);
        if (chatRow != null) {
            if (message.getBodyType() == GMConstant.MsgBodyType.VOICE) {
                // In the two room chat types, a voice message is marked listened (attribute set to
                // 1) as soon as its row is bound, provided MessageVoiceUtil allows it and it is
                // not yet marked.
                if ((message.getChatType() == GMConstant.ConversationType.CLASSICROOM || message.getChatType() == GMConstant.ConversationType.CAROLVOICEROOM) && MessageVoiceUtil.canMarkListened(message) && CmdMessageHelper.getIntAttribute(message, "garroria.ext.listened", 0) == 0) {
                    CmdMessageHelper.setAttribute(message, "garroria.ext.listened", 1);
                }
            }
            // timeBase and rowConfig are read at each bind, so changes to them apply to rows bound
            // afterwards.
            chatRow.setUpView(message, position, timeBase, rowConfig);
            // The old listener still belongs to the message this recycled row showed before;
            // clearing it stops the setChecked calls below from changing that message's selection.
            chatRow.setOnCheckedChangeListener(null);

            if (selectionMode) {
                chatRow.setCheckBoxVisiable(selectionMode);
                // A row is checked if its id is in any of the three lists.
                chatRow.setChecked(selectedTextIds.contains(message.getMsgId()) || selectedImageIds.contains(message.getMsgId()) || selectedOtherIds.contains(message.getMsgId()));
            } else {
                chatRow.setCheckBoxVisiable(selectionMode);
                chatRow.setChecked(false);
            }

            // Each bind attaches a new listener tied to the current message and row.
            chatRow.setOnCheckedChangeListener(new SelectionListener(this, message, chatRow));

            return chatRow;
        }
        return convertView;
    }

    /**
     * True when at least one message that is neither text nor image is selected.
     */
    public boolean hasOtherSelections() {
        return selectedOtherIds != null && selectedOtherIds.size() > 0;
    }

    /**
     * Joins the selected text messages in list order, one per line, and returns null if none are
     * selected. With more than one selected, each line is prefixed with the sender's name and a
     * separator; a single selected message gives just its text plus a newline.
     */
    public String getSelectedTextContent() {
        if (selectedTextIds != null && selectedTextIds.size() > 0) {
            StringBuilder builder = new StringBuilder();

            int totalSize = getCount();

            int selectedCount = selectedTextIds.size();
            boolean withName = selectedCount > 1;

            int copiedCount = 0;

            for (int i = 0; i < totalSize; i++) {
                GMMessage tm = getMessage2(i);
                if (tm == null)
                    continue;
                if (selectedTextIds.contains(tm.getMsgId())) {
                    if (withName) {
                        String from = String.valueOf(tm.getFrom());
                        // Messages not received are treated as the current user's and take the
                        // community user's name.
                        if (tm.getDirection() != GMConstant.MsgDirection.RECEIVE) {
                            from = CarOnlineApp.getCommunityUser().getName();
                        } else {
                            // A received message uses the user record's name when one exists, and
                            // otherwise the raw sender id.
                            if (from != null && UserManager.getUser(from) != null && UserManager.getUser(from).getName() != null) {
                                from = UserManager.getUser(from).getName();
                            }
                        }
                        // The cast holds because SelectionListener only puts TEXT messages into
                        // selectedTextIds.
                        builder.append(from + "\uff1a" + ((GMTextMessageBody) tm.getMsgBody()).getMessage() + "\n");
                    } else {
                        builder.append(((GMTextMessageBody) tm.getMsgBody()).getMessage() + "\n");
                    }

                    copiedCount++;

                    // Stops once every selected id has been found or 100 lines are written,
                    // whichever comes first.
                    if (copiedCount >= selectedCount || copiedCount >= MAX_TEXT_SELECTION) {
                        return builder.toString();
                    }
                }
            }

            return builder.toString();
        }

        return null;
    }

    /**
     * Collects the local file paths of the selected images in list order, up to 9, skipping any
     * whose file has since disappeared. Returns null when nothing is selected and may return an
     * empty list.
     */
    public ArrayList<String> getSelectedImagePaths() {
        if (selectedImageIds != null && selectedImageIds.size() > 0) {
            ArrayList<String> result = new ArrayList<>();

            int totalSize = getCount();

            int selectedCount = selectedImageIds.size();

            int copiedCount = 0;

            for (int i = 0; i < totalSize; i++) {
                GMMessage tm = getMessage2(i);
                if (tm == null)
                    continue;
                if (selectedImageIds.contains(tm.getMsgId())) {
                    String path = getImageLocalPath(tm);
                    if (path != null) {
                        result.add(path);
                        copiedCount++;
                        if (copiedCount >= selectedCount || copiedCount >= MAX_IMAGE_SELECTION) {
                            return result;
                        }
                    }
                }
            }

            return result;
        }
        return null;
    }

    /**
     * Returns null when the image has no local path yet or the file at that path no longer exists;
     * SelectionListener uses this to refuse such images.
     */
    String getImageLocalPath(GMMessage msg) {
        final String imgPath = ((GMImageMessageBody) msg.getMsgBody()).getLocalPath();
        // 图片尚未下载时本地路径为空
        if (imgPath == null) {
            return null;
        }
        File file = new File(imgPath);
        return file.exists() ? imgPath : null;
    }

    public String getChatId() {
        return chatId;
    }

    /**
     * 起始时间
     */
    private long timeBase = 0;

    public void setTimeBase(long timeBase) {
        this.timeBase = timeBase;
    }

    /**
     * 是否在更新列表的时候滚动到最后
     */
    boolean scrollToBottom = false;

    public void setShowTimestamps(boolean showTimestamps) {
        this.showTimestamps = showTimestamps;
    }

    public void setShowNames(boolean showNames) {
        this.showNames = showNames;
    }

    public void setLeftBackground(Drawable leftBackground) {
        this.leftBackground = leftBackground;
    }

    public void setRightBackground(Drawable rightBackground) {
        this.rightBackground = rightBackground;
    }

    public void setRowConfig(ChatRowConfig rowConfig) {
        this.rowConfig = rowConfig;
    }

    public boolean isShowTimestamps() {
        return showTimestamps;
    }

    public boolean isShowNames() {
        return showNames;
    }

    public Drawable getLeftBackground() {
        return leftBackground;
    }

    public Drawable getRightBackground() {
        return rightBackground;
    }
}
