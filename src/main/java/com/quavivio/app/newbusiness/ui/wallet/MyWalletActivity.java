/*
 * Wallet screen that shows the user's balance and links to trade history, recharge, withdrawal and
 * a help page. Each time it resumes, it first requires a bound WeChat account, then requests the
 * balance through the data repository with the shared request parameters. The response goes to
 * MyWalletBalanceSubscriber, and setBalance stores the amount that the withdrawal screen later
 * receives. Because loading happens in onResume, coming back from another screen triggers a fresh
 * request.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.AppUtils;

public class MyWalletActivity extends BaseActivityY implements View.OnClickListener {
	protected ImageView backButton;
	protected TextView titleText;
	protected TextView optionText;
	protected ImageView optionIcon;

	protected TextView balanceText;
	/**
	 * The last amount given to setBalance. It stays 0 until one arrives, and it is what the
	 * withdraw button sends as total_balance.
	 */
	private long totalBalance = 0;

	protected TextView chargeButton;
	protected TextView withdrawButton;
	protected TextView helpText;
	/**
	 * Sent by RechargeActivity when it reopens this screen after a recharge.
	 */
	public static final String EXTRA_NEED_REFRESH = "need_refresh";
	/**
	 * Set in onDestroy and checked by loadBalance, so no balance request starts after the activity
	 * is destroyed.
	 */
	private volatile boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If no account is bound, checkWechatBinded has already started the binding screen and
		// finished this one, so no balance is requested.
		if (checkWechatBinded()) {
			loadBalance();
		}
	}

	// Without a bound WeChat account the binding screen is opened and this one closed.
	final boolean checkWechatBinded() {
		boolean isBinded = true;
		if (!CarOnlineApp.getCommunityUser().isWechatBinded()) {
			isBinded = false;
			Intent intent = new Intent(this, BindWechatActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
			finish();
		}
		return isBinded;
	}

	@Override
	public void onClick(View v) {
		// For every button, a click is ignored when isFastClick returns true.
		if (!isFastClick()) {
			switch (v.getId()) {
			case R.id.header_back:
				onBackPressed();
				break;
			// The text option and its icon both open the trade history.
			case R.id.header_option:
			case R.id.header_option_icon:
				Intent intent = new Intent(this, TradeHistoryActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
				break;
			case R.id.btnCharge:
				Intent intent2 = new Intent(this, RechargeActivity.class);
				intent2.putExtra(RechargeActivity.EXTRA_FROM,
						RechargeActivity.FROM_MY_WALLET);
				intent2.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent2);
				break;
			case R.id.btnWithdraw:
				Intent intent3 = new Intent(this, WithdrawActivity.class);
				intent3.putExtra("total_balance", totalBalance);
				intent3.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent3);
				break;
			case R.id.tvHelp:
				AppUtils.openWebPage(this, getString(R.string.help),
						"https://help.example/redpacket-help/index.html");
				break;
			default:
				break;
			}
		}
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.header_back);
		titleText = (TextView) findViewById(R.id.header_title);
		optionText = (TextView) findViewById(R.id.header_option);
		optionIcon = (ImageView) findViewById(R.id.header_option_icon);
		chargeButton = (TextView) findViewById(R.id.btnCharge);
		withdrawButton = (TextView) findViewById(R.id.btnWithdraw);
		helpText = (TextView) findViewById(R.id.tvHelp);
		backButton.setOnClickListener(this);
		optionText.setOnClickListener(this);
		optionIcon.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
		chargeButton.setOnClickListener(this);
		helpText.setOnClickListener(this);
		titleText.setText(getString(R.string.mine_item_title_money));
		optionText.setText(getString(R.string.my_money_trade_history));
		balanceText = (TextView) findViewById(R.id.tvBalance);
		balanceText.setTypeface(Typeface.createFromAsset(getAssets(), "garroria.ttf"));
		// Only a recharge_show_onoff value of 1 shows the charge button. INVISIBLE rather than
		// GONE keeps its space in the layout.
		if (CarOnlineApp.getAppConfig().getRecharge_show_onoff() == 1) {
			chargeButton.setVisibility(View.VISIBLE);
		} else {
			chargeButton.setVisibility(View.INVISIBLE);
		}
	}

	void setBalance(long value) {
		// The raw value is stored before formatting, so withdrawal receives the unformatted
		// amount. The label is the money unit, a space, then AppUtils.formatAmount of the value
		// with 2 as its second argument.
		totalBalance = value;
		balanceText.setText(getString(R.string.money_unit) + " "
				+ AppUtils.formatAmount(value, 2));
	}

	final void loadBalance() {
		if (!destroyed) {
			addDisposable(DataRepository
					.getApi()
					.getBalance(
							RequestParams.getInstance().getRequestParams())
					.compose(RxSchedulers.io())
					.compose(RxSchedulers.mainThread())
					.subscribeWith(new MyWalletBalanceSubscriber(this, this)));
		}
	}

	/**
	 * Runs BalanceRefreshTask on a new plain thread, not through the Rx schedulers used by
	 * loadBalance.
	 */
	private void refreshBalanceInBackground(Context context) {
		BalanceRefreshTask task = new BalanceRefreshTask(this, context);
		new Thread(task).start();

	}

	@Override
	protected void onDestroy() {
		this.destroyed = true;
		super.onDestroy();
	}
}
