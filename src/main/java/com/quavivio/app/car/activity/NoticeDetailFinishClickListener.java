/*
 * Closes the notice detail page when its close button is tapped.
 */
package com.quavivio.app.car.activity;

import android.view.View;

/**
 * 公告详情页关闭按钮点击事件。
  */
    class NoticeDetailFinishClickListener implements View.OnClickListener {
        final NotcieDetailActivity activity;

        NoticeDetailFinishClickListener(NotcieDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Only finish() is called, and no result is set.
            activity.finish();
        }
    }
