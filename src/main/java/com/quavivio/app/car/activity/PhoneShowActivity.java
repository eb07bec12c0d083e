/*
 * Displays the current phone value with actions to confirm, change or delete it. The static start
 * passes a type, the phone string and an IMEI as extras. Unlike the other start methods, it leaves
 * the caller running. onCreate binds the views, reads the extras into fields, then fills the texts
 * and attaches four listeners built with this activity.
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

public class PhoneShowActivity extends BaseActivity {

	@BindView(R.id.iv_back)
    ImageView backImg;
    @BindView(R.id.phone_img)
    ImageView phoneImg;
    @BindView(R.id.phone_num)
    TextView phoneNum;
    @BindView(R.id.phone_tip)
    TextView phoneTip;
    @BindView(R.id.phone_btn_ok)
    Button phoneBtnOk;
	@BindView(R.id.phone_btn_change)
	Button phoneBtnChange;
	@BindView(R.id.phone_btn_delete)
	Button phoneBtnDelete;

	/**
	 * The type and the IMEI are stored here but not used elsewhere in this class; they are kept as
	 * fields.
	 */
	int phoneType;
	String phoneWord;
	String imeiWord;

	public static void start(Activity context, int modifyValue, String currentStr, String imei) {
		Intent intent = new Intent(context, PhoneShowActivity.class);
		intent.putExtra("put_phone_type", modifyValue);
		intent.putExtra("key_phone_word", currentStr);
		intent.putExtra("key_imei_word", imei);
		context.startActivity(intent);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        ButterKnife.bind(this);
        // This order matters: the extras must be read before cancelToast formats phoneWord into
        // the number text.
        showTabActionDialog();
        cancelToast();
    }

    private void showTabActionDialog() {
        // A missing type defaults to 1. The string extras may come back as null.
        phoneType = getIntent().getIntExtra("put_phone_type", 1);
		phoneWord = getIntent().getStringExtra("key_phone_word");
		imeiWord = getIntent().getStringExtra("key_imei_word");
    }

	private void cancelToast() {
		backImg.setOnClickListener(new PhoneShowCloseClickListener(this));
		// phoneWord is passed as the format argument of the phone_num_txt resource.
		phoneNum.setText(getString(R.string.phone_num_txt, phoneWord));
		phoneTip.setText(getString(R.string.phone_num_tip));
		phoneBtnOk.setOnClickListener(new PhoneShowBackClickListener(this));
		phoneBtnChange.setOnClickListener(new PhoneShowEditClickListener(this));
		phoneBtnDelete.setOnClickListener(new PhoneShowDeleteClickListener(this));
	}
}
