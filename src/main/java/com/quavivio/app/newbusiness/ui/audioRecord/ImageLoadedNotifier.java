/*
 * Main-thread callback from ImageMessageLoader after images were found; it refreshes the
 * fragment's message list.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

class ImageLoadedNotifier implements Runnable {

    ImageLoadedNotifier(ImageMessageLoader h) {
        parent = h;
    }

    @Override
    public void run() {
        parent.fragment.refreshMessages();
    }

    final ImageMessageLoader parent;
}
