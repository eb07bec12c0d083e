package com.quavivio.app.car.activity;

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
        // Any exception from a wrong type or null data is caught here. Only the first record's OK
        // title is shown.
        try {
            RespNoticeResult data = (RespNoticeResult) result;
            if (data != null) {
                if (!data.getData().getRecords().isEmpty()) {
                    NoticeBean noticeBean = data.getData().getRecords().get(0);
                    ToastUtil.show(activity.getApplicationContext(), noticeBean.getOKTitle());
                }
            }
        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.b(e);
        }
    }

    /**
     * Failures are ignored.
     */
    @Override
    public void onFailure(String error) {

    }
}
