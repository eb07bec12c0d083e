/*
 * Builds the bubble of an image message as a square, centre-cropped ImageView and fills it from
 * the message body, preferring a file on the device over the remote path. onInflateBubble must run
 * before onSetUpView, because onSetUpView writes into the view that onInflateBubble creates.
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
 * Row of a image message: the local file, else the remote one.
 */
public class GMChatRowImage extends GMChatRow {
    /**
     * Created in onInflateBubble and null until then.
     */
    ImageView imageView;

    public GMChatRowImage(Context context, GMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateBubble(FrameLayout bubble) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The view is held at dp(120) on both sides whatever the image's shape, and CENTER_CROP
        // fills that square by cropping the longer side.
        bubble.addView(imageView, new FrameLayout.LayoutParams(dp(120), dp(120)));
    }

    @Override
    protected void onSetUpView() {
        GMMessageBody body = message.getMsgBody();
        if (body instanceof GMImageMessageBody) {
            GMImageMessageBody img = (GMImageMessageBody) body;
            // The local path wins only if it is set and the file still exists; a deleted local
            // file falls back to the remote path.
            String path = img.getLocalPath() != null && new java.io.File(img.getLocalPath()).exists() ? img.getLocalPath() : img.getRemotePath();
            // When both paths are null nothing is loaded and the view keeps what it showed before;
            // a body that is not an image is skipped the same way.
            if (path != null) {
                // Glide loads asynchronously into the view, so this method returns before the
                // picture appears.
                com.bumptech.glide.Glide.with(context).load(path).into(imageView);
            }
        }
    }
}
