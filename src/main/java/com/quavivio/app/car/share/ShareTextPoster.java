/*
 * A Runnable wrapper meant to be posted to the main thread. When run, it creates a QqShareRunnable
 * for the task and text and runs it in place on the same thread.
 */
package com.quavivio.app.car.share;

/**
 * On the main thread, shares the text with the short link that ShareUrlTask fetched (to QQ).
 */
final class ShareTextPoster implements Runnable {
    final ShareUrlTask task;
    final String text;

    ShareTextPoster(ShareUrlTask task, String text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public void run() {
        new QqShareRunnable(task, text).run();
    }
}
