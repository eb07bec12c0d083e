/*
 * Update prompt that shows the version name and description from the "updateInfo" extra. Its
 * checkbox and buttons go to small listener classes that write its package-private fields, or that
 * call onUpdateClick and finish. Update branches on the network type code to start the download,
 * ask for confirmation, or close with a toast. The ignore choice is saved only in onDestroy.
 */
package com.quavivio.app.car.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.util.NetworkUtils;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;

public class GarroriaUpdateDialogActivity extends BaseActivityY {

    /**
     * Package-private so ConfirmClickListener can pass it to startDownload; it stays null when the
     * extra is missing.
     */
    GarroriaUpdateInfo updateInfo;
    /**
     * Set by the checkbox and forced to true by the remind button; it is read only in onDestroy.
     */
    boolean ignoreVersion = false; //是否忽略升级


    // UI
    private FrameLayout updateLayout;
    private TextView versionView;
    private TextView contentView;
    private CheckBox ignoreCheckBox;
    private Button updateButton;
    private Button remindButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garroria_update_dialog_activity);
        PreferenceUtils.init(this);

        Intent intent = getIntent();
        if (intent != null) {
            updateInfo = intent.getParcelableExtra("updateInfo");
        }
        // Binds views and listeners. It must run after setContentView and after updateInfo is
        // read, because it fills the texts from updateInfo.
        cancelToast();
    }

    private void cancelToast() {

        updateLayout = (FrameLayout) findViewById(R.id.update_layout);
        versionView = (TextView) findViewById(R.id.version_tv);
        contentView = (TextView) findViewById(R.id.content_tv);
        ignoreCheckBox = (CheckBox) findViewById(R.id.ignore_cb);
        updateButton = (Button) findViewById(R.id.update_btn);
        remindButton = (Button) findViewById(R.id.remind_btn);

        ignoreCheckBox.setOnCheckedChangeListener(new IgnoreCheckListener(this));
        updateButton.setOnClickListener(new UpdateClickListener(this));
        remindButton.setOnClickListener(new RemindClickListener(this));

        if (updateInfo != null) {
            versionView.setText(updateInfo.verName);
            contentView.setText(updateInfo.desc);
        }
    }

    @Override
    protected void onDestroy() {
        // An unparsable or missing verCode is stored as 0: "12" saves 12, while "1.2" saves 0.
        if(ignoreVersion){
            int code = 0;
            try {
                code = Integer.parseInt(updateInfo.verCode);
            }catch(Exception e){
            }
            PreferenceUtils.putInt(UpdatePrefKeys.IGNORE_VERSION_CODE_KEY, code);
        }
        super.onDestroy();
    }

    final void onUpdateClick() {

        int code = NetworkUtils.getNetworkType(getApplicationContext());
        // Any code other than 40, 50 or 0 does nothing and leaves the prompt open.
        if (code == 40) {

            UpdateManager.startDownload(this, updateInfo, true);
            finish();

        } else if (code == 50) {
            // Hidden so that only the confirmation dialog shows. That dialog's Cancel and Back
            // handlers finish the activity, because this layout is never made visible again.
            updateLayout.setVisibility(View.INVISIBLE);
            showMobileDialog();
        }else if(code == 0){
            Toast.makeText(this, "当前网络不可用，请稍候重试", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.garroria_update_fade_out, 0);
    }

    private void showMobileDialog() {
        // show() comes before setContentView on the window, so the custom layout replaces the
        // content the dialog installs when shown.
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogKeyListener(this));

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_mobile);

        window.findViewById(R.id.dialog_sure).setOnClickListener(new ConfirmClickListener(this, dialog));
        window.findViewById(R.id.dialog_cancel).setOnClickListener(new CancelClickListener(this, dialog));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
