/*
 * Handles a plate recognition answer with no retry. Loading is hidden first; then a non-empty
 * plate that passes isValidPlate is put into plateInput and submitted, and anything else shows the
 * same failure toast as a request error.
 */
package com.quavivio.app.car.activity;

import android.text.TextUtils;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespPlateInfo;

class PlateResultSubscriber extends ApiSubscriber {
    final UploadInfoActivity activity;

    PlateResultSubscriber(UploadInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object t) {
        onPlateResult((RespPlateInfo) t);
    }

    public void onPlateResult(RespPlateInfo resp) {
        // Hiding before the checks means every outcome, including a null response, ends the
        // loading indicator.
        activity.hideLoading();
        if (resp != null && resp.getData() != null && !TextUtils.isEmpty(resp.getData().getPlate())
                && activity.isValidPlate(resp.getData().getPlate())) {
            activity.plateInput.setText(resp.getData().getPlate());
            activity.submitPlate(resp.getData().getPlate());
        } else {
            activity.showToast("车牌号识别失败，请重新拍照识别");
        }
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        activity.showToast("车牌号识别失败，请重新拍照识别");
        activity.hideLoading();
    }
}
