/*
 * Lets the user confirm a change or a deletion of the current phone by entering an SMS code. start
 * passes the mode, type, phone and IMEI, then finishes the caller. onCreate reads and checks the
 * extras, sets the texts for delete or change mode, wires the listeners and creates an
 * SmsCodeSender on the code button. Two actions read the code field. verifyCode checks it against
 * the server through checkCaptcha, and submitCode hands it to PhoneBindManager. onDestroy stops
 * the countdown.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.util.SmsCodeSender;
import com.quavivio.app.util.ToastUtil;

public class PhoneUpdateAndDeleteActivity extends BaseActivity {
	
	@BindView(R.id.iv_back)
    ImageView backImg;
	@BindView(R.id.old_txt1)
	TextView titleTxt;
	@BindView(R.id.old_txt2)
	TextView tipTxt;
    @BindView(R.id.old_edit_num)
	EditText numEdit;
    @BindView(R.id.old_edit_code)
	EditText codeEdit;
    @BindView(R.id.old_code_btn)
	TextView codeBtn;
    @BindView(R.id.old_btn_change)
	Button changeBtn;
    @BindView(R.id.old_btn_delete)
	Button deleteBtn;
    @BindView(R.id.old_btn_cancel)
	Button cancelBtn;

	/**
	 * The mode decides which of the change and delete buttons is visible and which texts are
	 * shown.
	 */
	private boolean isDeleteAction = false;
	int phoneType = 1;
	String phoneWord;
	String imeiWord;

	/**
	 * Created in onCreate after the listeners are attached; onDestroy stops it.
	 */
	SmsCodeSender codeTimer;

	public static void start(Activity activity, boolean deletePhone, int modifyValue, String currentStr, String imei) {
		Intent intent = new Intent(activity, PhoneUpdateAndDeleteActivity.class);
		intent.putExtra("delete_phone_action", deletePhone);
		intent.putExtra("put_phone_type", modifyValue);
		intent.putExtra("key_phone_word", currentStr);
		intent.putExtra("key_imei_word", imei);
		activity.startActivity(intent);
		activity.finish();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_old);
        ButterKnife.bind(this);
        showTabActionDialog();
        cancelToast();
		codeTimer = new SmsCodeSender(codeBtn, this);
    }

    private void showTabActionDialog() {
        isDeleteAction = getIntent().getBooleanExtra("delete_phone_action", false);
		phoneType = getIntent().getIntExtra("put_phone_type", 1);
		phoneWord = getIntent().getStringExtra("key_phone_word");
		imeiWord = getIntent().getStringExtra("key_imei_word");

		// finish() does not return from onCreate. cancelToast and the timer setup still run with
		// the empty value before the activity closes.
		if (TextUtils.isEmpty(phoneWord)) {
			ToastUtil.show("获取数据失败");
			finish();
		}
		// Type 2 also needs the device IMEI
		if (2 == phoneType) {
			if (TextUtils.isEmpty(imeiWord)) {
				ToastUtil.show("获取数据失败");
				finish();
			}
		}
    }

	private void cancelToast() {
		backImg.setOnClickListener(new PhoneUpdateCloseClickListener(this));
		numEdit.setText(getString(R.string.phone_current, phoneWord));
		// Delete mode shows only deleteBtn and the unbind texts. Otherwise only changeBtn and the
		// change texts are shown.
		if (isDeleteAction){
			titleTxt.setText(R.string.phone_unbind_title);
			tipTxt.setText(R.string.phone_unbind_tip);
			changeBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.VISIBLE);
			cancelBtn.setText(R.string.phone_unbind_cancel);
		}else{
			titleTxt.setText(R.string.phone_change_title);
			tipTxt.setText(R.string.phone_change_tip);
			changeBtn.setVisibility(View.VISIBLE);
			deleteBtn.setVisibility(View.GONE);
			cancelBtn.setText(R.string.phone_change_cancel);
		}
		codeBtn.setOnClickListener(new PhoneUpdateSubmitClickListener(this));
		changeBtn.setOnClickListener(new PhoneUpdateSendCodeClickListener(this));
		deleteBtn.setOnClickListener(new PhoneUpdateVerifyClickListener(this));
		cancelBtn.setOnClickListener(new PhoneUpdateBackClickListener(this));
	}

	/**
	 * An empty code only shows a toast. Otherwise a loading state is shown and checkCaptcha is
	 * sent the phone, the code and the current access token. The work runs on the schedulers from
	 * applySchedulers, with the result going to PhoneUpdateSubscriber. The subscription is
	 * registered through addDisposable.
	 */
	final void verifyCode() {
		String code = codeEdit.getText().toString();
		if (TextUtils.isEmpty(code)) {
			showToast(getString(R.string.reset_input_smscode));
		} else {
			showLoading(getString(R.string.phone_loading));
			addDisposable(DataRepository.getAccountApi().checkCaptcha(RequestParams.getInstance().getRequestParams(), phoneWord, code, CarOnlineApp.sToken.access_token).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResponse()).subscribeWith(new PhoneUpdateSubscriber(this)));
		}
	}

	/**
	 * Type 1 calls sendPhoneCode. Any other type calls verifyPhoneCode with the IMEI added. Both
	 * calls pass 1 and false.
	 */
	final void submitCode() {
		String code = codeEdit.getText().toString();
		if (TextUtils.isEmpty(code)) {
			showToast(getString(R.string.reset_input_smscode));
		} else {
			if (1 == phoneType) {
				PhoneBindManager.getInstance().sendPhoneCode(this, phoneWord, code, 1, false);
			} else {
				PhoneBindManager.getInstance().verifyPhoneCode(this, phoneWord, code, imeiWord, 1, false);
			}
		}
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check because codeTimer is assigned only at the end of onCreate.
        if (codeTimer != null) codeTimer.stopCountdown();
    }
}
