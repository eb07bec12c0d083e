/*
 * Forwards each native contact event to every GMContactListener registered on the owning
 * GMContactManager, one call per listener in list order. The manager's contactListeners list stays
 * locked for the whole loop. Registering or removing a listener from another thread waits until
 * delivery ends, and a listener that blocks holds up the others.
 */
package net.garroria.im.chat;

import net.garroria.im.GMContactListener;
import net.garroria.im.chat.adapter.GMAContactListener;

/**
 * Relays the native contact events to GMContactManager's listeners.
 */
class GMContactListenerImpl extends GMAContactListener {
    private final GMContactManager manager;

    GMContactListenerImpl(GMContactManager manager) {
        this.manager = manager;
    }

    @Override
    public void onContactInvited(long userId, String greetingMsg) {
        synchronized (manager.contactListeners) {
            for (GMContactListener listener : manager.contactListeners) {
                listener.onContactInvited(userId, greetingMsg);
            }
        }
    }

    @Override
    public void onContactAgreed(long userId) {
        synchronized (manager.contactListeners) {
            for (GMContactListener listener : manager.contactListeners) {
                listener.onContactAgreed(userId);
            }
        }
    }

    @Override
    public void onContactRefused(long userId) {
        synchronized (manager.contactListeners) {
            for (GMContactListener listener : manager.contactListeners) {
                listener.onContactRefused(userId);
            }
        }
    }

    @Override
    public void onContactAdded(long userId) {
        synchronized (manager.contactListeners) {
            for (GMContactListener listener : manager.contactListeners) {
                listener.onContactAdded(userId);
            }
        }
    }

    @Override
    public void onContactDeleted(long userId) {
        synchronized (manager.contactListeners) {
            for (GMContactListener listener : manager.contactListeners) {
                listener.onContactDeleted(userId);
            }
        }
    }
}
