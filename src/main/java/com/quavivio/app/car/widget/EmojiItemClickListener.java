/*
 * Handles clicks on one emoji grid page. The last cell sends a delete key event to the edit text,
 * and any other cell inserts that cell's emoji at the cursor.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.quavivio.app.car.adapter.EmojiGridAdapter;
import com.quavivio.app.util.DisplayUtil;

final class EmojiItemClickListener implements AdapterView.OnItemClickListener {
	
	final EmojiGridAdapter adapter;
	final EditText editText;
	final Context context;
	
	EmojiItemClickListener(EmojiGridAdapter adapter, EditText editText, Context context) {
		this.adapter = adapter;
		this.editText = editText;
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// the last cell is the delete key
		if (position == adapter.getCount() - 1) {
			editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		} else {
			String emoji = adapter.getEmoji(position);

			int start;
			// The selection start is read before setText, which replaces both the content and the
			// cursor.
			start = editText.getSelectionStart();

			StringBuilder sb = new StringBuilder(editText.getText().toString());
			sb.insert(start, emoji);

			// The whole text is rebuilt and run through DisplayUtil.formatText. The cursor then
			// goes right after the inserted emoji; for example, start 3 with a 4-character emoji
			// ends at 7.
			editText.setText(DisplayUtil.formatText(context, editText, sb.toString()));

			editText.setSelection(start + emoji.length());
		}

	}

}
