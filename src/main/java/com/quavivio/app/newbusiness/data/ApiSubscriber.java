/*
 * Base RxJava subscriber that turns request lifecycle events into calls on an optional ApiView and
 * funnels every failure into the abstract onRequestError. onStart checks the network first and
 * ends the subscription early when none is available. onError logs the failure, then either
 * handles a server error code itself or passes a ResponeThrowable on to the subclass.
 */
package com.quavivio.app.newbusiness.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.log.AppLogger;
import com.quavivio.app.newbusiness.service.CommonService;
import com.quavivio.app.framework.util.NetworkUtils;
import com.quavivio.app.newbusiness.view.ApiView;
import com.quavivio.app.util.ActivityLauncher;

import java.util.Arrays;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Subscriber 基类，预先处理了一些通用的请求状态和错误，简化上层逻辑
 */
public abstract class ApiSubscriber<T> extends DisposableSubscriber<T> {
    /**
     * Stays null when the no-argument constructor is used, which is why every view call below
     * checks for null first.
     */
    private ApiView view;
    public ApiSubscriber(@Nullable ApiView view) {
        super();
        this.view = view;
    }

    public ApiSubscriber() {
        super();
    }

    @Override
    public void onError(Throwable e) {
        if (null != view) view.dismissLoading();
        // Stack index 2 skips getStackTrace and onError itself, so the log names the frame that
        // called onError.
        String fileName = "File: " + Thread.currentThread().getStackTrace()[2].getFileName();
        String methodName = ",Method: " + Thread.currentThread().getStackTrace()[2].getMethodName();
        String lineNumber = ",Line: " + Thread.currentThread().getStackTrace()[2].getLineNumber();
        String errorPlace = fileName + methodName + lineNumber;
        AppLogger.getInstance().log(errorPlace, Arrays.toString(e.getStackTrace()), 0);
        if (e instanceof ExceptionHandle.ServerException) {
            handleServerException((ExceptionHandle.ServerException) e);
        } else if (e instanceof ExceptionHandle.ResponeThrowable) {
            onRequestError((ExceptionHandle.ResponeThrowable) e);
        } else {
            // Any other throwable is wrapped with code 1000, so subclasses only ever receive a
            // ResponeThrowable.
            onRequestError(new ExceptionHandle.ResponeThrowable(e, 1000));
        }
    }

    @Override
    public void onComplete() {
        if (null != view) view.dismissLoading();
    }

    @Override
    public void onStart() {
        // super.onStart requests an unbounded number of items from upstream before the network
        // check runs.
        super.onStart();
        if (!NetworkUtils.isNetworkAvailable(CarOnlineApp.mApp)) {
            if (null != view) {
                view.showError(CarOnlineApp.mApp.getString(R.string.network_error));
            }
            // Without a network the subscriber ends itself: onComplete dismisses the loading view,
            // and dispose cancels the upstream request.
            onComplete();
            dispose();
        } else {
            if (null != view) view.showMessage(null);
        }
    }

    /**
     * 服务器发生错误的回调
     */
    public void handleServerException(@NonNull ExceptionHandle.ServerException itemBean){
        switch (itemBean.code){
            case 3016:
                // Code 3016 logs the user out and is not passed on to onRequestError.
                CommonService.logout(CarOnlineApp.mApp, true);
                break;
            case 3043:
                ActivityLauncher.launch(CarOnlineApp.mApp, 500);
                // falls through to report the error as well
            default:
                // Wraps the server error under its own code and copies its message, so the
                // subclass receives both.
                ExceptionHandle.ResponeThrowable exception = new ExceptionHandle.ResponeThrowable(itemBean, itemBean.code);
                exception.message = itemBean.message;
                onRequestError(exception);
        }
    }

    /**
     * 请求数据错误的回调
     */
    public abstract void onRequestError(ExceptionHandle.ResponeThrowable throwable);

}
