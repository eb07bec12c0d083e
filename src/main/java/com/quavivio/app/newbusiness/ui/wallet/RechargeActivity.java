/*
 * Screen where the user enters an amount to add to the wallet balance. A recharge click checks the
 * amount, shows progress and sends a recharge request with amount, payType and payMode; the result
 * goes to RechargeSubscriber. pay then configures the shared PayManager for this order and hands
 * it to an OrderPayer. When the screen was opened from the wallet and a recharge was attempted,
 * leaving it reopens MyWalletActivity with a refresh flag instead of just closing.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespRecharge;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.pay.IQuavivioPay;
import com.quavivio.app.pay.OrderPayer;
import com.quavivio.app.pay.PayManager;

public class RechargeActivity extends BaseActivityY implements View.OnClickListener {
	protected ImageView backButton;
	protected TextView titleText;
	protected TextView optionText;
	protected ImageView optionIcon;
	public Button rechargeButton;

	public EditText amountEdit;
	private long totalBalance = 0;
	private int state = 0;
	/**
	 * Checked by isAmountValid and sent in the request and to PayManager. It is public, and
	 * nothing in this class assigns it beyond its start value of 0.
	 */
	public long amount = 0;
	/**
	 * Set on a valid recharge click, before the request's outcome is known, and cleared when
	 * goBack reopens the wallet.
	 */
	private boolean recharged = false;
	/**
	 * Holds the EXTRA_FROM extra. Only FROM_MY_WALLET changes behaviour, in goBack and pay.
	 */
	private String from;
	private int payType = 1;
	private int payMode = 1;
	private TextWatcher amountWatcher;
	public static final String EXTRA_FROM = "from";
	public static final String FROM_MY_WALLET = "from_my_wallet";
	private static final String TAG = "RechargeActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		readIntent();
		initViews();
	}

	@Override
	public void onBackPressed() {
		goBack();
		finish();
	}

	// After a recharge started from the wallet, the wallet is reopened so it refreshes its balance.
	private void goBack() {
		if (recharged && FROM_MY_WALLET.equals(from)) {
			recharged = false;
			Intent intent = new Intent(this, MyWalletActivity.class);
			intent.putExtra(MyWalletActivity.EXTRA_NEED_REFRESH, true);
			// CLEAR_TOP returns to an existing wallet instance in the task by closing the screens
			// above it, instead of stacking a new one on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			goBack();
			break;
		case R.id.btnRecharge:
			// A failed check only shows a toast, and recharged keeps its previous value.
			if (isAmountValid()) {
				recharged = true;
				requestRecharge();
			} else {
				Toast.makeText(this, getString(R.string.recharge_input_error),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private void requestRecharge() {
		showProgress();
		addDisposable(DataRepository
				.getApi()
				.recharge(
						RequestParams.getInstance().getRequestParams(),
						amount, payType, payMode).compose(RxSchedulers.io())
				.compose(RxSchedulers.mainThread())
				.subscribeWith(new RechargeSubscriber(this, this)));

	}

	void pay(RespRecharge orderInfo) {
		OrderPayer payer = new OrderPayer(this, payType);
		// PayManager is a singleton, so the origin, amount and order id are set on it before
		// payer.pay runs.
		PayManager.getInstance().setOrderFrom(
				IQuavivioPay.ORDER_FROM.FROM_RECHARGE_BALANCE);
		PayManager.getInstance().setAmount(amount);
		PayManager.getInstance().setOrderId(
				orderInfo.getData().getOrder_id());
		// When opened from the wallet, a return target is recorded; otherwise this activity is
		// registered as the callback.
		if (FROM_MY_WALLET.equals(from)) {
			PayManager.getInstance().setReturnTarget(FROM_MY_WALLET);
		} else {
			PayManager.getInstance().setCallbackActivity(this);
		}
		payer.pay(orderInfo);
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			totalBalance = intent.getLongExtra("total_balance", 0);
			from = intent.getStringExtra(EXTRA_FROM);
		}
	}

	private boolean isAmountValid() {
		// Both conditions must hold: the field text is not empty and amount is positive. Text that
		// leaves amount at 0 is rejected.
		return !StringUtils.isEmpty(amountEdit.getText().toString()) && amount > 0;
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.header_back);
		titleText = (TextView) findViewById(R.id.header_title);
		optionText = (TextView) findViewById(R.id.header_option);
		optionIcon = (ImageView) findViewById(R.id.header_option_icon);
		backButton.setOnClickListener(this);
		optionText.setOnClickListener(this);
		optionIcon.setOnClickListener(this);
		titleText.setText(getString(R.string.pay_recharge));
		rechargeButton = (Button) findViewById(R.id.btnRecharge);
		amountEdit = (EditText) findViewById(R.id.etAmont);
		amountEdit.setTypeface(Typeface.createFromAsset(getAssets(), "garroria.ttf"));
		initAmountWatcher();
		amountEdit.addTextChangedListener(amountWatcher);
		rechargeButton.setOnClickListener(this);
	}

	private void initAmountWatcher() {
		amountWatcher = new AmountTextWatcher(this);
	}

}
