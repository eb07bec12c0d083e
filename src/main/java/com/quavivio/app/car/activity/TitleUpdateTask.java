package com.quavivio.app.car.activity;

class TitleUpdateTask implements Runnable {
    final BusAdverActivity activity;

    TitleUpdateTask(BusAdverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If any call throws, the remaining assignments are skipped, so title and currentUrl may
        // come from different states.
        try {
            this.activity.title = this.activity.webView.getTitle();
            this.activity.titleView.setText(this.activity.title);
            this.activity.currentUrl = this.activity.webView.getUrl();
        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.b(e);
        }
    }
}
