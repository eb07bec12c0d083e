/*
 * Base subscriber for request flows: every stream error is converted by
 * ExceptionHandle.handleException and sent to onHttpError, whose default calls the typed onError
 * and then onFailure. Both of those are empty hooks, and onNext stays abstract.
 */
package com.quavivio.app.newbusiness.data;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Subscriber that hands every error to onHttpError as a ResponeThrowable.
 */
public abstract class ResponseSubscriber<T> extends DisposableSubscriber<T> {

    public ResponseSubscriber() {
    }

    /** view: the screen that shows the request's progress (may be null) */
    public ResponseSubscriber(com.quavivio.app.newbusiness.view.ApiView view) {
    }

    @Override
    public void onError(Throwable e) {
        onHttpError(ExceptionHandle.handleException(e));
    }

    @Override
    public void onComplete() {
    }

    /** the failed request; screens override this or onFailure */
    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
        // Because e is a ResponeThrowable, Java picks the typed overload here rather than
        // onError(Throwable), so this call does not loop.
        onError(e);
        onFailure(e);
    }

    public void onFailure(ExceptionHandle.ResponeThrowable e) {
    }

    public void onError(ExceptionHandle.ResponeThrowable e) {
    }
}
