/*
 * Collects a nickname, login account, password and repeated password, and checks them locally in a
 * fixed order, stopping at the first failure with a toast. Only when every check passes does it
 * send a create-sub-account request to the API, with the current group id as parent. Touches on
 * the main layout move focus off the inputs and hide the keyboard, and the two checkboxes switch
 * each password field between masked and plain text. On success a RefreshGroupInfoEvent goes to
 * the default EventBus, and the screen stays open.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivio.app.car.R;
import com.quavivio.app.car.UserManager;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.event.RefreshGroupInfoEvent;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class CreateSubAccountActivity extends BaseActivity {
    @BindView(R.id.mainLayoutView)
    View mainLayoutView;     // 点键盘以外区域隐藏
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_login_account)
    EditText etLoginAccount;
    @BindView(R.id.et_new_password)
    EditText etPassword;
    @BindView(R.id.et_repeat_password)
    EditText etRepeatPassword;
    @BindView(R.id.cb_pwd_visible)
    CheckBox cbPwdVisible;
    @BindView(R.id.cb_repeat_pwd_visible)
    CheckBox cbRepeatPwdVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        // Binding must run before initData, because initData and bindListeners use the bound views
        // and would hit null fields otherwise.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // Returning true from the listener consumes the touch, so the layout itself gets no
        // further handling of it.
        mainLayoutView.setOnTouchListener((view, motionEvent) -> hideKeyboardOnTouch(view,motionEvent));
        bindListeners();
    }

    /**
     * The screen reads no extras, so the intent carries none.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CreateSubAccountActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Handles both bound ids in one place; any other id falls through the switch and does nothing.
     */
    @OnClick({R.id.back_btn, R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_register:
                submitRegister();
                break;
        }
    }

    private void bindListeners() {
        cbPwdVisible.setOnCheckedChangeListener((button, b) -> togglePasswordVisible(button, b));
        cbRepeatPwdVisible.setOnCheckedChangeListener((button, b) -> toggleRepeatPasswordVisible(button, b));
    }

    private void togglePasswordVisible(CompoundButton button, boolean b) {
        etPassword.setTransformationMethod(b ? HideReturnsTransformationMethod.getInstance() :
                PasswordTransformationMethod.getInstance());
        // Swapping the transformation method moves the cursor, so it is put at the end again. The
        // index is the trimmed length, so for "abc  " the cursor lands at 3, before the trailing
        // spaces.
        etPassword.setSelection(etPassword.getText().toString().trim().length());
    }

    private void toggleRepeatPasswordVisible(CompoundButton button, boolean b) {
        etRepeatPassword.setTransformationMethod(b ? HideReturnsTransformationMethod.getInstance() :
                PasswordTransformationMethod.getInstance());
        etRepeatPassword.setSelection(etRepeatPassword.getText().toString().trim().length());
    }

    private boolean hideKeyboardOnTouch(View view, MotionEvent motionEvent) {
        mainLayoutView.requestFocus();  // 不让输入框获取焦点
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return true;
    }

    /**
     * 提交注册
     */
    private void submitRegister() {
        String nickName = etNickname.getText().toString().trim();
        String userName = etLoginAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String repeatPassword = etRepeatPassword.getText().toString().trim();

        // Lengths are taken after trimming and the range is inclusive: "  ab  " counts as 2 and is
        // rejected, and "abc" passes.
        if (!(nickName.length() >= 3 && nickName.length() <= 20)) {
            showToast("客户名称长度在 3 到 20 个字符");
            return;
        }
        if (!InputValidator.isValidInput(nickName)) {
            showToast("客户不能包含特殊字符");
            return;
        }

        if (!(userName.length() >= 3 && userName.length() <= 20)) {
            showToast("登录账号长度在 3 到 20 个字符");
            return;
        }
        if (!InputValidator.isValidInput(userName)) {
            showToast("登录账号不能包含特殊字符");
            return;
        }

        // An empty password gets its own message. A non-empty one shorter than 6 gets the
        // short-password message, for example "12345" with length 5.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.getInstance().show(this, getString(R.string.in_login_pwd));
            return;
        } else if (!TextUtils.isEmpty(password)) {
            if(password.length() < 6) {
                ToastUtil.getInstance().show(this, getString(R.string.pwd_low));
                return;
            }
        }

        // Runs only after the length checks, so only passwords of at least 6 characters reach the
        // simplicity test.
        if (InputValidator.isSimplePassword("", password)) {
            ToastUtil.getInstance().show(this, "密码过于简单");
            return;
        }
        // Both values were trimmed above, so "abc123 " and "abc123" count as equal.
        if (!repeatPassword.equals(password)) {          // 两次输入的密码不一致
            ToastUtil.getInstance().show(this, getString(R.string.pwd_difference));
            return;
        }

        // The group id is read when the user submits rather than when the screen opens, and it is
        // sent as the parent of the new account.
        int parentId = UserManager.getInstance().getGroupId();

        // The request runs through the scheduler transform first and then through handleResult.
        // Errors surface in onFailure as a toast of the error message, and the subscription is
        // handed to addDisposable.
        addDisposable(ApiClient.getApi().createSubAccount(UserSession.getInstance().getToken(), nickName, userName,
                password, password, parentId, 8, 0, 0)
                .compose(RxSchedulers.applySchedulers())
                  .compose(RxSchedulers.handleResult())
                .subscribeWith(new ResponseSubscriber<RespBase>() {
                    @Override
                    public void onFailure(ExceptionHandle.ResponeThrowable exception) {
                        ToastUtil.getInstance().show(CreateSubAccountActivity.this, exception.getErrMessage());
                    }

                    @Override
                    public void onNext(RespBase resp) {
                        // On success the user sees a toast and other subscribers get a refresh
                        // event. Any other response shows its own message and leaves the form as
                        // it is.
                        if (resp != null && resp.isSuccess()) {
                            postToast("创建成功");
                            EventBus.getDefault().post(new RefreshGroupInfoEvent());
                        } else {
                            ToastUtil.getInstance().show(CreateSubAccountActivity.this, resp.getMsg());
                        }
                    }
                }));
    }
}
