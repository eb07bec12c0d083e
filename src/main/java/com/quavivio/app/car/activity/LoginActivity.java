/*
 * Runs the login screen. It fills the account and password fields from launch extras or the newest
 * saved account, checks the input, and sends the login through the shared DeviceService; every
 * reply returns to callback and is matched by apiCode and request id. A successful login (1001)
 * stores the token in CarOnlineApp statics and starts the sub-account/device request (1002) and
 * the auth-pages request (1073). Device data then arrives as states (1005), or as a filtered list
 * (1818) when over the limit. applyDeviceStates and the 1073 branch each call onLoginSuccess only
 * once the other side's flag is set, so the next screen opens after both have arrived.
 */
package com.quavivio.app.car.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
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
import com.quavivio.app.car.grpc.GrpcServerApi;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.car.performReport.PerformanceReporter;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.widget.ClearEditView;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.app.BaseApiClient;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.framework.util.NetworkUtils;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.newbusiness.model.event.AccountLoadEvent;
import com.quavivio.app.util.AccountCleaner;
import com.quavivio.app.util.ActivityLauncher;
import com.quavivio.app.util.ApiHostSetter;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.MapPreferences;
import com.quavivio.app.util.ToastUtil;
import com.tencent.connect.UserInfo;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Activity which displays a login screen to the user.
 */
public class LoginActivity extends BaseActivity implements DeviceService.ResultCallback {
	/**
	 * Intent extra keys. FROM_FORGET_PWD_KEY is read in onResume; FROM_RECHARGE_KEY and IMEI_KEY
	 * are read in cancelToast.
	 */
	public static final String FROM_KEY = "from";
	public static final String FROM_FORGET_PWD_KEY = "from_forget_pwd";
	public static final String DAILY_REDPACKET_KEY = "daily_redpacket";
	public static final String FROM_RECHARGE_KEY = "FromRecharge";
	public static final String IMEI_KEY = "imei";
	/**
	 * Request code that onActivityResult must match before it reads the modifyPassword extra.
	 */
	private static final int REQUEST_CODE_MODIFY_PASSWORD = 10001;


	/**
	 * When true, the password field stays empty even if a password came from the extras or from
	 * the saved history.
	 */
	private boolean fromRock;
	/**
	 * Recharge flow: the account field is prefilled with imei, back finishes without a dialog, and
	 * a successful login first runs switchAccount.
	 */
	private boolean fromRecharge;
	private String imei;
	/**
	 * Forwarded unchanged as an extra to whichever screen onLoginSuccess opens.
	 */
	private boolean launchFromNotification;

	@BindView(R.id.ll_show_accounts)
	LinearLayout llShowAccounts;

	@BindView(R.id.lv_account)
	ListView lvAccount;


	@BindView(R.id.back_btn)
	ImageView backBtn;


	@BindView(R.id.ll_person_statement)
	LinearLayout llPersonStatement;


	/**
	 * When checked, the saved-account list replaces the password area and the statement row.
	 */
	@BindView(R.id.cb_history)
	CheckBox mCheckBoxHistory;


	@BindView(R.id.tv_forget_pwd)
	TextView tvForgetPwd;


	@BindView(R.id.tv_login_problem)
	TextView tvLoginProblem;

	@BindView(R.id.tv_contact_us)
	TextView tvContactUs;

	@BindView(R.id.statement)
	TextView mStateTextView;

	/**
	 * Must be checked before attemptLogin will call doLogin.
	 */
	@BindView(R.id.checkbox_statement)
	CheckBox checkboxStatement;

	@BindView(R.id.ll_login_area)
	LinearLayout llLoginArea;


	@BindView(R.id.et_account)
	ClearEditView mEditTextAccount;


	@BindView(R.id.ll_password_area)
	LinearLayout llPasswordArea;

	@BindView(R.id.ll_checkbox_history)
	LinearLayout llCheckboxHistory;

	@BindView(R.id.et_pass)
	ClearEditView mEditTextPassword;

	@BindView(R.id.btn_login)
	Button btnLogin;


	@BindView(R.id.mainLayoutView)
	View mainLayoutView;

	/**
	 * Shakes the statement row or the login area to point at the input that is missing.
	 */
	private Animation shakeAnimation;

	/**
	 * Shared singleton repository; the reply handlers fill it with the root account, sub-accounts,
	 * devices and states, which other screens read later.
	 */
	private DeviceRepository accountManager;


	/**
	 * When true, onResume records a start time in PerformanceReporter, but only if it has none
	 * yet.
	 */
	private boolean fromBoot;
	/**
	 * 表示是不是从忘记密码这个页面回来的
	 */
	private boolean fromForgetPwd;


	/**
	 * Decrypts saved passwords for prefilling and encrypts the typed password in saveAccount,
	 * always with AppConstants.getCipherKey().
	 */
	DesCipher passwordCipher;

	/**
	 * Copy of the accounts in CarOnlineApp.mDb; element 0 is the one prefilled by cancelToast.
	 */
	ArrayList<Account> accountHistory;

