/*
 * Closes BindWechatActivity when any button of the dialog this listener is attached to is pressed,
 * whichever button it is.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import android.content.DialogInterface;

class BindWechatExitListener implements DialogInterface.OnClickListener {
    final BindWechatActivity activity;

    BindWechatExitListener(BindWechatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
