/*
 * Receives the device pass information response for DeviceInfoSingleActivity and hands its data to
 * renderPassInfo. Failed requests are ignored.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.DevPassInfo;
import com.quavivio.app.newbusiness.model.response.RespDevPassInfo;

class DevPassInfoSubscriber extends ApiSubscriber {
    final DeviceInfoSingleActivity activity;

    DevPassInfoSubscriber(DeviceInfoSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object obj) {
        handleDevPassInfo((RespDevPassInfo) obj);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable throwable) {
        // 请求失败时不做额外处理
    }

    public void handleDevPassInfo(RespDevPassInfo info) {
        // A null response is skipped, but a null data object is still passed on. Posting through
        // contentView runs renderPassInfo on the UI thread.
        if (info != null) {
            DevPassInfo data = info.getData();
            activity.contentView.post(() -> activity.renderPassInfo(data));
        }
    }
}
