/*
 * Static helpers that set up throttled clicks and the pull-to-refresh labels on views; the methods
 * share no state.
 */
package com.quavivio.app.util;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Binds the shared behaviour of list and button views: throttled clicks and the pull-to-refresh
 * labels.
 */
public class CommunityViewBinder {

    /** clicks of view reach onClick at most once a second */
    public static Disposable bindClick(View view, Consumer<Object> onClick) {
        // throttleFirst passes the first click and drops the rest for one second after it. The
        // caller keeps the Disposable and disposes it to stop listening.
        return RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe(onClick);
    }

    /** pull down refreshes, pull up loads more, with the app's labels */
    public static void initRefreshView(PullToRefreshBase<?> refreshView) {
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // The (true, false) proxy is the pull-down header and (false, true) is the pull-up footer,
        // so each set of three labels goes to one end only.
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多");
    }
}
