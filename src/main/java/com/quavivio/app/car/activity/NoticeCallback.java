/*
 * Handles the notice query result for the monitor fragment. It shows the first notice's title in
 * the top banner and makes the banner open the notice details.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.bean.NoticeBean;
import com.quavivio.app.car.callback.ResultCallback;
import com.quavivio.app.newbusiness.model.response.RespNoticeResult;
import com.quavivio.app.util.ToastUtil;

class NoticeCallback implements ResultCallback {

    final MonitorParentFragment fragment;

    NoticeCallback(MonitorParentFragment monitorParentFragment) {
        this.fragment = monitorParentFragment;
    }

    @Override
    public void onSuccess(Object resultNoticeResult) {
        try {
            RespNoticeResult noticeResult = (RespNoticeResult) resultNoticeResult;
            // With a null result or an empty record list, the banner is left as it was. Only
            // record 0's title is shown, but the click listener gets the whole response.
            if (noticeResult != null) {
                if (!noticeResult.getData().getRecords().isEmpty()) {
                    fragment.topNoticeText.setVisibility(View.VISIBLE);
                    NoticeBean bean = noticeResult.getData().getRecords().get(0);
                    fragment.topNoticeText.setText(bean.getNoticeTitle());
                    fragment.topNoticeText.setOnClickListener(new NoticeClickListener(this, noticeResult));
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            ToastUtil.show(fragment.getActivity(), e.getMessage());
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        // A failed request shows the error message as a toast.
        ToastUtil.show(fragment.getActivity(), errorMsg);
    }
}
