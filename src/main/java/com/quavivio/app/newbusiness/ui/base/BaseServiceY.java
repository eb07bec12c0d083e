/*
 * Started-only service base: onBind returns null, so it cannot be bound. It gathers RxJava
 * subscriptions through addDisposable and clears them in onDestroy before the superclass call, so
 * subclasses need no cleanup code of their own.
 */
package com.quavivio.app.newbusiness.ui.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseServiceY extends Service {

    private CompositeDisposable compositeDisposable;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected void addDisposable(Disposable disposable){
        if (compositeDisposable == null){
            compositeDisposable = new CompositeDisposable();
        }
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

    @Override
    public void onDestroy() {
        disposeAll();
        super.onDestroy();
    }
}
