/*
 * Tracks a fragment's RxJava subscriptions in one lazily created CompositeDisposable and clears
 * them in onDestroy, before the superclass call. Subclasses register work through addDisposable.
 */
package com.quavivio.app.newbusiness.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseFragment extends Fragment {

    private CompositeDisposable compositeDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        disposeAll();
        super.onDestroy();
    }

    public void addDisposable(Disposable disposable){
        if (compositeDisposable == null){
            compositeDisposable = new CompositeDisposable();
        }
        // clear leaves the container usable, so later adds still get tracked.
        compositeDisposable.add(disposable);
    }

    /**
     * 清除请求
     */
    protected void disposeAll() {
        if (compositeDisposable != null && compositeDisposable.size() > 0) {
            compositeDisposable.clear();
        }
    }
}
