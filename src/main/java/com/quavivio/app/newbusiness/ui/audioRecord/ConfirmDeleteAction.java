/*
 * Deletes a recording after confirmation. The server delete runs first, and the record leaves the
 * list only when the server reports success.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.view.View;
import android.widget.Toast;

import com.quavivio.app.car.bean.VoiceBean;
import com.quavivio.app.car.tabservice.VoiceService;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;

/** deletes the recording on the server, then from the list */
class ConfirmDeleteAction implements View.OnClickListener {
    final NewVoiceFragment fragment;
    final VoiceBean voice;

    ConfirmDeleteAction(NewVoiceFragment fragment, VoiceBean voice) {
        this.fragment = fragment;
        this.voice = voice;
    }

    @Override
    public void onClick(View v) {
        // The record id from the VoiceBean and the fragment's imei together identify the recording
        // on the server.
        VoiceService.getInstance().deleteVoiceRecord(fragment.imei, voice.getRecord_id(), new ApiSubscriber() {
            @Override
            public void onNext(Object response) {
                // Removed only on success, so the list never drops a record the server still
                // holds. remove uses equals, which matches this same instance taken from the list.
                fragment.voiceList.remove(voice);
                fragment.refreshList();
            }

            @Override
            public void onRequestError(ExceptionHandle.ResponeThrowable error) {
                // The toast is skipped when the fragment no longer has a context.
                if (fragment.getContext() != null) {
                    Toast.makeText(fragment.getContext(), error.getErrCodeMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
