/*
 * Copies the content of the activity's current topic to the system clipboard when clicked, then
 * confirms with a short toast. It reaches the activity through the TopicLongClickListener passed
 * in.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.quavivio.app.car.R;

/**
 * 复制到剪贴板的点击监听器
 */
class ClipboardCopyListener implements View.OnClickListener {
    final TopicLongClickListener holder;

    ClipboardCopyListener(TopicLongClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // With no topic loaded the click does nothing, so neither the clipboard nor a toast is
        // touched.
        if (holder.activity.topic != null) {
            ClipboardManager cmb = (ClipboardManager) holder.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(holder.activity.topic.getContent());
            Toast.makeText(holder.activity, R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
        }

    }

}
