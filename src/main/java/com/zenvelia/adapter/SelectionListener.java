/*
 * Tracks which messages the user checks in selection mode, keeping their ids in the adapter's
 * three lists by body type. Text is capped at 100 and images at 9, matching MessageAdapter's
 * private MAX_ constants, and an image is accepted only while its local file exists. A rejected
 * check is undone on the row with this listener detached, so the undo does not run the removal
 * branch.
 */
package com.zenvelia.adapter;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.zenvelia.widget.chatrow.GMChatRow;

import net.garroria.im.chat.GMMessage;

class SelectionListener implements CompoundButton.OnCheckedChangeListener {
    final MessageAdapter adapter;
    final GMMessage message;
    final GMChatRow row;

    SelectionListener(MessageAdapter adapter, GMMessage message, GMChatRow row) {
        this.adapter = adapter;
        this.message = message;
        this.row = row;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (message.getBodyType()) {
                case TEXT:
                    // 最多选择100条文本
                    if (adapter.selectedTextIds.size() >= 100) {
                        Toast.makeText(adapter.context, R.string.em_message_txt_beyond_max, Toast.LENGTH_SHORT).show();
                        row.setOnCheckedChangeListener(null);
                        row.setChecked(false);
                        row.setOnCheckedChangeListener(this);
                    } else {
                        adapter.selectedTextIds.add(message.getMsgId());
                    }
                    break;
                case IMAGE:
                    // 最多选择9张图片
                    if (adapter.selectedImageIds.size() >= 9) {
                        Toast.makeText(adapter.context, R.string.em_message_image_beyond_max, Toast.LENGTH_SHORT).show();
                        row.setOnCheckedChangeListener(null);
                        row.setChecked(false);
                        row.setOnCheckedChangeListener(this);
                    } else {
                        // An image that is not yet downloaded, or whose file is gone, cannot be
                        // selected, since getSelectedImagePaths would have no path for it.
                        if (adapter.getImageLocalPath(message) != null) {
                            adapter.selectedImageIds.add(message.getMsgId());
                        } else {
                            Toast.makeText(adapter.context, R.string.em_message_image_checked_no_found, Toast.LENGTH_SHORT).show();
                            row.setOnCheckedChangeListener(null);
                            row.setChecked(false);
                            row.setOnCheckedChangeListener(this);
                        }
                    }
                    break;
                default:
                    // Other types have no cap; selecting them only makes hasOtherSelections true.
                    adapter.selectedOtherIds.add(message.getMsgId());
                    break;
            }
        } else {
            // Removal checks the lists in order and takes the id out of the first one that holds
            // it.
            if (adapter.selectedTextIds.contains(message.getMsgId())) {
                adapter.selectedTextIds.remove(message.getMsgId());
            } else if (adapter.selectedImageIds.contains(message.getMsgId())) {
                adapter.selectedImageIds.remove(message.getMsgId());
            } else if (adapter.selectedOtherIds.contains(message.getMsgId())) {
                adapter.selectedOtherIds.remove(message.getMsgId());
            }
        }
    }
}
