/*
 * Defines the callbacks for a recording row: a tap passes the recording and its row holder, while
 * a long press passes only the recording.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import com.quavivio.app.car.bean.VoiceBean;

/** clicks on a recording of VoiceChatAdapter */
interface VoiceItemListener {
    void onVoiceClick(VoiceBean voice, VoiceChatAdapter.ViewHolder holder);

    void onVoiceLongClick(VoiceBean voice);
}
