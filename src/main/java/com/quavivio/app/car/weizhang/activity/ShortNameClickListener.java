/*
 * Opens the short-name list from the plate setting view, after first removing the pending
 * timeoutRunnable. The current prefix text is passed as select_short_name. Request code 0 is the
 * case in which onActivityResult copies the returned short_name into the field.
 */
package com.quavivio.app.car.weizhang.activity;

import android.content.Intent;
import android.view.View;

class ShortNameClickListener implements View.OnClickListener {
    final WeiZhangMainActivity activity;

    ShortNameClickListener(WeiZhangMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.handler != null) {
            // 删除已插入但未执行的消息
            activity.handler.removeCallbacks(activity.timeoutRunnable);
        }
        Intent intent = new Intent();
        intent.setClass(activity, ShortNameList.class);
        intent.putExtra("select_short_name", activity.shortNameText.getText());
        activity.startActivityForResult(intent, 0);
    }
}
