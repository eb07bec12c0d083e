/*
 * Collects bank-account details and an amount for a wallet withdrawal, checks them locally and
 * submits them to the server. onCreate reads the total balance from the intent and the minimum
 * amount from the app config, builds the views, then fills the form from details cached in
 * PreferenceUtils or, without a cache, from a server request. latestInfo is the single shared
 * details object: collectForm copies the fields into it, submitWithdraw sends its values, and
 * onWithdrawSuccess caches it before opening the success screen. Amounts are handled as whole
 * cents.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.SessionManager;
import com.quavivio.app.car.activity.WithdrawDepositSuccessActivity;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespLastedWithdrawInfo;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.newbusiness.view.BankCardNumEditText;
import com.quavivio.app.util.AppUtils;

public class WithdrawActivity extends BaseActivityY implements View.OnClickListener {

  private static final String TAG = WithdrawActivity.class.getSimpleName();
  protected View contentView;
  protected View contentViewGone;
  protected TextView contentViewGoneTv;
  protected ProgressBar contentViewGoneProgress;
  private ImageView leftButton;
  private TextView titleView;
  EditText amountInput;
  private EditText accountInput, bankNameInput, phoneInput;
  private BankCardNumEditText cardInput;
  private TextView errorTip;
  private Button submitButton;
  private TextView hintView;
  private ScrollView scrollView;
  public static final String EXTRA_AMOUNT = "withdraw_amount";
  public static final String EXTRA_BANK_CARD = "withdraw_bank_card";
  public static final String EXTRA_TOTAL_BALANCE = "total_balance";
  /**
   * Last parsed amount in cents. validateInput sets it and submitWithdraw sends it.
   */
  private long amountCents = 0;
  /**
   * Balance in the same cents unit as amountCents, read from EXTRA_TOTAL_BALANCE. It stays 0 when
   * the intent lacks that extra.
   */
  long totalBalance = 0;

  /**
   * Default minimum in cents, replaced in onCreate by the app config value.
   */
  private int minWithdrawAmount = 20000;
  /**
   * Starts as an empty object so collectForm can write into it before any cached or server data
   * arrives.
   */
  RespLastedWithdrawInfo.LatestWithdrawInfoMD latestInfo =
      new RespLastedWithdrawInfo.LatestWithdrawInfoMD();
  private View.OnClickListener spanClickListener = new MaxAmountClickListener(
      this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_withdraw);
    Intent i = getIntent();
    if (i != null) {
      totalBalance = i.getLongExtra(EXTRA_TOTAL_BALANCE, 0);
    }
    minWithdrawAmount = CarOnlineApp.getAppConfig().getBalance_min_withdraw_amount();
    setupViews();
    loadCachedInfo();
  }

  /**
   * Details cached under the key LatestWithdrawInfoMD skip the network request. The cached object
   * is cast and becomes latestInfo.
   */
  private void loadCachedInfo() {
    Object cache = PreferenceUtils.get("LatestWithdrawInfoMD");
    if (cache == null) {
      fetchLatestInfo();
    } else {
      latestInfo = (RespLastedWithdrawInfo.LatestWithdrawInfoMD) cache;
      fillForm(latestInfo);
    }
  }

  private void cacheInfo(RespLastedWithdrawInfo.LatestWithdrawInfoMD info) {
    PreferenceUtils.put("LatestWithdrawInfoMD", info);
  }

  private void fetchLatestInfo() {
    addDisposable(DataRepository.getInstance()
        .getLatestWithdrawInfo(SessionManager.getInstance().getToken())
        .compose(RxSchedulers.applySchedulers())
        .compose(RxSchedulers.handleResponse())
        .subscribeWith(new WithdrawInfoSubscriber(this, this)));
  }

  /**
   * Overwrites latestInfo in place with the form's current text, taking the card number through
   * getCardNumber, and returns that same object.
   */
  private RespLastedWithdrawInfo.LatestWithdrawInfoMD collectForm() {
    latestInfo.setTel(phoneInput.getText().toString());
    latestInfo.setBank_name(bankNameInput.getText().toString());
    latestInfo.setAccount(cardInput.getCardNumber());
    latestInfo.setUser_name(accountInput.getText().toString());

    return latestInfo;
  }

  void fillForm(RespLastedWithdrawInfo.LatestWithdrawInfoMD info) {
    accountInput.setText(info.getUser_name());
    cardInput.setText(info.getAccount());
    bankNameInput.setText(info.getBank_name());
    phoneInput.setText(info.getTel());
  }

  /**
   * Binds the list container and placeholder views, and sends taps on the placeholder to
   * WithdrawClickListener.
   */
  protected final void cancelToast() {
    contentView = findViewById(R.id.contentView);
    contentViewGone = findViewById(R.id.contentView_gone);
    contentViewGoneProgress = (ProgressBar) findViewById(R.id.contentView_gone_progress);
    contentViewGoneTv = (TextView) findViewById(R.id.contentView_gone_tv);
    contentViewGone.setOnClickListener(new WithdrawClickListener(this));
  }

  /**
   * Checks the fields in order and stops at the first failure, focusing that field, scrolling to
   * it and showing a toast: holder name, card number, phone number, bank name, then amount. The
   * amount text is parsed as a decimal and rounded to cents, so 200.5 gives 20050. Text that does
   * not parse gives 0.
   */
  boolean validateInput() {
    // collectForm runs first so that latestInfo holds exactly what is validated and later sent.
    collectForm();
    try {
      amountCents = Math.round(Double.valueOf(amountInput.getText().toString()) * 100);
    } catch (Exception e) {
      amountCents = 0;
    }
    if (InputValidator.isEmpty(accountInput.getText().toString())) {
      accountInput.requestFocus();
      Toast.makeText(this, R.string.withdraw_username_invalid, Toast.LENGTH_SHORT).show();
      scrollView.smoothScrollTo(0, accountInput.getTop());
    } else if (!InputValidator.isBankCard(cardInput.getCardNumber())) {
      cardInput.requestFocus();
      scrollView.smoothScrollTo(0, cardInput.getTop());

      Toast.makeText(this, R.string.withdraw_bankcard_error, Toast.LENGTH_SHORT).show();
    } else if (!InputValidator.isPhoneNumber(phoneInput.getText().toString())) {
      phoneInput.requestFocus();
      scrollView.smoothScrollTo(0, phoneInput.getTop());
      Toast.makeText(this, R.string.withdraw_phone_error, Toast.LENGTH_SHORT).show();
    } else if (InputValidator.isEmpty(bankNameInput.getText().toString())) {
      bankNameInput.requestFocus();
      scrollView.smoothScrollTo(0, bankNameInput.getTop());
      Toast.makeText(this, R.string.withdraw_bank_name_invalid, Toast.LENGTH_SHORT).show();
    } else if (amountCents > totalBalance || amountCents < minWithdrawAmount) {
      amountInput.requestFocus();
      scrollView.smoothScrollTo(0, amountInput.getTop());
      Toast.makeText(this, R.string.withdraw_amount_invalid, Toast.LENGTH_SHORT).show();
    } else {
      return true;
    }

    return false;
  }

  /**
   * Submits only after validateInput passes, sending latestInfo and amountCents. Errors go through
   * RxSchedulers.ErrorResumeFunction instead of the handleResponse step used for fetching, and the
   * result goes to a WithdrawSubscriber.
   */
  protected void submitWithdraw() {
    if (validateInput()) {
      addDisposable(DataRepository.getInstance()
          .withdraw(SessionManager.getInstance().getToken(),
              latestInfo.getUser_name(),
              latestInfo.getBank_name(),
              latestInfo.getAccount(),
              latestInfo.getTel(),
              amountCents)
          .compose(RxSchedulers.applySchedulers())
          .onErrorResumeNext(new RxSchedulers.ErrorResumeFunction<>())
          .subscribeWith(new WithdrawSubscriber(this, this)));
    }
  }

  private void setupViews() {
    cancelToast();
    leftButton = (ImageView) findViewById(R.id.actionbar_left);
    leftButton.setOnClickListener(this);
    titleView = (TextView) findViewById(R.id.actionbar_title);
    titleView.setText(R.string.my_money_withdraw_to_bank);

    scrollView = (ScrollView) findViewById(R.id.scrollview);
    amountInput = (EditText) findViewById(R.id.etWithdrawAmount);
    accountInput = (EditText) findViewById(R.id.etBankAcount);
    bankNameInput = (EditText) findViewById(R.id.etBankName);
    cardInput = (BankCardNumEditText) findViewById(R.id.etCardNum);
    phoneInput = (EditText) findViewById(R.id.etPhone);

    TextView withdrawAll = (TextView) findViewById(R.id.withdraw_all);
    withdrawAll.setOnClickListener(this);

    TextView amountTotal = (TextView) findViewById(R.id.withdraw_amount_total);
    amountTotal.setText(
        String.format(getResources().getString(R.string.withdraw_deposit_curr_total_amount),
            AppUtils.formatAmount(totalBalance, 2)));
    errorTip = (TextView) findViewById(R.id.withdraw_error_tip);

    submitButton = (Button) findViewById(R.id.btnWithdraw);
    submitButton.setOnClickListener(this);

    hintView = (TextView) findViewById(R.id.tvWithdrawHint);
    String minMaxAmountMsg = String.format(getString(R.string.withdraw_hint_msg),
        AppUtils.formatAmount(totalBalance, 2));
    // The hint is built from the balance formatted to 2 decimals. Its clickable span forwards taps
    // to spanClickListener.
    SpannableString spanStr = new SpannableString(minMaxAmountMsg);
    // 末尾4个字符可点击
    spanStr.setSpan(new ClickableLinkSpan(spanClickListener), minMaxAmountMsg.length() - 4,
        minMaxAmountMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    hintView.setText(spanStr);
    // LinkMovementMethod lets the span receive taps, and the transparent highlight color hides the
    // background on tap.
    hintView.setHighlightColor(Color.TRANSPARENT);
    hintView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.actionbar_left:
        finish();
        break;
      case R.id.btnWithdraw:
        submitWithdraw();
        break;
      case R.id.withdraw_all:
        // Fills the amount field with the whole balance to 2 decimals and puts the cursor after
        // it.
        String amount = AppUtils.formatAmount(totalBalance, 2);
        amountInput.setText(amount);
        amountInput.setSelection(amount.length());
        break;
    }
  }

  /**
   * Caches the submitted details so the next visit fills the form without a request. It then
   * parses the amount to cents again, passes the card number and amount to
   * WithdrawDepositSuccessActivity, and closes this screen.
   */
  final void onWithdrawSuccess() {
    cacheInfo(collectForm());
    String bank = latestInfo.getAccount();
    long money = Math.round(Double.valueOf(amountInput.getText().toString()) * 100);
    Intent i = new Intent(this, WithdrawDepositSuccessActivity.class);
    i.putExtra(EXTRA_BANK_CARD, bank);
    i.putExtra(EXTRA_AMOUNT, money);
    startActivity(i);
    finish();
  }

  /**
   * Forwards clicks to the given listener and draws in the headbg color. super.updateDrawState is
   * not called, so the default link color and underline are not applied.
   */
  class ClickableLinkSpan extends ClickableSpan {

    private final View.OnClickListener listener;

    public ClickableLinkSpan(View.OnClickListener listener) {
      this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
      listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      ds.setColor(WithdrawActivity.this.getResources().getColor(R.color.headbg));
    }
  }
}
