/*
 * Lets a user request a withdrawal of their balance to a wxid. The balance arrives as an intent
 * extra, and the minimum amount and processing days come from the app config. A tap on withdraw
 * validates the wxid, sends the request through DeviceService and saves the returned id. The
 * answer comes back through callback, which hides loading and shows a toast or opens
 * WithdrawDepositSuccessActivity. The activity registers with DeviceService in onCreate and
 * unregisters in onDestroy.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.service.Error;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.widget.LoadingDialog;
import com.quavivio.app.util.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class WithdrawDepositActivity extends ExActivity implements OnClickListener, DeviceService.ResultCallback {

    /**
     * Key for the caller's balance, read as a long with a default of 0.
     */
    public static final String EXTRA_TOTAL_BALANCE = "total_balance";
    /**
     * The success screen reads the amount under this same literal key.
     */
    public static final String EXTRA_WITHDRAW_AMOUNT = "withdraw_amount";
    public static final String EXTRA_WITHDRAW_WXID = "withdraw_wxid";

    private static final String TAG = WithdrawDepositActivity.class.getSimpleName();

    /**
     * Set once from EXTRA_TOTAL_BALANCE; stays 0 when the intent lacks it.
     */
    long totalBalance = 0;
    long withdrawAmount = 0;
    /**
     * The initial 20 * 1000 = 20000 is replaced in onCreate from the app config before it is
     * shown.
     */
    int minWithdrawAmount = 20 * 1000;

    private LoadingDialog loadingDialog = null;

    EditText amountEdit;
    private EditText wxidEdit;
    TextView withdrawErrorTip;
    TextView withdrawButton;

    /**
     * Replaced from the app config in onCreate, like the minimum amount.
     */
    private String dealDays = "1~3";

    /**
     * Id returned by the latest withdraw call; callback's 2602 branch acts only on an answer that
     * carries this id.
     */
    private int requestId;
    private DeviceService withdrawService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit);
        withdrawService = DeviceService.getInstance(this);
        // Registered before any request can be sent, and paired with unregisterCallback in
        // onDestroy.
        withdrawService.registerCallback(this);
        Intent data = getIntent();
        if (data != null) {
            totalBalance = data.getLongExtra(EXTRA_TOTAL_BALANCE, 0);
        }
        // The config values overwrite the field defaults and have to be read before initViews,
        // which formats them into the tip text.
        this.minWithdrawAmount = CarOnlineApp.getAppConfig().getBalance_min_withdraw_amount();
        this.dealDays = CarOnlineApp.getAppConfig().getBalance_withdraw_deal_with_days();
        initViews();
    }

    private ImageView actionbarLeft;
    private TextView actionbarTitle;

    private void initViews() {
        initContentView();
        actionbarLeft = (ImageView) findViewById(R.id.actionbar_left);
        actionbarLeft.setOnClickListener(this);
        actionbarTitle = (TextView) findViewById(R.id.actionbar_title);
        actionbarTitle.setText(R.string.withdraw_deposit);
        amountEdit = (EditText) findViewById(R.id.withdraw_amount);
        amountEdit.addTextChangedListener(new WithdrawAmountWatcher(this));
        wxidEdit = (EditText) findViewById(R.id.withdraw_wxid);
        TextView v = (TextView) findViewById(R.id.withdraw_all);
        v.setOnClickListener(this);
        v = (TextView) findViewById(R.id.withdraw_amount_total);
        v.setText(String.format(getResources().getString(R.string.withdraw_deposit_curr_total_amount),
                AppUtils.formatAmount(totalBalance, 2)));
        withdrawErrorTip = (TextView) findViewById(R.id.withdraw_error_tip);
        v = (TextView) findViewById(R.id.withdraw_tip);
        // The tip combines the minimum amount, formatted with 2 decimals like the balance, with
        // the dealDays text.
        v.setText(getString(R.string.withdraw_deposit_tip, AppUtils.formatAmount(minWithdrawAmount, 2), dealDays));
        withdrawButton = (TextView) findViewById(R.id.withdraw);
        withdrawButton.setOnClickListener(this);
    }

    protected View contentView;
    protected View contentViewGone;
    protected TextView contentViewGoneTv;
    protected ProgressBar contentViewGoneProgress;

    /**
     * Looks up the content and placeholder views. The empty click listener makes contentViewGone
     * clickable, so it consumes taps instead of passing them to views beneath it.
     */
    protected final void initContentView() {
        this.contentView = findViewById(R.id.contentView);
        this.contentViewGone = findViewById(R.id.contentView_gone);
        this.contentViewGoneProgress = (ProgressBar) findViewById(R.id.contentView_gone_progress);
        this.contentViewGoneTv = (TextView) findViewById(R.id.contentView_gone_tv);
        this.contentViewGone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private TextWatcher amountWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable arg0) {
            String str = arg0.toString();
            if (str != null && str.length() > 0) {
                // The typed number is multiplied by 100 and truncated: "12.5" gives 1250.
                long amount = (long) (Double.valueOf(str) * 100);
                if (amount != withdrawAmount) {
                    withdrawAmount = amount;
                }
            } else {
                withdrawAmount = 0;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_left:
            finish();
            break;
        case R.id.withdraw: {
            // do request
            if (withdrawService != null) {
                // Only the wxid is validated before sending; the amount goes out as withdrawAmount
                // currently holds it.
                if (isWxidValid()) {
                    withdrawErrorTip.setVisibility(View.GONE);
                    String ticket = CarOnlineApp.getCommunityUser().getTicket();
                    String wxid = wxidEdit.getText().toString();
                    // The returned id is saved before loading shows, so callback can match the
                    // answer to this request.
                    requestId = withdrawService.withdraw(hashCode(), ticket, wxid, withdrawAmount);
                    showLoading();
                } else {
                    withdrawErrorTip.setText(R.string.withdraw_wxid_error);
                    withdrawErrorTip.setVisibility(View.VISIBLE);
                    wxidEdit.requestFocus();
                }
            }
            break;
        }
        case R.id.withdraw_all: {
            // Fills the field with the whole balance formatted to 2 decimals and puts the cursor
            // after its last character.
            String amount = AppUtils.formatAmount(totalBalance, 2);
            amountEdit.setText(amount);
            amountEdit.setSelection(amount.length());
            break;
        }
        default:
            break;
        }
    }

    private boolean isWxidValid() {
        String wxidStr = wxidEdit.getText().toString();
        return AppUtils.isValidWxid(wxidStr);
    }

    /**
     * Reuses a single LoadingDialog, created on first use, and blocks dismissal by outside tap or
     * back until hideLoading. An exception while showing it is printed and swallowed.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog  = new LoadingDialog(this);
        }
        loadingDialog.setOutsideCancelable(false);
        loadingDialog.setBackCancelable(false);
        try {
            loadingDialog.showMessage(getString(R.string.please_wait));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isDialogShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Parses amountEdit again with the same multiply-by-100 truncation instead of using
     * withdrawAmount, and passes it with the wxid to the success screen; this activity is not
     * finished.
     */
    private void goToSuccess() {
        String wxid = wxidEdit.getText().toString();
        long amount = (long) (Double.valueOf(amountEdit.getText().toString()) * 100);
        Intent intent = new Intent(this, WithdrawDepositSuccessActivity.class);
        intent.putExtra(EXTRA_WITHDRAW_WXID, wxid);
        intent.putExtra(EXTRA_WITHDRAW_AMOUNT, amount);
        startActivity(intent);
    }

    /**
     * statusCode -10 is handled for any request id: loading is hidden and the network error toast
     * shows. Any other answer is acted on only when it carries the saved requestId and apiCode
     * 2602; everything else is ignored without touching loading.
     */
    @Override
    public void callback(int reqId, Result result) {
        if (result == null) {
            return;
        }
        if (result.statusCode == -10) {
            hideLoading();
            Toast.makeText(this, getResources().getString(R.string.withdraw_network_error), Toast.LENGTH_LONG).show();
        } else if (requestId == reqId && result.apiCode == 2602) {
            hideLoading();
            if (result.success) {
                // On success mResult holds an Error: code 10002 shows the insufficient-balance
                // toast, 0 opens the success screen, and any other code only hides loading.
                Error error = (Error) result.mResult;
                if (error.getCode() == 10002) {
                    Toast.makeText(this, getResources().getString(R.string.withdraw_error_balance_insufficient),
                            Toast.LENGTH_LONG).show();
                } else if (error.getCode() == 0) {
                    goToSuccess();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.withdraw_network_error), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the service no longer calls back into this
        // activity.
        if (withdrawService != null) {
            withdrawService.unregisterCallback(this);
        }
        super.onDestroy();
    }

}
