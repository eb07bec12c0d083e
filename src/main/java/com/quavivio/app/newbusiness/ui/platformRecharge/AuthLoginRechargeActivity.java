/*
 * Runs the screen where the signed-in account pays the login-device fee for a phone number typed
 * into the input field. On create it fetches fee prices and shows them as a horizontal, selectable
 * list. Clicking the charge button passes the agreement checkbox and a confirmation dialog, then
 * creates a login-device order whose response (setOrder) feeds a renew order for the chosen pay
 * channel. That order starts a WeChat or Alipay payment through PayLauncher, with the order id and
 * amount kept in the PayManager singleton. A later PayResultEvent success makes the screen ask the
 * pay API for the order's final status using that stored order id.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.R;
import com.quavivio.app.car.UserManager;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.dialog.PayChannelDialog;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.car.widget.ClearEditView;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.HttpSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.event.PayResultEvent;
import com.quavivio.app.newbusiness.model.request.ReqRenewOrder;
import com.quavivio.app.newbusiness.model.request.ReqSetLoginDevOrder;
import com.quavivio.app.newbusiness.model.response.RespLoginDevFeeInfo;
import com.quavivio.app.newbusiness.model.response.RespPlatOrder;
import com.quavivio.app.newbusiness.model.response.RespRefrshRenewPayOrder;
import com.quavivio.app.newbusiness.model.response.RespSetLoginDevOrder;
import com.quavivio.app.pay.IQuavivioPay;
import com.quavivio.app.pay.PayLauncher;
import com.quavivio.app.pay.PayManager;
import com.quavivio.app.pay.RechargeBaseActivity;
import com.quavivio.app.util.CommunityViewBinder;
import com.quavivio.app.util.Logger;
import com.quavivio.app.util.MoneyUtil;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthLoginRechargeActivity extends RechargeBaseActivity {
    /**
     * Set true by enterActivity before starting the activity and cleared in onDestroy, so a second
     * enterActivity call while an instance is starting or alive is ignored.
     */
    public static boolean isEntered = false;
    @BindView(R.id.textViewTitle)
    TextView title;
    @BindView(R.id.reason)
    TextView reason;
    @BindView(R.id.inputImei)
    ClearEditView etImei;
    @BindView(R.id.rv_data)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_to_charge)
    TextView tvToCharge;
    @BindView(R.id.statement)
    TextView statement;
    @BindView(R.id.checkbox_statement)
    CheckBox mStateCheckBox;

    /**
     * Loaded in onCreate before the views are bound; PriceViewHolder reads it when each row is
     * created.
     */
    private Typeface typeface;
    /**
     * Assigned only when the fee query succeeds with a non-empty price list; while it is null the
     * adapter reports zero rows.
     */
    private RespLoginDevFeeInfo feeInfo;
    PriceAdapter adapter;
    /**
     * Sent both in the fee query and in the login-device order request.
     */
    private String loginType = "phone";
    /** how the fee is paid for the phone: paid by this account for another ("帮支付") */
    private String rechargeType = "help_pay";
    /**
     * Index into the fee prices list; read for the pay amount and the day count, and reset to 0 on
     * every refreshPrices.
     */
    private int selectedPosition = 0;
    /**
     * Static copy of the trimmed input text, updated on every keystroke even when invalid; used in
     * the confirmation message and the order request.
     */
    public static String imei;
    /**
     * Holds the last login-device order response with non-null data; buildRenewOrder takes the
     * amount, fee type and item id from it.
     */
    private RespSetLoginDevOrder setOrder;
    
    /**
     * Opens the screen at most once at a time; calls made while isEntered is true only log and
     * return.
     */
    public static void enterActivity(Activity activity) {
        Logger.d("AuthLoginRechargeActivity.enterActivity ");
        if (isEntered) {
            return;
        }
        isEntered = true;
        activity.startActivity(new Intent(activity, AuthLoginRechargeActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.d("AuthLoginRechargeActivity.onCreate");
        super.onCreate(savedInstanceState);
        // The typeface must exist before any price row is created, because PriceViewHolder applies
        // it in its constructor.
        typeface = Typeface.createFromAsset(getAssets(), "impact3.ttf");
        setContentView(R.layout.activity_auth_login_recharge);
        ButterKnife.bind(this);
        initView();
        // Runs after initView so the adapter is attached before refreshPrices notifies it.
        queryLoginDevFeeInfo();
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag lets enterActivity open the screen again later.
        isEntered = false;
        super.onDestroy();
    }

    /**
     * A successful payment result is not taken as final; the screen asks the server for the order
     * status instead, while a failure only shows the event's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        System.out.println("AuthLoginRechargeActivity.onEvent RefreshPlatDevsEvent");
        if (event.isSucc()) {
            // fetch order result.
            requestRechargeStatus();
        } else {
            postToast(event.getMsg());
        }
    }

    /**
     * Each error path offers a dialog whose confirm calls this method again, so failures can
     * repeat for as long as the user keeps confirming.
     */
    private void queryLoginDevFeeInfo() {
        showLoadingOrToast("加载中...");
        int uid = UserManager.getInstance().getUid();
        addDisposable(ApiClient.getApi().queryLoginDevFeeInfo(
                UserSession.getInstance().getAccessToken(),
                UserSession.getInstance().getAccount(),
                uid,
                loginType
        ).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribeWith(new HttpSubscriber<RespLoginDevFeeInfo>(null) {

            @Override
            public void onHttpError(ExceptionHandle.ResponeThrowable throwable) {
                hideLoadingOnUi();
                showConfirmDialog(throwable.getErrMessage(), () -> {
                    retryQueryOnHttpError();
                });
            }

            @Override
            public void onNext(RespLoginDevFeeInfo respLoginDevFeeInfo) {
                hideLoadingOnUi();
                // A null response and a response with no prices both get the retry dialog, but a
                // response marked unsuccessful shows its message and closes the screen.
                if (respLoginDevFeeInfo == null) {
                    showConfirmDialog("获取数据失败！", () -> {
                        retryQueryOnNull();
                    });
                } else if (!respLoginDevFeeInfo.isSuccess()) {
                    showToast(respLoginDevFeeInfo.getMsg());
                    finish();
                } else if (respLoginDevFeeInfo.getData() == null || respLoginDevFeeInfo.getData().getPrices() == null || respLoginDevFeeInfo.getData().getPrices().isEmpty()) {
                    showConfirmDialog("获取数据失败！", () -> {
                        retryQueryOnEmpty();
                    });
                } else {
                    // Only a response with at least one price reaches here, so later
                    // get(selectedPosition) calls have an element at index 0.
                    feeInfo = respLoginDevFeeInfo;
                    refreshPrices();
                }
            }

            private void retryQueryOnHttpError() {
                Logger.d("AuthLoginRechargeActivity.queryLoginDevFeeInfo.onHttpError");
                queryLoginDevFeeInfo();
            }

            private void retryQueryOnNull() {
                Logger.d("AuthLoginRechargeActivity.queryLoginDevFeeInfo.onNext 获取数据失败！");
                queryLoginDevFeeInfo();
            }

            private void retryQueryOnEmpty() {
                Logger.d("AuthLoginRechargeActivity.queryLoginDevFeeInfo.onNext 获取数据失败！");
                queryLoginDevFeeInfo();
            }
        }));
    }

    private void initView() {
        title.setText("帮支付");
        // The button starts disabled and becomes enabled only while the text passes
        // InputValidator.isPhoneNumber; empty input keeps it disabled.
        CommunityViewBinder.bindClick(tvToCharge, ignore -> onRechargeClick(ignore));
        tvToCharge.setEnabled(false);
        etImei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("DefaultLocale")
            @Override
            public void afterTextChanged(Editable s) {
                // Trimming keeps leading and trailing spaces from failing the phone-number check.
                String currentImei = s.toString().trim();
                imei = currentImei;
                tvToCharge.setEnabled(InputValidator.isPhoneNumber(currentImei));
            }
        });
        adapter = new PriceAdapter(this);
        // A horizontal layout shows the prices side by side.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        // The span covers characters at indices 6 through 10 of the layout text, which must be at
        // least 11 characters long or setSpan throws IndexOutOfBoundsException.
        String statementString = statement.getText().toString();
        SpannableString spannableString = new SpannableString(statementString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the colour is set; super is not called, so the default link underline is
                // not applied.
                ds.setColor(Color.parseColor("#2575AC"));
            }
        };
        spannableString.setSpan(clickableSpan, 6, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan and
        // the link would not respond.
        statement.setMovementMethod(LinkMovementMethod.getInstance());
        statement.setText(spannableString);
    }

    private void openUserAgreement() {
        MoneyUtil.openWebView(this, "https://www.agreement.example/wx/user_agreement.html", false, "");
    }

    /**
     * Shows the reason text from the fee data and moves the selection back to the first price
     * before redrawing the list.
     */
    private void refreshPrices() {
        if (feeInfo != null) {
            reason.setText(feeInfo.getData().getReason());
            selectedPosition = 0;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reached only while the button is enabled, that is, while the input is a valid phone number.
     */
    private void onRechargeClick(Object obj) throws Exception {
        showRechargeConfirm();
    }

    /**
     * The dialog cannot be cancelled by touching outside it; Cancel leaves the checkbox unchecked,
     * while Continue checks it and re-runs showRechargeConfirm, which then passes its checkbox
     * test.
     */
    private void showAgreementDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.confirm_open)
                .setMessage(R.string.read_agreement)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, (dialog1, which) -> {
                    onCancelAgreement(dialog1,which);
                })
                .setPositiveButton(R.string.continue_open, (dialog12, which) -> {
                    onAgreeAgreement(dialog12,which);
                })
                .show();
    }

    private static void onCancelAgreement(DialogInterface dialog1, int which) {
        dialog1.dismiss();
    }

    private void onAgreeAgreement(DialogInterface dialog12, int which) {
        dialog12.dismiss();
        mStateCheckBox.setChecked(true);
        showRechargeConfirm();
    }

    /**
     * Only shows a toast; the screen stays open after payment.
     */
    protected void onPaySuccess() {
        postToast("支付成功");
    }

    /**
     * Shows the wallet dialog for the selected price's product amount; picking a channel builds
     * the renew order from setOrder and requests the platform order, while onGetCode only logs.
     */
    private void showPayMethodDialog() {
        showWalletDialog(feeInfo.getData().getPrices().get(selectedPosition).getProduct_amount(), false, new PayChannelDialog.PayCallback() {
            @Override
            public void onGetCode() {
                System.out.println("AuthLoginRechargeActivity.getCode");
            }

            @Override
            public void onPayChannelSelected(int type, String flag) {
                ReqRenewOrder renewOrder = buildRenewOrder(type);
                requestPlatOrder(renewOrder, type);
            }

        });
    }

    /**
     * The selected price's days value is sent as the fee-month count, together with the login
     * type, the account's login name, the recharge type and the typed number.
     */
    private void requestSetLoginDevOrder() {
        showLoadingOrToast("加载中...");
        int feeMonth = feeInfo.getData().getPrices().get(selectedPosition).getDays();
        ReqSetLoginDevOrder order = new ReqSetLoginDevOrder(loginType, UserSession.getInstance().getLoginName(), rechargeType, feeMonth, imei);
        order.setClient(UserSession.getClient());
        addDisposable(ApiClient.getApi().setLoginDevOrder(
                UserSession.getInstance().getAccessToken(),
                UserSession.getInstance().getAccount(),
                order
        ).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribeWith(new HttpSubscriber<RespSetLoginDevOrder>(null) {
            @Override
            public void onHttpError(ExceptionHandle.ResponeThrowable throwable) {
                hideLoadingOnUi();
                showConfirmDialog(throwable.getErrMessage(), () -> {
                    retryOnHttpError();
                });
            }

            @Override
            public void onNext(RespSetLoginDevOrder respSetLoginDevOrder) {
                hideLoadingOnUi();
                // Empty data gets a retry dialog; otherwise the response is stored before the pay
                // dialog opens, because the channel callback builds its order from setOrder.
                if (respSetLoginDevOrder.getData() == null) {
                    showConfirmDialog("获取数据失败！", () -> {
                        retryOnEmptyData();
                    });
                } else {
                    setOrder = respSetLoginDevOrder;
                    showPayMethodDialog();
                }
            }

            private void retryOnHttpError() {
                Logger.d("AuthLoginRechargeActivity.setLoginDevOrder.onHttpError");
                requestSetLoginDevOrder();
            }

            private void retryOnEmptyData() {
                Logger.d("AuthLoginRechargeActivity.setLoginDevOrder.onHttpError");
                requestSetLoginDevOrder();
            }
        }));
    }

    /**
     * An unchecked agreement box diverts to the agreement dialog; otherwise the user must confirm
     * the typed number before the order request is sent.
     */
    private void showRechargeConfirm()         {
        if (!mStateCheckBox.isChecked()) { // 同意协议
            showAgreementDialog();
            return;
        }
        showAlertDialog("", "您确认帮手机号" + imei + "支付，请确保手机号正确。", "取消", "确定", null,
                () -> {
                    confirmRecharge();
                });
    }

    private void confirmRecharge() {
        requestSetLoginDevOrder();
    }


    /**
     * Reads the order id that startWeChatPay or startALiPay stored in PayManager, so it only makes
     * sense after a payment was launched.
     */
    public void requestRechargeStatus() {
        Logger.d("AuthLoginRechargeActivity.requestRechargeStatus");
        showLoadingMessage(getString(R.string.check_ing));
        Disposable d = ApiClient.getPayApi().refreshRenewPayOrder(
                UserSession.getInstance().getAccessToken(),
                UserSession.getInstance().getAccount(),
                PayManager.getInstance().getOrderId()
        ).compose(RxSchedulers.applySchedulers()).map(new RxSchedulers.ResultTransformer<>())
                .subscribeWith(new HttpSubscriber<RespRefrshRenewPayOrder>() {

                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable throwable) {
                        hideLoadingOnUi();
                        showConfirmDialog(throwable.getErrMessage(), () -> {
                            retryRefreshStatus();
                        });
                    }

                    @Override
                    public void onNext(RespRefrshRenewPayOrder respRefreshRenewOrder) {
                        if (respRefreshRenewOrder.isSuccess()) {
                            onPaySuccess();
                        }
                        else if (respRefreshRenewOrder.getErrcode() == 3037) {
                            postToast(getString(R.string.order_timeout));
                        }
                        else {
                            onError(new ExceptionHandle.ServerException(respRefreshRenewOrder));
                        }
                        hideLoadingOnUi();
                    }

                    private void retryRefreshStatus() {
                        Logger.d("AuthLoginRechargeActivity.getRenewDevOrder.onHttpError");
                        requestRechargeStatus();
                    }
                });
        // The disposable joins the same composite as the other requests, so the activity's
        // disposal of that composite covers it.
        compositeDisposable.add(d);
    }

    /**
     * A null order, from a failed buildRenewOrder, ends here without a request or any message.
     */
    private void requestPlatOrder(ReqRenewOrder renewOrder, int payType) {
        if (renewOrder == null) {
            return;
        }
        showLoading();
        addDisposable(ApiClient.getApi().getRenewDevOrder(
                UserSession.getInstance().getAccessToken(),
                UserSession.getInstance().getAccount(),
                renewOrder
        ).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribeWith(new HttpSubscriber<RespPlatOrder>() {
            @Override
            public void onHttpError(ExceptionHandle.ResponeThrowable throwable) {
                hideLoadingOnUi();
                showConfirmDialog(throwable.getErrMessage(), () -> {
                    retryRenewOrder();
                });
            }

            @Override
            public void onNext(RespPlatOrder respRenewOrder) {
                // Type 1 launches WeChat pay and type 3 Alipay; any other type starts no payment
                // and only hides the loading view.
                if (payType == 1) {
                    startWeChatPay(respRenewOrder, renewOrder.getAmount());
                } else if (payType == 3) {
                    startALiPay(respRenewOrder.getData().getOrder_id(),
                            renewOrder.getAmount(),
                            respRenewOrder.getData().getAlipay_pay().getOrder_str());
                }
                hideLoadingOnUi();
            }

            // Retrying reopens the pay-channel dialog instead of resending the same order, so the
            // user can pick a channel again.
            private void retryRenewOrder() {
                Logger.d("AuthLoginRechargeActivity.getRenewDevOrder.onHttpError");
                showPayMethodDialog();
            }
        }));
    }

    /**
     * Stores the order source, amount, order id and recharge source in PayManager before
     * launching, because requestRechargeStatus later reads the order id from there.
     */
    private void startWeChatPay(RespPlatOrder respRenewOrder, long amount) {
        PayLauncher launcher = new PayLauncher(this, 1);
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_INPUT_IMEI);
        PayManager.getInstance().setAmount(amount);
        PayManager.getInstance().setOrderId(respRenewOrder.getData().getOrder_id());
        PayManager.getInstance().setRechargeFrom("FROM_PLAT_RECHARGE");
        launcher.startPay(respRenewOrder);
    }

    /**
     * Like startWeChatPay but with launcher mode 2 and without setting the recharge source.
     */
    @Override
    public void startALiPay(int order_id, long rechargeAmount, String orderString) {
        System.out.println("AuthLoginRechargeActivity.startALiPay order_id: " + order_id +
                ", rechargeAmount: " + rechargeAmount +
                ", order_str: " + orderString);
        PayLauncher launcher = new PayLauncher(this, 2);
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_INPUT_IMEI);
        PayManager.getInstance().setAmount(rechargeAmount);
        PayManager.getInstance().setOrderId(order_id);
        launcher.startAliPay(orderString, order_id);
    }

    /**
     * Builds a renew order with a single item: count 1, uid 0, and the fee amount, fee type and
     * item id from setOrder; for example a total_amount of 1200 gives an item fee of 1200 and an
     * order amount of 1200. Any exception, such as setOrder still being null, is printed and null
     * is returned, which requestPlatOrder treats as a silent stop.
     */
    public ReqRenewOrder buildRenewOrder(int type) {
        try {
            ReqRenewOrder order = new ReqRenewOrder();
            ReqRenewOrder.DevRenewBean renew = new ReqRenewOrder.DevRenewBean();
            renew.setFee_amount(setOrder.getData().getTotal_amount());
            renew.setFee_type(setOrder.getData().getFee_type());
            renew.setItem_id(setOrder.getData().getId());
            renew.setUid(0L);
            renew.setItem_cnt(1);
            long amount = renew.getFee_amount();
            order.getRenewItemsInfo().add(renew);
            order.setAmount(amount);
            // Pay manner and pay platform both come from the channel type through
            // PayChannelDialog.
            order.setPay_manner(PayChannelDialog.getPayManner(type));
            order.setPay_plat(PayChannelDialog.getPayPlat(type));
            return order;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the activity's feeInfo and selectedPosition directly, so the activity updates those
     * fields and then calls notifyDataSetChanged.
     */
    private class PriceAdapter extends RecyclerView.Adapter {

        private Context context;
        private LayoutInflater inflater;

        public PriceAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Zero rows until feeInfo holds a price list.
            return feeInfo != null && feeInfo.getData().getPrices() != null ? feeInfo.getData().getPrices().size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RespLoginDevFeeInfo.RespLoginDevFeeInfoPrice price = feeInfo.getData().getPrices().get(position);
            PriceViewHolder viewholder = (PriceViewHolder) holder;
            viewholder.countView.setText(price.getUnit());
            String moneyFormated = MoneyUtil.formatMoney(price.getProduct_amount(), 2);
            viewholder.moneyView.setText(moneyFormated);
            // The tips view is hidden on every bind, so recycled rows never show it.
            viewholder.tipsView.setVisibility(View.GONE);
            // The click reads the holder's adapter position when clicked, not the bound position,
            // so it stays right after rows move or rebind.
            viewholder.container.setOnClickListener(v -> onItemClick(holder, v));
            // Only the row at selectedPosition is marked selected, on both the container and the
            // count text.
            viewholder.container.setSelected(position == selectedPosition);
            viewholder.countView.setSelected(position == selectedPosition);
        }

        private void onItemClick(RecyclerView.ViewHolder holder, View v) {
            selectedPosition = holder.getAdapterPosition();
            // A full refresh clears the selected state from the previously chosen row as well.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new PriceViewHolder(inflater.inflate(R.layout.multi_terminal_login_price_item, viewGroup, false));
        }
    }

    /**
     * Looks up the row views once per holder and gives the money tag and amount text the
     * activity's typeface.
     */
    private class PriceViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView countView;
        public TextView moneyTagView;
        public TextView moneyView;
        public TextView tipsView;

        public PriceViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_content);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            moneyTagView = (TextView) itemView.findViewById(R.id.tv_money_tag);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
            moneyTagView.setTypeface(typeface);
            moneyView.setTypeface(typeface);
            tipsView = (TextView) itemView.findViewById(R.id.tv_recharge_tips);
        }
    }
}
