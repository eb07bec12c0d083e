/*
 * Stores the client and group adapter it is given. It can only be built and told of logout from
 * within this package, and its onLogout does nothing.
 */
package net.garroria.im.chat;

import net.garroria.im.chat.adapter.GMAGroupManager;

/**
 * Group manager of the IM client; the app uses chat rooms, so it only keeps its adapter.
 */
public class GMGroupManager {
    private final GMClient client;
    private final GMAGroupManager groupMgrAdapter;

    GMGroupManager(GMClient client, GMAGroupManager adapter) {
        this.client = client;
        this.groupMgrAdapter = adapter;
    }

    void onLogout() {
    }
}
