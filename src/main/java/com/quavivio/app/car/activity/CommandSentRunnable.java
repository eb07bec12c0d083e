/*
 * SendCommandSubscriber passes this to runOnUiThread after a command is accepted, so
 * showCutInProgress runs on the UI thread.
 */
package com.quavivio.app.car.activity;

class CommandSentRunnable implements Runnable {
    final SendCommandSubscriber outer;

            CommandSentRunnable(SendCommandSubscriber outer) {
                this.outer = outer;
            }

            @Override
            public void run() {
                outer.activity.showCutInProgress();
            }
        }
