/*
 * Copies the ID text to the clipboard on a long press and confirms this with a short toast.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.quavivio.app.car.R;

class CopyIdLongClickListener implements View.OnLongClickListener {

	final IdActivity activity;

	CopyIdLongClickListener(IdActivity idActivity) {
		this.activity=idActivity;
	}

	@Override
	public boolean onLongClick(View v) {
		// Uses the text-only android.text.ClipboardManager, so only the plain characters of idText
		// are stored.
		ClipboardManager clipboard=(ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(activity.idText.getText());
		Toast.makeText(activity, R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
		// Returning true marks the long press as handled, so it does not go on to other handlers.
		return true;
	}

}
