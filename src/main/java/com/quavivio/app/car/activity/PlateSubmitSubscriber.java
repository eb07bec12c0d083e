/*
 * Reports the result of a plate submit from UploadInfoActivity. On success it shows a toast and
 * clears imeiInput; on error it hides loading and shows a message chosen by error code.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespPlateInfo;

class PlateSubmitSubscriber extends ApiSubscriber {
    final UploadInfoActivity activity;

    PlateSubmitSubscriber(UploadInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object t) {
        onSubmitSuccess((RespPlateInfo) t);
    }

    public void onSubmitSuccess(RespPlateInfo resp) {
        activity.hideLoading();
        activity.showToast("数据提交成功!");
        activity.imeiInput.setText("");
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        activity.hideLoading();
        // Code 20003 shows a no-permission message and 11003 a message that the device already has
        // a plate bound on the finance platform; any other code shows the server's getErrMessage
        // text.
        if (e.getErrCode() == 20003) {
            activity.showToast("无权限更改");
        } else if (e.getErrCode() == 11003) {
            activity.showToast("设备在金融平台已经绑定了车牌号");
        } else {
            activity.showToast(e.getErrMessage());
        }
    }
}
