/*
 * Activity that rebuilds a GarroriaUpdateInfo from separate intent extras. When the "version"
 * extra is "yes", it asks UpdateManager to show the update dialog and then finishes.
 */
package com.quavivio.app.car.update;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.quavivio.app.newbusiness.ui.base.BaseActivityY;

public class WarmNewVersonActivity extends BaseActivityY {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (null != intent) {
            String is_version = intent.getStringExtra("version");
            // A missing flag defaults to false, and missing strings stay null in the info.
            boolean isforce = intent.getBooleanExtra("version_update", false);
            String vercode = intent.getStringExtra("version_vercode");
            String vername = intent.getStringExtra("version_vername");
            String desc = intent.getStringExtra("version_desc");
            String url = intent.getStringExtra("version_url");
            String md5 = intent.getStringExtra("version_md5");

            GarroriaUpdateInfo info = new GarroriaUpdateInfo();
            info.update = isforce;
            info.verCode = vercode;
            info.verName = vername;
            info.desc = desc;
            info.url = url;
            info.newMd5 = md5;

            // Null-safe comparison. Any other value, including a missing extra, leaves this
            // activity open, because finish is called only here or when there is no intent.
            if ("yes".equals(is_version)) {
                // Requested before any content is set, which the window feature requires; this
                // activity sets no layout of its own.
                this.requestWindowFeature(Window.FEATURE_NO_TITLE);
                UpdateManager.showUpdateDialog(this, info);
                finish();
            }
        } else {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
