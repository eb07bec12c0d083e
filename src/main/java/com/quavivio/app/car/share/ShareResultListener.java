/*
 * Reports the outcome of an Umeng share with a short toast on the given activity: one fixed
 * message on success, one on cancel, and on error a fixed prefix with the throwable's message;
 * onStart does nothing.
 */
package com.quavivio.app.car.share;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

final class ShareResultListener implements UMShareListener {

    final Activity activity;

    ShareResultListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // The message is joined to the prefix with no separator, and a null message shows as the
        // text "null".
        Toast.makeText(activity, "分享失败" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
    }
}
