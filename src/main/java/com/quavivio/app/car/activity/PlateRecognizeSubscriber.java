/*
 * Handles the server's plate recognition answer for UploadInfoActivity. A non-empty plate that
 * passes isValidPlate and does not contain "recognize" is shown in plateInput and submitted. Every
 * other answer passes plateText back to retryRecognize, while a failed request only shows a toast
 * and hides loading.
 */
package com.quavivio.app.car.activity;

import android.text.TextUtils;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespPlateInfo;

class PlateRecognizeSubscriber extends ApiSubscriber {
    final UploadInfoActivity activity;
    final String plateText;

    PlateRecognizeSubscriber(UploadInfoActivity activity, String plateText) {
        this.activity = activity;
        this.plateText = plateText;
    }

    @Override
    public void onNext(Object t) {
        onPlateRecognized((RespPlateInfo) t);
    }

    public void onPlateRecognized(RespPlateInfo resp) {
        if (resp != null && resp.getData() != null && !TextUtils.isEmpty(resp.getData().getPlate())) {
            // Text that contains "recognize" is rejected the same way as a plate that fails
            // isValidPlate, and goes to retry.
            if (!resp.getData().getPlate().contains("recognize")
                    && activity.isValidPlate(resp.getData().getPlate())) {
                // Loading is hidden here only on success; on the retry paths this class leaves it
                // showing.
                activity.hideLoading();
                activity.plateInput.setText(resp.getData().getPlate());
                activity.submitPlate(resp.getData().getPlate());
            } else {
                activity.retryRecognize(plateText);
            }
        } else {
            activity.retryRecognize(plateText);
        }
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        // Unlike an unusable answer, a failed request does not retry; the toast asks the user to
        // photograph the plate again.
        activity.showToast("车牌号识别失败，请重新拍照识别");
        activity.hideLoading();
    }
}
