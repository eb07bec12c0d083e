/*
 * On a long press over an image in the web view, offers a bottom popup to save it. The popup
 * appears only for images whose file name starts with "image".
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.webkit.WebView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.TextSet;
import com.quavivio.app.framework.util.PopupHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;

class ImageLongClickListener implements View.OnLongClickListener {
    final CommunityWebViewActivity activity;

    ImageLongClickListener(CommunityWebViewActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onLongClick(View v) {
        String path = null;
        try {
            WebView.HitTestResult hitTestResult = activity.webView.getHitTestResult();
            // Other hit types, such as links or text, fall through with no popup.
            if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                path = hitTestResult.getExtra();
                // The name is the part after the last separator. With no separator, lastIndexOf
                // gives -1 and the whole string is used.
                String tempname = path.substring(path.lastIndexOf(File.separator) + 1);
                if (tempname.startsWith("image")) {
                    TextSet set = new TextSet(R.string.save_pictrue, false, new SaveImageClickListener(this, path));
                    PopupHelper
                            .showBottomPopupPair(activity, activity.webView, R.string.save_picture_hint, set, null, true);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Returning false leaves the long press unconsumed, so the view's default handling still
        // runs.
        return false;
    }

}
