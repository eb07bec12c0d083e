/*
 * Handles the menu's delete by forwarding to the fragment's confirm step, so nothing is deleted
 * from this click alone.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.view.View;

import com.quavivio.app.car.bean.VoiceBean;

/** the menu's delete: asks to confirm */
class DeleteAction implements View.OnClickListener {
    final NewVoiceFragment fragment;
    final VoiceBean voice;

    DeleteAction(NewVoiceFragment fragment, VoiceBean voice) {
        this.fragment = fragment;
        this.voice = voice;
    }

    @Override
    public void onClick(View v) {
        // The same VoiceBean is passed on, so the confirm step deletes exactly the row that was
        // long-clicked.
        fragment.confirmDelete(voice);
    }
}
