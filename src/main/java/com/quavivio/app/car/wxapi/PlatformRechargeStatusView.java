/*
 * Pay page without a layout, used for red-packet payments: createView returns null, so the host
 * sets no content view. A successful WeChat payment finishes the source activity with RESULT_OK,
 * marks the payment succeeded in PayManager and finishes. Cancel, denial and unsupported show a
 * toast before finishing.
 */
package com.quavivio.app.car.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.pay.PayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PlatformRechargeStatusView extends BasePayStatusView {

    public PlatformRechargeStatusView(Context context, Intent intent, PayStatusListener listener) {
        super(context, intent, listener);

    }

    @Override
    public View createView() {
        return null;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void handleReq(BaseReq req) {

    }

    @Override
    public void handleResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            int resId = 0;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // 支付成功
                    completePayment();
                    return;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    resId = R.string.wx_errcode_cancel;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    resId = R.string.wx_errcode_deny;
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    resId = R.string.wx_errcode_unsupported;
                    break;
            }

            if (resId > 0) {
                Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
            }
            // Other error codes leave resId at 0 and finish without a toast.
            notifyFinish();
        }
    }

    private void onBackClicked() {
        notifyFinish();
    }

    // get result success
    private void completePayment() {
        // This runs before notifyFinish. The host's finish then calls finishPayActivity again, but
        // the source activity is already cleared, so that second call does nothing.
        finishPayActivity();

        PayManager.getInstance().setPaySucceeded(true);

        notifyFinish();
    }

    @Override
    public void onClick(View v) {
        // No view is created here, so this class itself never attaches this listener to anything.
        switch (v.getId()) {
            case R.id.actionbar_left:
                onBackClicked();
                break;
            default:
                break;
        }
    }

    @Override
    public void notifyFinish() {
        super.notifyFinish();
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    protected void finishPayActivity() {
        Activity sourceActivity = PayManager.getInstance().getSourceActivity();
        if (sourceActivity != null) {
            sourceActivity.setResult(Activity.RESULT_OK);
            sourceActivity.finish();
            PayManager.getInstance().setSourceActivity((Activity) null);
        }
    }

    @Override
    protected void handleBackPressed() {

    }

    @Override
    public void callback(int requestType, Result result) {

    }
}
