/*
 * Drives adding a device: submitBindDevice checks the IMEI, then signs and sends a bind request. A
 * free bind reports success at once; when the server quotes a fee, a statement dialog must be
 * ticked and confirmed before a pay-channel picker opens. The chosen channel becomes a renew
 * order, and the returned order is handed to PayLauncher for platform or Alipay payment after
 * PayManager receives the amount and order id. A PayResultEvent then triggers a status query by
 * that stored order id, ending in onBindSuccess; bindDevice, set only for fee-bearing binds, must
 * exist before buildRenewOrder or the order retry run.
 */
package com.google.zxing.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.dialog.PayChannelDialog;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.framework.util.CryptoUtil;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.HttpSubscriber;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.event.PayResultEvent;
import com.quavivio.app.newbusiness.model.event.RefreshPlatDevsEvent;
import com.quavivio.app.newbusiness.model.request.ReqRenewOrder;
import com.quavivio.app.newbusiness.model.response.RespBindDevice;
import com.quavivio.app.newbusiness.model.response.RespPlatOrder;
import com.quavivio.app.newbusiness.model.response.RespRefrshRenewPayOrder;
import com.quavivio.app.newbusiness.ui.platformRecharge.MultiTerminalLoginRechargeActivity;
import com.quavivio.app.pay.IQuavivioPay;
import com.quavivio.app.pay.RechargeBaseActivity;
import com.quavivio.app.pay.PayLauncher;
import com.quavivio.app.pay.PayManager;
import com.quavivio.app.util.Logger;
import com.quavivio.app.util.MoneyUtil;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备绑定/续费基类。
 * 封装了 IMEI 校验、绑定设备、免责声明确认、支付渠道弹窗选择、续费订单创建、
 * 拉起支付及支付结果回调等流程。
 */
