/*
 * Main-thread callback from ImageMessageLoader for an empty image search; it refreshes the
 * fragment's messages.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

class EmptyImageNotifier implements Runnable {

    EmptyImageNotifier(ImageMessageLoader h) {
        parent = h;
    }

    @Override
    public void run() {
        parent.fragment.refreshMessages();
    }

    final ImageMessageLoader parent;
}
