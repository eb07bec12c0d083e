/*
 * A single shared hub: screens register a StateListener, and whoever changes the room calls a
 * notify method, which calls every listener on the calling thread.
 */
package com.zenvelia.adapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * State of a voice chat room (who speaks, who queues) and its listeners.
 */
public class ChatroomStateManager {
    private static ChatroomStateManager instance;
    /**
     * Copy-on-write lets a listener remove itself inside a callback, because each notify walks a
     * snapshot of the list.
     */
    private final List<StateListener> listeners = new CopyOnWriteArrayList<StateListener>();

    /** the room's first or second state changed */
    public interface StateListener {
        void onStateChanged();

        void onSecondStateChanged();
    }

    /**
     * Synchronized, so two threads can't each create an instance.
     */
    public static synchronized ChatroomStateManager getInstance() {
        if (instance == null) {
            instance = new ChatroomStateManager();
        }
        return instance;
    }

    public void addListener(StateListener listener) {
        // A listener already present isn't added twice, so it gets each event only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    public void notifyStateChanged() {
        for (StateListener l : listeners) {
            l.onStateChanged();
        }
    }

    public void notifySecondStateChanged() {
        for (StateListener l : listeners) {
            l.onSecondStateChanged();
        }
    }
}
