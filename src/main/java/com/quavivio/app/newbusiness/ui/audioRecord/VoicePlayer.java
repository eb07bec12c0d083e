/*
 * Keeps one MediaPlayer behind a lazy singleton, so only one recording plays at a time. play()
 * always releases the previous player before creating a new one. Completion, a playback error and
 * a failed prepare each release the player and run the caller's callback. The chosen stream type
 * and the static isPlaying flag are state shared by every caller.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.log.AppLogger;

/**
 * Plays one recording at a time (NewVoiceFragment); the proximity sensor switches the stream
 * between speaker (3, STREAM_MUSIC) and earpiece (0, STREAM_VOICE_CALL).
 */
class VoicePlayer {
    /**
     * Set only by play() after start() succeeds and cleared by stop(). getUrl() depends on it.
     */
    static boolean isPlaying;
    private static VoicePlayer instance;

    private MediaPlayer player;
    private String url;
    private int streamType = AudioManager.STREAM_MUSIC;

    static synchronized VoicePlayer getInstance() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    /** plays url; done runs when it ends or fails */
    void play(String url, Runnable done) {
        stop();
        this.url = url;
        player = new MediaPlayer();
        player.setAudioStreamType(streamType);
        player.setOnCompletionListener(mp -> {
            stop();
            done.run();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            stop();
            done.run();
            return true;
        });
        try {
            player.setDataSource(url);
            // MediaPlayer.prepare() is synchronous, so the calling thread waits until the source
            // is ready.
            player.prepare();
            player.start();
            isPlaying = true;
        } catch (Exception e) {
            AppLogger.getInstance().log("VoicePlayer", String.valueOf(e), 0);
            stop();
            done.run();
        }
    }

    String getUrl() {
        // Reports the url only while playing, so a recording that has finished or been stopped
        // never matches a new tap.
        return isPlaying ? url : null;
    }

    void stop() {
        isPlaying = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    boolean isHeadsetOn() {
        AudioManager am = (AudioManager) CarOnlineApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.isWiredHeadsetOn();
    }

    /** switches the playing recording to the stream */
    void setStreamType(int type) {
        if (type == streamType) {
            return;
        }
        // The new type is used by the next play(). Only the speakerphone and audio mode change at
        // once: speaker on and normal mode for STREAM_MUSIC, speaker off and communication mode
        // for any other type.
        streamType = type;
        AudioManager am = (AudioManager) CarOnlineApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setSpeakerphoneOn(type == AudioManager.STREAM_MUSIC);
            am.setMode(type == AudioManager.STREAM_MUSIC ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        }
    }
}
