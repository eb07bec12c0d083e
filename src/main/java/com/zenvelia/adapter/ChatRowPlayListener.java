/*
 * Callback fired when a voice row stops playing, with the row's index.
 */
package com.zenvelia.adapter;

/**
 * A voice row stopped playing.
 */
public interface ChatRowPlayListener {
    void onPlayStop(int index);
}