	AccountAdapter accountAdapter;

	/**
	 * List adapter for the saved accounts. It holds its own list, so it shows new data only after
	 * replaceAccounts.
	 */
	class AccountAdapter extends BaseAdapter {
		final LoginActivity activity = LoginActivity.this;
		private Context context;
		private ArrayList<Account> accounts;

		public AccountAdapter(Context context) {
			this.context = context;
			accounts = new ArrayList<Account>();
		}

		/**
		 * Clears and then copies, so the adapter never shares the caller's list; later changes to
		 * that list show only after this is called again.
		 */
		public void replaceAccounts(ArrayList<Account> accounts) {
			this.accounts.clear();
			this.accounts.addAll(accounts);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return accounts.size();
		}

		@Override
		public Object getItem(int i) {
			return accounts.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The position serves as the id, so ids are not stable across replaceAccounts.
			return i;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup viewGroup) {

			ViewHolder vh = null;
			final Account item = accounts.get(i);

			if (convertView != null) {
				vh = (ViewHolder) convertView.getTag();
			} else {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.lv_item_account, null);

				vh.accountText = (TextView) convertView
						.findViewById(R.id.item_et_account);
				vh.deleteButton = (ImageButton) convertView
						.findViewById(R.id.item_btn_delete);
				convertView.setTag(vh);
			}

			vh.accountText.setText(item.account);
			vh.deleteButton
					.setOnClickListener(new DeleteAccountClickListener(this,
							item));

			return convertView;
		}