public class AddDeviceRechargeBaseActivity extends RechargeBaseActivity  {
    /**
     * Never assigned here, so it must be filled before submitBindDevice, which validates, signs
     * and sends it; buildRenewOrder also copies it into the renew item.
     */
    protected String imei;//设备IMEI号
    /**
     * Loaded once in onCreate and replayed on the statement row each time confirm is pressed
     * without the box ticked.
     */
    private Animation shakeAnimation;
    /**
     * Assigned only when the bind response carries a positive fee; buildRenewOrder and the order
     * retry read their fee amount, fee type and user id from it.
     */
    protected RespBindDevice bindDevice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.d("AddDeviceRechargeBaseActivity.onCreate");
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        // While this static flag is true the event is dropped here, so this class neither queries
        // the order nor shows a toast for that payment.
        boolean isStarted = MultiTerminalLoginRechargeActivity.isStarted;
        System.out.println("AddDeviceRechargeBaseActivity.onEvent PayResultEvent isStarted: " + isStarted + ", msg: " + event.getMsg());
        // 多终端登录充值页面已启动时，不处理此事件
        if (isStarted) {
            return;
        }
        // Success starts the server-side order check rather than trusting the client result;
        // failure only shows the event's message.
        if (event.isSucc()) {
            requestRechargeStatus();
        } else {
            postToast(event.getMsg());
        }
    }

    /**
     * 展示免责声明对话框，并配置确认按钮逻辑。
     */
    private void showStatementDialog(RespBindDevice data) {
        String title = data.getData().getFee_name();
        String message = data.getData().getFee_desc();
        // The fee amount is captured into the confirm button's closure and becomes the amount
        // shown in the pay-channel dialog.
        int rechargeAmount = data.getData().getFee_amount();

        // 构建对话框视图
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_statement, null);
        CheckBox cbStatement = dialogView.findViewById(R.id.checkbox_statement);
        TextView itemInfoTV = dialogView.findViewById(R.id.description_tv);
        itemInfoTV.setText(message);

        LinearLayout cbLayout = dialogView.findViewById(R.id.ll_statement);
        TextView tvStatement = dialogView.findViewById(R.id.statement);
        String statement = tvStatement.getText().toString();
        SpannableString spanStr = new SpannableString(statement);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openStatement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super replaces the default link styling, so the span
                // gets this colour and no underline.
                ds.setColor(Color.parseColor("#2575AC")); // 设置字体颜色
            }
        };
        // The link covers characters from index 2 to the end, so the first two characters of the
        // layout's statement text stay plain; that text needs at least two characters for this
        // range to be valid.
        spanStr.setSpan(clickableSpan, 2, statement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvStatement.setMovementMethod(LinkMovementMethod.getInstance()); // 必须设置可点击
        tvStatement.setText(spanStr);

        // The positive button gets a null listener here because its real click handler is attached
        // after the dialog is shown.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(dialogView)
                .setPositiveButton(R.string.confirm_transfer_device, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // getButton only returns the button once the dialog is showing, which is why the handler
        // is bound inside the show listener.
        dialog.setOnShowListener(dialogInterface -> bindConfirmButton(dialog, cbStatement, rechargeAmount, cbLayout, dialogInterface));
        dialog.show();
    }

    /**
     * 为“确认”按钮添加点击事件：检查复选框状态，通过则执行续费，否则抖动提示。
     */
    private void bindConfirmButton(AlertDialog dialog, CheckBox cbStatement, int rechargeAmount, LinearLayout cbLayout, DialogInterface dialogInterface) {
        // Replacing the button's own OnClickListener bypasses the dialog's automatic dismiss, so
        // an unticked click leaves the dialog open and dismiss must be called explicitly.
        Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setOnClickListener(view -> onStatementConfirmed(cbStatement, dialog, rechargeAmount, cbLayout, view));
    }

    /**
     * 当用户点击确认时：若已勾选声明则关闭弹窗并选择支付方式，否则声明区域抖动并提示。
     */
    private void onStatementConfirmed(CheckBox cbStatement, AlertDialog dialog, int rechargeAmount, LinearLayout cbLayout, View view) {
        // Ticked: the dialog closes and the picker opens with the captured fee. Unticked: the row
        // shakes, a toast appears, and the dialog stays up for another try.
        if (cbStatement.isChecked()) {
            dialog.dismiss();
            selectPayMethod(rechargeAmount);
        } else {
            cbLayout.startAnimation(shakeAnimation);
            postToast("请勾选免责声明");
        }
    }

    private void selectPayMethod(int rechargeAmount) {
        showWalletDialog(rechargeAmount, false, new PayChannelDialog.PayCallback() {
            @Override
            public void onCancel() {
                // Cancelling only logs; the flow stops, but bindDevice keeps the fee response.
                System.out.println("AddDeviceRechargeBaseActivity.getCode");
            }

            @Override
            public void onPaySelected(int payType, String uuid) {
                // The uuid is not used; buildRenewOrder may return null, and requestRenewOrder
                // then returns before showing loading.
                ReqRenewOrder renewOrder = buildRenewOrder(payType);
                requestRenewOrder(renewOrder, payType);
            }
        });
    }

    /**
     * 请求创建续费/充值订单。
     *
     * @param order   续费订单请求参数
     * @param payType 支付方式类型（1=平台支付，3=支付宝）
     */
    private void requestRenewOrder(ReqRenewOrder order, int payType) {
        // A null order ends the flow silently, with no toast or dialog.
        if (order == null) return;
        showLoading();

        // Work runs on the IO scheduler and callbacks on the main thread, so the UI calls in the
        // subscriber are made from the UI thread.
        addDisposable(ApiClient.getInstance()
                .createRenewOrder(UserSession.getInstance().getUserId(), UserSession.getInstance().getToken(), order)
                .compose(RxSchedulers.ioScheduler())
                .compose(RxSchedulers.mainScheduler())
                .subscribeWith(new HttpSubscriber<RespPlatOrder>() {
                                   // A retry does not resend this order; it reopens channel
                                   // selection with the fee from bindDevice, so the user may pick
                                   // another channel.
                                   private void retryOrder(){
                                       Logger.d("AddDeviceRechargeBaseActivity.getRenewDevOrder.onHttpError");
                                       selectPayMethod(bindDevice.getData().getFee_amount());
                                   }

                                   @Override
                                   public void onError(ExceptionHandle.ResponeThrowable t) {
                                       hideLoadingOnUi();
                                       // Loading is hidden first so the error dialog is usable;
                                       // confirming it runs retryOrder.
                                       showConfirmDialog(t.getErrMessage(), this::retryOrder);
                                   }

                                   @Override
                                   public void onNext(RespPlatOrder response) {
                                       // Only 1 (platform) and 3 (Alipay) launch a payment; any
                                       // other value just hides loading. The amount passed equals
                                       // the bind fee, since buildRenewOrder sets it from that.
                                       if (payType == 1) {
                                           startPlatformPay(response, order.getAmount());
                                       } else if (payType == 3) {
                                           String orderStr = response.getData().getAlipay_pay().getOrder_str();
                                           int orderId = response.getData().getOrder_id();
                                           startALiPay(orderId, order.getAmount(), orderStr);
                                       }

                                       hideLoadingOnUi();
                                   }
                               }
                ));
    }

    /**
     * 启动平台支付，通过 PayLauncher 调起支付页面。
     */
    private void startPlatformPay(RespPlatOrder response, long rechargeAmount) {
        // Both launch paths set the order source, amount and order id in PayManager; only the
        // platform path also sets the pay source.
        PayLauncher launcher =new PayLauncher(this, 1);
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_INPUT_IMEI);//订单来源——输入IMEI
        PayManager.getInstance().setRechargeAmount(rechargeAmount); // 设置充值金额
        // This order id is what requestRechargeStatus later sends to the order query.
        PayManager.getInstance().setOrderId(response.getData().getOrder_id());//接口返回order_id
        PayManager.getInstance().setPayFrom("FROM_PLAT_RECHARGE");//支付来源——平台充值
        launcher.launchPlatformPay(response);
    }

    @Override
    public void startALiPay(int orderId, long rechargeAmount, String orderInfo) {
        System.out.println("AddDeviceRechargeBaseActivity.startALiPay order_id: "+orderId+", rechargeAmount: "+rechargeAmount+", order_str: "+orderInfo);
        // Overrides the base class method and passes the order id returned by the server, with the
        // order string from the Alipay part of the response.
        PayLauncher launcher =new PayLauncher(this, 2);
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_INPUT_IMEI);//订单来源——输入IMEI
        PayManager.getInstance().setRechargeAmount(rechargeAmount); // 设置充值金额
        PayManager.getInstance().setOrderId(orderId); // 设置订单号
        launcher.launchAliPay(orderInfo, orderId);
    }

    /**
     * 打开免责声明网页。
     */
    private void openStatement() {
        Logger.d("AddDeviceRechargeBaseActivity.toStatement");
        String stateUrl = "https://www.vendor.example/wx/disclaimer_2.html";
        // Opens the statement page from the link inside the dialog, without closing the dialog.
        MoneyUtil.openWebPage(this, stateUrl, false, "");
    }

    // ==================== 绑定流程 ====================

    /**
     * 提交绑定请求：校验 IMEI，发起网络请求并处理结果。
     */
    protected void submitBindDevice() {
        // An invalid IMEI stops before any loading is shown or request is made.
        if (!InputValidator.isValidImei(imei)) {
            postToast("请输入正确的IMEI号");
            return;
        }

        showLoadingOrToast("");
        String param = CarOnlineApp.sToken.access_token;
        // The timestamp is in seconds; the sign is the MD5 of imei, timestamp and a fixed suffix
        // joined as text, e.g. imei "123" and timestamp 1000 hash "1231000" followed by the
        // suffix.
        long timestamp = System.currentTimeMillis() / 1000;
        String signSrc = imei + timestamp + "SIGN_SALT_PLACEHOLDER"; //签名原始字符串
        String sign = CryptoUtil.md5(signSrc);

        addDisposable(ApiClient.getInstance().bindDevice(
                param,
                UserSession.getInstance().getUserId(),
                imei,
                "",
                timestamp,
                sign
        ).compose(RxSchedulers.ioScheduler())
                .compose(RxSchedulers.mainScheduler())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ResponseSubscriber<RespBindDevice>() {
                    @Override
                    public void onNext(RespBindDevice respBindDevice) {
                        // Loading is hidden in both callbacks before the result or error is
                        // handled.
                        hideLoading();
                        handleBindResult(respBindDevice);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable t) {
                        hideLoading();
                        onBindError(t);
                    }
                }));
    }

    /**
     * 处理绑定结果：若有费用则展示免责声明对话框，否则直接绑定成功。
     */
    private void handleBindResult(RespBindDevice respBindDevice) {
        // A fee above zero stores the response and asks for the statement; zero or below counts as
        // bound with no payment.
        if (respBindDevice.getData().getFee_amount() > 0) {
            bindDevice = respBindDevice;
            showStatementDialog(respBindDevice);
        } else {
            onBindSuccess();
        }
    }

    /**
     * 绑定成功的后续处理（刷新设备列表等）。
     */
    protected void onBindSuccess() {
        // Reached from a free bind and from a successful order query; the posted event tells
        // subscribers to refresh their device lists.
        postToast("添加成功");
        EventBus.getDefault().post(new RefreshPlatDevsEvent());
    }

    /**
     * 绑定失败回调。
     */
    protected void onBindError(ExceptionHandle.ResponeThrowable t) {
    }

    /**
     * 根据用户选择的支付渠道构建续费订单请求体。
     */
    public ReqRenewOrder buildRenewOrder(int payType) {
        // Any exception while filling the order, including from the bindDevice accessor chain, is
        // printed and turned into a null return.
        ReqRenewOrder order;
        try {
            order = new ReqRenewOrder();
            // payType is split by PayChannelDialog into the platform and manner fields the order
            // needs.
            int payPlat = PayChannelDialog.getPayPlat(payType);
            int payManner = PayChannelDialog.getPayManner(payType);
            order.setPay_plat(payPlat);

            order.setPay_manner(payManner);
            //续费信息
            ReqRenewOrder.DevRenewBean devRenewBean = new ReqRenewOrder.DevRenewBean();
            devRenewBean.setUid(bindDevice.getData().getUserId());
            // Exactly one item is sent, and the order amount equals that item's fee, e.g. fee 500
            // gives item fee 500 and amount 500.
            devRenewBean.setItem_cnt(1);
            devRenewBean.setImei(imei);
            devRenewBean.setFee_amount(bindDevice.getData().getFee_amount());//续费金额
            devRenewBean.setFee_type(bindDevice.getData().getFee_type());//费用类型
            order.getRenewItemsInfo().add(devRenewBean);

            order.setAmount(bindDevice.getData().getFee_amount());
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return order;
    }

    /**
     * Queries the order whose id PayManager holds, so it must follow a launch that stored that id;
     * the disposable goes straight into disposables.
     */
    public void requestRechargeStatus() {
        Logger.d("AddDeviceRechargeBaseActivity.requestRechargeStatus");
        showLoadingMessage(getString(R.string.check_ing));
        Disposable disposable = ApiClient.getInstance()
                .queryRenewOrder(
                        UserSession.getInstance().getUserId(),
                        UserSession.getInstance().getToken(),
                        PayManager.getInstance().getOrderId()
                )
                .compose(RxSchedulers.ioScheduler())
                .compose(RxSchedulers.mainScheduler())
                .map(new RxSchedulers.ResultTransformer<>())
                .subscribeWith(new HttpSubscriber<RespRefrshRenewPayOrder>() {
                    private void retryStatusCheck(){
                        Logger.d("AddDeviceRechargeBaseActivity.getRenewDevOrder.onHttpError");
                        // Retrying repeats the same query with the same stored order id.
                        requestRechargeStatus();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable t) {
                        hideLoadingOnUi();
                        showConfirmDialog(t.getErrMessage(), this::retryStatusCheck);
                    }

                    @Override
                    public void onNext(RespRefrshRenewPayOrder response) {
                        // Success ends in onBindSuccess. Error code 3037 only shows the
                        // order-timeout toast with no retry. Any other error is routed through
                        // onError, whose dialog can rerun this query.
                        if(response.isSuccess()){
                            onBindSuccess();
                        }else {
                            if (response.getErrcode() == 3037) {
                                postToast(getString(R.string.order_timeout));
                            } else {
                                onError(new ExceptionHandle.ServerException(response));
                            }
                        }
                        hideLoadingOnUi();
                    }
                });
        disposables.add(disposable);
    }

}
