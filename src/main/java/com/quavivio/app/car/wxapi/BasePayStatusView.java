/*
 * Base for the pages WXPayEntryActivity shows after a WeChat payment returns. The constructor
 * registers the page as a DeviceService result callback. release unregisters it and drops the
 * listener, so nothing is reported afterwards. initWxApi feeds the launching intent to the WeChat
 * API, which calls back the given handler; the host forwards those calls to handleReq and
 * handleResp. Subclasses end a flow through notifyFinish, which tells the PayStatusListener, and
 * they share one loading dialog and the toast helpers.
 */
package com.quavivio.app.car.wxapi;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.widget.LoadingDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public abstract class BasePayStatusView implements View.OnClickListener, DeviceService.ResultCallback {
    protected Context context;
    protected View rootView;
    private PayStatusListener listener;
    protected LoadingDialog loadingDialog;
    protected DeviceService service;
    private IWXAPI wxApi;

    public BasePayStatusView(Context context, Intent intent, PayStatusListener listener) {
        this.context = context;
        this.listener = listener;
        attachService();
    }

    public abstract View createView();

    /**
     * The handler's callbacks come out of handleIntent, so whatever the handler forwards to must
     * already exist before this call.
     */
    public void initWxApi(Intent intent, IWXAPIEventHandler handler) {
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(intent, handler);
    }

    public void showLoading(Context context, String hint) {
        // Each call replaces the dialog reference, so dismissLoading can only close the most
        // recent dialog.
        loadingDialog = new LoadingDialog(context);
        // 这两个都设置成false，屏蔽loading关闭按键响应
        loadingDialog.setBackCancelable(false);
        loadingDialog.setOutsideCancelable(false);// 外部按键
        try {
            loadingDialog.showMessage(hint);
        } catch (Exception e) {
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowingLoading()) {
            loadingDialog.dismiss();
        }
    }

    protected abstract void handleIntent(Intent intent);

    public abstract void handleReq(BaseReq req);

    public abstract void handleResp(BaseResp resp);

    /**
     * After this, notifyFinish does nothing and DeviceService results stop arriving at this page.
     */
    public void release() {
        if (service != null) {
            service.unregisterCallback(this);
        }

        if (listener != null) {
            listener = null;
        }
    }

    public void showToast(Context context, int resourceId) {
        Toast.makeText(context, resourceId, Toast.LENGTH_SHORT).show();
    }

    public void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void notifyFinish() {
        if (listener != null) {
            listener.onPayFinished();
        }
    }

    protected void attachService() {
        // The null check keeps repeated calls from registering the same callback more than once.
        if (service == null) {
            service = DeviceService.getInstance(context);
            service.registerCallback(this);
        }
    }

    protected abstract void finishPayActivity();

    protected abstract void handleBackPressed();

    public interface PayStatusListener {
        void onPayFinished();
    }
}
