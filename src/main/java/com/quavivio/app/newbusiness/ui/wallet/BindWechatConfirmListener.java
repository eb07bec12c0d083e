/*
 * Dialog button handler that calls bindWechat on the activity with the nickname and union id
 * captured at construction and true as the second argument. The button that was pressed is
 * ignored.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import android.content.DialogInterface;

class BindWechatConfirmListener implements DialogInterface.OnClickListener {
    final BindWechatActivity activity;
    final String nickname;
    final String unionId;

    BindWechatConfirmListener(BindWechatActivity activity, String nickname, String unionId) {
        this.activity = activity;
        this.nickname = nickname;
        this.unionId = unionId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.bindWechat(nickname, true, unionId);
    }
}
