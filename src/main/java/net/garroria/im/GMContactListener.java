/*
 * Receives friend events, each for one user id: an invitation with its reason, the answer to one,
 * and additions or deletions.
 */
package net.garroria.im;

/**
 * Friend invitations and changes of the contact list.
 */
public interface GMContactListener {
    void onContactInvited(long userId, String reason);

    void onContactAgreed(long userId);

    void onContactRefused(long userId);

    void onContactAdded(long userId);

    void onContactDeleted(long userId);
}
