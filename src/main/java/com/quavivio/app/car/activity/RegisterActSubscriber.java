/*
 * Handles the activity registration response. Success removes the loading indicator, shows a
 * success toast, finishes the screen and opens the order if one was created. Failure removes the
 * loading indicator and shows the error message.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespRegisterAct;
import com.quavivio.app.newbusiness.view.ApiView;

class RegisterActSubscriber extends ApiSubscriber {
    final CommActDetailActivity activity;
    RegisterActSubscriber(CommActDetailActivity activity, ApiView apiView){
        super(apiView);
        this.activity = activity;
    }

    @Override
    public void onNext(Object data) {
        handleRegisterResponse((RespRegisterAct) data);
    }

    public void handleRegisterResponse(RespRegisterAct data) {
        activity.dismissLoading();
        activity.showToast(activity.getString(R.string.register_success));
        activity.finishAct();
        // The method continues after finishAct returns, so the order still opens; a null response,
        // null data or an order id of 0 or less opens nothing.
        if (data != null && data.getData() != null && data.getData().getOrder_id() > 0) {
            activity.openOrder(data.getData().getOrder_id());
        }
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable ex) {
        activity.dismissLoading();
        activity.showError(ex.getErrCodeMessage());
    }
}
