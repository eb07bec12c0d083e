/*
 * Shows a text message as black text in the bubble. onInflateBubble creates the TextView and
 * onSetUpView copies the body's message into it, so the first has to run before the second.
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
 * Row of a text message.
 */
public class GMChatRowText extends GMChatRow {
    TextView textView;

    public GMChatRowText(Context context, GMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateBubble(FrameLayout bubble) {
        textView = new TextView(context);
        // On Android, setTextSize with a bare number is read as scaled pixels.
        textView.setTextSize(16);
        textView.setTextColor(Color.BLACK);
        bubble.addView(textView);
    }

    @Override
    protected void onSetUpView() {
        GMMessageBody body = message.getMsgBody();
        // Any other body type gets an empty string, which clears text left over from an earlier
        // message.
        textView.setText(body instanceof GMTextMessageBody ? ((GMTextMessageBody) body).getMessage() : "");
    }
}
