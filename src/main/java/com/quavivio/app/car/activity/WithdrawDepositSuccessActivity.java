/*
 * Confirms a submitted withdrawal and returns to MyWalletActivity after a countdown. onCreate
 * reads the extras and fills the views. onResume starts a Handler loop that shows the remaining
 * seconds, lowers countdown once a second and opens the wallet when it reaches zero; onPause stops
 * the loop and onDestroy clears it. The back arrow, the complete button and the back key each go
 * to the wallet at once.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.newbusiness.ui.wallet.MyWalletActivity;
import com.quavivio.app.util.AppUtils;

public class WithdrawDepositSuccessActivity extends BaseActivityY implements OnClickListener {

    private static final int MSG_REFRESH = 0;
    /**
     * Read from the withdraw_bank_card extra, which leaves it null when the extra is missing; it
     * is shown through InputValidator.formatForDisplay.
     */
    private String bankCard = "";
    private long amount = 0;
    private TextView titleText;

    TextView timeText;
    private Button completeButton;
    /**
     * Seconds left. With 10, the first message shows 10 and leaves 9; the tenth message, about 9 s
     * after resume, shows 1, reaches 0 and calls backToWallet, so 0 is never shown.
     */
    int countdown = 10;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH:
                    timeText.setText(String.format(getResources().getString(R.string.withdraw_display_time), countdown));
                    countdown--;
                    if (countdown == 0) {
                        backToWallet();
                    } else {
                        sendEmptyMessageDelayed(MSG_REFRESH, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit_success);
        cancelToast();
    }

    /**
     * Reads the extras and binds the views by id, so it has to run after setContentView.
     */
    private void cancelToast() {
        Intent intent = getIntent();
        if (intent != null) {
            bankCard = intent.getStringExtra("withdraw_bank_card");
            amount = intent.getLongExtra("withdraw_amount", 0);
        }

        ImageView v = (ImageView) findViewById(R.id.actionbar_left);
        v.setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.wechat_id);
        tv.setText(InputValidator.formatForDisplay(bankCard));
        tv = (TextView) findViewById(R.id.withdraw_amount);
        tv.setText(getString(R.string.money_unit) + AppUtils.formatAmount(amount, 2));
        timeText = (TextView) findViewById(R.id.time);
        completeButton = (Button) findViewById(R.id.btnComplete);
        completeButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.actionbar_title);
        titleText.setText(R.string.withdraw_request_detail);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent with no delay, so the current count shows at once; removal in onPause keeps a
        // single chain of delayed messages pending.
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    @Override
    protected void onPause() {
        // Holds the countdown while the screen is not in front; onResume continues it.
        handler.removeMessages(MSG_REFRESH);
        super.onPause();
    }

    /**
     * Passes need_refresh as true to the wallet and finishes this screen, so going back from the
     * wallet does not return here.
     */
    final void backToWallet() {
        Intent intent = new Intent(this, MyWalletActivity.class);
        intent.putExtra("need_refresh", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left:
            case R.id.btnComplete:
                backToWallet();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops any pending countdown message so backToWallet cannot run after destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key goes to the wallet; super.onBackPressed is not called.
        backToWallet();
        finish();
    }

}
