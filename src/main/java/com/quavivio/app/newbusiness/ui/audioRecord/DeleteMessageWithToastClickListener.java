/*
 * Click handler that asks the fragment to delete its bound message and reports a failure to the
 * user instead of letting the exception escape.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.view.View;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.R;

import net.garroria.im.chat.GMMessage;

class DeleteMessageWithToastClickListener implements View.OnClickListener {

    DeleteMessageWithToastClickListener(AudioChatroomFragment fragment, GMMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        try {
            fragment.deleteMessageWithToast(message);
        } catch (Exception e) {
            // Any Exception is caught here: the stack trace is printed and a short Delete_failed
            // toast is shown, so a failed delete never crashes the click.
            ThrowableExtension.printStackTrace(e);
            Toast.makeText(fragment.getContext(), R.string.Delete_failed, Toast.LENGTH_SHORT).show();
        }
    }

    final AudioChatroomFragment fragment;
    final GMMessage message;
}
