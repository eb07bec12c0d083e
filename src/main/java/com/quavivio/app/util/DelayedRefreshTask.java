/*
 * Runnable that DelayedRefreshThread posts to the view; it starts the refresh animation and, when
 * asked, lets the view pull in both directions.
 */
package com.quavivio.app.util;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DelayedRefreshTask implements Runnable {
    
    final DelayedRefreshThread delayed;
    
    DelayedRefreshTask (DelayedRefreshThread delayed) {
        this.delayed = delayed;
    }
    
    @Override
    public void run () {
        if (delayed.target != null) {
            delayed.target.setRefreshing();
            if (delayed.bothModes) {
                delayed.target.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }
}
