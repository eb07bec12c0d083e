/*
 * Runs the account-and-password login screen. It fills in credentials from the launching intent or
 * the newest saved account, checks the input, and sends requests through the shared
 * LoginApiManager, whose results all come back to callback. When no host and timestamp are known,
 * a domain lookup is sent first. A login response stores the token, then asks for the sub-account
 * list and auth pages and binds push. The sub-account result leads to either a filtered device
 * request or a device-state request. Those paths fill the SubAccountManager singleton and end in
 * applyDeviceStates, which saves history and calls onLoginSuccess; that method leaves the screen
 * only once both hasAuthInfo and hasListInfo are set.
 */
package com.quavivio.app.car.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivio.app.car.AppUtils;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.SubAccountManager;
import com.quavivio.app.car.appWidget.MultiprocessSharedPreferences;
import com.quavivio.app.car.appWidget.WidgetProvider;
import com.quavivio.app.car.appWidget.WidgetUpdateStateService;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.car.bean.AuthPages;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DeviceState;
import com.quavivio.app.car.bean.DomainAdd;
import com.quavivio.app.car.bean.RespDevInfo;
import com.quavivio.app.car.bean.RespFilterDevInfo;
import com.quavivio.app.car.bean.SubAccount;
import com.quavivio.app.car.bean.SubAccountDevInfo;
import com.quavivio.app.car.bean.Token;
import com.quavivio.app.car.grpc.GrpcDataManager;
import com.quavivio.app.car.patternlock.PatternLockUtil;
import com.quavivio.app.car.performReport.PerformanceReporter;
import com.quavivio.app.car.service.LoginApiManager;
import com.quavivio.app.car.widget.ClearEditView;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.app.BaseApiClient;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.CryptoUtil;
import com.quavivio.app.framework.util.PreferenceUtil;
import com.quavivio.app.framework.util.StringUtil;
import com.quavivio.app.framework.util.SystemUtil;
import com.quavivio.app.newbusiness.model.event.AccountLoadEvent;
import com.quavivio.app.util.ConfigHelper;
import com.quavivio.app.util.ToastUtil;
import com.quavivio.app.util.UrlUtil;
import com.quavivio.app.util.WebPageUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.connect.UserInfo;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NewLoginActivity extends BaseActivity implements LoginApiManager.ApiCallback {
    /**
     * Credentials for the current attempt, taken from the intent, the newest history row or the
     * edit boxes; password holds the unencrypted text, and saveAccountHistory stores an encrypted
     * copy.
     */
    String account = "";
    String password = "";
    @BindView(R.id.mainLayoutView)
    View mainLayoutView;
    @BindView(R.id.et_account)
    ClearEditView mEditTextAccount;
    @BindView(R.id.et_pass)
    ClearEditView mEditTextPassword;
    /**
     * Dropdown listing accountHistory under llLoginArea, opened and closed by the history checkbox
     * row.
     */
    PopupWindow accountPopup;

    /**
     * Used with AppUtils.getSecretKey() both to decrypt saved passwords in initData and to encrypt
     * them in saveAccountHistory, so both sides depend on the same key.
     */
    CryptoUtil passwordCipher;
    /**
     * Rows from CarOnlineApp.mDb; element 0 is the entry used to prefill the form when the intent
     * carries no credentials.
     */
    ArrayList<Account> accountHistory;

    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.checkbox_statement)
    CheckBox checkboxStatement;
    @BindView(R.id.statement)
    TextView mStateTextView;
    @BindView(R.id.ll_person_statement)
    LinearLayout llPersonStatement;
    @BindView(R.id.ll_login_area)
    LinearLayout llLoginArea;
    @BindView(R.id.ll_password_area)
    LinearLayout llPasswordArea;
    @BindView(R.id.tv_login_problem)
    TextView tvLoginProblem;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;

    /**
     * Read from the intent and forwarded to the next screen so it knows the launch came from a
     * notification.
     */
    private boolean launchFromNotification;
    /**
     * When true, onResume records a start time in PerformanceReporter.
     */
    private boolean fromBoot;
    /**
     * When true, the account is prefilled but the password box is left empty.
     */
    private boolean fromRock;

    /**
     * Set from the login response; requestSubAccounts reads it, so it must be assigned before that
     * call.
     */
    private Token token;


    /**
     * Sent with every login request and copied to CarOnlineApp.pushUmeng on success.
     */
    private String pushType = "gpns";

    ListView accountListView;
    AccountAdapter accountAdapter;
    ArrayList<Account> accountList = new ArrayList<Account>();
    /**
     * Loaded from the "remember_pass" preference (default true); decides whether the history row
     * keeps the encrypted password or an empty one.
     */
    private boolean rememberPassword;

    /**
     * Ids returned by each LoginApiManager call; callback matches a result on both apiCode and the
     * stored id, so a result with the same apiCode from some other request is ignored.
     */
    private int domainRequestId,  loginRequestId,  subAccountRequestId, authRequestId,listRequestId,filterRequestId;
    /**
     * Starts at -1, so the 1034 branch in callback only matches once a real id has been stored
     * here.
     */
    private int tryRequestId = -1;
    private Boolean modifyPassword = false;
    /**
     * Navigation gates checked together in onLoginSuccess; callback sets them from the apiCode
     * before checking success, so failed responses also set them.
     */
    private boolean hasAuthInfo = false;
    private boolean hasListInfo = false;
    /**
     * When true, the next status -10 result shows the generic network_error string instead of the
     * server message, then clears itself.
     */
    private boolean showNetworkError;
    /**
     * Request code for the password change screen; onActivityResult resumes login when that screen
     * returns modifyPassword=true.
     */
    private static final int REQUEST_MODIFY_PASSWORD = 10001;
    /**
     * Started on a new thread by onLoginSuccess only while CarOnlineApp.isBindGpns is false; it
     * reads the push fields set just before.
     */
    Runnable loginRunnable = new PushBindRunnable(this);
    /**
     * Singleton shared with other screens; this activity registers as a callback in onCreate and
     * must unregister in onDestroy.
     */
    private LoginApiManager loginApiManager;
    private Animation shakeAnim;

    private SubAccountManager subAccountManager;

    @BindView(R.id.ll_checkbox_history)
    LinearLayout llCheckboxHistory;
    @BindView(R.id.cb_history)
    CheckBox mCheckBoxHistory;

    private TextView titleView;
    private UserInfo qqUserInfo;
    private String extraMessage;
    private RelativeLayout rootLayout;
    private AuthPages authPages;
    private LoginTracker loginTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initData touches them, and the callback must be registered
        // before checkDomain fires its first request, otherwise that result would not reach this
        // screen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        ButterKnife.bind(this);
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_view);
        subAccountManager = SubAccountManager.getInstance();

        launchFromNotification = getIntent().getBooleanExtra("extra_launch_from_notification", false);

        PreferenceUtil.init(this);
        // Cleared on every entry; only the TabActionActivity branch of onLoginSuccess sets it back
        // to true.
        PreferenceUtil.putBoolean("login_after", false);
        rememberPassword = PreferenceUtil.getBoolean("remember_pass", true);

        loginTracker = new LoginTracker(this);
        loginTracker.init(ConfigHelper.sMapType);

        loginApiManager = LoginApiManager.getInstance(this);
        loginApiManager.addCallback(this);

        // initData creates accountListView, which setListeners needs, so this order must be kept.
        initData();
        setListeners();
        checkGpsRemind();
        checkDomain();
    }

    /**
     * Builds the history list, the popup and the prefilled credentials. Intent credentials win
     * only when both account and password are non-empty; otherwise the first history row is
     * decrypted and used.
     */
    private void initData() {
        if (getIntent() != null) {
            account = getIntent().getStringExtra("account");
            password = getIntent().getStringExtra("password");
            fromBoot = getIntent().getBooleanExtra("fromBoot", false);
            fromRock = getIntent().getBooleanExtra("FromRock", false);
        }
        passwordCipher = new CryptoUtil();
        accountHistory = new ArrayList<>();
        accountHistory.addAll(CarOnlineApp.mDb.getAccounts());
        // The history toggle appears only when more than one account is saved; with exactly one,
        // it stays invisible.
        llCheckboxHistory.setVisibility(accountHistory.size() > 1 ? View.VISIBLE : View.INVISIBLE);

        accountPopup = new PopupWindow(this);
        View popupView = LayoutInflater.from(this).inflate(R.layout.listview_account, null);
        accountListView = (ListView) popupView.findViewById(R.id.lv_account);
        accountAdapter = new AccountAdapter(this);
        accountListView.setAdapter(accountAdapter);
        accountPopup.setBackgroundDrawable(null);
        // During onCreate the layout has not been measured yet, so this width can be 0; onClick
        // sets the width again before showing the popup.
        accountPopup.setWidth(llLoginArea.getWidth());
        accountPopup.setContentView(popupView);

        if (!StringUtil.isEmpty(account) && !StringUtil.isEmpty(password)) {
            mEditTextAccount.setText(account);
            // Launches marked FromRock fill in only the account, so the user must type the
            // password.
            if (fromRock) {
                mEditTextPassword.setText("");
            } else {
                mEditTextPassword.setText(password);
            }
        } else {
            if (accountHistory != null && accountHistory.size() > 0) {
                account = accountHistory.get(0).account;
                // Stored passwords are encrypted, so the history password is decrypted with the
                // app key before use; an empty stored password (remember off) yields whatever
                // decrypt returns for it.
                password = passwordCipher.decrypt(AppUtils.getSecretKey(), accountHistory.get(0).password);
                mEditTextAccount.setText(account);
                if (fromRock) {
                    mEditTextPassword.setText("");
                } else {
                    mEditTextPassword.setText(password);
                }
            }
        }

        // Spans from index 2 to the end, so the first two characters stay plain and the rest opens
        // StatementSpan; setSpan throws if the text is shorter than two characters.
        String statementText = mStateTextView.getText().toString();
        SpannableString shopPageLink = new SpannableString(statementText);
        shopPageLink.setSpan(new StatementSpan(this), 2, statementText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not send touches to the clickable span.
        mStateTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mStateTextView.setText(shopPageLink);

    }

    @OnClick({2131296386, 2131297356, 2131296893, 2131296641, 2131296455, 2131298377, 2131298400})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.back_btn) {
            onBackClicked();
        } else if (i == R.id.btn_login) {
            attemptLogin();
        } else if (i == R.id.ll_checkbox_history) {
            // The adapter keeps its own copy, so the history is pushed into it on every tap before
            // the popup is toggled.
            accountAdapter.setAccounts(accountHistory);
            // With an empty history the checkbox state and the popup are left unchanged.
            if (!accountHistory.isEmpty()) {
                mCheckBoxHistory.setChecked(!mCheckBoxHistory.isChecked());
                // While the popup is open the password and statement rows are hidden, and they
                // come back when it is dismissed; the popup is shifted 20 pixels up against the
                // login area.
                if (mCheckBoxHistory.isChecked()) {
                    accountPopup.setWidth(llLoginArea.getWidth());
                    accountPopup.showAsDropDown(llLoginArea, 0, -20);
                    llPasswordArea.setVisibility(View.INVISIBLE);
                    llPersonStatement.setVisibility(View.INVISIBLE);
                } else {
                    accountPopup.dismiss();
                    llPasswordArea.setVisibility(View.VISIBLE);
                    llPersonStatement.setVisibility(View.VISIBLE);
                }
            }
        } else if (i == R.id.tv_forget_pwd){
            forgetPassword();
        } else if (i == R.id.tv_login_problem){
            showLoginProblemDialog();
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void onBackClicked() {
        showExitDialog();
    }

    /**
     * Checks in a fixed order and shows only the first failure: empty account, empty password,
     * password under 6 characters, unchecked statement. For example, account "a" with password
     * "abc12" (5 characters) gets pwd_low. The account is trimmed but the password is not.
     */
    private void attemptLogin() {
        account = mEditTextAccount.getText().toString().trim();
        password = mEditTextPassword.getText().toString();

        if (StringUtil.isEmpty(account)) {
            Toast.makeText(this, R.string.account_not_null, Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(password)) {
            Toast.makeText(this, R.string.password_not_null, Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isEmpty(password) && password.length() < 6) {
            Toast.makeText(this, R.string.pwd_low, Toast.LENGTH_SHORT).show();
        } else if (!checkboxStatement.isChecked()) {
            mStateTextView.startAnimation(shakeAnim);
            Toast.makeText(this, R.string.login_statement_toast, Toast.LENGTH_SHORT).show();
        } else {
            doLogin();
        }
    }

    private void forgetPassword(){
        // Uses a local copy of the trimmed account; the account field is not changed here.
        String account = mEditTextAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            llLoginArea.startAnimation(shakeAnim);
            ToastUtil.getInstance().show(this, "请先输入登录名");
        } else {
            ForgetPwdActivity.start(this, account);
        }
    }

    private void showLoginProblemDialog(){
        // The dialog cannot be cancelled, so it closes only through its single button.
        new AlertDialog.Builder(this, R.style.AppThemeM_AlertDialog).setTitle("提示").setMessage("1、已购买单台设备，可用IMEI号（设备号）作为登录名登录，密码默认为IMEI号后六位，建议更改密码。\n2、有多台设备的个人用户或企业用户，请联系经销商注册账号。\n3、如忘记密码且未绑定手机号的用户，请联系经销商找回密码。\n").setCancelable(false).setPositiveButton("知道了", new DismissListener(this)).show();
    }

    private void showExitDialog() {
        new AlertDialog.Builder(this, R.style.AppThemeM_AlertDialog).setTitle(R.string.dialog_hint).setMessage(getString(R.string.dialog_goto_exp)).setCancelable(false).setNegativeButton(R.string.cancel, new CancelClickListener(this)).setPositiveButton(R.string.ok, new ExitClickListener(this)).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a start time only for boot launches that have none yet, so later resumes do not
        // overwrite it.
        if (fromBoot && !PerformanceReporter.getInstance(this).hasStartTime()) {
            PerformanceReporter.getInstance(this).setStartTime(System.currentTimeMillis());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the singleton manager stops delivering results to this destroyed
        // activity.
        if (loginApiManager != null) {
            loginApiManager.removeCallback(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_MODIFY_PASSWORD is handled; data is read without a null check, so RESULT_OK
        // for that code is expected to carry an intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MODIFY_PASSWORD:
                    modifyPassword = data.getBooleanExtra("modifyPassword", false);
                    if (modifyPassword) {
                        // The password now comes from CarOnlineApp.sPassword before onLoginSuccess
                        // resumes the flow that the reset dialog stopped.
                        password = CarOnlineApp.sPassword;
                        onLoginSuccess();
                    }
                    break;
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private void setListeners() {
        // Also wires the history list, whose view exists only after initData has inflated the
        // popup.
        mainLayoutView.setOnTouchListener(new HideKeyboardTouchListener(this));
        mEditTextAccount.addTextChangedListener(new AccountTextWatcher(this));
        accountListView.setOnItemClickListener(new AccountItemClickListener(this));
        mCheckBoxHistory.setOnCheckedChangeListener(new HistoryCheckListener(this));
    }

    /**
     * Logs in directly when a domain is known (sTime non-zero and sHost non-empty); otherwise it
     * only requests the domain, and the 2280 branch of callback stores that domain without sending
     * a login.
     */
    private void doLogin() {
        if (SystemUtil.isNetworkAvailable(this)) {
            showProgress("登录中...");
            if (CarOnlineApp.sTime != 0 && !StringUtil.isEmpty(CarOnlineApp.sHost)) {
                loginRequestId = loginApiManager.login(hashCode(), account, password, "account", pushType);
            } else {
                domainRequestId = loginApiManager.requestDomain(hashCode(), "www.tracker.example");
            }
        } else {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reloads history from the database; here the toggle is hidden only when the list is empty,
     * whereas initData also hides it when exactly one account exists.
     */
    final void refreshAccountHistory() {
        accountHistory.clear();
        accountHistory.addAll(CarOnlineApp.mDb.getAccounts());
        accountAdapter.notifyDataSetChanged();
        mCheckBoxHistory.setVisibility(accountHistory.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 登录后的操作
     */
    private void onLoginSuccess() {
        // Push fields are set before loginRunnable starts, because that runnable reads them on its
        // own thread.
        CarOnlineApp.pushAccount = account;
        CarOnlineApp.pushPassword = password;
        CarOnlineApp.pushUmeng = pushType;
        CarOnlineApp.pushLogin = true;

        if (!CarOnlineApp.isBindGpns) {
            new Thread(loginRunnable).start();
        }
        // For any account other than 体验用户, a password that PatternLockUtil.isWeakPassword flags
        // shows a reset dialog and returns, skipping the preferences and navigation below; for
        // 体验用户 the ConfigHelper flag is set to 0 instead.
        if (!CarOnlineApp.sAccount.equals("体验用户")) {
            if (!StringUtil.isEmpty(password) && !StringUtil.isEmpty(CarOnlineApp.sAccount) && PatternLockUtil.isWeakPassword(password)) {
                new AlertDialog.Builder(this, R.style.AppThemeM_AlertDialog).setTitle("提示").setMessage(getString(R.string.login_modify_Password)).setCancelable(false).setPositiveButton("现在重置", new ResetPasswordListener(this)).show();
                return;
            }
        } else {
            ConfigHelper.getInstance(this).setFlag(0);
        }

        boolean patternLock_status = PreferenceUtil.getBoolean("pattern_lock_toggle", false);
        // CarOnlineApp.sToken is expected to be set by the login response before this runs.
        PreferenceUtil.putString("TOKEN",CarOnlineApp.sToken.access_token);
        PreferenceUtil.putString("ACCOUNT",CarOnlineApp.sAccount);
        PreferenceUtil.putString("PWD",CarOnlineApp.sPassword);

        // 权限信息和设备列表都返回后才跳转
        if (hasAuthInfo && hasListInfo) {
            // Install auth takes priority over the pattern lock setting and opens
            // UploadInfoActivity.
            if (authPages!=null && authPages.hasInstallAuth()) {
                final Intent it = new Intent(this, UploadInfoActivity.class);
                startActivity(it);
            }else if (!patternLock_status) {
                // login_after and manual_logout are updated only for accounts that neither came
                // from isFromQqLogin nor equal 体验用户.
                if (!CarOnlineApp.isFromQqLogin && !CarOnlineApp.sAccount.equals("体验用户")) {
                    PreferenceUtil.putBoolean("login_after", true);
                    PreferenceUtil.putBoolean("manual_logout", false);
                }
                final Intent intent = new Intent(this, TabActionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("fromBoot", false);
                intent.putExtra("extra_launch_from_notification", launchFromNotification);
                startActivity(intent);
            } else {
                final Intent intent = new Intent();
                intent.setClass(this, ShowPatternPswdActivity.class);
                intent.putExtra("come_from", "loading");
                intent.putExtra("fromBoot", false);
                intent.putExtra("extra_launch_from_notification", launchFromNotification);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
            // Finishes in every branch that navigates, so pressing back on the next screen does
            // not return here.
            finish();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void saveAccountHistory() {
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        PreferenceUtil.putBoolean("remember_pass", rememberPassword);

        final Account acc = new Account();
        acc.account = account;

        CarOnlineApp.sPassword = passwordCipher.encrypt(AppUtils.getSecretKey(), password);
        if (rememberPassword) {
            acc.password = CarOnlineApp.sPassword;
        } else {
            acc.password = "";
        }
        acc.time = formatter.format(new Date());
        CarOnlineApp.mDb.insertAccount(acc);
    }

    private void checkGpsRemind() {
        // Prompts only when the GPS reminder preference is on and SystemUtil reports GPS disabled.
        if (PreferenceUtil.getBoolean("key_list_preference_gps_remind", false) && !SystemUtil.isGpsEnabled(this)) {
            new AlertDialog.Builder(this, R.style.AppThemeM_AlertDialog).setTitle("提示").setMessage(getString(R.string.tips_gps)).setCancelable(false).setNegativeButton("暂不打开", new GpsRemindCancelListener(this)).setPositiveButton("现在打开", new GpsOpenListener(this)).show();
        }
    }

    /**
     * Uses the same domain test as doLogin but only fetches the domain, so a later login press can
     * go straight to the login request.
     */
    public void checkDomain() {
        if (SystemUtil.isNetworkAvailable(this)) {
            if (CarOnlineApp.sTime == 0 || StringUtil.isEmpty(CarOnlineApp.sHost)) {
                domainRequestId = loginApiManager.requestDomain(hashCode(), "www.tracker.example");
            }
        } else {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void callback(int requestId, Result result) {
        // The progress shown by doLogin is hidden on every result, including unrelated ones.
        hideProgress();
        try {
            // Status -10 is shown as a network error; anything below -10 is treated as expired and
            // shown with its apiCode and statusCode.
            if (result.statusCode == -10) {
                if (showNetworkError) {
                    Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    showNetworkError = false;
                } else {
                    Toast.makeText(this, result.errorMessage, Toast.LENGTH_SHORT).show();
                }
            } else if (result.statusCode < -10) {// token过期
                Toast.makeText(this, getString(R.string.token_expiry) + "(" + result.apiCode + "," + result.statusCode + ")", Toast.LENGTH_SHORT).show();
            } else {
                //与加载树和设备列表结果无关,这里专门处理
                if (result.apiCode == 1073) {
                    hasAuthInfo = true;
                }
                if (result.apiCode == 1818  || result.apiCode == 1005) {
                    hasListInfo = true;
                }
                // A result counts as success when statusCode is 1 or the success flag is set;
                // every other result goes to the error toasts below.
                if (result.statusCode == 1 || result.success) {
                    if (result.apiCode == 1032) {
                        Intent finishpwd = new Intent(this, ResetPswdActivity.class);
                        finishpwd.putExtra("account", account);
                        startActivity(finishpwd);
                    } else if (result.apiCode == 1001 && loginRequestId == requestId) {
                        token = (Token) result.mResult;
                        CarOnlineApp.sAccount = account;
                        CarOnlineApp.sTarget = CarOnlineApp.sAccount;
                        CarOnlineApp.sToken = token;
                        CarOnlineApp.loginType = token.loginType;
                        // A "device" loginType keeps the verify phone and IMEI as device fields;
                        // any other type keeps only the phone.
                        if ("device".equals(CarOnlineApp.loginType)) {
                            CarOnlineApp.mDevicePhone = token.verify_phone;
                            CarOnlineApp.mDeviceImei = token.imei;
                        } else {
                            CarOnlineApp.mPhone = token.verify_phone;
                        }
                        PreferenceUtil.putString("loginTypeN", token.loginType);
                        PreferenceUtil.putString("login_account", account);
                        CarOnlineApp.tryAccount = false;
                        requestSubAccounts();
                        requestAuthInfo();
                        // Shows cached gRPC devices right away; the second applyDevices clears the
                        // manager again, so only the last data set remains.
                        loadGrpcData();
                        if (CarOnlineApp.sToken != null) {
                            loginApiManager.bindPush(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.channelId(this), CarOnlineApp.sAccount);
                        }
                    } else if (result.apiCode == 1002 && subAccountRequestId == requestId) {//子账号列表
                        RespDevInfo respDevInfo = (RespDevInfo) result.mResult;
                        ArrayList<SubAccount> subAccountList = respDevInfo.subAccounts;
                        ArrayList<Device> devices = respDevInfo.devices;
                        SubAccount curAccount = subAccountManager.getCurrentAccount();
                        // Works on whatever account SubAccountManager currently holds; id "0" is
                        // the root account that applyDevices creates.
                        SubAccountDevInfo devInfo = subAccountManager.getDevInfo(curAccount.id);
                        devInfo.isBeyondLimit = respDevInfo.isBeyondLimit;
                        devInfo.customerId = respDevInfo.customerId;
                        if ("0".equals(curAccount.id)){//主账号
                            subAccountManager.setCustomerId(devInfo.customerId);
                            EventBus.getDefault().post(new AccountLoadEvent());
                        }
                        // When the list is over its limit, only the sub-accounts are stored and
                        // devices come from the filtered request (1818); otherwise devices are
                        // applied now and states come from the 1005 request.
                        if (devInfo.isBeyondLimit) {//超过限制,去请求分批加载接口
                            subAccountManager.setSubAccounts(subAccountList,"0");//先刷新列表
                            filterRequestId = loginApiManager.getFilteredDevices(hashCode(), CarOnlineApp.sAccount, CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token, ConfigHelper.sMapType);
                        } else {
                            applyDevicesAndSubAccounts(devices, subAccountList);
                            listRequestId = loginApiManager.getDeviceStates(hashCode(), CarOnlineApp.sAccount, CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token, ConfigHelper.sMapType);
                        }
                    } else if (result.apiCode == 1818 && filterRequestId == requestId) { //分批设备树列表
                        // Copies the counts into devInfo, then applies devices and states;
                        // applyDeviceStates then saves history and calls onLoginSuccess.
                        RespFilterDevInfo mapResult = (RespFilterDevInfo) result.mResult;
                        ArrayList<Device> devices = mapResult.devices;
                        ArrayList<DeviceState> online = mapResult.states;
                        SubAccount curAccount = subAccountManager.getCurrentAccount();
                        SubAccountDevInfo devInfo = subAccountManager.getDevInfo(curAccount.id);
                        devInfo.totalNum = mapResult.totalNum;
                        devInfo.onLineNum = mapResult.onLineNum;
                        devInfo.offLineNum = mapResult.offLineNum;
                        devInfo.notEnableNum = mapResult.notEnableNum;
                        applyDevices(devices);
                        applyDeviceStates(online);
                    } else if (result.apiCode == 1005 && listRequestId == requestId) { //设备在线离线状态
                        applyDeviceStates((ArrayList<DeviceState>) result.mResult);
                    } else if (result.apiCode == 1034 && tryRequestId == requestId) {
                        // This result carries devices in mResultTry and states in mResult; it has
                        // no sub-accounts, so null is passed.
                        ArrayList<Device> devs = (ArrayList<Device>) result.mResultTry;
                        ArrayList<DeviceState> stateMap = (ArrayList<DeviceState>) result.mResult;
                        applyDevicesAndSubAccounts(devs, null);
                        applyDeviceStates(stateMap);
                    }else if (result.apiCode == 2280 && requestId == domainRequestId) {
                        DomainAdd results = (DomainAdd) result.mResult;
                        // The domain is accepted only while host or time is still missing, so an
                        // earlier value is not replaced. The base URL is saved only if both are
                        // non-empty afterwards; a timestamp of 0 sets the host but saves nothing.
                        if (!StringUtil.isEmpty(results.domainMain) && (CarOnlineApp.sTime == 0 || StringUtil.isEmpty(CarOnlineApp.sHost))) {
                            CarOnlineApp.sHost = results.domainMain;
                            CarOnlineApp.sTime = results.timestamp;
                            CarOnlineApp.sHttps = results.httpsFlag;
                            CarOnlineApp.sDomainAdd = results;
                            if (CarOnlineApp.sTime != 0 && !StringUtil.isEmpty(CarOnlineApp.sHost)) {
                                UrlUtil.saveBaseUrl(this, BaseApiClient.buildBaseUrl(CarOnlineApp.sHttps, CarOnlineApp.sHost));
                            }
                        }
                    }else if (result.apiCode == 1073 && authRequestId == requestId){
                        try {
                            authPages = (AuthPages) result.mResult;
                            // Errors while reading the auth pages are caught here so that a bad
                            // auth payload does not skip the rest of this callback.
                            CarOnlineApp.isBusPlat = authPages.haPlatrechargeAuth();
                        }catch (Exception e){
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                } else {
                    // Prefers the server message with its status code; without one, shows
                    // token_expiry with result.msg.
                    if (!TextUtils.isEmpty(result.errorMessage)) {
                        Toast.makeText(this, result.errorMessage + "(StatusCode:" + result.statusCode + ")", Toast.LENGTH_SHORT).show();
                    }  else {
                        Toast.makeText(this, getString(R.string.token_expiry) + "(" + result.msg + ")", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void requestSubAccounts() {
        // Uses token.account as both of the last two arguments, so it needs the token set by the
        // login branch.
        subAccountRequestId = loginApiManager.getSubAccountList(hashCode(), token.access_token, token.account, token.account);
    }

    private void requestAuthInfo(){
        authRequestId = loginApiManager.getAuthPages(hashCode(), CarOnlineApp.sToken.access_token);
    }

    private void loadGrpcData() {
        // Each call rebuilds the manager, so the default list is visible only until the last list
        // is applied.
        ArrayList<Device> grpcDefaultDatas = GrpcDataManager.getDefaultData();
        applyDevices(grpcDefaultDatas);
        ArrayList<Device> grpcLastDatas = GrpcDataManager.getLastData();
        applyDevices(grpcLastDatas);
    }

    /**
     * Replaces everything in SubAccountManager with one root account (id and pid "0") named after
     * sAccount and displayed with sToken.name, and puts all devices under it. Multiple-devices is
     * forced to true whatever the list size.
     */
    private void applyDevices(ArrayList<Device> dataList) {
        subAccountManager.clear();
        SubAccount customerAccout = new SubAccount();
        customerAccout.id = "0";
        customerAccout.pid = "0";
        customerAccout.name = CarOnlineApp.sAccount;
        customerAccout.showname = CarOnlineApp.sToken.name;
        subAccountManager.addAccount(customerAccout);
        subAccountManager.setDevices(customerAccout.id, dataList);
        subAccountManager.setHasMultipleDevices(true);
        AppUtils.sDevicesLoaded = true;
    }

    private void applyDevicesAndSubAccounts(ArrayList<Device> devices, ArrayList<SubAccount> subAccounts) {
        subAccountManager.clear();
        SubAccount customerAccout = new SubAccount();
        customerAccout.id = "0";
        customerAccout.pid = "0";
        customerAccout.name = CarOnlineApp.sAccount;
        customerAccout.showname = CarOnlineApp.sToken.name;
        subAccountManager.addAccount(customerAccout);
        subAccountManager.setSubAccounts(subAccounts,"0");
        subAccountManager.setDevices(customerAccout.id, devices);
        // A null list counts as multiple devices; a list of size 1 gives false and size 2 gives
        // true.
        subAccountManager.setHasMultipleDevices(devices != null ? devices.size() > 1 : true);
        AppUtils.sDevicesLoaded = true;
    }

    /**
     * Runs at the end of every device path: attaches states, writes the device-count preference,
     * may start the widget service, saves history and calls onLoginSuccess.
     */
    private void applyDeviceStates(ArrayList<DeviceState> states) {
        SubAccount subAccount = subAccountManager.getCurrentAccount();
        subAccountManager.setStates(subAccount.id, states);
        int iSize = subAccountManager.getDeviceCount();
        SharedPreferences prefs = MultiprocessSharedPreferences.getSharedPreferences(this, "multi_process_property_file", MODE_PRIVATE);
        // The threshold is 200: 199 devices writes "0", 200 writes "1". When prefs is null neither
        // value is written.
        if (prefs != null && iSize < 200) {
            prefs.edit().putString("key_list_preference_much_device", "0").apply();
        } else if (prefs != null) {
            prefs.edit().putString("key_list_preference_much_device", "1").apply();
        }
        //当前是体验用户的话，不启动服务更新车牌
        if (AppUtils.hasWidget(this, WidgetProvider.class) && !CarOnlineApp.sAccount.equals("体验用户") ) {
            Intent pullsrv = new Intent(this, WidgetUpdateStateService.class);
            pullsrv.putExtra("isLoginAgain", "1");
            if (prefs != null) {
                pullsrv.putExtra("selectedMap", prefs.getString("key_list_preference_map", "1"));
            } else {
                pullsrv.putExtra("selectedMap", "1");
            }
            pullsrv.putExtra("account", CarOnlineApp.sAccount);
            pullsrv.putExtra("password", password);
            pullsrv.putExtra("token", CarOnlineApp.sToken);
            // Full device, state and sub-account lists go into the intent only below 200 devices;
            // larger sets send only the flag.
            if (iSize < 200) {
                pullsrv.putExtra("isMuchDevice", "0");
                ArrayList<Device> list = subAccountManager.getAllDevices();
                ArrayList<DeviceState> liststatus = subAccountManager.getAllStates();
                ArrayList<SubAccount> subList = subAccountManager.getSubAccounts();
                pullsrv.putExtra("DEVICES", list);
                pullsrv.putExtra("STATES", liststatus);
                pullsrv.putExtra("SUBACCOUNTS", subList);
            } else {
                pullsrv.putExtra("isMuchDevice", "1");
            }
            // A failure to start the service is caught so that login still goes on.
            try {
                startService(pullsrv);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        if (states != null) {
            for (DeviceState state : states) {
                // Each state is matched to its device by IMEI; states with no matching device are
                // skipped.
                Device dev = subAccountManager.getDevice(state.imei);
                if (dev != null) {
                    dev.state = state;
                }
            }
        }

        // History is saved only for non-trial logins, because tryAccount is cleared by the login
        // response.
        if (!CarOnlineApp.tryAccount) {
            saveAccountHistory();
        }

        onLoginSuccess();
    }

    /**
     * Adds the zh-CN locale query when the default language starts with "zh" and opens the page
     * without it for every other language.
     */
    final void openDisclaimer() {
        String language = Locale.getDefault().getLanguage();
        String url = "http://www.tracker.example/wx/disclaimer.html";
        if (!TextUtils.isEmpty(language) && language.startsWith("zh")) {
            url = url + "?locale=zh-CN";
        }
        WebPageUtil.openWebPage(this, url, false, "");
    }

    /**
     * Lists saved accounts in the dropdown; it keeps its own copy of the list, so it changes only
     * through setAccounts.
     */
    class AccountAdapter extends BaseAdapter {

        private ArrayList<Account> accounts;
        private Context context;

        public AccountAdapter(Context context) {
            this.context = context;
            accounts = new ArrayList<Account>();
        }

        /**
         * Copies the given list rather than keeping a reference, so later changes to
         * accountHistory need another setAccounts call.
         */
        public void setAccounts(ArrayList<Account> accountHistory) {
            accounts.clear();
            accounts.addAll(accountHistory);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id because accounts have no numeric key here.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            com.quavivio.app.car.activity.NewLoginActivity.AccountAdapter.ViewHolder holder;
            final Account acc = accounts.get(position);
            if (view != null) {
                holder = (com.quavivio.app.car.activity.NewLoginActivity.AccountAdapter.ViewHolder) view.getTag();
            } else {
                holder = new com.quavivio.app.car.activity.NewLoginActivity.AccountAdapter.ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.lv_item_account, null);
                holder.accountText = (TextView) view.findViewById(R.id.item_et_account);
                holder.deleteButton = (ImageButton) view.findViewById(R.id.item_btn_delete);
                view.setTag(holder);
            }
            holder.accountText.setText(acc.account);
            holder.deleteButton.setOnClickListener(new DeleteAccountClickListener(this, acc));
            return view;
        }

        /**
         * Holds the row's views so findViewById runs only when a row is first inflated.
         */
        public class ViewHolder {
            TextView accountText;
            ImageButton deleteButton;
        }
    }
}
