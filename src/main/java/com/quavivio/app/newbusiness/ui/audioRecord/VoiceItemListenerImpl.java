/*
 * Toggles playback of a tapped recording through the shared VoicePlayer. It remembers which row's
 * icon is animating in playingView, so that icon can be reset when any row is tapped again or when
 * playback ends.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.widget.ImageView;

import com.quavivio.app.car.bean.VoiceBean;

/**
 * A click plays the recording (or stops it when it is the one playing); a long click opens the
 * delete menu.
 */
class VoiceItemListenerImpl implements VoiceItemListener {
    final NewVoiceFragment fragment;
    private ImageView playingView;

    VoiceItemListenerImpl(NewVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVoiceClick(VoiceBean voice, VoiceChatAdapter.ViewHolder holder) {
        // Checked before stop(), because getUrl() returns null once playback has stopped. Tapping
        // the row that is playing therefore only stops it.
        boolean same = voice.getUrl() != null && voice.getUrl().equals(VoicePlayer.getInstance().getUrl());
        VoicePlayer.getInstance().stop();
        fragment.resetVoiceIcon(playingView);
        playingView = null;
        if (same || voice.getUrl() == null) {
            return;
        }
        playingView = holder.voiceImage;
        fragment.startPlayAnimation(holder);
        // The end callback resets the icon captured from this holder, not playingView, so a later
        // tap that changes playingView does not affect it.
        VoicePlayer.getInstance().play(voice.getUrl(), () -> fragment.resetVoiceIcon(holder.voiceImage));
    }

    @Override
    public void onVoiceLongClick(VoiceBean voice) {
        fragment.showItemMenu(voice);
    }
}
