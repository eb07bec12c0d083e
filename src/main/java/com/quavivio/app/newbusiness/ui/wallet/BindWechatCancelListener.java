/*
 * Closes BindWechatActivity when the dialog this listener is attached to is cancelled, for example
 * by pressing back.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import android.content.DialogInterface;

class BindWechatCancelListener implements
    DialogInterface.OnCancelListener {

  final BindWechatActivity activity;

  BindWechatCancelListener(BindWechatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface arg0) {
    // 用户取消，关闭此界面
    activity.finish();
  }
}
