/*
 * Holds the client and its native call-manager adapter, both set once by a package-private
 * constructor, so only code in this package can create one.
 */
package net.garroria.im.chat;

import net.garroria.im.chat.adapter.GMACallManager;

/**
 * Real-time call manager of the IM client; the app places no calls, so it only keeps its adapter.
 */
public class GMCallManager {
    private final GMClient client;
    private final GMACallManager callMgrAdapter;

    GMCallManager(GMClient client, GMACallManager adapter) {
        this.client = client;
        this.callMgrAdapter = adapter;
    }
}
