/*
 * Receives the result of a fence save request for SetFenceParentActivity. Success closes the
 * progress indicator, shows a message, merges the edited shape into the activity's fence, returns
 * it to the caller with RESULT_OK and finishes the activity. A request error shows the message and
 * keeps the activity open.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.content.Intent;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespBase;

class AddFenceSubscriber extends ApiSubscriber {

    final SetFenceParentActivity activity;

    AddFenceSubscriber(SetFenceParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object value) {
        handleSuccess((RespBase) value);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable t) {
        activity.showErrorMessage(t.getErrCodeMessage());
        activity.dismissProgress();
    }

    public void handleSuccess(RespBase base) {
        activity.dismissProgress();
        activity.showMessage(activity.getString(R.string.add_fence_success));
        // Only the shape fields (type, parameter, centre and radius) are copied from editFence, so
        // every other field of the loaded fence stays as it was.
        if (activity.editFence != null && activity.fence != null) {
            activity.fence.shapeType = activity.editFence.shapeType;
            activity.fence.shapeParam = activity.editFence.shapeParam;
            activity.fence.lat = activity.editFence.lat;
            activity.fence.lng = activity.editFence.lng;
            activity.fence.radius = activity.editFence.radius;
        }
        Intent intent = new Intent();
        if (activity.fence != null)
            intent.putExtra("newFence", activity.fence);
        // When fence is null the intent carries no extra, so the caller still gets RESULT_OK but
        // finds no "newFence".
        activity.setResult(Activity.RESULT_OK, intent);
        CarOnlineApp.isSetFence = true;
        activity.finish();
    }
}
