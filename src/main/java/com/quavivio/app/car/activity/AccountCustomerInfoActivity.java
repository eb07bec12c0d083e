/*
 * Shows account details and lets the user change password, bind a phone number, unbind a QQ login
 * or switch account. onCreate registers the activity as a DeviceService callback and onDestroy
 * unregisters it, so results reach callback only while the screen lives. callback reports network
 * errors and handles the QQ unbind reply when its request id matches pendingRequestId. It
 * dismisses loadingDialog on every path. Switching account and a successful unbind both finish all
 * activities after starting a login or boot screen.
 */
package com.quavivio.app.car.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.ActivityStateManager;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.framework.widget.LoadingDialog;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.AccountCleaner;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AccountCustomerInfoActivity extends BaseActivityY implements View.OnClickListener, DeviceService.ResultCallback {

	private TextView titleText;
	private ImageButton leftButton;
	private Button switchAccountBtn;
	private TextView nameTv;
	private TextView accountTv;
	private TextView qqNickNameTv;
	private View nameLayout;
	private RelativeLayout bindPhoneLayout;
	private View bindNumView;
	private View unbindQqView;
	private View unbindQqNumView;

	private String boundAccount ;
	DeviceService accountService;


    LoadingDialog loadingDialog;
    int pendingRequestId;
    String qqOpenId;


    private ImageView personalIcon;
    // 从sharedpreference中拿到的图片idx
    private int savedIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("ev_function", "账户信息");
		MobclickAgent.onEvent(this, "ev_function", maps);
		setContentView(R.layout.activity_customer_info);
		// Initialised before the reads below and the writes made later in onClick and callback.
		PreferenceUtils.init(this);
		accountService = DeviceService.getInstance(this);
        accountService.registerCallback(this);
        // sAccount is dereferenced without a null check, so it must be set before this screen
        // opens; for the account "体验用户" savedIcon stays 0.
        if (!CarOnlineApp.sAccount.equals("体验用户")) {
        	savedIcon = PreferenceUtils.getInt("ICON", 0);
        }
		// Views must be found before bindData and bindListeners use them.
		cancelToast();
		bindData();
		bindListeners();
        qqOpenId = PreferenceUtils.getString("qqOpenID","");
	}
	
	private void cancelToast() {
		titleText = (TextView) findViewById(R.id.title_text);
		leftButton = (ImageButton) findViewById(R.id.left_button);
		switchAccountBtn = (Button) findViewById(R.id.btn_switch_account);
		nameTv = (TextView) findViewById(R.id.tv_name1);
		accountTv = (TextView) findViewById(R.id.tv_name2);
		nameLayout = findViewById(R.id.tv_name_layout);
		bindPhoneLayout = (RelativeLayout) findViewById(R.id.tv_bind_phonenum);
		bindNumView = findViewById(R.id.bindNumView);
		qqNickNameTv = (TextView) findViewById(R.id.showQQNickNameTV);
		unbindQqNumView = findViewById(R.id.unbindQQNumView);
		unbindQqView = findViewById(R.id.unbind_qq);
		// The unbind row gets its listener here rather than in bindListeners.
		unbindQqView.setOnClickListener(this);
		personalIcon = (ImageView) findViewById(R.id.personal_icon_iv);

        // The phone-binding row and its divider are hidden in both branches; the unbind-QQ row
        // shows only when QQ login is supported and the session came from a QQ login, naming the
        // nickname when one is known.
        if(StringUtils.isQqLoginSupported()){
            bindPhoneLayout.setVisibility(View.GONE);
            bindNumView.setVisibility(View.GONE);
            if(CarOnlineApp.isFromQqLogin){
                unbindQqView.setVisibility(View.VISIBLE);
                unbindQqNumView.setVisibility(View.VISIBLE);
                if(!StringUtils.isEmpty(CarOnlineApp.qqNickName)) {
                    qqNickNameTv.setText("解除(" + CarOnlineApp.qqNickName + ")QQ号的绑定");
                }else{
                    qqNickNameTv.setText("解除此次登录QQ号的绑定");
                }
            }else{
                unbindQqView.setVisibility(View.GONE);
                unbindQqNumView.setVisibility(View.GONE);
            }
        }else{
            bindPhoneLayout.setVisibility(View.GONE);
            bindNumView.setVisibility(View.GONE);
            unbindQqView.setVisibility(View.GONE);
            unbindQqNumView.setVisibility(View.GONE);
        }

	}
	
	private void bindData() {
		titleText.setText(R.string.account_info);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.icon_back);
		
		if (!StringUtils.isEmpty(CarOnlineApp.sAccount)) {
			accountTv.setText(CarOnlineApp.sAccount);
		}
		if (!StringUtils.isEmpty(CarOnlineApp.sToken.name)) {
			nameTv.setText(CarOnlineApp.sToken.name);
		}

	}
	
	private void bindListeners() {
		leftButton.setOnClickListener(this);
		switchAccountBtn.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		bindPhoneLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_name_layout:
            if(CarOnlineApp.sAccount!=null&&CarOnlineApp.sAccount.equals("体验用户")){
                Toast.makeText(this, getString(R.string.modify_warm), Toast.LENGTH_SHORT).show();
            }else {
                HashMap<String, String> maps1 = new HashMap<String, String>();
                maps1.put("ev_function", "修改密码");
                MobclickAgent.onEvent(this, "ev_function", maps1);
                startActivity(new Intent(this, ModifyPwdActivity.class));
            }
			break;

        case R.id.tv_bind_phonenum:
        	// The account text on screen at click time is passed on as the "account" extra.
        	boundAccount = accountTv.getText().toString();
            Intent intent = new Intent(this, BindPhoneNumActivity.class);
            intent.putExtra("account", boundAccount);
            startActivity(intent);
            break;

        case R.id.unbind_qq:
        	// Cancel runs AccountInfoDismissListener and confirm runs UnbindQqClickListener2.
        	AlertDialog unbindQQDialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_launcher)
			.setTitle("温馨提示")
			.setMessage("解绑后需要重新登录，请确定要解绑吗？")
			.setNegativeButton("取消",new AccountInfoDismissListener(AccountCustomerInfoActivity.this))
			.setPositiveButton("确定", new UnbindQqClickListener2(AccountCustomerInfoActivity.this))
			.create();
			unbindQQDialog.show();
        	break;

		case R.id.btn_switch_account:
			HashMap<String, String> maps2 = new HashMap<String, String>();
			maps2.put("ev_function", "切换账户");
			MobclickAgent.onEvent(this, "ev_function", maps2);

					// Unlike AccountActivity, the logout request carries this activity's
					// hashCode() as its request id.
					accountService.logout(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount);
				
				AccountCleaner.clear(this);
				Intent intent1 = new Intent(this, LoginActivity.class);
				intent1.putExtra("fromBoot", false);
				startActivity(intent1);
				// Only an account other than "体验用户" records manual_logout; the QQ-login flag is
				// cleared before all activities finish.
				if(!CarOnlineApp.sAccount.equals("体验用户")){
					PreferenceUtils.putBoolean("manual_logout", true);
				}
                CarOnlineApp.isFromQqLogin=false;
				ActivityStateManager.finishAll();
			
			break;

		case R.id.left_button:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        if (accountService != null) {
            accountService.unregisterCallback(this);
        }
	}

    @Override
    public void callback(int requestId, Result res) {
        try {
            // This check applies to any request id and shows the network_error toast; the return
            // still passes through finally.
            if (res.statusCode == -10) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                return;
            }

            // Only a reply with apiCode 1084 whose request id equals pendingRequestId is treated
            // as the unbind result; statusCode 1 counts as success, and any other value shows the
            // failure toast.
            if (res.apiCode == 1084 && requestId == pendingRequestId) {
                // 三方账号的解绑
                if(res.statusCode == 1){
                    Toast.makeText(this, "成功解除QQ号绑定", Toast.LENGTH_SHORT).show();
                    // On success the same manual_logout rule as switching account applies,
                    // BootActivity starts with start_program false, every activity finishes, and
                    // the stored qqOpenID is removed last.
                    if (!CarOnlineApp.sAccount.equals("体验用户")) {
                        PreferenceUtils.putBoolean("manual_logout", true);
                    }
                    CarOnlineApp.isFromQqLogin=false;
                    Intent intent = new Intent(this,BootActivity.class);
                    intent.putExtra("start_program", false);
                    startActivity(intent);
                    finish();
                    ActivityStateManager.finishAll();
                    PreferenceUtils.remove("qqOpenID");
                }else{
                    Toast.makeText(this, "解除QQ号绑定失败", Toast.LENGTH_SHORT).show();
                }
            } else {

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }catch (Exception e){
            // Any exception, including one from a null res, is printed and not rethrown, so the
            // screen stays as it was.
            ThrowableExtension.printStackTrace(e);
        } finally {
            // Runs after the early return and after exceptions too, so the dialog is dismissed on
            // every path.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }
}
