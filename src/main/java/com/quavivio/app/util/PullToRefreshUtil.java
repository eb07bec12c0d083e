/*
 * Cycles the pull-to-refresh mode. PULL_FROM_END or PULL_UP_TO_REFRESH becomes DISABLED, any other
 * enabled mode (for example BOTH) becomes PULL_FROM_START, and a null or DISABLED view is left
 * unchanged, so this never re-enables a view.
 */
package com.quavivio.app.util;

import com.handmark.pulltorefresh.library.IPullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshUtil {
    public static void toggleRefreshMode(IPullToRefresh pullToRefresh) {
        if (pullToRefresh == null || pullToRefresh.getMode() == PullToRefreshBase.Mode.DISABLED) {
            return;
        }

        if (pullToRefresh.getMode() == PullToRefreshBase.Mode.PULL_FROM_END
                || pullToRefresh.getMode() == PullToRefreshBase.Mode.PULL_UP_TO_REFRESH){
            pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

}
