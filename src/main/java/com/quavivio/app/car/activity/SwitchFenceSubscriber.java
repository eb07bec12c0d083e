/*
 * Applies the result of a fence on/off request in SetFenceParentActivity. A delivered response
 * flips activity.fence.validateFlag locally, updates the switch and shows an on or off toast. It
 * then sets RESULT_OK with the new flag as the "switch" extra but does not finish the activity. An
 * error shows the message.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespBase;

class SwitchFenceSubscriber extends ApiSubscriber {

    final SetFenceParentActivity activity;

    SwitchFenceSubscriber(SetFenceParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object value) {
        // The progress indicator closes before the flag is handled.
        activity.dismissProgress();
        handleToggle((RespBase) value);
    }

    public void handleToggle(RespBase base) {
        // The new state comes from the old one, not from the response: 1 becomes 0 and any other
        // value becomes 1.
        activity.fence.validateFlag = (activity.fence.validateFlag == 1 ? 0 : 1);
        activity.updateSwitchState(activity.fence.validateFlag);
        if (activity.fence.validateFlag == 0) {
            Toast.makeText(activity, activity.getString(R.string.switch_fence_off_toast), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.switch_fence_on_toast), Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent();
        intent.putExtra("switch", activity.fence.validateFlag);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable t) {
        activity.showMessage(t.getErrCodeMessage());
        activity.dismissProgress();
    }
}
