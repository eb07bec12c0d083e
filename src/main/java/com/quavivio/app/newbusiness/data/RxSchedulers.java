/*
 * Builds the FlowableTransformers that request chains compose: thread switching through
 * io()/mainThread() and error shaping through handleError and handleResult. On is both a Scheduler
 * and a transformer, so the same object can go to subscribeOn/observeOn or into compose. The many
 * alias methods each return one of a few transformers, so changing applySchedulers, handleResult
 * or handleError changes every alias built on it.
 */
package com.quavivio.app.newbusiness.data;

import com.quavivio.app.newbusiness.model.response.RespBase;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The transformers that every Retrofit chain composes: run on io, deliver on the main thread, and
 * turn an answer with errcode != 0 into an error.
 */
public class RxSchedulers {

    /** the io scheduler; composed into a chain it subscribes the chain on io */
    public static <T> On<T> io() {
        return new On<>(Schedulers.io(), false);
    }

    /** the main-thread scheduler; composed into a chain it delivers on the main thread */
    public static <T> On<T> mainThread() {
        return new On<>(AndroidSchedulers.mainThread(), true);
    }

    /**
     * A scheduler that the chains also compose (as compose(RxSchedulers.io()) /
     * compose(RxSchedulers.mainThread())): subscribeOn or observeOn it.
     */
    public static final class On<T> extends Scheduler implements FlowableTransformer<T, T> {
        private final Scheduler scheduler;
        private final boolean observe;

        On(Scheduler scheduler, boolean observe) {
            this.scheduler = scheduler;
            this.observe = observe;
        }

        @Override
        public Worker createWorker() {
            // When an On is passed as a plain Scheduler, its work runs on the wrapped scheduler's
            // workers.
            return scheduler.createWorker();
        }

        @Override
        public org.reactivestreams.Publisher<T> apply(Flowable<T> upstream) {
            // For example, compose(RxSchedulers.mainThread()) has observe true and yields
            // upstream.observeOn(main thread), while compose(RxSchedulers.io()) yields
            // upstream.subscribeOn(io).
            return observe ? upstream.observeOn(scheduler) : upstream.subscribeOn(scheduler);
        }
    }

    /** subscribe on io, observe on the main thread */
    public static <T> FlowableTransformer<T, T> applySchedulers() {
        // Here io() and mainThread() act as Schedulers, not as transformers, so their observe flag
        // plays no part. In this order, upstream work runs on io while items are delivered on the
        // main thread.
        return upstream -> upstream.subscribeOn(io()).observeOn(mainThread());
    }

    public static <T> FlowableTransformer<T, T> ioToMain() {
        return applySchedulers();
    }

    public static <T> FlowableTransformer<T, T> ioMain() {
        return applySchedulers();
    }

    /** subscribe on io */
    public static <T> FlowableTransformer<T, T> ioScheduler() {
        return upstream -> upstream.subscribeOn(io());
    }

    /** observe on the main thread */
    public static <T> FlowableTransformer<T, T> mainScheduler() {
        return upstream -> upstream.observeOn(mainThread());
    }

    public static <T> FlowableTransformer<T, T> schedulersTransformer() {
        return applySchedulers();
    }

    /** the same as handleResult */
    public static <T> FlowableTransformer<T, T> handleResponse() {
        return handleResult();
    }

    public static <T> FlowableTransformer<T, T> checkResponse() {
        return handleResult();
    }

    public static <T> FlowableTransformer<T, T> responseTransformer() {
        return handleResult();
    }

    /** any error becomes an ExceptionHandle.ResponeThrowable */
    public static <T> FlowableTransformer<T, T> handleError() {
        // onErrorResumeNext swaps the failure for another error, so downstream still ends with an
        // error, now of the converted type.
        return upstream -> upstream.onErrorResumeNext(new ResponseFunc<T>());
    }

    public static <T> FlowableTransformer<T, T> handleException() {
        return handleError();
    }

    /** hands the answer on as it came; the subscriber reads its errcode */
    public static class ResultTransformer<T> implements io.reactivex.functions.Function<T, T> {
        @Override
        public T apply(T t) {
            return t;
        }
    }

    /** turns an error into an ExceptionHandle.ResponeThrowable */
    public static class ResponseFunc<T> implements io.reactivex.functions.Function<Throwable, org.reactivestreams.Publisher<T>> {
        @Override
        public org.reactivestreams.Publisher<T> apply(Throwable throwable) {
            // handleException does the mapping, and Flowable.error emits its result as the
            // stream's error.
            return Flowable.error(ExceptionHandle.handleException(throwable));
        }
    }

    public static class ErrorResumeFunction<T> extends ResponseFunc<T> {
    }

    public static class HttpErrorFunction<T> extends ResponseFunc<T> {
    }

    /** passes answers with errcode 0 on; any other errcode becomes an ExceptionHandle.ServerException */
    public static <T> FlowableTransformer<T, T> handleResult() {
        return upstream -> upstream.flatMap(t -> {
            // Items that are not RespBase pass through unchecked, so only RespBase answers can
            // fail here.
            if (t instanceof RespBase && !((RespBase) t).isSuccess()) {
                // An error emitted inside flatMap ends the whole stream, and later items are not
                // delivered.
                return Flowable.<T>error(new ExceptionHandle.ServerException((RespBase) t));
            }
            return Flowable.just(t);
        });
    }

    /** disposes d when it is still running */
    public static void dispose(Disposable d) {
        // Null and already-disposed handles are ignored, so calling this twice, or before the
        // subscription exists, does nothing.
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }
}
