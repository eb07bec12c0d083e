/*
 * Drives the account login screen. It fills the account and password fields from intent extras or
 * the locally stored history, checks the input and the statement checkbox, then sends login, QQ
 * login or domain requests through the shared LoginService. Every reply comes back through
 * callback, which picks a branch by apiCode and by matching the request id saved when the call was
 * made. A successful login fans out into device-info, auth-page and state requests whose results
 * fill the AccountManager singleton and CarOnlineApp statics. navigateAfterLogin leaves the screen
 * only once both authPagesLoaded and deviceListLoaded are set, so whichever reply lands last
 * triggers it.
 */
package com.quavivio.app.car.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.AccountManager;
import com.quavivio.app.car.AppConfig;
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
import com.quavivio.app.car.dialog.ActionDialog;
import com.quavivio.app.car.grpc.GrpcConfig;
import com.quavivio.app.car.patternlock.PatternLockUtil;
import com.quavivio.app.car.performReport.PerformReportManager;
import com.quavivio.app.car.service.GpnsRegistrar;
import com.quavivio.app.car.service.LoginService;
import com.quavivio.app.car.widget.ClearEditView;
import com.quavivio.app.car.widget.HintDialog;
import com.quavivio.app.car.widget.LoadingDialog;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.app.BaseApiClient;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.LoadingUtil;
import com.quavivio.app.framework.util.PasswordCipher;
import com.quavivio.app.framework.util.NetworkUtil;
import com.quavivio.app.framework.util.PrefsUtil;
import com.quavivio.app.framework.util.StringUtil;
import com.quavivio.app.newbusiness.model.event.AccountLoadEvent;
import com.quavivio.app.util.HostStore;
import com.quavivio.app.util.AppGlobals;
import com.quavivio.app.util.WebPageOpener;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class LoginActivity_bak extends BaseActivity
  implements CompoundButton.OnCheckedChangeListener, LoginService.LoginCallback, LoadingDialog.LoadingDialogListener, HintDialog.HintDialogListener
{
  public static final String FROM_KEY = "from";
  public static final String DAILY_REDPACKET_KEY = "daily_redpacket";
  private LaunchHelper helper;
  private CheckBox rememberCheckBox;
  /**
   * Mirrors the remember-password checkbox; saveAccount persists it and keeps the encrypted
   * password in the history row only while it is true.
   */
  private boolean rememberPass;
  private ImageView backButton;

  private ClearEditView accountInput;

  private ClearEditView passwordInput;

  private ListView historyList;

  private View historyDivider;

  private AccountManager accountManager;

  private Button loginButton;
  private CheckBox historyCheckBox;
  private CheckBox historyToggle;
  /**
   * All stored accounts as read from CarOnlineApp.mDb; the account TextWatcher copies matching
   * entries into filteredAccounts and leaves this list whole.
   */
  private ArrayList<Account> accountHistory;
  private String account = "";
  private String password = "";
  private TextView registerText;
  private TextView loginProblemText;
  /**
   * Token from the last login reply; requestDevInfo reads its access_token and account, so it must
   * be set before that call.
   */
  private Token token;
  private AccountAdapter historyAdapter;
  private PasswordCipher cipher;
  private ImageView submitImage;
  /**
   * Set when the QQ nickname arrives and cleared by a password login; saveAccount writes no
   * history row while it is true.
   */
  private boolean fromQq = false;

  /**
   * Read from the FromRock extra; when set, prefilled passwords are kept out of the password
   * field.
   */
  private boolean fromRock = false;
  private HintDialog loadingDialog;
  private int iconType = 0;

  private RelativeLayout qqLoginLayout;

  private TextView qqLoginText;

  private boolean startProgram = false;

  private boolean fromBoot = false;

  private View mainLayout;

  private LoginService loginApi;

  /**
   * Each request-id field holds the id LoginService returned for the last call of that kind;
   * callback acts on most replies only when the id matches, so a reply to an older request of the
   * same kind is ignored.
   */
  private int loginRequestId;

  private int qqLoginRequestId;

  private int registerRequestId;

  private int trialRequestId;

  private int devInfoRequestId;

  private int filterDevRequestId;

  /**
   * Sub-accounts from an over-limit device-info reply, kept until the filtered-device reply
   * arrives, because setDevices clears the AccountManager before they can be added back.
   */
  private ArrayList<SubAccount> limitSubAccounts;

  private int stateRequestId;

  private int authRequestId;

  /**
   * QQ nickname from getUserInfo, sent together with openId in qqLogin and bindQqAccount.
   */
  private String nickName;

  private boolean loginPending = false;

  /**
   * Tag passed with every password login; the long press on the register text appends a tracelog
   * parameter to it.
   */
  private String umengTag = "gpns";

  private ArrayList<Account> filteredAccounts = new ArrayList();

  private Handler handler = new Handler();
  private boolean networkErrorShown;
  private int nearbyRequestId = -1;
  private TextView statementText;
  private CheckBox statementCheckBox;
  private Animation shakeAnimation;
  /**
   * Static so applyQqToken can reach it; onCreate creates it only when AppGlobals.language
   * contains zh, the same condition that makes the QQ button visible.
   */
  private static Tencent tencentApi;
  private LoadingDialog loginDialog;
  private Boolean passwordModified = Boolean.valueOf(false);
  private String spareText;
  private int spareCounter = 0;
  private boolean spareFlag = false;
  private int spareRequestId;
  /**
   * authPagesLoaded and deviceListLoaded are set in callback when a reply with the matching
   * apiCode arrives; navigateAfterLogin opens the next screen only when both are true.
   */
  private boolean authPagesLoaded = false;
  private boolean deviceListLoaded = false;
  /**
   * Receives the Tencent login result; the constructor supplies a subclass whose onJsonComplete
   * stores the openid and continues to fetchQqUserInfo.
   */
  private qqAuthListener qqLoginListener;
  private UserInfo qqUserInfo;

  private static ArrayList<Integer> pendingCodes = new ArrayList();
  private String trialAccountName;
  private int domainRequestId;
  private boolean performReportPending = false;
  private AuthPages authPages;
  private boolean launchFromNotification;
  /**
   * QQ openid from the Tencent login reply, also saved in prefs under qqOpenID; the QQ server
   * login is not sent while it is empty.
   */
  String openId;

  public LoginActivity_bak()
  {
    // The subclass chains the QQ steps: it stores the openid, loads the token into tencentApi,
    // then asks for the user info whose reply sends the server login.
    this.qqLoginListener = new qqAuthListener()
    {
      protected void onJsonComplete(JSONObject json)
      {
        String s = json.optString("openid");
        LoginActivity_bak.this.openId = s;
        PrefsUtil.putString("qqOpenID", LoginActivity_bak.this.openId);
        LoginActivity_bak.applyQqToken(json);
        LoginActivity_bak.this.fetchQqUserInfo();
      }
    }
    ;
  }
  /**
   * Counter for the hidden entry set up in bindHiddenEntry; zero means no long press has armed it
   * yet.
   */
  private int debugTapCount = 0;

  /**
   * Registers for push on a worker thread with the credentials navigateAfterLogin copied into
   * CarOnlineApp. It does nothing until the domain lookup has filled sTime and sHost, and in that
   * case isBindGpns stays false, so a later navigation tries again.
   */
  Runnable gpnsBindTask = new Runnable()
  {
    public void run()
    {
      if ((CarOnlineApp.sTime != 0L) && (!StringUtil.isEmpty(CarOnlineApp.sHost)))
      {
        new GpnsRegistrar(LoginActivity_bak.this).register(CarOnlineApp.pushAccount, CarOnlineApp.pushPassword, "account", 
          CarOnlineApp.sUniqueID, CarOnlineApp.pushUmeng, CarOnlineApp.sTime);
        CarOnlineApp.isBindGpns = true;
      }
    }
  };
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // When shouldSkipCreate returns true nothing else runs, so this instance gets no views,
    // callbacks or dialogs.
    if (shouldSkipCreate())
      return;
    setContentView(R.layout.login_new);
    this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_view);
    this.accountManager = AccountManager.getInstance();
    this.launchFromNotification = getIntent().getBooleanExtra("extra_launch_from_notification", false);

    PrefsUtil.init(this);
    // Cleared on every open; navigateAfterLogin sets it back to true only for a password login of
    // a non-trial, non-QQ account.
    PrefsUtil.putBoolean("login_after", false);

    this.rememberPass = PrefsUtil.getBoolean("remember_pass", true);
    this.helper = new LaunchHelper(this);
    this.helper.setup(AppGlobals.mapType);
    this.loginApi = LoginService.getInstance(this);
    // Registered before fetchDomain so the domain reply reaches callback; onDestroy removes it
    // again.
    this.loginApi.addCallback(this);
    this.loadingDialog = new HintDialog(this, R.style.Dialog, this);
    this.loadingDialog.setCanceledOnTouchOutside(false);
    this.loginDialog = new LoadingDialog(this, R.style.login_dialog, this);
    this.loginDialog.setCanceledOnTouchOutside(false);
    if ((AppGlobals.language != null) && (AppGlobals.language.contains("zh")))
      tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    // Order matters: initViews finds the views that loadIntentData fills, and setListeners runs
    // last so the account TextWatcher does not fire for the prefilled text and pop up the history
    // list.
    initViews();
    loadIntentData();
    setListeners();
    // With the GPS reminder pref on and GPS off, the hint dialog opens in GPS mode; unlike its
    // other uses, touching outside may close it here.
    if ((PrefsUtil.getBoolean("key_list_preference_gps_remind", false)) && 
      (!NetworkUtil.isGpsEnabled(this)))
    {
      showLoadingDialog();
      this.loadingDialog.setMessage(getResources().getString(R.string.tips_gps));
      this.loadingDialog.showGpsMode();
      this.loadingDialog.setCanceledOnTouchOutside(true);
    }
    // Looks up the server domain only if it is not known yet.
    fetchDomain();
  }

  protected void onResume()
  {
    super.onResume();
    updateQqVisibility();
    // On a boot launch, records a start time for PerformReportManager once, if it has not started.
    if ((this.fromBoot) && (!PerformReportManager.getInstance(this).isStarted()))
    {
      this.performReportPending = true;
      PerformReportManager.getInstance(this).setStartTime(System.currentTimeMillis());
    }
  }

  protected void onPause()
  {
    super.onPause();
  }

  protected void onDestroy()
  {
    // Pairs with addCallback in onCreate so the shared LoginService stops calling into this
    // activity after it is destroyed.
    if (this.loginApi != null)
      this.loginApi.removeCallback(this);
    super.onDestroy();
  }

  private void showLoadingDialog()
  {
    // Posted to the UI thread so the Tencent listeners can call it; the dialog is rebuilt when
    // null because most result paths dismiss it and set the field to null.
    runOnUiThread(new Runnable()
    {
      public void run()
      {
        // A dialog is never shown on a finishing activity.
        if (LoginActivity_bak.this.isFinishing())
          return;
        if (LoginActivity_bak.this.loadingDialog == null)
          LoginActivity_bak.this.loadingDialog = new HintDialog(LoginActivity_bak.this, R.style.Dialog, LoginActivity_bak.this);
        LoginActivity_bak.this.loadingDialog.show();
      }
    });
  }

  private void showLoginDialog()
  {
    runOnUiThread(new Runnable()
    {
      public void run()
      {
        if (LoginActivity_bak.this.loginDialog == null)
          LoginActivity_bak.this.loginDialog = new LoadingDialog(LoginActivity_bak.this, R.style.Dialog, LoginActivity_bak.this);
        LoginActivity_bak.this.loginDialog.show();
      }
    });
  }

  public void toggleQqLogin()
  {
    // With no valid session this starts Tencent login with scope all, whose result goes to
    // qqLoginListener; with a valid session it logs out first.
    if (!tencentApi.isSessionValid())
      tencentApi.login(this, "all", this.qqLoginListener);
    else
    {
      tencentApi.logout(this);

      fetchQqUserInfo();
    }
  }

  final void fetchQqUserInfo()
  {
    if (tencentApi == null)
      return;

    // Needs a valid session, which applyQqToken sets from the login reply before this is called.
    if (tencentApi.isSessionValid())
    {
      IUiListener userInfoListener = new IUiListener()
      {
        public void onComplete(Object response)
        {
          try
          {
            // On the user-info reply the nickname is saved and the server login is sent; that
            // needs both openId and a known host, otherwise the dialog is dismissed with a toast.
            String str = new JSONObject(response.toString()).optString("nickname");
            LoginActivity_bak.this.nickName = str;
            LoginActivity_bak.this.fromQq = true;
            CarOnlineApp.isFromQqLogin = true;
            CarOnlineApp.qqNickName = LoginActivity_bak.this.nickName;
            LoginActivity_bak.this.showLoadingDialog();
            if ((TextUtils.isEmpty(LoginActivity_bak.this.openId)) || 
              (StringUtil.isEmpty(CarOnlineApp.sHost)))
            {
              Toast.makeText(LoginActivity_bak.this, "QQ登录未返回", 0).show();
              if (LoginActivity_bak.this.loadingDialog != null)
                LoginActivity_bak.this.loadingDialog.dismiss();
            } else {
              // hashCode() here resolves to the anonymous listener, not the activity; the reply is
              // matched in callback through the returned qqLoginRequestId.
              LoginActivity_bak.this.qqLoginRequestId = LoginActivity_bak.this.loginApi.qqLogin(hashCode(), LoginActivity_bak.this.nickName, LoginActivity_bak.this.openId);
            }
          } catch (JSONException jsonException) {
            ThrowableExtension.printStackTrace(jsonException);
            if (LoginActivity_bak.this.loadingDialog != null)
              LoginActivity_bak.this.loadingDialog.dismiss();
          }
        }

        public void onError(UiError uiError)
        {
          try
          {
            // A failed user-info call still logs in when openId and the host are known, sending
            // whatever nickName holds from before, which may be null.
            if ((TextUtils.isEmpty(LoginActivity_bak.this.openId)) || 
              (StringUtil.isEmpty(CarOnlineApp.sHost)))
            {
              if (LoginActivity_bak.this.loadingDialog != null)
                LoginActivity_bak.this.loadingDialog.dismiss();
              String str = uiError.errorMessage + "(" + uiError.errorCode + ")";
              Toast.makeText(LoginActivity_bak.this, str, 0).show();
            }
            else
            {
              CarOnlineApp.isFromQqLogin = true;
              LoginActivity_bak.this.qqLoginRequestId = LoginActivity_bak.this.loginApi.qqLogin(hashCode(), LoginActivity_bak.this.nickName, LoginActivity_bak.this.openId);
            }
          } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
          }
        }

        public void onCancel()
        {
          if (LoginActivity_bak.this.loadingDialog != null)
            LoginActivity_bak.this.loadingDialog.dismiss();
        }
      };
      this.qqUserInfo = new UserInfo(this, tencentApi.getQQToken());
      this.qqUserInfo.getUserInfo(userInfoListener);
    }
  }

  /**
   * Copies the token and openid from a Tencent login reply into tencentApi. getString throws on a
   * missing key, which lands in the catch, and an empty value leaves the session unchanged.
   */
  public static void applyQqToken(JSONObject jsonObject)
  {
    try
    {
      String access_token = jsonObject.getString("access_token");
      String expires_in = jsonObject.getString("expires_in");
      String open_id = jsonObject.getString("openid");
      if ((TextUtils.isEmpty(access_token)) || (TextUtils.isEmpty(expires_in)) || (TextUtils.isEmpty(open_id)))
        return;
      tencentApi.setAccessToken(access_token, expires_in);
      tencentApi.setOpenId(open_id);
    }
    catch (Exception exception)
    {
      ThrowableExtension.printStackTrace(exception);
    }
  }

  private void initViews()
  {
    this.fromRock = getIntent().getBooleanExtra("FromRock", false);
    this.backButton = ((ImageView)findViewById(R.id.back_btn));
    this.registerText = ((TextView)findViewById(R.id.register_btn));
    this.accountInput = ((ClearEditView)findViewById(R.id.et_account));
    this.passwordInput = ((ClearEditView)findViewById(R.id.et_pass));
    this.historyCheckBox = ((CheckBox)findViewById(R.id.cb_history));
    this.historyToggle = ((CheckBox)findViewById(R.id.cb_hh));
    this.loginButton = ((Button)findViewById(R.id.btn_login));
    this.rememberCheckBox = ((CheckBox)findViewById(R.id.checkbox_password));
    this.historyList = ((ListView)findViewById(R.id.lv_account_history));
    this.historyDivider = findViewById(R.id.devider4);
    this.submitImage = ((ImageView)findViewById(R.id.submit_pic));
    // submitImage also serves as the hidden entry point wired in bindHiddenEntry.
    bindHiddenEntry(this.submitImage);
    this.mainLayout = findViewById(R.id.mainLayoutView);
    // Any touch on the background hides the soft keyboard; returning true consumes the event.
    this.mainLayout.setOnTouchListener(new View.OnTouchListener()
    {
      public boolean onTouch(View v, MotionEvent event)
      {
        InputMethodManager manager = (InputMethodManager)LoginActivity_bak.this.getSystemService("input_method");
        if (null != manager)
          manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return true;
      }
    });
    this.qqLoginLayout = ((RelativeLayout)findViewById(R.id.problem_qqlogin_layout));
    this.loginProblemText = ((TextView)findViewById(R.id.login_problem));
    this.qqLoginText = ((TextView)findViewById(R.id.qq_login));
    this.statementText = ((TextView)findViewById(R.id.statement));
    this.statementCheckBox = ((CheckBox)findViewById(R.id.checkbox_statement));
    updateQqVisibility();
  }

  // A long press followed by several taps opens the inner login screen
  private void bindHiddenEntry(View imageView)
  {
    // Arms the counter; returning false lets the release after a long press also count as a click.
    imageView.setOnLongClickListener(new View.OnLongClickListener()
    {
      public boolean onLongClick(View v)
      {
        LoginActivity_bak.this.debugTapCount = 1;
        return false;
      }
    });
    imageView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Each tap after arming adds one; once the count exceeds 4, every tap opens
        // LogInInnerActivity, and nothing here resets the count. Taps before any long press leave
        // it at zero.
        if (LoginActivity_bak.this.debugTapCount > 4)
        {
          Intent i = new Intent(LoginActivity_bak.this, LogInInnerActivity.class);
          LoginActivity_bak.this.startActivity(i);
        }
        else if (LoginActivity_bak.this.debugTapCount > 0)
        {
          LoginActivity_bak.this.debugTapCount += 1;
        }
      }
    });
  }

  /**
   * Shows the QQ block and the register text only for a zh language setting and hides them with
   * GONE (8) otherwise; onResume reruns this.
   */
  private void updateQqVisibility()
  {
    String locale = AppGlobals.language;
    if ((locale != null) && (locale.contains("zh")))
    {
      this.qqLoginLayout.setVisibility(0);
      this.registerText.setVisibility(0);
    }
    else
    {
      this.qqLoginLayout.setVisibility(8);
      this.registerText.setVisibility(8);
    }
  }

  private void loadIntentData()
  {
    this.account = getIntent().getStringExtra("account");
    this.password = getIntent().getStringExtra("password");
    if (getIntent() != null)
    {
      this.fromBoot = getIntent().getBooleanExtra("fromBoot", false);
      this.startProgram = getIntent().getBooleanExtra("start_program", false);
    }
    this.cipher = new PasswordCipher();

    // The history toggles are shown only when more than one account is stored, since a single
    // account is already prefilled below.
    this.accountHistory = new ArrayList();
    this.accountHistory.addAll(CarOnlineApp.mDb.getAccounts());
    if ((this.accountHistory == null) || (this.accountHistory.size() <= 1))
    {
      this.historyCheckBox.setVisibility(8);
      this.historyToggle.setVisibility(8);
    }
    else
    {
      this.historyCheckBox.setVisibility(0);
      this.historyToggle.setVisibility(0);
    }
    this.iconType = PrefsUtil.getInt("ICON", 0);
    // Intent credentials win when both are non-empty; otherwise the first history entry is used,
    // with its password decrypted by the same key saveAccount encrypts with.
    if ((!StringUtil.isEmpty(this.account)) && (!StringUtil.isEmpty(this.password)))
    {
      this.accountInput.setText(this.account);
      if (this.fromRock)
        this.passwordInput.setText("");
      else
        this.passwordInput.setText(this.password);
    }
    else if ((this.accountHistory != null) && (this.accountHistory.size() > 0)) {
      this.account = ((Account)this.accountHistory.get(0)).account;
      this.password = this.cipher.decrypt(AppConfig.cipherKey(), ((Account)this.accountHistory.get(0)).password);
      this.accountInput.setText(this.account);
      if (this.fromRock)
        this.passwordInput.setText("");
      else {
        this.passwordInput.setText(this.password);
      }
    }

    this.historyAdapter = new AccountAdapter(this);
    this.historyList.setAdapter(this.historyAdapter);
    String statement = this.statementText.getText().toString();
    SpannableString spannable = new SpannableString(statement);
    ClickableSpan disclaimerSpan = new ClickableSpan() {
      public void onClick(View view) {
        LoginActivity_bak.this.openDisclaimer();
      }

      public void updateDrawState(TextPaint paint) {
        paint.setColor(Color.parseColor("#2575AC"));
      }
    };
    // The link runs from index 2 to the end, so the first two characters stay plain; flag 33 is
    // SPAN_EXCLUSIVE_EXCLUSIVE, and LinkMovementMethod makes the span clickable.
    spannable.setSpan(disclaimerSpan, 2, statement.length(), 33);
    this.statementText.setMovementMethod(LinkMovementMethod.getInstance());
    this.statementText.setText(spannable);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // The two Tencent request codes are handed back to the SDK login handler or to
    // fetchQqUserInfo; otherwise only request 1001 with RESULT_OK (-1) is handled.
    if (requestCode == 10100)
    {
      if (resultCode == 10101)
        tencentApi.handleLoginData(data, this.qqLoginListener);
    }
    else if (requestCode == 10102)
    {
      if (resultCode == 10101)
        fetchQqUserInfo();
    }
    else if (resultCode == -1)
      switch (requestCode) {
      case 1001:
        // When the password was changed, the login goes on with CarOnlineApp.sPassword instead of
        // the field value, and navigateAfterLogin checks that value again for weakness.
        this.passwordModified = Boolean.valueOf(data.getBooleanExtra("modifyPassword", false));
        if (this.passwordModified.booleanValue())
        {
          this.password = CarOnlineApp.sPassword;
          navigateAfterLogin();
        }
        break;
      }
  }

  @SuppressLint({"DefaultLocale"})
  private void setListeners()
  {
    this.accountInput.addTextChangedListener(new TextWatcher()
    {
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }

      @SuppressLint({"DefaultLocale"})
      public void afterTextChanged(Editable s)
      {
        // Clearing the account also clears the password and hides the history list.
        if (StringUtil.isEmpty(s.toString()))
        {
          LoginActivity_bak.this.passwordInput.setText("");
          LoginActivity_bak.this.historyList.setVisibility(8);
          LoginActivity_bak.this.historyDivider.setVisibility(8);
        }
        else
        {
          if ((LoginActivity_bak.this.accountHistory == null) || (LoginActivity_bak.this.accountHistory.size() <= 0)) {
            return;
          }

          // Case-insensitive substring match, e.g. typing ab matches both abc and XAB1; with no
          // match the list is hidden.
          LoginActivity_bak.this.filteredAccounts.clear();
          for (int i = 0; i < LoginActivity_bak.this.accountHistory.size(); i++) {
            if (((Account)LoginActivity_bak.this.accountHistory.get(i)).account.toLowerCase().contains(s.toString().toLowerCase()))
            {
              Account local = (Account)LoginActivity_bak.this.accountHistory.get(i);
              LoginActivity_bak.this.filteredAccounts.add(local);
            }

          }

          if ((LoginActivity_bak.this.filteredAccounts != null) && (LoginActivity_bak.this.filteredAccounts.size() > 0))
          {
            LoginActivity_bak.this.historyList.setVisibility(0);
            LoginActivity_bak.this.historyDivider.setVisibility(0);
            LoginActivity_bak.this.historyAdapter.updateAccounts(LoginActivity_bak.this.filteredAccounts);
          }
          else
          {
            LoginActivity_bak.this.historyList.setVisibility(8);
            LoginActivity_bak.this.historyDivider.setVisibility(8);
          }
        }
      }
    });
    this.loginButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        LoginActivity_bak.this.account = LoginActivity_bak.this.accountInput.getText().toString().trim();
        LoginActivity_bak.this.password = LoginActivity_bak.this.passwordInput.getText().toString();

        // Checks run in order and stop at the first failure: empty account, empty password, a
        // password under 2 characters (a single character shows pwd_low, ab passes), then the
        // statement checkbox.
        if (StringUtil.isEmpty(LoginActivity_bak.this.account))
          Toast.makeText(LoginActivity_bak.this, R.string.account_not_null, 0).show();
        else if (StringUtil.isEmpty(LoginActivity_bak.this.password))
          Toast.makeText(LoginActivity_bak.this, R.string.password_not_null, 0).show();
        else if ((!StringUtil.isEmpty(LoginActivity_bak.this.password)) && (LoginActivity_bak.this.password.length() < 2))
          Toast.makeText(LoginActivity_bak.this, R.string.pwd_low, 0).show();
        else if (!LoginActivity_bak.this.statementCheckBox.isChecked()) {
          // Without the statement ticked, the text shakes and no request is sent.
          LoginActivity_bak.this.statementText.startAnimation(LoginActivity_bak.this.shakeAnimation);
          Toast.makeText(LoginActivity_bak.this, R.string.login_statement_toast, 0).show();
        }
        else
          LoginActivity_bak.this.attemptLogin();
      }
    });
    this.rememberCheckBox.setChecked(this.rememberPass);
    this.rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LoginActivity_bak.this.rememberPass = isChecked;
      }
    });
    this.historyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reloads the adapter from the full history, since typing may have left it holding a
        // filtered subset.
        LoginActivity_bak.this.historyAdapter.updateAccounts(LoginActivity_bak.this.accountHistory);
        if (isChecked) {
          LoginActivity_bak.this.historyList.setVisibility(0);
          LoginActivity_bak.this.historyDivider.setVisibility(0);
        } else {
          LoginActivity_bak.this.historyList.setVisibility(8);
          LoginActivity_bak.this.historyDivider.setVisibility(8);
        }
      }
    });
    this.historyList.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        Account a = (Account)LoginActivity_bak.this.historyAdapter.getItem(position);
        LoginActivity_bak.this.account = a.account;
        // Stored passwords are cipher text; decrypting here pairs with encrypt in saveAccount.
        LoginActivity_bak.this.password = LoginActivity_bak.this.cipher.decrypt(AppConfig.cipherKey(), a.password);

        LoginActivity_bak.this.accountInput.setText(LoginActivity_bak.this.account);
        LoginActivity_bak.this.passwordInput.setText(LoginActivity_bak.this.password);
        // Moves the cursor to the end of whichever field has focus.
        if ((!StringUtil.isEmpty(LoginActivity_bak.this.account)) && (LoginActivity_bak.this.accountInput.isFocused())) {
          LoginActivity_bak.this.accountInput.setSelection(LoginActivity_bak.this.account.length());
        }
        if ((!StringUtil.isEmpty(LoginActivity_bak.this.password)) && (LoginActivity_bak.this.passwordInput.isFocused())) {
          LoginActivity_bak.this.passwordInput.setSelection(LoginActivity_bak.this.password.length());
        }
        // The setText calls above run the TextWatcher, which may show the filtered list again, so
        // the list is hidden after them.
        LoginActivity_bak.this.historyCheckBox.setChecked(false);
        LoginActivity_bak.this.historyList.setVisibility(8);
        LoginActivity_bak.this.historyDivider.setVisibility(8);
      }
    });
    this.registerText.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        HashMap map;
        map = new HashMap();
        map.put("ev_function", "注册");
        MobclickAgent.onEvent(LoginActivity_bak.this, "ev_function", map);
        LoginActivity_bak.this.showLoadingDialog();
        if (LoginActivity_bak.this.loadingDialog != null) {
          // Opens the hint dialog with three register options; the choice comes back through the
          // HintDialog listener methods below.
          LoginActivity_bak.this.loadingDialog.setRegisterOptions(LoginActivity_bak.this.getString(R.string.register_message1), LoginActivity_bak.this.getString(R.string.register_message2), LoginActivity_bak.this.getString(R.string.register_message3_t1));
          LoginActivity_bak.this.loadingDialog.showOptionsMode();
        }
      }
    });
    this.qqLoginText.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        HashMap map;
        if (!LoginActivity_bak.this.statementCheckBox.isChecked())
        {
          LoginActivity_bak.this.statementText.startAnimation(LoginActivity_bak.this.shakeAnimation);
          Toast.makeText(LoginActivity_bak.this, R.string.login_statement_toast, 0).show();
        } else {
          map = new HashMap();
          map.put("ev_function", "QQ登录");
          MobclickAgent.onEvent(LoginActivity_bak.this, "ev_function", map);
          // QQ login needs the statement ticked and a network; the analytics event is sent before
          // the network check.
          if (NetworkUtil.isNetworkAvailable(LoginActivity_bak.this))
            LoginActivity_bak.this.toggleQqLogin();
          else
            Toast.makeText(LoginActivity_bak.this, LoginActivity_bak.this.getString(R.string.network_error), 0).show();
        }
      }
    });
    this.backButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        HashMap map;
        map = new HashMap();
        map.put("ev_function", "关闭登录");
        MobclickAgent.onEvent(LoginActivity_bak.this, "ev_function", map);
        LoginActivity_bak.this.showExitDialog();
      }
    });
    this.loginProblemText.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        HashMap map;
        map = new HashMap();
        map.put("ev_function", "新用户");
        MobclickAgent.onEvent(LoginActivity_bak.this, "ev_function", map);
        if (NetworkUtil.isNetworkAvailable(LoginActivity_bak.this)) {
          LoginActivity_bak.this.showLoadingDialog();
          if (LoginActivity_bak.this.loadingDialog != null) {
            LoginActivity_bak.this.loadingDialog.setHelpOptions(LoginActivity_bak.this.getString(R.string.new_user_reminder), LoginActivity_bak.this.getString(R.string.forget_passward));
            LoginActivity_bak.this.loadingDialog.showOptionsMode();
          }
        } else {
          Toast.makeText(LoginActivity_bak.this, LoginActivity_bak.this.getString(R.string.network_error), 0).show();
        }
      }
    });
    // A long press with both fields filled sends a login at once with tracelog=1 appended to the
    // tag, without the statement check or the loading dialog; returning true keeps the click from
    // also firing.
    this.registerText.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(View v) {
        boolean result = false;
        LoginActivity_bak.this.account = LoginActivity_bak.this.accountInput.getText().toString().trim();
        LoginActivity_bak.this.password = LoginActivity_bak.this.passwordInput.getText().toString();
        if ((!TextUtils.isEmpty(LoginActivity_bak.this.account)) && (!TextUtils.isEmpty(LoginActivity_bak.this.password)))
        {
          Toast.makeText(LoginActivity_bak.this, "长按", 0).show();
          LoginActivity_bak.this.loginRequestId = LoginActivity_bak.this.loginApi.login(hashCode(), LoginActivity_bak.this.account, LoginActivity_bak.this.password, "account", LoginActivity_bak.this.umengTag + "&tracelog=1");
          result = true;
        }
        return result;
      }
    });
  }

  private void showExitDialog()
  {
    // Confirming continues as the trial account; the dialog is neither cancelable nor closed by
    // outside touches, so only its two buttons end it.
    final ActionDialog dialog = new ActionDialog(this, R.style.MyDialog).setWidthRatio(0.7F).setTitleVisibility(0).setTitle(getString(R.string.dialog_hint)).setMessageVisibility(0).setMessage(getString(R.string.dialog_goto_exp)).setPositiveText(getString(R.string.ok)).setNegativeText(R.string.cancel);

    dialog.setNegativeListener(new View.OnClickListener() {
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.setPositiveListener(new View.OnClickListener() {
      public void onClick(View v) {
        // launchState -1 and tryAccount are set before TabActionActivity starts with
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT (4194304), then this screen finishes.
        BootActivity.launchState = -1;
        CarOnlineApp.tryAccount = true;
        Intent i = new Intent();
        i.setClass(LoginActivity_bak.this, TabActionActivity.class);
        i.setFlags(4194304);
        LoginActivity_bak.this.startActivity(i);
        dialog.dismiss();
        LoginActivity_bak.this.finish();
      }
    });
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  private void attemptLogin()
  {
    this.loginPending = true;
    if (NetworkUtil.isNetworkAvailable(this))
    {
      showLoadingDialog();
      // Without a known domain the tap only starts the domain lookup; the 2280 reply stores the
      // host but sends no login, so the user taps again to log in.
      if ((CarOnlineApp.sTime != 0L) && (!StringUtil.isEmpty(CarOnlineApp.sHost)))
        this.loginRequestId = this.loginApi.login(hashCode(), this.account, this.password, "account", this.umengTag);
      else
        this.domainRequestId = this.loginApi.requestDomain(hashCode(), "www.tracker.example");
    }
    else {
      Toast.makeText(this, getString(R.string.network_error), 0).show();
    }
  }

  private void showNetworkError()
  {
    Toast.makeText(this, getString(R.string.network_error), 0).show();
  }

  /**
   * The adapter keeps its own copy, so the reloaded list reaches the screen the next time
   * updateAccounts runs, for example when the history checkbox is ticked.
   */
  private void refreshAccounts() {
    this.accountHistory.clear();
    this.accountHistory.addAll(CarOnlineApp.mDb.getAccounts());
    this.historyAdapter.notifyDataSetChanged();
  }

  /**
   * Back acts like the close button and asks before leaving.
   */
  public void onBackPressed()
  {
    showExitDialog();
  }

  public void onCheckedChanged(CompoundButton render, boolean isChecked)
  {
  }

  /**
   * Can run several times per login: from applyDeviceStates, from the auth-page reply, from the
   * continue button and after a password change. It always stores the push credentials, but it
   * opens the next screen only when both load flags are set; the trial account skips the
   * weak-password check and resets the AppGlobals state instead.
   */
  private void navigateAfterLogin()
  {
    CarOnlineApp.pushAccount = this.account;
    CarOnlineApp.pushPassword = this.password;
    CarOnlineApp.pushUmeng = this.umengTag;
    CarOnlineApp.pushLogin = true;
    // isBindGpns is set only by the bind task once it registers, so the thread is not started
    // again after that.
    if (!CarOnlineApp.isBindGpns)
    {
      new Thread(this.gpnsBindTask).start();
    }
    if (!CarOnlineApp.sAccount.equals("体验用户")) {
      // A weak password stops here with a dialog that cannot be cancelled and leads to
      // ModifyPwdActivity; its result re-enters this method through onActivityResult, and nothing
      // below, not even the saved token, runs until then.
      if ((!StringUtil.isEmpty(this.password)) && 
        (!StringUtil.isEmpty(CarOnlineApp.sAccount)) && (PatternLockUtil.isWeakPassword(this.password))) {
        if (this.loadingDialog != null) {
          this.loadingDialog.dismiss();
        }
        new AlertDialog.Builder(this, R.style.AppThemeM_AlertDialog)
          .setTitle("提示").setMessage(getString(R.string.login_modify_Password))
          .setCancelable(false).setPositiveButton("现在重置", new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(LoginActivity_bak.this, ModifyPwdActivity.class);
            intent.putExtra("fromLogin", true);
            LoginActivity_bak.this.startActivityForResult(intent, 1001);
            dialog.dismiss();
          }
        }).show();
        return;
      } 
    }
    else 
    	AppGlobals.getInstance(this).setState(0);
    boolean patternLock = PrefsUtil.getBoolean("pattern_lock_toggle", false);
    // When reached from applyDeviceStates, saveAccount has just replaced CarOnlineApp.sPassword
    // with the cipher text, so PWD holds the encrypted value.
    PrefsUtil.putString("TOKEN", CarOnlineApp.sToken.access_token);
    PrefsUtil.putString("ACCOUNT", CarOnlineApp.sAccount);
    PrefsUtil.putString("PWD", CarOnlineApp.sPassword);
    // Example: if the auth-page reply lands first, its branch sees deviceListLoaded false and
    // waits; the later state reply calls applyDeviceStates, which finds authPagesLoaded true and
    // arrives here with both flags set.
    if ((this.authPagesLoaded) && (this.deviceListLoaded))
    {
      // No auth pages or no install auth leads to the main tabs, or to the pattern screen when
      // pattern lock is on; install auth sends the user to UploadInfoActivity instead.
      if ((this.authPages == null) || (!this.authPages.hasInstallAuth()))
      {  
        if (!patternLock)
        {
          if ((!CarOnlineApp.isFromQqLogin) && (!CarOnlineApp.sAccount.equals("体验用户")))
          {
            PrefsUtil.putBoolean("login_after", true);
            PrefsUtil.putBoolean("manual_logout", false);
          }

          Intent intent = new Intent(this, TabActionActivity.class);
          // FLAG_ACTIVITY_CLEAR_TOP (67108864) removes any activities above an existing
          // TabActionActivity.
          intent.setFlags(67108864);
          intent.putExtra("fromBoot", false);
          intent.putExtra("extra_launch_from_notification", this.launchFromNotification);
          startActivity(intent);
        } else {
          Intent intent = new Intent();
          intent.setClass(this, ShowPatternPswdActivity.class);
          intent.putExtra("come_from", "loading");
          intent.putExtra("fromBoot", false);
          intent.putExtra("extra_launch_from_notification", this.launchFromNotification);
          // FLAG_ACTIVITY_REORDER_TO_FRONT (131072) brings an existing pattern screen forward
          // instead of stacking a new one.
          intent.addFlags(131072);
          startActivity(intent);
        }
      }
      else {
        Intent intent = new Intent(this, UploadInfoActivity.class);
        startActivity(intent);
      }

      if (this.loadingDialog != null)
        this.loadingDialog.dismiss();
      finish();
    }
  
  }

  @SuppressLint({"SimpleDateFormat"})
  private void saveAccount()
  {
    // Adds the current account with a timestamp to the local history. CarOnlineApp.sPassword
    // always receives the cipher text, but the row keeps it only when rememberPass is on and
    // stores an empty string otherwise; QQ logins write no row.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    PrefsUtil.putBoolean("remember_pass", this.rememberPass);

    Account current = new Account();
    current.account = this.account;
    CarOnlineApp.sPassword = this.cipher.encrypt(AppConfig.cipherKey(), this.password);
    if (this.rememberPass) {
      current.password = CarOnlineApp.sPassword;
    } else {
      current.password = "";
    }
    current.time = format.format(new Date());
    if (!this.fromQq)
      CarOnlineApp.mDb.insertAccount(current);
  }

  public void fetchDomain()
  {
    // Asks only when sTime is 0 or sHost is empty, so a known domain is never refreshed; without a
    // network it only shows a toast.
    if (NetworkUtil.isNetworkAvailable(this)) {
      if ((CarOnlineApp.sTime == 0L) || (StringUtil.isEmpty(CarOnlineApp.sHost)))
        this.domainRequestId = this.loginApi.requestDomain(hashCode(), "www.tracker.example");
    } else {
      Toast.makeText(this, getString(R.string.network_error), 0).show();
    }
  }

  @Override
  public void callback(int requestId, Result result)
  {
    try
    {
      // Status codes come first: -10, anything below -10, 20020 and 20021 are handled here and end
      // processing, while every other reply goes on to the apiCode dispatch. Each error path
      // dismisses loadingDialog and nulls it, so showLoadingDialog builds a fresh one next time.
      if (result.statusCode == -10) {
        if (this.loadingDialog != null)
        {
          this.loadingDialog.dismiss();
          this.loadingDialog = null;
        }
        if (this.networkErrorShown) {
          Toast.makeText(this, getString(R.string.network_error), 0).show();
          this.networkErrorShown = false;
        }
        else
        {
          Toast.makeText(this, result.errorMessage, 0).show();
        }
      }
      else if (result.statusCode < -10) {
        if (this.loadingDialog != null)
        {
          this.loadingDialog.dismiss();
          this.loadingDialog = null;
        }
        // Example: apiCode 1001 with statusCode -12 shows the token_expiry text followed by
        // (1001,-12).
        String strError = getString(R.string.token_expiry) + "(" + result.apiCode + "," + result.statusCode + ")";
        Toast.makeText(this, strError, 0).show();
      }
      else if (result.statusCode == 20020)
      {
        if (this.loadingDialog != null)
        {
          this.loadingDialog.dismiss();
          this.loadingDialog = null;
        }
        // Opens loginDialog, the LoadingDialog built with this activity as its listener;
        // onBindAccount below sends the QQ bind request from it.
        showLoginDialog();
      }
      else if (result.statusCode == 20021)
      {
        if (this.loadingDialog != null)
        {
          this.loadingDialog.dismiss();
          this.loadingDialog = null;
        }
        String strError = result.errorMessage + "(" + result.apiCode + "," + result.statusCode + ")";
        Toast.makeText(this, strError, 0).show();
      }
      else {
      // The load flags are set from the apiCode alone, before the success check and without
      // matching the request id, so a failed 1073 reply also sets authPagesLoaded.
      if (result.apiCode == 1073) {
        this.authPagesLoaded = true;
      }
      if ((result.apiCode ==1818)||(result.apiCode ==1005)) {
        this.deviceListLoaded = true;
      }
      if ((result.statusCode != 1) && (!result.success))
      {
        if (this.loadingDialog != null)
        {
          this.loadingDialog.dismiss();
          this.loadingDialog = null;
        }
        // Example: errorMessage Timeout with statusCode 0 gives Timeout(StatusCode:0); an empty
        // errorMessage falls back to token_expiry plus msg in brackets.
        String strError = !TextUtils.isEmpty(result.errorMessage) ? result.errorMessage + "(StatusCode:" + result.statusCode + ")" : getString(R.string.token_expiry) + "(" + result.msg + ")";
        Toast.makeText(this, strError, 0).show();
      }
      else {
      if ((result.statusCode != 1) && (!result.success)) {
        return;
      }

      // Reply 1032 opens ResetPswdActivity for the typed account without checking the request id.
      if (result.apiCode == 1032) {
        Intent intent = new Intent(this, ResetPswdActivity.class);
        intent.putExtra("account", this.account);
        startActivity(intent);
      }
      else if ((result.apiCode == 1001) && (this.loginRequestId == requestId))
      {
          // Password login: the token and account go into CarOnlineApp and the QQ state is
          // cleared, then device info, auth pages and the gRPC device lists are loaded. The token
          // must be stored first because requestDevInfo reads this.token and requestAuthPages
          // reads CarOnlineApp.sToken.
          this.token = ((Token)result.mResult);
          this.fromQq = false;
          CarOnlineApp.isFromQqLogin = false;
          CarOnlineApp.qqNickName = "";
          CarOnlineApp.sAccount = this.account;
          CarOnlineApp.sTarget = CarOnlineApp.sAccount;
          CarOnlineApp.sToken = this.token;
          CarOnlineApp.loginType = this.token.loginType;
          // Device logins keep the phone and IMEI in the device fields; any other login type fills
          // mPhone.
          if ("device".equals(CarOnlineApp.loginType))
          {
            CarOnlineApp.mDevicePhone = this.token.verify_phone;
            CarOnlineApp.mDeviceImei = this.token.imei;
          }
          else {
            CarOnlineApp.mPhone = this.token.verify_phone;
          }
        
          PrefsUtil.putString("loginTypeN", this.token.loginType);
          PrefsUtil.putString("login_account", this.account);
          CarOnlineApp.tryAccount = false;
          requestDevInfo();
          requestAuthPages();
          loadGrpcData();
          if (CarOnlineApp.sToken != null) {
            this.loginApi.reportPushChannel(hashCode(), CarOnlineApp.sToken.access_token, 
              CarOnlineApp.channelId(this), CarOnlineApp.sAccount);
        }
      }else if ((result.apiCode == 1002) && (this.devInfoRequestId == requestId))
      {
        RespDevInfo devInfo = (RespDevInfo)result.mResult;
        ArrayList subAccounts = devInfo.subAccounts;
        ArrayList devices = devInfo.devices;
        // Limit flag and customer id are stored on the current sub-account's info; only for the
        // root sub-account, id 0, is the customer id also set on the manager and AccountLoadEvent
        // posted on the default EventBus.
        SubAccount currentSub = this.accountManager.getCurrentSubAccount();
        SubAccountDevInfo subdevinfo = this.accountManager.getSubAccountDevInfo(currentSub.id);
        subdevinfo.isBeyondLimit = devInfo.isBeyondLimit;
        subdevinfo.customerId = devInfo.customerId;
        if ("0".equals(currentSub.id))
        {
          this.accountManager.setCustomerId(subdevinfo.customerId);
          org.greenrobot.eventbus.EventBus.getDefault().post(new AccountLoadEvent());
        }
        // Over the limit, the sub-accounts are kept in limitSubAccounts and the filtered-device
        // list, which carries states and counts, is requested (reply 1818); otherwise devices and
        // sub-accounts are stored now and states follow in reply 1005.
        if (subdevinfo.isBeyondLimit)
        {
          this.limitSubAccounts = subAccounts;
          this.accountManager.addSubAccounts(subAccounts, "0");
          this.filterDevRequestId = this.loginApi.requestFilteredDevices(hashCode(), CarOnlineApp.sAccount, CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token, AppGlobals.mapType);
      }
       else
        {
          setDevicesWithSubAccounts(devices, subAccounts);
          this.stateRequestId = this.loginApi.requestDeviceStates(hashCode(), CarOnlineApp.sAccount, CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token, AppGlobals.mapType); 
        }

      }
      else if ((result.apiCode == 1818) && (this.filterDevRequestId == requestId))
      {
          RespFilterDevInfo respFilterDevices = (RespFilterDevInfo)result.mResult;
          ArrayList devices = respFilterDevices.devices;
          ArrayList deviceStates = respFilterDevices.states;
          SubAccount currentSub = this.accountManager.getCurrentSubAccount();
          SubAccountDevInfo subdevinfo = this.accountManager.getSubAccountDevInfo(currentSub.id);
          subdevinfo.totalNum = respFilterDevices.totalNum;
          subdevinfo.onLineNum = respFilterDevices.onLineNum;
          subdevinfo.offLineNum = respFilterDevices.offLineNum;
          subdevinfo.notEnableNum = respFilterDevices.notEnableNum;
          // setDevices clears the AccountManager, so the kept sub-accounts are added again under
          // parent 0 before the states are applied.
          setDevices(devices);
          this.accountManager.addSubAccounts(this.limitSubAccounts, "0");
          applyDeviceStates(deviceStates);

      }
      else if ((result.apiCode == 1005) && (this.stateRequestId == requestId))
      {
        applyDeviceStates((ArrayList)result.mResult);
      }
      else if ((result.apiCode == 1022) && (this.qqLoginRequestId == requestId))
      {
          // QQ login reply: the account name comes from the token and the same three loads as a
          // password login start; fromQq is not cleared here, unlike the password branch, so
          // saveAccount skips the history row.
          this.token = ((Token)result.mResult);
          CarOnlineApp.sAccount = this.token.account;
          CarOnlineApp.sTarget = CarOnlineApp.sAccount;
          CarOnlineApp.sToken = this.token;
          CarOnlineApp.tryAccount = false;
          requestDevInfo();
          requestAuthPages();
          loadGrpcData();

      }
      else if ((result.apiCode == 1021) && (this.registerRequestId == requestId))
      {
        // After a successful bind, the QQ login is sent again with the same nickname and openid.
        this.qqLoginRequestId = this.loginApi.qqLogin(hashCode(), this.nickName, this.openId);

      }
      else if ((result.apiCode == 1023) && (this.trialRequestId == requestId))
      {
        this.token = ((Token)result.mResult);
        CarOnlineApp.sAccount = this.token.name;
        CarOnlineApp.sTarget = CarOnlineApp.sAccount;
        CarOnlineApp.sToken = this.token;
        this.trialAccountName = "体验用户";
        double lat = 22.544132D;
        double lon = 113.964028D;
        if (CarOnlineApp.getCurrentLocation() != null) {
          lat = CarOnlineApp.getCurrentLocation().getLatitude();
          lon = CarOnlineApp.getCurrentLocation().getLongitude();
          if ((Math.abs(lat) > 1.0D) || (Math.abs(lon) > 1.0D)) {
            AppConfig.maxLatitude = (CarOnlineApp.getCurrentLocation().getLatitude() + 0.055625D);
            if (AppConfig.maxLatitude > 90.0D) {
              AppConfig.maxLatitude = (180.0D - AppConfig.maxLatitude);
            }
            AppConfig.maxLongitude = (CarOnlineApp.getCurrentLocation().getLongitude() + 0.055625D);
            if (AppConfig.maxLongitude > 180.0D) {
              AppConfig.maxLongitude = (360.0D - AppConfig.maxLongitude);
            }
            AppConfig.minLatitude = (CarOnlineApp.getCurrentLocation().getLatitude() - 0.055625D);
            if (AppConfig.minLatitude < -90.0D) {
              AppConfig.minLatitude = (-180.0D - AppConfig.minLatitude);
            }
            AppConfig.minLongitude = (CarOnlineApp.getCurrentLocation().getLongitude() - 0.055625D);
            if (AppConfig.minLongitude < -180.0D) {
              AppConfig.minLongitude = (-360.0D - AppConfig.minLongitude);
            }
          }

        }
        CarOnlineApp.tryAccount = true;
        this.nearbyRequestId = this.loginApi.requestNearbyDevices(hashCode(), AppConfig.maxLongitude, AppConfig.maxLatitude, AppConfig.minLongitude, AppConfig.minLatitude, lon, 
          lat, 500.0D, CarOnlineApp.sToken.access_token);
        loadGrpcData();
      }
      else if ((result.apiCode == 1034) && (this.nearbyRequestId == requestId))
      {
        ArrayList devices = (ArrayList)result.mResultTry;
        ArrayList deviceStates = (ArrayList)result.mResult;
        setDevicesWithSubAccounts(devices, null);
        applyDeviceStates(deviceStates);
      }
      else if ((result.apiCode == 2280) && (requestId == this.domainRequestId))
      {
        // The domain is taken only when it is non-empty and no domain is known yet; the base URL
        // built from the https flag and host is saved through HostStore, and no login is sent from
        // here.
        DomainAdd mDomain = (DomainAdd)result.mResult;
        if (!StringUtil.isEmpty(mDomain.domainMain))
          if ((CarOnlineApp.sTime == 0L) || (StringUtil.isEmpty(CarOnlineApp.sHost)))
          {
            CarOnlineApp.sHost = mDomain.domainMain;
            CarOnlineApp.sTime = mDomain.timestamp;
            CarOnlineApp.sHttps = mDomain.httpsFlag;
            CarOnlineApp.sDomainAdd = mDomain;
            System.out.println("loginCommunity--------domain:" + mDomain.toString());
            if ((CarOnlineApp.sTime != 0L) && (!StringUtil.isEmpty(CarOnlineApp.sHost)))
            {
              String baseUrl = BaseApiClient.buildBaseUrl(CarOnlineApp.sHttps, CarOnlineApp.sHost);
              HostStore.saveBaseUrl(this, baseUrl);
            }
          }
      }
    
      else if ((result.apiCode == 1073) && (this.authRequestId == requestId))
      {
          try {
            
            // If reading the reply throws, authPages keeps its previous value and isBusPlat is
            // left unchanged.
            this.authPages = ((AuthPages)result.mResult);
            CarOnlineApp.isBusPlat = this.authPages.haPlatrechargeAuth();
          }
          catch (Exception e)
          {
            ThrowableExtension.printStackTrace(e);
          }
          // Goes on only when the device side has already arrived; otherwise applyDeviceStates
          // makes the call later.
          if (this.deviceListLoaded)
            navigateAfterLogin();
      }
      }
    }
    }
    catch (Exception e)
    {
      // Any exception in the dispatch is printed and dropped, leaving the dialogs as they were.
      ThrowableExtension.printStackTrace(e);
    }
  }

  private void requestDevInfo()
  {
    this.devInfoRequestId = this.loginApi.requestDeviceInfo(hashCode(), this.token.access_token, this.token.account, this.token.account);
  }

  private void requestAuthPages()
  {
    // The reply comes back as apiCode 1073 and is matched against authRequestId in callback.
    this.authRequestId = this.loginApi.requestAuthPages(hashCode(), CarOnlineApp.sToken.access_token);
  }

  private void loadGrpcData()
  {
    // Each setDevices call clears the AccountManager first, so after both calls it holds only the
    // secondary list under the root sub-account until a device-info reply replaces it.
    ArrayList deviceLists = GrpcConfig.primaryDevices();
    setDevices(deviceLists);
    deviceLists = GrpcConfig.secondaryDevices();
    setDevices(deviceLists);
  }

  private static boolean containsCode(int requestCode)
  {
    for (Integer item : pendingCodes) {
      if (item.intValue() == requestCode)
        return true;
    }
    return false;
  }

  private void setDevices(ArrayList<Device> devices)
  {
    // Rebuilds the AccountManager with one root sub-account, id and pid both 0, named after the
    // logged-in account, and marks multiple devices whatever the list size.
    this.accountManager.clear();
    SubAccount subAccount = new SubAccount();
    subAccount.id = "0";
    subAccount.pid = "0";
    subAccount.name = CarOnlineApp.sAccount;
    subAccount.showname = CarOnlineApp.sToken.name;
    this.accountManager.addSubAccount(subAccount);
    this.accountManager.setDevices(subAccount.id, devices);
    this.accountManager.setHasMultipleDevices(true);
    AppConfig.devicesLoaded = true;
  }

  private void setDevicesWithSubAccounts(ArrayList<Device> devices, ArrayList<SubAccount> subAccounts)
  {
    this.accountManager.clear();
    SubAccount subAccount = new SubAccount();
    subAccount.id = "0";
    subAccount.pid = "0";
    subAccount.name = CarOnlineApp.sAccount;
    subAccount.showname = CarOnlineApp.sToken.name;
    this.accountManager.addSubAccount(subAccount);
    this.accountManager.addSubAccounts(subAccounts, "0");
    this.accountManager.setDevices(subAccount.id, devices);
    // A null list or more than one device turns multi-device mode on: a list of one turns it off,
    // a list of two turns it on.
    boolean multiMode = devices == null || devices.size() > 1;
    this.accountManager.setHasMultipleDevices(multiMode);
    AppConfig.devicesLoaded = true;
  }

  private void applyDeviceStates(ArrayList<DeviceState> states)
  {
    int operationLargeNum;
    // Last step of the device load: it stores the states, writes the device-count flag to
    // cross-process prefs, refreshes the widget, copies each state onto its device, saves the
    // account and may navigate.
    SubAccount currentSub = this.accountManager.getCurrentSubAccount();
    this.accountManager.setStates(currentSub.id, states);
    operationLargeNum = this.accountManager.getDeviceCount();
    SharedPreferences multipreferences = MultiprocessSharedPreferences.getSharedPreferences(this, "multi_process_property_file",
            Context.MODE_PRIVATE);
    // The flag is 0 below 200 devices and 1 at 200 or more, e.g. 199 gives 0 and 200 gives 1.
    if (null != multipreferences && operationLargeNum < 200) {
      multipreferences.edit().putString("key_list_preference_much_device", "0").commit();
    } else if (multipreferences != null) {
      multipreferences.edit().putString("key_list_preference_much_device", "1").commit();
    }

    // The widget service is told to reload only when a WidgetProvider widget exists and the
    // account is not the trial one; below 200 devices the lists travel in the intent, otherwise
    // only the flag.
    if ((AppConfig.hasWidget(this,WidgetProvider.class)) && 
      (!CarOnlineApp.sAccount.equals("体验用户"))){
      Intent intent = new Intent(this, WidgetUpdateStateService.class);
      intent.putExtra("isLoginAgain", "1");
      if (multipreferences != null) {
        intent.putExtra("selectedMap", multipreferences.getString("key_list_preference_map", "1"));
      } else {
        intent.putExtra("selectedMap", "1");
      }
      intent.putExtra("account", CarOnlineApp.sAccount);
      intent.putExtra("password", this.password);
      intent.putExtra("token", CarOnlineApp.sToken);
      if (operationLargeNum < 200) {
        intent.putExtra("isMuchDevice", "0");
        intent.putExtra("DEVICES", this.accountManager.getDevices());
        intent.putExtra("STATES", this.accountManager.getStates());
        intent.putExtra("SUBACCOUNTS", this.accountManager.getSubAccounts());
      } else {
        intent.putExtra("isMuchDevice", "1");
      }
      try {
        startService(intent);
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
      }
    }

    // States are matched to devices by IMEI; a state with no matching device is skipped.
    if (states != null) {
      for (DeviceState state : states) {
        Device device = this.accountManager.findDevice(state.imei);
        if (device != null) {
          device.state = state;
        }
      }
    }
    // The trial account never writes to the history.
    if (!CarOnlineApp.tryAccount) {
      saveAccount();
    }
    // a login goes on once the auth pages are here too; the trial account asks for none
    if (this.authPagesLoaded || CarOnlineApp.tryAccount) {
      navigateAfterLogin();
    }
  }

  private void openDisclaimer()
  {
    String language = Locale.getDefault().getLanguage();
    // Any language starting with zh gets the locale=zh-CN query; every other language, including
    // an empty one, gets the plain page.
    if ((TextUtils.isEmpty(language)) || (!language.startsWith("zh")))
    {
      WebPageOpener.open(this, "http://www.tracker.example/wx/disclaimer.html", false, "");
    } else {
      StringBuilder sb = new StringBuilder();
      sb.append("http://www.tracker.example/wx/disclaimer.html");
      sb.append("?locale=zh-CN");
      WebPageOpener.open(this, sb.toString(), false, "");
    }
  }
  /**
   * The HintDialog and LoadingDialog listener methods below dismiss their dialog and null the
   * field first, so the next show builds a new one.
   */
  @Override
  public void onCancelClicked() {
    if (this.loadingDialog != null) {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
  }
  @Override
  public void onModifyPasswordClicked() {
    if (this.loadingDialog != null) {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
    Intent intent = new Intent(this, ModifyPwdActivity.class);
    intent.putExtra("fromLogin", true);
    // Request 1001 returns to onActivityResult, which continues the login only if the password was
    // changed.
    startActivityForResult(intent, 1001);
  }
  @Override
  public void onContinueClicked() {
    if (this.loadingDialog != null) {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
    // Continuing keeps the current password and runs the normal navigation.
    navigateAfterLogin();
  }
  @Override
  public void onNewUserClicked() {
    if (this.loadingDialog != null) {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
    startActivity(new Intent(this, NewUserIndicationActivity.class));
  }
  @Override
  public void onLocationSettingsClicked() {
    if (this.loadingDialog != null) {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
    // Opens the system location settings; request code 0 has no branch in onActivityResult.
    startActivityForResult(
      new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 0);
  }
  @Override
  public void onCloseClicked() {
    if (this.loadingDialog != null) {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
  }

  @Override
  public void onBindAccount(String bindAccount, String bindPassword) {
    if (this.loginDialog != null) {
      this.loginDialog.dismiss();
      this.loginDialog = null;
    }
    // Needs a known host; without one the loading dialog opens but no bind is sent. A successful
    // reply (1021) sends the QQ login again.
    showLoadingDialog();
    if (!StringUtil.isEmpty(CarOnlineApp.sHost))
      this.registerRequestId = this.loginApi.bindQqAccount(hashCode(), bindAccount, bindPassword, this.nickName, this.openId);
  }

  @Override
  public void onBindTip() {
    Toast.makeText(this, getString(R.string.qq_bind), 0).show();
  }

  /**
   * Keeps its own copy of the rows it shows, replaced only through updateAccounts, so changes to
   * accountHistory or filteredAccounts reach the list only through that call.
   */
  private class AccountAdapter extends BaseAdapter
  {
    private ArrayList<Account> accounts;
    private Context context;

    public AccountAdapter(Context context)
    {
      this.context = context;
      this.accounts = new ArrayList();
    }

    public void updateAccounts(ArrayList<Account> accounts) {
      this.accounts.clear();
      this.accounts.addAll(accounts);
      notifyDataSetChanged();
    }

    public int getCount()
    {
      return this.accounts.size();
    }

    public Object getItem(int position)
    {
      return this.accounts.get(position);
    }

    public long getItemId(int position)
    {
      return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
      final Account account = (Account)this.accounts.get(position);
      ViewHolder viewHolder;
      // Recycled rows reuse their ViewHolder; new rows inflate lv_item_account and attach a holder
      // through setTag.
      if (convertView != null)
      {
        viewHolder = (ViewHolder)convertView.getTag();
      } else {
        viewHolder = new ViewHolder();
        convertView = LayoutInflater.from(this.context).inflate(R.layout.lv_item_account, null);
        viewHolder.accountText = ((TextView)convertView.findViewById(R.id.item_et_account));
        viewHolder.deleteButton = ((ImageButton)convertView.findViewById(R.id.item_btn_delete));
        convertView.setTag(viewHolder);
      }
      viewHolder.accountText.setText(account.account);
      // The listener is set on every bind because a recycled row may now show another account;
      // deleting removes the account from the database, unchecks the history toggle and reloads
      // accountHistory.
      viewHolder.deleteButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v) {
          CarOnlineApp.mDb.deleteAccount(account.account);
          LoginActivity_bak.this.historyCheckBox.setChecked(false);
          LoginActivity_bak.this.refreshAccounts();
        }
      });
      return convertView;
    }

    public class ViewHolder
    {
      TextView accountText;
      ImageButton deleteButton;

      public ViewHolder()
      {
      }
    }
  }
  /**
   * Base Tencent listener: null or empty JSON replies are dropped before onJsonComplete, an error
   * shows a failure message through LoadingUtil, and cancel only dismisses.
   */
  class qqAuthListener implements IUiListener {
    qqAuthListener() {
    }

    public void onComplete(Object response) {
      // The response is cast to JSONObject, so a reply of any other type throws here.
      if ((response == null) || (
        ((JSONObject)response).length() == 0))
        return;

      onJsonComplete((JSONObject)response);
    }

    protected void onJsonComplete(JSONObject json) {  }

    public void onError(UiError error) {
      LoadingUtil.showMessage(LoginActivity_bak.this, "QQ授权登录失败");
      LoadingUtil.dismiss();
    }

    public void onCancel() {
      LoadingUtil.dismiss();
    }
  }

}
