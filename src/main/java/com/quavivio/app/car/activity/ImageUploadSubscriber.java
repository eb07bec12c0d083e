/*
 * Handles one image upload in a two-step chain on UploadInfoActivity. Type 1 stores plateImageUrl
 * and then starts the upload of carImagePath as type 2. Any other type stores carImageUrl, hides
 * loading and starts the next request. A response with null data runs neither branch.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespUploadImage;

class ImageUploadSubscriber extends ApiSubscriber {
    final UploadInfoActivity activity;
    final int uploadType;

    ImageUploadSubscriber(UploadInfoActivity activity, int uploadType) {
        this.activity = activity;
        this.uploadType = uploadType;
    }

    @Override
    public void onNext(Object t) {
        onImageUploaded((RespUploadImage) t);
    }

    public void onImageUploaded(RespUploadImage resp) {
        if (resp.getData() != null) {
            if (uploadType == 1) {
                activity.plateImageUrl = resp.getData().getUrl();
                activity.uploadImage(activity.carImagePath, 2);
            } else {
                activity.hideLoading();
                activity.carImageUrl = resp.getData().getUrl();

                // manualInput picks the next request: the text in plateInput is submitted as it
                // is, or the plateImageUrl saved by the first step is sent for recognition.
                if (activity.manualInput) {
                    activity.submitPlate(activity.plateInput.getText().toString());
                } else {
                    activity.recognizePlate(activity.plateImageUrl);
                }
            }
        }
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        // A failure at either step ends the chain with no retry: loading is hidden and the
        // upload-failure toast is shown.
        activity.hideLoading();
        activity.showToast(activity.getString(R.string.image_upload_fail));
    }
}