		public class ViewHolder {
			TextView accountText;
			ImageButton deleteButton;
		}
	}

	/** 登陆账号 */
	String loginAccount = "";
	/** 登陆密码 */
	String loginPassword = "";

	/**
	 * Read from preferences with default true; saveAccount stores the encrypted password when true
	 * and an empty string when false.
	 */
	private boolean rememberPass;

	private OfflineMapFileManager pushHelper;
	/**
	 * Sent as the last argument of login and copied to CarOnlineApp.pushUmeng on success.
	 */
	private String pushUmengType = "gpns";

	ArrayList<Account> tempAccounts = new ArrayList<Account>();

	private TextView tvTitle;
	private UserInfo qqUserInfo;
	private RelativeLayout relativeLayout;

	/**
	 * Reads the launch extras and prefills the fields. It touches bound views, so it must run
	 * after ButterKnife.bind. Precedence: if both the account and password extras are non-empty
	 * they win; otherwise the first saved account and its decrypted password are used; fromRock
	 * then blanks the password. The recharge step runs last, so with imei set and a saved history
	 * the account field shows imei and the password field is empty with a hint.
	 */
	private void cancelToast() {
		if (getIntent() != null) {
			loginAccount = getIntent().getStringExtra("account");
			loginPassword = getIntent().getStringExtra("password");
			fromBoot = getIntent().getBooleanExtra("fromBoot", false);
			fromRock = getIntent().getBooleanExtra("FromRock", false);
			fromRecharge = getIntent().getBooleanExtra(FROM_RECHARGE_KEY,
					false);
			imei = getIntent().getStringExtra(IMEI_KEY);
		}
		passwordCipher = new DesCipher();
		accountHistory = new ArrayList<Account>();
		accountHistory.addAll(CarOnlineApp.mDb.getAccounts());
		// The row that toggles the history list is hidden when no account is saved.
		llCheckboxHistory.setVisibility(accountHistory.size() > 0 ? View.VISIBLE : View.GONE);

		accountAdapter = new AccountAdapter(LoginActivity.this);

		lvAccount.setAdapter(accountAdapter);


		// Both extras must be non-empty; if only an account was passed, the saved-account branch
		// overwrites loginAccount.
		if (!StringUtils.isEmpty(loginAccount)
				&& !StringUtils.isEmpty(loginPassword)) {
			mEditTextAccount.setText(loginAccount);
			if (fromRock) {
				mEditTextPassword.setText("");
			} else {
				mEditTextPassword.setText(loginPassword);
			}
		} else {
			/** 回显第一个账号 */
			if (accountHistory != null && accountHistory.size() > 0) {
				loginAccount = accountHistory.get(0).account;
				loginPassword = passwordCipher.decrypt(
						AppConstants.getCipherKey(), accountHistory.get(0).password);
				mEditTextAccount.setText(loginAccount);
				if (fromRock) {
					mEditTextPassword.setText("");
				} else {
					mEditTextPassword.setText(loginPassword);
				}
			}
		}
		mEditTextAccount
				.setOnEditorActionListener(new EditorActionListener2(this));
		// Runs after the prefill above, so it overrides whatever account was shown.
		if (fromRecharge) {
			mEditTextAccount.setText(imei);
			mEditTextPassword.setText("");
			mEditTextPassword.setHint("密码默认为设备号后6位");
		}

		mEditTextPassword
				.setOnEditorActionListener(new LoginEditorActionListener(this));

		// The span starts at index 2, so the first two characters stay plain and the rest opens
		// AgreementSpan. The layout text must have at least two characters, or setSpan throws.
		final String statement = mStateTextView.getText().toString();
		SpannableString ss = new SpannableString(statement);
		ClickableSpan span = new AgreementSpan(this);
		ss.setSpan(span, 2, statement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod, taps would not reach the ClickableSpan.
		mStateTextView.setMovementMethod(LinkMovementMethod.getInstance());
		mStateTextView.setText(ss);


	}


	/**
	 * Set from the result extra in onActivityResult; when true, the login is resumed there.
	 */
	private Boolean modifyPassword = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_login);
		// Binding must come before cancelToast and bindListeners, which use the bound views.
		ButterKnife.bind(this);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_view);
		accountManager = DeviceRepository.getInstance();
		launchFromNotification = getIntent().getBooleanExtra(
				"extra_launch_from_notification", false);

		PreferenceUtils.init(this);
		// Reset here and set true again in onLoginSuccess only on the path to TabActionActivity
		// for a non-QQ, non-体验用户 login.
		PreferenceUtils.putBoolean("login_after", false);


		rememberPass = PreferenceUtils.getBoolean("remember_pass", true);

		pushHelper = new OfflineMapFileManager(this);
		pushHelper.prepareSyncFiles(MapPreferences.mapName);

		loginService = DeviceService.getInstance(this);
		// Registers this activity for all DeviceService replies; onDestroy unregisters it.
		loginService.registerCallback(this);

		cancelToast();
		bindListeners();
		checkGpsRemind();
		// Runs last, after the callback is registered, so a domain reply can be delivered.
		showTabActionDialog();
	}

	/**
	 * Requests the domain only when CarOnlineApp.sTime is 0 or sHost is empty; without a network
	 * it only shows a toast.
	 */
	public void showTabActionDialog() {
		if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
			if (CarOnlineApp.sTime == 0 || StringUtils.isEmpty(CarOnlineApp.sHost)) {
				domainRequestId = loginService.requestDomainAdd(hashCode(),
						"www.tracker.example");
			}
		} else {
			ToastUtil.getInstance().show(
					LoginActivity.this,
					getString(R.string.network_error));
		}

	}

	@OnClick({R.id.back_btn, R.id.btn_login, R.id.ll_checkbox_history, R.id.ll_person_statement
			, R.id.tv_forget_pwd, R.id.tv_login_problem, R.id.tv_contact_us, 2131296893, 2131296641})
	public void onClick(View view) {

		int viewId = view.getId();
		if (viewId == R.id.back_btn) {
			handleBack();
		} else if (viewId == R.id.btn_login) {
			attemptLogin();
		} else if (viewId == R.id.ll_checkbox_history) {
			// The checkbox is flipped first so toggleAccountHistory sees its new state.
			mCheckBoxHistory.setChecked(!mCheckBoxHistory.isChecked());
			toggleAccountHistory();
		} else if (viewId == R.id.ll_person_statement) {
			checkboxStatement.setChecked(!checkboxStatement.isChecked());
		} else if (viewId == R.id.tv_forget_pwd) {
			forgetPassword();
		} else if (viewId == R.id.tv_login_problem) {
			showLoginProblem();
		} else if (viewId == R.id.tv_contact_us) {
			ActivityLauncher.openContactUs(LoginActivity.this);
		}
	}

	/**
	 * Hardware back and the back button both go through showExitDialog.
	 */
	@Override
	public void onBackPressed() {
		showExitDialog();
	}


	private void handleBack() {
		showExitDialog();
	}

	/**
	 * Validates the login form and starts the login if it is complete.
	 * If there are form errors (missing fields, short password, etc.), the
	 * errors are presented and no actual login attempt is made.
	 */
	final void attemptLogin() {

		// Hide the soft keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(mEditTextPassword.getWindowToken(), 0);
		}

		// The account is trimmed but the password is not, so spaces count toward the password
		// length.
		loginAccount = mEditTextAccount.getText().toString().trim();
		loginPassword = mEditTextPassword.getText().toString();

		// Get token from account and password
		if (StringUtils.isEmpty(loginAccount)) {
			ToastUtil.getInstance().show(LoginActivity.this,
					getString(R.string.account_not_null));
		} else if (StringUtils.isEmpty(loginPassword)) {
			ToastUtil.getInstance().show(LoginActivity.this,
					getString(R.string.password_not_null));
		} else {
			if (!StringUtils.isEmpty(loginPassword) && loginPassword.length() < 6){
				ToastUtil.getInstance().show(LoginActivity.this,
						getString(R.string.pwd_low));
				return;
			}
			if (!checkboxStatement.isChecked()) {
				llPersonStatement.startAnimation(shakeAnimation);
				ToastUtil.getInstance().show(LoginActivity.this,
						getString(R.string.login_statement_toast));
				return;
			}
			doLogin();
		}
	}

	final void toggleAccountHistory() {
		// Reloads the adapter's copy from accountHistory on every toggle.
		accountAdapter.replaceAccounts(accountHistory);

		if (mCheckBoxHistory.isChecked()) {
			llPasswordArea.setVisibility(View.GONE);
			llPersonStatement.setVisibility(View.GONE);
			llShowAccounts.setVisibility(View.VISIBLE);
		} else {
			llPasswordArea.setVisibility(View.VISIBLE);
			llPersonStatement.setVisibility(View.VISIBLE);
			llShowAccounts.setVisibility(View.GONE);
		}
	}

	/**
	 * 忘记密码界面，带入输入框里已经输入好的登录名
	 */
	private void forgetPassword() {
		// The trimmed name is handed to ForgetPwdActivity; an empty one shakes the login area
		// instead.
		String account = mEditTextAccount.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			llLoginArea.startAnimation(shakeAnimation);
			ToastUtil.getInstance().show(this, "请先输入登录名");
		} else {
			ForgetPwdActivity.start(this, account);
		}
	}

	/**
	 * 显示登录问题的提示窗口
	 */
	private void showLoginProblem() {

		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(
						"1、已购买单台设备，可用IMEI号（设备号）作为登录名登录，密码默认为IMEI号后六位，建议更改密码。\n"
								+ "2、有多台设备的个人用户或企业用户，请联系经销商注册账号。\n"
								+ "3、如忘记密码且未绑定手机号的用户，请联系经销商找回密码。\n")
				.setCancelable(true)
				.setPositiveButton("知道了", new LoginCancelDialogListener(this))
				.show();
	}

	private void showExitDialog() {
		// In the recharge flow back simply finishes; otherwise a non-cancelable dialog leaves the
		// choice to its two listeners.
		if (fromRecharge) {
			finish();
		} else {
			new AlertDialog.Builder(LoginActivity.this)

					.setTitle(R.string.dialog_hint)
					.setMessage(getString(R.string.dialog_goto_exp))
					.setCancelable(false)
					.setNegativeButton("取消",
							new LoginDismissListenerTwo(
									LoginActivity.this))
					.setPositiveButton("确定", new TabActionLaunchListener(LoginActivity.this))
					.show();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The start time is recorded once per PerformanceReporter, only for a boot launch.
		if (fromBoot
				&& (PerformanceReporter.getInstance(this).hasStartTime()) == false) {
			PerformanceReporter
					.getInstance(this).setStartTime(System.currentTimeMillis());
		}

		// The extra stays on the Intent, so every resume of an Intent that carries it clears the
		// password; setting the field false does not remove it.
		fromForgetPwd = getIntent().getBooleanExtra(FROM_FORGET_PWD_KEY, false);
		if (fromForgetPwd) {
			mEditTextPassword.setText("");
			fromForgetPwd = false;
		}
	}

	@Override
	protected void onDestroy() {

		// Null when onCreate did not reach the assignment.
		if (loginService != null) {
			loginService.unregisterCallback(this);
		}
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on RESULT_OK with the matching request code, and expects data to be non-null.
		// CarOnlineApp.sPassword was encrypted in saveAccount; it is decrypted back into
		// loginPassword before onLoginSuccess runs again.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_MODIFY_PASSWORD) {
				modifyPassword = data.getBooleanExtra("modifyPassword", false);
				if (modifyPassword) {
					loginPassword = passwordCipher.decrypt(AppConstants.getCipherKey(), CarOnlineApp.sPassword);
					onLoginSuccess();
				}
			}
		}
	}

	/**
	 * When true, a -10 status shows the generic network error text instead of result.errorMessage,
	 * and the flag is reset.
	 */
	private boolean networkErrorShown;

	@SuppressLint("DefaultLocale")
	private void bindListeners() {
		// Touches on the main layout go to a listener that hides the keyboard.
		mainLayoutView.setOnTouchListener(new LoginTouchHideKeyboardListener(this));

		mEditTextAccount.addTextChangedListener(new AccountInputWatcher(this));
		lvAccount.setOnItemClickListener(new AccountItemClickListener(this));
		mCheckBoxHistory
				.setOnCheckedChangeListener(new LoginCheckListener(this));
	}

	/**
	 * The progress dialog is hidden at the start of callback for any reply. When no domain is
	 * known, only the domain request is sent; the 2280 branch stores the host but does not send
	 * the login, so the user must tap again.
	 */
	private void doLogin() {
		// 判断网络，等待框
		if (NetworkUtils.isNetworkAvailable(this)) {
			showProgressDialog("登录中...");
			//no uniondomain
			if (CarOnlineApp.sTime == 0 || StringUtils.isEmpty(CarOnlineApp.sHost)) {
				domainRequestId=loginService.requestDomainAdd(hashCode(),
						"www.tracker.example");
			}else {
				// The request id is kept so the 1001 branch ignores login replies from other
				// requests.
				accountRequestId = loginService.login(hashCode(), loginAccount,
						loginPassword, "account",
						pushUmengType);
			}
		} else {
			ToastUtil.getInstance().show(LoginActivity.this,
					getString(R.string.network_error));
		}
	}

	/* 操作完成，刷新帐号列表 */
	final void refreshAccountHistory() {
		// Reloads the list in place. The adapter keeps its own copy, so notifyDataSetChanged
		// redraws that copy until replaceAccounts is called.
		accountHistory.clear();
		accountHistory.addAll(CarOnlineApp.mDb.getAccounts());
		accountAdapter.notifyDataSetChanged();
		llCheckboxHistory.setVisibility(accountHistory.size() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Called from applyDeviceStates, from the 1073 branch and from onActivityResult. The push
	 * fields are always set, but navigation and finish happen only when both hasAuthInfo and
	 * hasDeviceInfo are true.
	 */
	private void onLoginSuccess() {
		CarOnlineApp.pushAccount = loginAccount;
		CarOnlineApp.pushPassword = loginPassword;
		CarOnlineApp.pushUmeng = pushUmengType;
		CarOnlineApp.pushLogin = true;
		if (!CarOnlineApp.isBindGpns) {
			// The push binding runs on its own thread and is started only when
			// CarOnlineApp.isBindGpns is false.
			new Thread(bindGpnsTask).start();
		}
		// Accounts other than 体验用户 with a simple password get a reset dialog and an early return.
		// Navigation resumes only through onActivityResult after the password is changed.
		if (!CarOnlineApp.sAccount.equals("体验用户")) {
			if (!StringUtils.isEmpty(loginPassword)
					&& !StringUtils.isEmpty(CarOnlineApp.sAccount)
					&& InputValidator.isSimplePassword(loginPassword)) {
				new AlertDialog.Builder(this).setTitle("提示")
						.setMessage(getString(R.string.login_modify_Password))
						.setCancelable(false)
						.setPositiveButton("现在重置", new LoginModifyPwdListener(this))
						.show();
				return;
			}
		} else {
			MapPreferences.getInstance(this).setMapPreference(0);
		}

		boolean hasDoneSlide = PreferenceUtils.getBoolean(
				"pattern_lock_toggle", false);
		// CarOnlineApp.sToken must be non-null here. The stored PWD is the encrypted
		// CarOnlineApp.sPassword set by saveAccount.
		PreferenceUtils.putString("TOKEN",
				CarOnlineApp.sToken.access_token);
		PreferenceUtils.putString("ACCOUNT", CarOnlineApp.sAccount);
		PreferenceUtils
				.putString("PWD", CarOnlineApp.sPassword);
		if (hasAuthInfo && hasDeviceInfo) {
			// Install authorization takes priority over the pattern-lock choice.
			if (authPages != null && authPages.hasInstallAuth()) {
				Intent intent = new Intent(LoginActivity.this,
						UploadInfoActivity.class);

				startActivity(intent);
			} else {
				// pattern_lock_toggle false goes straight to TabActionActivity; true goes through
				// ShowPatternPswdActivity.
				if (!hasDoneSlide) {
					if (!CarOnlineApp.isFromQqLogin
							&& !CarOnlineApp.sAccount.equals("体验用户")) {
						PreferenceUtils.putBoolean("login_after", true);
						PreferenceUtils.putBoolean("manual_logout", false);
					}

					Intent intent = new Intent(LoginActivity.this,
							TabActionActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("fromBoot", false);
					intent.putExtra(
							"extra_launch_from_notification",
							launchFromNotification);

					startActivity(intent);

				} else {
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this,
							ShowPatternPswdActivity.class);
					intent.putExtra(
							"come_from",
							"loading");
					intent.putExtra("fromBoot", false);
					intent.putExtra(
							"extra_launch_from_notification",
							launchFromNotification);
					intent
							.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
			}
			// Reached only when both flags are set, so this screen stays open until both replies
			// have arrived.
			finish();
		}
	}

	/**
	 * 存入保存的登录信息
	 */
	@SuppressLint("SimpleDateFormat")
	private void saveAccount() {
		// The save time is stored as a formatted string on the Account row.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// 是否记住密码
		PreferenceUtils.putBoolean("remember_pass", rememberPass);
		// 存入已登陆的账号
		Account account = new Account();
		account.account = loginAccount;

		// CarOnlineApp.sPassword is always set, whatever rememberPass is; onLoginSuccess and
		// onActivityResult read it.
		CarOnlineApp.sPassword = passwordCipher.encrypt(
				AppConstants.getCipherKey(), loginPassword);

		if (rememberPass) {
			account.password = CarOnlineApp.sPassword;
		} else {
			account.password = "";
		}
		account.time = simpleDateFormat.format(new Date());
		CarOnlineApp.mDb.insertAccount(account);
	}

	/**
	 * 如果手机GPS没有打开，提示用户打开
	 */
	private void checkGpsRemind() {
		// The prompt appears only when the user turned the GPS reminder on and GPS is off.
		if (PreferenceUtils
				.getBoolean("key_list_preference_gps_remind", false)
				&& !NetworkUtils.isGpsEnabled(this)) {
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage(getString(R.string.tips_gps))
					.setCancelable(false)
					.setNegativeButton("暂不打开", new LoginDismissListener(this))
					.setPositiveButton("现在打开", new LocationSettingsListener(this))
					.show();
		}
	}

	/**
	 * Logs out the previous session with the old token, clears stored account data, and resets the
	 * statics to the 体验用户 state. It dereferences CarOnlineApp.sToken and the community user, so
	 * both must be set. An exception here is caught by callback's outer catch, and the rest of
	 * that reply is skipped.
	 */
	private void switchAccount() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ev_function", "切换账户");
		MobclickAgent
				.onEvent(LoginActivity.this, "ev_function", map);
		loginService.logout(hashCode(),
				CarOnlineApp.sToken.access_token,
				CarOnlineApp.sAccount);
		loginService.logoutCommunity(hashCode(),
				CarOnlineApp.getCommunityUser().getTicket(),
				CarOnlineApp.channelId(CarOnlineApp.mApp));

		AccountCleaner.clear(LoginActivity.this);

		/* 记录手动登出信息 */

		if (!CarOnlineApp.sAccount.equals("体验用户")) {
			PreferenceUtils.putBoolean("manual_logout", true);
		}

		CarOnlineApp.sToken = null;
		CarOnlineApp.sAccount = "体验用户";
		CarOnlineApp.pushAccount = null;
		CarOnlineApp.pushPassword = null;

		CarOnlineApp.mPhone = null;
		CarOnlineApp.mDevicePhone = null;
		CarOnlineApp.mDeviceImei = null;
		CarOnlineApp.isBusPlat = false;

	}
	/**
	 * Started on a new thread by onLoginSuccess when push is not yet bound.
	 */
	Runnable bindGpnsTask = new PushRegisterRunnable(this);

	private String lastLoginAccount;
	/**
	 * Set before the success check in callback, whatever the status or request id of the 1818/1005
	 * or 1073 reply.
	 */
	private boolean hasDeviceInfo = false;
	private boolean hasAuthInfo = false;
	/**
	 * Ids returned by DeviceService; each branch in callback also compares its id, so replies to
	 * other requests with the same apiCode are ignored.
	 */
	private int accountRequestId;
	private int deviceRequestId;
	private int subAccountRequestId;
	private int filterRequestId;
	private int authRequestId;
	private int domainRequestId;

	private int historyRequestId = -1;

	private AuthPages authPages;


	@Override
	public void callback(int requestId, Result result) {
		hideProgressDialog();
		try {
			if (result.statusCode == -10) {
				if (networkErrorShown) {
					ToastUtil.getInstance().show(LoginActivity.this,
							getString(R.string.network_error));
					networkErrorShown = false;
				} else {
					ToastUtil.getInstance().show(LoginActivity.this,
							result.errorMessage);
				}
			} else if (result.statusCode < -10) {
				String msg = getString(R.string.token_expiry) + "("
						+ result.apiCode + "," + result.statusCode + ")";
				ToastUtil.getInstance().show(LoginActivity.this, msg);
			} else {
				if (result.apiCode == 1073) {
					hasAuthInfo = true;
				}
				if (result.apiCode == 1818 || result.apiCode == 1005) {
					hasDeviceInfo = true;
				}
				if (result.statusCode == 1 || result.success) {
					if (result.apiCode == 1032) {
						Intent intent = new Intent(LoginActivity.this, ResetPswdActivity.class);
						intent.putExtra("account", loginAccount);
						startActivity(intent);
					} else if (result.apiCode == 1001 && accountRequestId == requestId) {
						// switchAccount must run before the new token is stored, because its
						// logout uses the previous CarOnlineApp.sToken.
						if (fromRecharge) {
							switchAccount();
						}
						token = (Token) result.mResult;
						CarOnlineApp.sAccount = loginAccount;
						CarOnlineApp.sTarget = CarOnlineApp.sAccount;
						CarOnlineApp.sToken = token;
						CarOnlineApp.loginType = token.loginType;// "user" "device"

						// A "device" login fills the device phone and imei; any other type fills
						// mPhone.
						if ("device".equals(CarOnlineApp.loginType)) {
							CarOnlineApp.mDevicePhone = token.verify_phone;
							CarOnlineApp.mDeviceImei = token.imei;
						} else {
							CarOnlineApp.mPhone = token.verify_phone;
						}
						PreferenceUtils.putString("loginTypeN", token.loginType);

						PreferenceUtils.putString("login_account", loginAccount);
						CarOnlineApp.tryAccount = false;
						// These requests go out together; their replies drive the rest of the
						// login through the branches below.
						requestUserInfo();
						requestAuthStatus();

						loadGrpcDevices();
						if (null != CarOnlineApp.sToken) {
							loginService.bindPush(hashCode(),
									CarOnlineApp.sToken.access_token, CarOnlineApp
											.channelId(this),
									CarOnlineApp.sAccount);
						}
					} else if (result.apiCode == 1002 && deviceRequestId == requestId) {
						// isBeyondLimit decides the next step: true stores only the sub-accounts
						// and asks for the filtered list (1818); false stores devices and
						// sub-accounts and asks for the states (1005).
						RespDevInfo ap = (RespDevInfo) result.mResult;
						ArrayList<SubAccount> sbs = ap.subAccounts;
						ArrayList<Device> dl = ap.devices;
						SubAccount account = accountManager.getCurrentAccount();
						SubAccountDevInfo info = accountManager
								.getSubAccountDevInfo(account.id);
						info.isBeyondLimit = ap.isBeyondLimit;
						info.customerId = ap.customerId;
						// Id "0" is the root account built by the populate methods.
						if ("0".equals(account.id)) {
							accountManager.setCustomerId(info.customerId);
							EventBus.getDefault().post(new AccountLoadEvent());
						}

						if (info.isBeyondLimit) {
							accountManager.setSubAccounts(sbs, "0");

							filterRequestId = loginService.requestFilteredDeviceInfo(
									hashCode(), CarOnlineApp.sAccount,
									CarOnlineApp.sAccount,
									CarOnlineApp.sToken.access_token,
									MapPreferences.mapName);
						} else {
							populateDevicesWithSubAccounts(dl, sbs);
							subAccountRequestId = loginService.requestDeviceStatus(
									hashCode(), CarOnlineApp.sAccount,
									CarOnlineApp.sAccount,
									CarOnlineApp.sToken.access_token,
									MapPreferences.mapName);
						}
					} else if (result.apiCode == 1818 && filterRequestId == requestId) {
						// The counts are copied onto the info of the current account before
						// populateDevices replaces the repository content.
						RespFilterDevInfo ap = (RespFilterDevInfo) result.mResult;
						ArrayList<Device> dl = ap.devices;
						ArrayList<DeviceState> ds = ap.states;
						SubAccount account = accountManager.getCurrentAccount();
						SubAccountDevInfo info = accountManager
								.getSubAccountDevInfo(account.id);
						info.totalNum = ap.totalNum;
						info.onLineNum = ap.onLineNum;
						info.offLineNum = ap.offLineNum;
						info.notEnableNum = ap.notEnableNum;
						populateDevices(dl);
						applyDeviceStates(ds);
					} else if (result.apiCode == 1005 && subAccountRequestId == requestId) {
						ArrayList<DeviceState> ds = (ArrayList<DeviceState>) result.mResult;
						applyDeviceStates(ds);
					} else if (result.apiCode == 1034 && historyRequestId == requestId) {
						// For 1034, mResultTry carries the devices and mResult carries the states.
						ArrayList<Device> dl = (ArrayList<Device>) result.mResultTry;

						ArrayList<DeviceState> ds = (ArrayList<DeviceState>) result.mResult;
						populateDevicesWithSubAccounts(dl, null);
						applyDeviceStates(ds);
					} else if (result.apiCode == 2280 && requestId == domainRequestId) {
						DomainAdd da = (DomainAdd) result.mResult;
						// The domain is adopted only if none is known yet, so a second reply
						// cannot replace it. The API host is then rebuilt from the https flag and
						// the host.
						if (!StringUtils.isEmpty(da.domainMain) && (CarOnlineApp.sTime == 0 || StringUtils.isEmpty(CarOnlineApp.sHost))) {
							CarOnlineApp.sHost = da.domainMain;
							CarOnlineApp.sTime = da.timestamp;
							CarOnlineApp.sHttps = da.httpsFlag;
							CarOnlineApp.sDomainAdd = da;
							//联合域名
							if (CarOnlineApp.sTime != 0 && !StringUtils.isEmpty(CarOnlineApp.sHost)) {

								ApiHostSetter.setHost(this, BaseApiClient.buildBaseUrl(CarOnlineApp.sHttps, CarOnlineApp.sHost));
							}
						}
					} else if (result.apiCode == 1073 && authRequestId == requestId) {
						// A failed cast here is caught so the hasDeviceInfo check below still
						// runs.
						try {
							authPages = (AuthPages) result.mResult;
							CarOnlineApp.isBusPlat = authPages.haPlatrechargeAuth();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// the device states may have come first: the login goes on once both are here
						if (hasDeviceInfo) {
							onLoginSuccess();
						}

					}
				} else {
					// Prefers the server's error message with its status code; otherwise falls
					// back to token_expiry with result.msg.
					String msg = "";
					if (!TextUtils.isEmpty(result.errorMessage)) {
						msg = result.errorMessage + "(StatusCode:"
								+ result.statusCode + ")";
					} else {
						msg = getString(R.string.token_expiry) + "("
								+ result.msg + ")";
					}

					ToastUtil.getInstance().show(LoginActivity.this, msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Token token;

	private void requestUserInfo() {
		// Uses token.account for both the account and the target.
		deviceRequestId = loginService.requestSubAccountsDevices(hashCode(),
				token.access_token, token.account,
				token.account);
	}

	private void requestAuthStatus() {
		authRequestId = loginService.requestAuthPages(hashCode(), CarOnlineApp.sToken.access_token);
	}


	/**
	 * Both calls are static and run on the main thread here; their results are not handled in this
	 * callback.
	 */
	private void loadGrpcDevices() {
		GrpcServerApi.fetchGrpcServer();
		GrpcServerApi.fetchServerTime();
	}

	/** 负责登陆 */
	private DeviceService loginService;

	/**
	 * Replaces the repository with a single root account (id and pid "0") that holds all devices,
	 * with auto refresh always on.
	 */
	private void populateDevices(ArrayList<Device> deviceList) {
		// put devices in the root account
		accountManager.clearAll();

		SubAccount account = new SubAccount();
		account.id = "0";
		account.pid = "0";
		account.name = CarOnlineApp.sAccount;
		account.showname = CarOnlineApp.sToken.name;
		accountManager.setCurrentAccount(account);

		accountManager.setDevices(account.id, deviceList);
		accountManager.setAutoRefresh(true);

		AppConstants.isLoggedIn = true;
	}

	private void populateDevicesWithSubAccounts(ArrayList<Device> deviceList,
										   ArrayList<SubAccount> subAccountList) {
		// put devices in the root account
		accountManager.clearAll();

		SubAccount account = new SubAccount();
		account.id = "0";
		account.pid = "0";
		account.name = CarOnlineApp.sAccount;
		account.showname = CarOnlineApp.sToken.name;
		accountManager.setCurrentAccount(account);

		accountManager.setSubAccounts(subAccountList, "0");
		accountManager.setDevices(account.id, deviceList);
		// Auto refresh is on for a null list or more than one device: 1 device gives false, 3 give
		// true.
		accountManager
				.setAutoRefresh(deviceList != null ? deviceList.size() > 1
						: true);

		AppConstants.isLoggedIn = true;
	}

	/**
	 * Stores the states on the current account and records the device-count class for other
	 * processes: under 200 writes "0", otherwise "1". For example, 150 devices write "0" and the
	 * widget service gets the full lists; 250 write "1" and only the flag.
	 */
	private void applyDeviceStates(ArrayList<DeviceState> list) {
		accountManager.setDeviceStates(accountManager.getCurrentAccount().id,
				list);
		int deviceCount = accountManager.getDeviceCount();
		SharedPreferences sharedPreference = MultiprocessSharedPreferences
				.getSharedPreferences(
						this,
						"multi_process_property_file",
						Context.MODE_PRIVATE);
		if (sharedPreference != null && deviceCount < 200) {
			sharedPreference
					.edit()
					.putString(
							"key_list_preference_much_device",
							"0")
					.apply();
		} else if (sharedPreference != null) {
			sharedPreference
					.edit()
					.putString(
							"key_list_preference_much_device",
							"1")
					.apply();
		}
		// The widget service is started only when a widget exists and the user is not 体验用户.
		if (AppConstants.isWidgetAdded(this,
				WidgetProvider.class) && !CarOnlineApp.sAccount.equals("体验用户")) {
			Intent service = new Intent(LoginActivity.this,
					WidgetUpdateStateService.class);
			service.putExtra("isLoginAgain", "1");
			if (sharedPreference != null) {
				service.putExtra("selectedMap",
						sharedPreference.getString(
								"key_list_preference_map", "1"));
			} else {
				service.putExtra("selectedMap", "1");
			}
			service.putExtra("account", CarOnlineApp.sAccount);
			service.putExtra("password", loginPassword);
			service.putExtra("token", CarOnlineApp.sToken);
			if (deviceCount < 200) {
				service.putExtra("isMuchDevice", "0");
				service.putExtra("DEVICES",
						accountManager.getCurrentDevices());
				service.putExtra("STATES",
						accountManager.getCurrentDeviceStates());
				service.putExtra("SUBACCOUNTS",
						accountManager.getSubAccounts());
			} else {
				service.putExtra("isMuchDevice", "1");
			}
			try {
				startService(service);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Each state is also set on the matching Device found by imei; states without a matching
		// device are skipped.
		if (list != null) {
			for(DeviceState s:list){
				Device d=accountManager.getDeviceByImei(s.imei);
				if(null!=d){
					d.state=s;
				}
			}
		}
		// Trial logins are never saved to the account history.
		if (!CarOnlineApp.tryAccount)
			saveAccount();

		// If the auth reply is already here, this completes the login; otherwise the 1073 branch
		// does it later.
		if (hasAuthInfo) {
			onLoginSuccess();
		}
	}

	final void openDisclaimer(){
		String url = "http://www.tracker.example/wx/disclaimer.html";
		String lang = Locale.getDefault().getLanguage();
		// Only locales whose language starts with "zh" get the zh-CN parameter.
		if (!TextUtils.isEmpty(lang) && lang.startsWith("zh")) {
			url += "?locale=" + "zh-CN";
		}
		AppUtils.openWebPage(this, url, false, "");
	}
}
