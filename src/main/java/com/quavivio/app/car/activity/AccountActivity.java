/*
 * Shows the signed-in account and its service-provider details from CarOnlineApp.sAccount and
 * CarOnlineApp.sToken, and handles password change, calling the provider's phone and switching
 * account. onCreate must find views in cancelToast before bindData and bindListeners run, since
 * both use the fields it sets.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.ActivityStateManager;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.AccountCleaner;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class AccountActivity extends BaseActivityY implements View.OnClickListener {

	private TextView titleText;
	private ImageButton leftButton;
	private Button switchAccountBtn;
	private TextView nameTv;
	private TextView accountTv;
	private TextView typeTv;
	private TextView spNameTv;
	private TextView spContactTv;
	private TextView spAddrTv;
	private TextView spPhoneTv;
	private View pwdChangeLayout;
	private View phoneLayout;

	private DeviceService accountService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);

		// The service instance is used only for the logout request.
		accountService = DeviceService.getInstance(this);
		cancelToast();
		bindData();
		bindListeners();
	}
	
	private void cancelToast() {
		titleText = (TextView) findViewById(R.id.title_text);
		leftButton = (ImageButton) findViewById(R.id.left_button);
		switchAccountBtn = (Button) findViewById(R.id.btn_switch_account);
		nameTv = (TextView) findViewById(R.id.tv_name);
		accountTv = (TextView) findViewById(R.id.tv_account);
		typeTv = (TextView) findViewById(R.id.tv_type);
		spNameTv = (TextView) findViewById(R.id.tv_sp_name);
		spContactTv = (TextView) findViewById(R.id.tv_sp_contact);
		spAddrTv = (TextView) findViewById(R.id.tv_sp_addr);
		spPhoneTv = (TextView) findViewById(R.id.tv_sp_phone);
		pwdChangeLayout = findViewById(R.id.ll_pwd_change);
		phoneLayout = findViewById(R.id.ll_phone);
	}
	
	private void bindData() {
		titleText.setText(R.string.account_info);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.icon_back);
		
		// Each label is set only when its value is non-empty, otherwise it keeps the layout's
		// text; sToken itself is dereferenced, so it must be non-null when this screen opens.
		if (!StringUtils.isEmpty(CarOnlineApp.sAccount)) {
			accountTv.setText(CarOnlineApp.sAccount);
		}
		if (!StringUtils.isEmpty(CarOnlineApp.sToken.name)) {
			nameTv.setText(CarOnlineApp.sToken.name);
		}
		if (!StringUtils.isEmpty(CarOnlineApp.sToken.sp_name)) {
			spNameTv.setText(CarOnlineApp.sToken.sp_name);
		}
		if (!StringUtils.isEmpty(CarOnlineApp.sToken.sp_contact)) {
			spContactTv.setText(CarOnlineApp.sToken.sp_contact);
		}
		if (!StringUtils.isEmpty(CarOnlineApp.sToken.sp_addr)) {
			spAddrTv.setText(CarOnlineApp.sToken.sp_addr);
		}
		if (!StringUtils.isEmpty(CarOnlineApp.sToken.sp_phone)) {
			spPhoneTv.setText(CarOnlineApp.sToken.sp_phone);
		}
	}
	
	private void bindListeners() {
		leftButton.setOnClickListener(this);
		switchAccountBtn.setOnClickListener(this);
		pwdChangeLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_pwd_change:
		    // The account named "体验用户" gets a toast instead of the password screen; a null account
		    // falls through to ModifyPwdActivity.
		    if(CarOnlineApp.sAccount!=null&&CarOnlineApp.sAccount.equals("体验用户")){
                Toast.makeText(this, getString(R.string.modify_warm), Toast.LENGTH_SHORT).show();
            }else {
                startActivity(new Intent(this, ModifyPwdActivity.class));
            }
			break;
		case R.id.ll_phone:
			if (!StringUtils.isEmpty(CarOnlineApp.sToken.sp_phone)) {
				try {
					// ACTION_CALL dials directly and needs the CALL_PHONE permission; without it
					// startActivity throws SecurityException, which is caught and printed, so the
					// tap does nothing.
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + CarOnlineApp.sToken.sp_phone));
					startActivity(intent);
				}catch(SecurityException e){
					ThrowableExtension.printStackTrace(e);
				}
			}
			break;
			
		case R.id.btn_switch_account:
			{
					// The logout uses request id 0 and reads the current token and account before
					// AccountCleaner.clear runs; LoginActivity then starts with fromBoot false and
					// every tracked activity is finished.
					accountService.logout(0, CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount);
				
				AccountCleaner.clear(this);
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("fromBoot", false);
				startActivity(intent);
				ActivityStateManager.finishAll();
			}
			break;
			
		case R.id.left_button:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
