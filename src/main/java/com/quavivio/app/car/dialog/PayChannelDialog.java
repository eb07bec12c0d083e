/*
 * Bottom-sheet Dialog: the screen sets money, callback and cardOptions, then calls show, which
 * redraws the amount and the card rows from those values each time. A tap on a pay row marks the
 * dialog as chosen, dismisses it and sends the pay type to every method of PayCallback, and each
 * screen overrides only the one it listens to. A dismissal without a choice (cancel button, back
 * key, outside tap) reaches the callback as onCancel through the dismiss listener.
 */
package com.quavivio.app.car.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavivio.app.car.R;

import java.util.Locale;

/**
 * Bottom dialog that shows the amount to pay and lets the user pick how: WeChat (pay type 1),
 * Alipay (3), or, where cardOptions allow, a prepaid card: wired one-year (4), wired lifelong (5),
 * wireless (6). The choice goes to the PayCallback; the screens implement the one of its methods
 * that they use.
 */
public class PayChannelDialog extends Dialog implements View.OnClickListener {
    /**
     * Pay type codes passed to the callback; PAY_WALLET (2) is never produced by a tap in this
     * dialog and only matters to getPayPlat.
     */
    public static final int PAY_WECHAT = 1;
    public static final int PAY_WALLET = 2;
    public static final int PAY_ALIPAY = 3;
    public static final int PAY_CARD_ONE_YEAR = 4;
    public static final int PAY_CARD_LIFELONG = 5;
    public static final int PAY_CARD_WIRELESS = 6;

    /** the prepaid-card rows the screen offers besides WeChat and Alipay */
    public static class CardOptions {
        public boolean showWireless;
        public String wirelessText;
        public boolean showOneYear;
        public String oneYearText;
        public boolean showThreeYear;
        public String threeYearText;
    }

    /** the choice of the user; a screen overrides the methods it uses */
    public interface PayCallback {
        default void onGetCode() {
        }

        default void onCancel() {
        }

        default void onWalletPay() {
        }

        default void onPay(int payType, String extra) {
        }

        default void onPayTypeSelected(int payType, String extra) {
        }

        default void onPayChannelSelected(int payType, String extra) {
        }

        default void onPaySelected(int payType, String extra) {
        }

        default void onWalletSelect(int payType, String extra) {
        }

        default void onChannelPay(int payType, String extra) {
        }
    }

    /**
     * Read only in show, so changes made to it after the dialog is on screen appear only at the
     * next show.
     */
    public final CardOptions cardOptions = new CardOptions();
    private Activity activity;
    private PayCallback callback;
    private double money;
    /**
     * Set just before a choice dismisses the dialog, so the dismiss listener can tell a choice
     * apart from a cancel.
     */
    private boolean chosen;

    private final TextView moneyText;
    private final TextView oneYearView;
    private final TextView threeYearView;
    private final TextView wirelessView;

    public PayChannelDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_pay_channel, null);
        setContentView(root);
        moneyText = (TextView) root.findViewById(R.id.pay_channel_money);
        oneYearView = (TextView) root.findViewById(R.id.pay_channel_card_one_year);
        threeYearView = (TextView) root.findViewById(R.id.pay_channel_card_three_year);
        wirelessView = (TextView) root.findViewById(R.id.pay_channel_card_wireless);
        root.findViewById(R.id.pay_channel_wechat).setOnClickListener(this);
        root.findViewById(R.id.pay_channel_alipay).setOnClickListener(this);
        root.findViewById(R.id.pay_channel_cancel).setOnClickListener(this);
        oneYearView.setOnClickListener(this);
        threeYearView.setOnClickListener(this);
        wirelessView.setOnClickListener(this);
        // Runs on every dismissal, including the one that onClick causes after a choice, which is
        // why chosen must already be true by then.
        setOnDismissListener(d -> {
            if (!chosen && callback != null) {
                callback.onCancel();
            }
        });
        // Pins the window to the bottom edge at full screen width, with its height following the
        // content.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** money in cents */
    public PayChannelDialog setMoney(double money) {
        this.money = money;
        return this;
    }

    public PayChannelDialog setCallback(PayCallback callback) {
        this.callback = callback;
        return this;
    }

    public PayChannelDialog setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void show() {
        // Skips showing for an activity that is finishing, since a dialog over it can't be shown.
        if (activity != null && activity.isFinishing()) {
            return;
        }
        // Cleared on every show so a choice made during an earlier showing can't hide the cancel
        // of this one.
        chosen = false;
        // Divides by 100 to turn cents into yuan; the fixed locale keeps the decimal point a dot
        // whatever the phone's language.
        moneyText.setText(String.format(Locale.CHINA, "¥%.2f", money / 100d));
        showCard(oneYearView, cardOptions.showOneYear, cardOptions.oneYearText, "有线一年充值卡");
        showCard(threeYearView, cardOptions.showThreeYear, cardOptions.threeYearText, "有线终身充值卡");
        showCard(wirelessView, cardOptions.showWireless, cardOptions.wirelessText, "无线充值卡");
        super.show();
    }

    private static void showCard(TextView view, boolean show, String text, String defaultText) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        // A null or empty text from cardOptions falls back to the built-in label passed in as
        // defaultText.
        view.setText(text == null || text.length() == 0 ? defaultText : text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Leaves chosen false, so the dismiss listener reports this as onCancel.
        if (id == R.id.pay_channel_cancel) {
            dismiss();
            return;
        }
        int payType;
        if (id == R.id.pay_channel_wechat) {
            payType = PAY_WECHAT;
        } else if (id == R.id.pay_channel_alipay) {
            payType = PAY_ALIPAY;
        } else if (id == R.id.pay_channel_card_one_year) {
            payType = PAY_CARD_ONE_YEAR;
        } else if (id == R.id.pay_channel_card_three_year) {
            // The card_three_year row yields PAY_CARD_LIFELONG (5).
            payType = PAY_CARD_LIFELONG;
        } else if (id == R.id.pay_channel_card_wireless) {
            payType = PAY_CARD_WIRELESS;
        } else {
            // A click from any other view is ignored: no dismissal and no callback.
            return;
        }
        // Must come before dismiss: the dismiss listener runs inside dismiss and would otherwise
        // also fire onCancel.
        chosen = true;
        dismiss();
        choose(payType);
    }

    /** hands pay type payType to the callback, as a tap on its row does */
    public void choose(int payType) {
        if (callback == null) {
            return;
        }
        callback.onPay(payType, "");
        callback.onPayTypeSelected(payType, "");
        callback.onPayChannelSelected(payType, "");
        callback.onPaySelected(payType, "");
        callback.onWalletSelect(payType, "");
        callback.onChannelPay(payType, "");
    }

    /** pay_plat of an order: 1 WeChat, 2 Alipay, 3 prepaid card */
    public static int getPayPlat(int payType) {
        switch (payType) {
            case PAY_WECHAT:
                return 1;
            case PAY_ALIPAY:
                return 2;
            case PAY_WALLET:
                return 4;
            default:
                return 3;
        }
    }

    /** pay_manner of an order: 1 in-app pay (WeChat / Alipay app), 2 card or balance */
    public static int getPayManner(int payType) {
        // Only WeChat and Alipay count as 1; every other type, wallet included, gives 2.
        return payType == PAY_WECHAT || payType == PAY_ALIPAY ? 1 : 2;
    }
}
