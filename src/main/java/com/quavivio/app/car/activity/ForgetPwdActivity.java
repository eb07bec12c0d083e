/*
 * Password-reset screen for a login name passed in through start(). onCreate binds the views, then
 * showTabActionDialog checks the name, shows it with a loading state, and requests the account
 * details from TabServiceRequester with ForgetPwdResultCallback. The code button sends an SMS code
 * to phoneNumber, and the modify button validates the entered code and new password before
 * submitting them with the account details. phoneNumber and unLoginDetail are never assigned in
 * this class, so both buttons depend on them being set from outside first.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.UnLoginDetail;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.car.tabservice.TabServiceRequester;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.util.SmsCodeSender;
import com.quavivio.app.util.ToastUtil;

public class ForgetPwdActivity extends BaseActivity {
    /**
     * Intent extra key under which start() passes the login name and showTabActionDialog reads it.
     */
    public static final String LOGIN_NAME_KEY = "word_login_name";
    @BindView(R.id.mainLayoutView)
    View mainLayoutView;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.tv_login_name)
    TextView tvLoginName;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.change_code_btn)
    TextView changeCodeBtn;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.cb_pwd_visible)
    CheckBox cbPwdVisible;
    @BindView(R.id.ll_login_input)
    LinearLayout llLoginInput;
    @BindView(R.id.btn_modify)
    Button btnModify;

    String phoneNumber;
    UnLoginDetail unLoginDetail;
    private String loginName;
    private SmsCodeSender codeCounter;

    public static void start(Activity activity, String loginName) {
        Intent intent = new Intent(activity, ForgetPwdActivity.class);
        intent.putExtra(LOGIN_NAME_KEY, loginName);
        activity.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // Binding must happen before showTabActionDialog, which uses mainLayoutView, tvLoginName
        // and cbPwdVisible.
        ButterKnife.bind(this);
        showTabActionDialog();
        // Created even when showTabActionDialog has just called finish(), since finish() does not
        // stop onCreate.
        codeCounter = new SmsCodeSender(changeCodeBtn, this);
    }

    @OnClick({R.id.back_btn, R.id.change_code_btn, R.id.btn_modify})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.change_code_btn:
                cancelToast();
                break;
            case R.id.btn_modify:
                submitNewPassword();
                break;
        }
    }

    private void showTabActionDialog() {
        loginName = getIntent().getStringExtra(LOGIN_NAME_KEY);
        // A missing or empty name shows a failure toast and closes the screen before any request
        // is made.
        if (TextUtils.isEmpty(loginName)) {
            ToastUtil.show(this, "获取数据失败");
            finish();
            return;
        }
        mainLayoutView.setOnTouchListener(new ForgetPwdTouchListener(this));

        tvLoginName.setText(loginName);
        setupPasswordToggle();
        showLoading();
        TabServiceRequester.getInstance().fetchUnLoginDetail(loginName, new ForgetPwdResultCallback(this));
    }

    private void cancelToast() {
        // Only a phoneNumber that passes InputValidator.isPhoneNumber is sent a code; otherwise an
        // error toast is shown.
        if (!InputValidator.isPhoneNumber(phoneNumber)) {
            showToast(getString(R.string.act_tel_error));
        } else {
            codeCounter.sendCode(phoneNumber);
        }
    }

    private void setupPasswordToggle() {
        cbPwdVisible.setOnCheckedChangeListener(new ForgetPwdPasswordToggleListener(this));
    }

    private void submitNewPassword() {
        // Both inputs are trimmed, so surrounding spaces neither count toward the length check nor
        // get submitted.
        String code = etVerifyCode.getText().toString().trim();
        String newPwd = etNewPassword.getText().toString().trim();
        // Checks run in order and stop at the first failure: empty code, empty password, fewer
        // than 6 characters, then a too-simple password; for example, code 1234 with password
        // abc12 (5 characters) stops at the length toast.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.getInstance().show(this, "请输入验证码");
            return;
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.getInstance().show(this, getString(R.string.new_pwd));
            return;
        } else if (!TextUtils.isEmpty(newPwd) && newPwd.length() < 6) {
            ToastUtil.getInstance().show(this, getString(R.string.pwd_low));
            return;
        } else if (InputValidator.isSimplePassword(newPwd)) {
            ToastUtil.getInstance().show(this, "密码过于简单");
            return;
        }
        // Without account details nothing is sent and no message is shown.
        if (unLoginDetail != null) {
            TabServiceRequester.getInstance().submitInfo(loginName, unLoginDetail.getLname_uid(), unLoginDetail.getSchool_id(), unLoginDetail.getLname_type(), phoneNumber, code, InputValidator.encodePassword(newPwd), new ForgetPwdResetCallback(this));
        }
    }
}
