/*
 * Handles the server reply to a WeChat binding request for BindWechatActivity and keeps the code
 * that was sent, so that a reply about a conflicting binding can hand that code back to the
 * screen.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespBindWechat;
import com.quavivio.app.newbusiness.view.ApiView;
import com.umeng.analytics.MobclickAgent;

class BindWechatCallback extends ApiSubscriber {

  final BindWechatActivity activity;
  final String wxCode;

  BindWechatCallback(BindWechatActivity activity, ApiView view, String wxCode) {
    super(view);
    this.activity = activity;
    this.wxCode = wxCode;
  }

  @Override
  public void onNext(Object t) {
    handleResult((RespBindWechat) t);
  }

  /**
   * A success goes to onBindSuccess. Error 3041 passes the sent code and the returned wx id to
   * onWechatBoundElsewhere. Any other failure is wrapped in a ServerException and sent through
   * onError.
   */
  public void handleResult(RespBindWechat result) {
    if (result.isSuccess()) {
      activity.onBindSuccess(result);
    } else if (result.getErrcode() == 3041) {
      // 取出返回的微信id交给界面处理
      String id = result.getData().getUserinfo().getWxid();
      activity.onWechatBoundElsewhere(wxCode, id);
    } else if (result.getErrcode() == 2004) { // 微信code无效
      activity.showError(activity.getString(R.string.ERR_BINDWECHAT_INVALID_CODE));
    } else {
      onError(new ExceptionHandle.ServerException(result));
    }
  }

  /**
   * Shows the error message on screen and also reports it through MobclickAgent, prefixed with
   * "bindwechat:".
   */
  @Override
  public void onRequestError(ExceptionHandle.ResponeThrowable responeThrowable) {
    activity.showError(responeThrowable.getErrCodeMessage());
    MobclickAgent.reportError(activity, "bindwechat:" + responeThrowable.getErrCodeMessage());
  }
}
