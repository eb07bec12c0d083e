/*
 * Shows the outcome screen after a phone bind, change or unbind attempt. The static start passes
 * three flags as extras and closes the caller. onCreate inflates the layout, binds the views with
 * ButterKnife and then runs showTabActionDialog. That method reads the flags and picks an icon, a
 * title and a tip string for one of six cases. The view fields are null until ButterKnife.bind
 * runs, so the flags must be applied after binding. Both buttons get listeners built with this
 * activity.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.app.BaseActivity;

public class PhoneResultActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView backImg;
    @BindView(R.id.result_img)
    ImageView resultImg;
    @BindView(R.id.result_txt1)
    TextView resultTitle;
    @BindView(R.id.result_txt2)
    TextView resultTip;
    @BindView(R.id.result_btn_ok)
    Button btnOk;

    /**
     * The defaults match those used when reading the extras: not successful, not a change, and
     * treated as a bind.
     */
    private boolean resultSuccess = false;
    private boolean isChange = false;
    private boolean isBind = true;
    private static final String EXTRA_RESULT_KEY = "EXTRA_RESULT";
    private static final String EXTRA_CHANGE_KEY = "EXTRA_CHANGE";
    private static final String EXTRA_BIND_KEY = "EXTRA_BIND";

    /**
     * Finishes the calling activity right after starting this one, so the caller is not left
     * beneath this screen.
     */
    public static void start(Activity context, boolean success, boolean isBind, boolean isChange) {
        Intent intent = new Intent(context, PhoneResultActivity.class);
        intent.putExtra(EXTRA_RESULT_KEY, success);
        intent.putExtra(EXTRA_BIND_KEY, isBind);
        intent.putExtra(EXTRA_CHANGE_KEY, isChange);
        context.startActivity(intent);
        context.finish();
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_result);
        ButterKnife.bind(this);
        showTabActionDialog();
    }

    private void showTabActionDialog() {
        // If there is no intent, the field defaults stay in place and the screen shows as a failed
        // bind.
        if (getIntent() != null) {
            resultSuccess = getIntent().getBooleanExtra(EXTRA_RESULT_KEY, false);
            isChange = getIntent().getBooleanExtra(EXTRA_CHANGE_KEY, false);
            isBind = getIntent().getBooleanExtra(EXTRA_BIND_KEY, true);
        }

		// Bind/change results and unbind results use different texts
		if (isBind){
            // Within a bind, isChange only swaps the title. For example, isBind true, isChange
            // false and success true gives phone_bind_success with phone_num_tip. The same flags
            // with isChange true give phone_change_success.
            if (isChange){
                if (resultSuccess) {
                    resultImg.setImageResource(R.drawable.phone_bind_success);
                    resultTitle.setText(R.string.phone_change_success);
                    resultTip.setText(R.string.phone_num_tip);
                } else {
                    resultImg.setImageResource(R.drawable.phone_bind_fail);
                    resultTitle.setText(R.string.phone_change_fail);
                    resultTip.setText(R.string.phone_bind_fail_tip);
                }
            }else{
                if (resultSuccess) {
                    resultImg.setImageResource(R.drawable.phone_bind_success);
                    resultTitle.setText(R.string.phone_bind_success);
                    resultTip.setText(R.string.phone_num_tip);
                } else {
                    resultImg.setImageResource(R.drawable.phone_bind_fail);
                    resultTitle.setText(R.string.phone_bind_fail);
                    resultTip.setText(R.string.phone_bind_fail_tip);
                }
            }
        }else{
            // The unbind branch ignores isChange. Every failure case, whatever the mode, uses
            // phone_bind_fail_tip and the fail icon.
            if (resultSuccess){
                resultImg.setImageResource(R.drawable.phone_bind_success);
                resultTitle.setText(R.string.phone_unbind_success);
                resultTip.setText(R.string.phone_unbind_tip);
            }else {
                resultImg.setImageResource(R.drawable.phone_bind_fail);
                resultTitle.setText(R.string.phone_unbind_fail);
                resultTip.setText(R.string.phone_bind_fail_tip);
            }
        }

        // Listeners are attached last, after the texts have been chosen.
        backImg.setOnClickListener(new PhoneResultCloseClickListener(this));
        btnOk.setOnClickListener(new PhoneResultBackClickListener(this));
    }
}
