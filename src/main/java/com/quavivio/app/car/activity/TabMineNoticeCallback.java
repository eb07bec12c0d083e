/*
 * Notice callback for the Mine tab. On success it shows the title of the first notice record as a
 * toast. Failures are ignored.
 */
package com.quavivio.app.car.activity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.bean.NoticeBean;
import com.quavivio.app.car.callback.ResultCallback;
import com.quavivio.app.newbusiness.model.response.RespNoticeResult;
import com.quavivio.app.util.ToastUtil;

class TabMineNoticeCallback implements ResultCallback {


    final TabMineActivity activity;

    TabMineNoticeCallback(TabMineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The catch also covers a failed cast and a null getData or record list, which are only
        // printed.
        try {
            RespNoticeResult data = (RespNoticeResult) result;
            if (data != null) {
                // An empty record list shows nothing.
                if (!data.getData().getRecords().isEmpty()) {
                    NoticeBean noticeBean = data.getData().getRecords().get(0);
                    ToastUtil.show(activity.getApplicationContext(), noticeBean.getOKTitle());
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onFailure(String error) {

    }
}
