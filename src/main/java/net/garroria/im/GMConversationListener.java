/*
 * A single notice, with no details, that the conversation list has changed.
 */
package net.garroria.im;

/**
 * The conversation list changed.
 */
public interface GMConversationListener {
    void onCoversationUpdate();
}
