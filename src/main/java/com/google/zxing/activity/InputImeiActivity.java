/*
 * Lets the user type a device IMEI and bind it through the base activity's bind flow, showing
 * server errors under the field. In scan-bind mode, onCreate prefills the scanned IMEI and submits
 * at once. Otherwise a text watcher enables the bind button only for 15-character input. A
 * successful bind clears the field, and in scan-bind mode the shared scanned IMEI is cleared both
 * on success and on back. Pressing back in that mode first shows a hint dialog before leaving.
 */
package com.google.zxing.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.ClearEditView;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.util.Logger;

public class InputImeiActivity extends AddDeviceRechargeBaseActivity implements View.OnClickListener {

    @BindView(R.id.combo_alarm_title)
    MyActionbar mActionbar;
    @BindView(R.id.inputImei)
    ClearEditView etImei;
    @BindView(R.id.imeiError)
    TextView imeiError;
    @BindView(R.id.bindImei)
    TextView bind;

    /**
     * Calls the base class's back handling directly, skipping this class's override, so the hint
     * dialog does not appear again.
     */
    private void onConfirmBack(View view) {
        super.onBackPressed();
    }

    /**
     * Goes through the overridden onBackPressed, so the action bar icon gets the same scan-bind
     * dialog as the system back key.
     */
    private void onBackIconClick(View it) {
        onBackPressed();
    }

    @Override
    protected void submitBindDevice() {
        imeiError.setVisibility(View.INVISIBLE);
        // Stores the trimmed input in the base class's imei field before delegating, so the base
        // bind request reads the latest text.
        imei = etImei.getText().toString().trim();
        super.submitBindDevice();
    }

    @Override
    protected void onBindError(ExceptionHandle.ResponeThrowable e) {
        String errMessage = e.getErrMessage();
        // Server error code 20036 gets a fixed message saying the device already has an owner; any
        // other code shows the server's own text.
        if (20036 == e.getErrCode()) {
            errMessage = "这台设备已经有主人了哦。";
        }
        imeiError.setVisibility(View.VISIBLE);
        imeiError.setText(errMessage);
    }

    @Override
    protected void onBindSuccess() {
        Logger.d("InputImeiActivity.handleBindSuccess 添加成功");
        // Clearing the field fires the text watcher, which disables the bind button until new
        // input arrives.
        etImei.setText("");
        super.onBindSuccess();

        if (CarOnlineApp.isScanBindMode()) {
            CarOnlineApp.scannedImei = "";
        }
    }

    @Override
    public void onBackPressed() {
        if (CarOnlineApp.isScanBindMode()) {
            CarOnlineApp.scannedImei = "";
            showTipDialog("温馨提示", "以后可以在主页点击添加设备按钮，以绑定本设备", view -> onConfirmBack(view));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bindImei) {
            submitBindDevice();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_imei);
        ButterKnife.bind(this);
        mActionbar.initActionbar(true, "输入设备号", 0, 0);
        bind.setOnClickListener(this);

        mActionbar.getImageLeft().setOnClickListener(view -> onBackIconClick(view));
        if (CarOnlineApp.isScanBindMode()) {
            // The text is set before the watcher is added, so the button has to be enabled by hand
            // here and the bind request starts without a tap.
            etImei.setText(CarOnlineApp.scannedImei);
            bind.setEnabled(true);
            submitBindDevice();
        }

        etImei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                // Empty input disables the button and hides an error that is showing, while
                // non-empty input leaves any error visible. For example, 14 characters disable the
                // button and 15 enable it, whether or not they are digits.
                if (StringUtils.isEmpty(trim)) {
                    bind.setEnabled(false);
                    if (imeiError.getVisibility() == View.VISIBLE) {
                        imeiError.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // an IMEI has 15 digits
                    if (trim.length() == 15) {
                        bind.setEnabled(true);
                    } else {
                        bind.setEnabled(false);
                    }
                }
            }
        });
    }
}
