/*
 * Gets one call each time the IM link switches between connected and disconnected.
 */
package net.garroria.im;

import net.garroria.im.chat.GMConstant;

/**
 * State of the long link to the IM service.
 */
public interface GMConnectionListener {
    void onConnStateChanged(GMConstant.ConnectionState state);
}
