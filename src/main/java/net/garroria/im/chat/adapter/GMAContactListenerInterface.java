/*
 * Five contact events, each naming the other user by a long id. Only an invitation also carries
 * greeting text.
 */
package net.garroria.im.chat.adapter;

/**
 * The contact events that the native side delivers to GMAContactListener.
 */
public interface GMAContactListenerInterface {
    void onContactInvited(long userId, String greetingMsg);

    void onContactAgreed(long userId);

    void onContactRefused(long userId);

    void onContactAdded(long userId);

    void onContactDeleted(long userId);
}
