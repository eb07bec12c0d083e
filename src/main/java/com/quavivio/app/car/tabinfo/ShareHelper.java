package com.quavivio.app.car.tabinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quavivio.app.newbusiness.model.response.CommunityImageInfo;

import java.io.File;

/**
 * Shares a chat image with other apps.
 */
class ShareHelper {
    static void shareImage(Context context, CommunityImageInfo info) {
        // A missing info or path shares nothing.
        if (info == null || info.getSource_image() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The source is taken as a local file path and sent as a file: Uri.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(info.getSource_image())));
        // NEW_TASK lets a context that is not an activity start the chooser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "分享图片"));
    }
}
