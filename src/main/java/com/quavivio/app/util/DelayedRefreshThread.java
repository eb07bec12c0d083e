/*
 * Background thread that waits 300 ms and then posts a DelayedRefreshTask to the target view, so
 * the delayed refresh runs on the view's own thread.
 */
package com.quavivio.app.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class DelayedRefreshThread extends Thread {
    
    final PullToRefreshBase target;
    final boolean           bothModes;
    
    DelayedRefreshThread (PullToRefreshBase view, boolean resetMode) {
        this.target = view;
        this.bothModes = resetMode;
    }
    
    @Override
    public void run () {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // An interruption only cuts the wait short; the refresh is still posted.
            ThrowableExtension.printStackTrace(e);
        }
        if (target != null) {
            target.post(new DelayedRefreshTask(this));
        }
    }
}
