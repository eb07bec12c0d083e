/*
 * Shows a red-packet message as white text on a coloured bubble. The greeting comes from the JSON
 * content of a custom body, or from a fixed default when it can't be read there.
 */
package com.zenvelia.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvelia.util.CmdMessageHelper;

import net.garroria.im.chat.GMConstant;
import net.garroria.im.chat.GMCustomMessageBody;
import net.garroria.im.chat.GMImageMessageBody;
import net.garroria.im.chat.GMLocationMessageBody;
import net.garroria.im.chat.GMMessage;
import net.garroria.im.chat.GMMessageBody;
import net.garroria.im.chat.GMTextMessageBody;
import net.garroria.im.chat.GMVoiceMessageBody;

/**
 * Row of a red-packet message (custom body of type redpacket): its greeting.
 */
public class GMChatRowRedPacket extends GMChatRow {
    TextView textView;

    public GMChatRowRedPacket(Context context, GMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateBubble(FrameLayout bubble) {
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        // The bubble colour is set once, when the bubble is built, and not for each message.
        bubble.setBackgroundColor(0xFFE8543F);
        bubble.addView(textView);
    }

    @Override
    protected void onSetUpView() {
        GMMessageBody body = message.getMsgBody();
        // Default greeting. It is kept when the body is not custom, when the JSON has no
        // hello_words key, or when the content fails to parse.
        String words = "恭喜发财，大吉大利";
        if (body instanceof GMCustomMessageBody) {
            try {
                // For content {"hello_words":"Hi"} the row reads "[红包] Hi"; optString returns the
                // default when the key is absent.
                words = new org.json.JSONObject(((GMCustomMessageBody) body).getContent()).optString("hello_words", words);
            } catch (org.json.JSONException ignored) {
            }
        }
        textView.setText("[红包] " + words);
    }
}
