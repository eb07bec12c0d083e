/*
 * Collects a hand-typed IMEI and returns it to the calling activity as a result; back cancels
 * instead. The activity registers itself as the click listener for the back icon and the bind
 * button, and onClick dispatches by view id.
 */
package com.google.zxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.R;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.util.ToastUtil;

public class InputImeiOldActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.inputImei)
    EditText etImei;
    @BindView(R.id.bindImei)
    TextView bind;
    String imei;

    private void submitImei() {
        String input = etImei.getText().toString().trim();
        // Invalid input shows a toast asking for a correct IMEI and keeps the screen open.
        if (!InputValidator.isValidImei(input)) {
            ToastUtil.show("请输入正确的IMEI号");
            return;
        }
        Intent result = new Intent();
        // The caller reads the IMEI from the qr_scan_result extra once it receives RESULT_OK.
        result.putExtra("qr_scan_result", input);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Reports a cancelled result, so the caller gets no IMEI.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.bindImei:
                submitImei();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_imei_old);
        ButterKnife.bind(this);
        back.setOnClickListener(this);
        bind.setOnClickListener(this);
    }
}
