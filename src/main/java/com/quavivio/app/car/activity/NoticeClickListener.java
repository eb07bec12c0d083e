/*
 * Banner click handler that opens the notice detail screen with the full notice response.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.newbusiness.model.response.RespNoticeResult;

class NoticeClickListener implements View.OnClickListener {

    final NoticeCallback callback;
    final RespNoticeResult result;

    NoticeClickListener(NoticeCallback noticeCallback, RespNoticeResult noticeResult) {
        this.callback = noticeCallback;
        this.result = noticeResult;
    }

    @Override
    public void onClick(View v) {
        NotcieDetailActivity.start(callback.fragment.getActivity(), result);
        // The banner is hidden after the detail screen is started, so it does not reappear when
        // the user returns.
        callback.fragment.topNoticeText.setVisibility(View.GONE);
    }
}
