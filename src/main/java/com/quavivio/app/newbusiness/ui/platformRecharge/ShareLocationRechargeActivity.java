/*
 * Lets a user pick a location-sharing duration for a device, pay for it if it is not yet bought,
 * and then share a link for it. On create it loads the duration list and the bought orders, marks
 * each duration that has a matching order as paid, and shows them in a grid. The charge button
 * either shares the selected paid duration or fetches its fee item, opens the channel dialog,
 * creates a renew order and hands it to a pay launcher. A payment-result event triggers a server
 * status check. On success the list is reloaded with shareAfterPay set, so the share runs once the
 * refreshed data arrives.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.dialog.PayChannelDialog;
import com.quavivio.app.car.share.UmengShareUtils;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.HttpSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.event.PayResultEvent;
import com.quavivio.app.newbusiness.model.request.ReqRenewOrder;
import com.quavivio.app.newbusiness.model.response.RespPlatOrder;
import com.quavivio.app.newbusiness.model.response.RespRefrshRenewPayOrder;
import com.quavivio.app.newbusiness.model.response.RespShareLocation;
import com.quavivio.app.newbusiness.model.response.RespSharedDuration;
import com.quavivio.app.newbusiness.model.response.RespSharedDuration.OrderList;
import com.quavivio.app.newbusiness.model.response.RespSharedDuration.SharedDuration;
import com.quavivio.app.pay.IQuavivioPay;
import com.quavivio.app.pay.PayLauncher;
import com.quavivio.app.pay.PayManager;
import com.quavivio.app.pay.RechargeBaseActivity;
import com.quavivio.app.util.Logger;
import com.quavivio.app.util.MoneyUtil;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareLocationRechargeActivity extends RechargeBaseActivity {
    /**
     * Static guard set by enterActivity and cleared in onDestroy, so enterActivity launches no
     * second instance while a previous one is still alive.
     */
    public static boolean activityOpen;
    /**
     * Loaded from assets in onCreate before the list is filled; each PriceViewHolder applies it to
     * its money views, so the font must exist before the first holder is created.
     */
    private static Typeface impactFont;
    /**
     * Latest duration response; null until the first load. The grid, the button label, sharing and
     * the pay dialog all index into its duration list with selectedIndex.
     */
    RespSharedDuration durationResponse;
    @BindView(R.id.header_option)
    TextView mOptionView;
    @BindView(R.id.rv_data)
    RecyclerView mRecyclerView;
    public String imei;
    public String loginType;
    PriceAdapter priceAdapter;
    @BindView(R.id.reason)
    TextView reason;
    /**
     * Fee item returned by requestShareInfo; buildRenewOrder reads its fee amount, type and item
     * id, so it must be set before a channel is chosen in the pay dialog.
     */
    private RespShareLocation shareLocation;
    /**
     * Position of the highlighted grid cell; kept across reloads and used to pick the duration for
     * sharing, for the fee request and for the price shown in the pay dialog.
     */
    private int selectedIndex = 0;
    @BindView(R.id.header_title)
    TextView title;
    @BindView(R.id.header_back)
    ImageView titleBack;
    @BindView(R.id.tv_to_charge)
    TextView tvToCharge;
    /**
     * Set by onPaySuccess so that the next handled duration response starts the share by itself;
     * shareLocation clears it again.
     */
    private boolean shareAfterPay = false;

    /**
     * Requires a loaded durationResponse with an entry at selectedIndex; a paid duration gets the
     * share label and an unpaid one gets the pay label.
     */
    private void updateChargeButtonText() {
        if (durationResponse.getData().getDuration_list().get(selectedIndex).isPayed()) {
            tvToCharge.setText("去分享");
        } else {
            tvToCharge.setText("去支付");
        }
    }

    /**
     * Opens the channel dialog with the selected duration's price; choosing a channel builds the
     * order from the stored fee item and submits it with the chosen pay type.
     */
    private void showPayDialog() {
        PayChannelDialog.PayCallback payCallback = new PayChannelDialog.PayCallback() {
            @Override
            public void onCancel() {
                System.out.println("MultiTerminalLoginRechargeActivity.getCode");
            }

            @Override
            public void onPayTypeSelected(int statePayType, String select) {
                int payType = statePayType;
                ReqRenewOrder order = buildRenewOrder(payType);
                submitRenewOrder(order, payType);
            }
        };
        showWalletDialog(durationResponse.getData().getDuration_list().get(selectedIndex).getPrice(), false, payCallback);
    }

    /**
     * Holds one grid cell's views; the money tag and the amount take the shared font, which must
     * already be loaded.
     */
    public static class PriceViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout contentLayout;
        public TextView countText;
        public TextView moneyTagText;
        public TextView moneyText;
        public TextView tipsText;

        public PriceViewHolder(View itemView) {
            super(itemView);
            this.contentLayout = itemView.findViewById(R.id.ll_content);
            this.countText = itemView.findViewById(R.id.tv_count);
            this.moneyTagText = itemView.findViewById(R.id.tv_money_tag);
            this.moneyText = itemView.findViewById(R.id.tv_money);
            this.moneyTagText.setTypeface(impactFont);
            this.moneyText.setTypeface(impactFont);
            this.tipsText = itemView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * Runs after the server confirms the order; the flag makes handleDurationResponse call
     * shareLocation once the reload has marked the duration as paid.
     */
    protected void onPaySuccess() {
        postToast("支付成功");
        shareAfterPay = true;
        loadSharedDuration();
    }


    /**
     * Fills the shared PayManager before launching, because requestRechargeStatus later reads the
     * order id from that singleton when the payment event arrives.
     */
    private void payPlatformOrder(RespPlatOrder ordersResp, long amount) {
        PayLauncher launcher = new PayLauncher(this, 1);
        PayManager pm = PayManager.getInstance();
        pm.setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_INPUT_IMEI);
        pm.setAmount(amount);
        pm.setOrderId(ordersResp.getData().getOrder_id());
        pm.setPayFrom("FROM_PLAT_RECHARGE");
        launcher.pay(ordersResp);
    }

    /**
     * A missing or empty order list means nothing was bought, so a dialog is shown whose confirm
     * action reloads the durations instead of sharing.
     */
    private void shareLocation() {
        if (this.shareAfterPay) {
            this.shareAfterPay = false;
        }
        if (this.durationResponse.getData().getOrder_list() == null || this.durationResponse.getData().getOrder_list().isEmpty()) {
            showConfirmDialog(getString(R.string.no_login), () -> {
                retryLoadDuration();
            });
            return;
        }
        String url = "";
        String sharePicUrl = getString(R.string.share_weibo_flag);
        String shareTitle = getString(R.string.monitor_share1);
        StringBuffer shareContent = new StringBuffer(getString(R.string.share_hint));
        // Use the share link of the order bought for the selected duration
        for (OrderList order : this.durationResponse.getData().getOrder_list()) {
            SharedDuration duration = this.durationResponse.getData().getDuration_list().get(this.selectedIndex);
            // Matches by duration value, taking the first order that fits; with duration 90
            // selected and orders for 30 and 90, the second order's url is used. If no order
            // matches, the link keeps its initial value and no duration text is appended.
            if (order.getDuration() == duration.getDuration()) {
                url = order.getUrl();
                shareContent.append(duration.getText());
                break;
            }
        }
        // Passes the device, the login type and the whole duration response to the share helper,
        // together with the built title, content, picture and link.
        UmengShareUtils.shareLink(this, shareTitle, shareContent, null, null, url, sharePicUrl, loginType, imei, durationResponse);
    }

    private void initView() {
        this.titleBack.setOnClickListener(v -> onBackClicked(v));
        this.title.setText("分享位置");
        this.tvToCharge.setOnClickListener(v -> onChargeButtonClicked(v));
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The grid manager set last is the one in effect, so the durations are laid out three per
        // row.
        this.mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.priceAdapter = new PriceAdapter(this);
        this.mRecyclerView.setAdapter(this.priceAdapter);
    }

    /**
     * Sends the selected duration with the session credentials. A result with data is stored and
     * opens the pay dialog; an HTTP error or empty data offers a dialog that repeats this request.
     */
    private void requestShareInfo() {
        UserSession.SessionCredentials credentials = UserSession.getInstance().getCredentials();
        addDisposable(ApiClient.getService().getWeixinShared(UserSession.getInstance().getAccount(), UserSession.getInstance().getToken(), this.imei,
                this.loginType, CarOnlineApp.sAccount,
                this.durationResponse.getData().getDuration_list().get(this.selectedIndex).getDuration(),
                credentials.getId(), credentials.getSign(), CarOnlineApp.sToken.getVerify())
                        .compose(RxSchedulers.ioToMain())
                        .compose(RxSchedulers.handleResult())
                        .subscribeWith(new HttpSubscriber<RespShareLocation>() {
                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        showConfirmDialog(e.getErrMessage(), () -> {
                            retryAfterHttpError();
                        });
                    }

                    private void retryAfterHttpError() {
                        Logger.d("ShareLocationRechargeActivity.app_getWeixinShared.onHttpError");
                        requestShareInfo();
                    }

                    @Override
                    public void onNext(RespShareLocation shareLocation) {
                        hideLoadingOnUi();
                        if (shareLocation.getData() == null) {
                            showConfirmDialog("获取数据失败！", () -> {
                                retryAfterNext();
                            });
                        } else {
                            ShareLocationRechargeActivity.this.shareLocation = shareLocation;
                            showPayDialog();
                        }
                    }

                    private void retryAfterNext() {
                        Logger.d("ShareLocationRechargeActivity.app_getWeixinShared.onNext");
                        requestShareInfo();
                    }
                }));
    }

    /**
     * Fetches the durations and bought orders for the device and passes the result to
     * handleDurationResponse. An HTTP error offers two choices: cancel finishes the activity, and
     * retry calls this method again.
     */
    private void loadSharedDuration() {
        Logger.d("ShareLocationRechargeActivity.app_getWeixinSharedDuration");
        UserSession.SessionCredentials credentials = UserSession.getInstance().getCredentials();
        addDisposable(ApiClient.getService().getWeixinSharedDuration(UserSession.getInstance().getAccount(), UserSession.getInstance().getToken(),
                this.imei,
                credentials.getId(), credentials.getSign(), CarOnlineApp.sToken.getVerify())
                .compose(RxSchedulers.ioToMain()).compose(RxSchedulers.handleResult())
                .subscribeWith(new HttpSubscriber<RespSharedDuration>() {
                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        showAlertDialog("温馨提示", e.getErrMessage(), "取消", "重试", () -> {
                            closeOnError();
                        }, () -> {
                            reloadDuration();
                        });
                    }

                    private void reloadDuration() {
                        loadSharedDuration();
                    }

                    private void closeOnError() {
                        finish();
                    }

                    @Override
                    public void onNext(RespSharedDuration response) {
                        handleDurationResponse(response);
                    }
                }));
    }

    /**
     * Ignores taps until the first duration response is stored. After that, a paid selection goes
     * straight to sharing and an unpaid one starts the fee-item request that leads to payment.
     */
    private void onChargeClicked() {
        if (this.durationResponse == null) {
            return;
        }
        if (this.durationResponse.getData().getDuration_list().get(this.selectedIndex).isPayed()) {
            shareLocation();
        } else {
            requestShareInfo();
        }
    }

    /**
     * Passes the device and the login type as extras, which onCreate reads back under the same
     * keys.
     */
    public static void enterActivity(Activity ctx, String imei, String loginType) {
        Logger.d("MultiTerminalLoginRechargeActivity.enterActivity ");
        if (!activityOpen) {
            activityOpen = true;
            Intent intent = new Intent(ctx, ShareLocationRechargeActivity.class);
            intent.putExtra("imei", imei);
            intent.putExtra("loginType", loginType);
            ctx.startActivity(intent);
        }
    }

    /**
     * A null order, which buildRenewOrder returns on any exception, stops here before loading is
     * shown.
     */
    private void submitRenewOrder(ReqRenewOrder order, int payType) {
        if (order == null) {
            return;
        }
        showLoading();
        addDisposable(ApiClient.getRenewService().getRenewDevOrder(UserSession.getInstance().getUserId(), UserSession.getInstance().getToken(), order)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new HttpSubscriber<RespPlatOrder>() {
                    private void retryAfterHttpError() {
                        Logger.d("MultiTerminalLoginRechargeActivity.getRenewDevOrder.onHttpError");
                        showPayDialog();
                    }

                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        hideLoadingOnUi();
                        // Dismissing the error dialog reopens the channel dialog, so the user can
                        // pick a channel again.
                        showConfirmDialog(e.getErrMessage(), () -> {
                            retryAfterHttpError();
                        });
                    }

                    @Override
                    public void onNext(RespPlatOrder platOrder) {
                        // Pay type 1 uses the platform launcher with the whole order response, and
                        // type 3 uses the order string from the Alipay part. Any other type
                        // launches nothing and only hides loading.
                        if (payType == 1) {
                            payPlatformOrder(platOrder, order.getAmount());
                        } else if (payType == 3) {
                            startALiPay(platOrder.getData().getOrder_id(), order.getAmount(),
                                    platOrder.getData().getAlipay_pay().getOrder_str());
                        }
                        hideLoadingOnUi();
                    }
                }));
    }

    /**
     * Works like payPlatformOrder but uses launcher mode 2 and the order string. The order id set
     * on PayManager is the one the later status check queries.
     */
    @Override
    public void startALiPay(int order_id, long rechargeAmount, String order_str) {
        System.out.println("MultiTerminalLoginRechargeActivity.startALiPay order_id: " + order_id + ", rechargeAmount: " + rechargeAmount + ", order_str: " + order_str);
        PayLauncher launcher = new PayLauncher(this, 2);
        PayManager pm = PayManager.getInstance();
        pm.setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_INPUT_IMEI);
        pm.setAmount(rechargeAmount);
        pm.setOrderId(order_id);
        launcher.payWithOrderStr(order_str, order_id);
    }

    private void handleDurationResponse(final RespSharedDuration origin) {
        // The field is replaced before validation, so a null response also clears it. A null or
        // unsuccessful response shows a toast and closes the activity.
        this.durationResponse = origin;
        if(origin == null) {
            this.postToast("不可分享");
            this.finish();
            return;
        } else if(!origin.isSuccess()) {
            this.postToast(origin.getMsg());
            this.finish();
            return;
        }

        List<SharedDuration> durationList = null;
        RespSharedDuration.SharedDurationData sharedDurationData = origin.getData();
        if(sharedDurationData != null) {
            durationList = sharedDurationData.getDuration_list();
        }

        // An absent or empty duration list, or the fixed account name compared here, closes the
        // screen; the grid and the button therefore only render with at least one duration.
        if(durationList == null || durationList.size() <= 0) {
            this.postToast("不可分享");
            this.finish();
        } else if(CarOnlineApp.sAccount.equals("体验用户")) {
            Toast.makeText(this, R.string.you_hava_no_right, Toast.LENGTH_SHORT).show();
            this.finish();
        } else {
            // Mark durations that already have a bought order
            if(origin.getData().getOrder_list() != null && !origin.getData().getOrder_list().isEmpty()) {

                // Each duration is checked against the orders until the first match. For example,
                // durations 30 and 90 with a single order for 90 mark only the 90 entry paid,
                // which then shows its tip.
                for(Iterator i = origin.getData().getDuration_list().iterator(); i.hasNext(); ) {
                    SharedDuration sharedDuration = (SharedDuration)i.next();
                    for(Iterator j = origin.getData().getOrder_list().iterator(); j.hasNext(); ) {
                        OrderList orderList = (OrderList)j.next();
                        if(sharedDuration.getDuration() == orderList.getDuration()) {
                            sharedDuration.setPayed(true);
                            break ;
                        }
                    }
                }
            }

            // Refreshing the adapter and the button after the marks are set lets both show the
            // paid state; sharing runs last so it sees the updated list.
            this.reason.setText(origin.getData().getDescrption());
            this.priceAdapter.notifyDataSetChanged();
            this.updateChargeButtonText();
            if(this.shareAfterPay) {
                this.shareLocation();
            }
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onChargeButtonClicked(View view) {
        onChargeClicked();
    }

    /**
     * Used as the confirm action when no bought order exists; it reloads the durations rather than
     * the fee item.
     */
    private void retryLoadDuration() {
        Logger.d("ShareLocationRechargeActivity#app_getWeixinShared.onHttpError");
        loadSharedDuration();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.d("MultiTerminalLoginRechargeActivity.onCreate");
        super.onCreate(savedInstanceState);
        // Created before binding and before the first load, so every view holder built later can
        // use it.
        impactFont = Typeface.createFromAsset(getAssets(), "impact3.ttf");
        setContentView(R.layout.activity_share_location_recharge);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        this.imei = intent.getStringExtra("imei");
        this.loginType = intent.getStringExtra("loginType");
        initView();
        // Starts the first duration load; the charge button does nothing until this response has
        // been stored.
        loadSharedDuration();
    }

    @Override
    protected void onDestroy() {
        // Clearing the guard lets enterActivity open this screen again.
        activityOpen = false;
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. A successful payment is first verified with the server before
     * anything is shared; a failed one only shows the event's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        System.out.println("MultiTerminalLoginRechargeActivity.onEvent RefreshPlatDevsEvent");
        if (event.isSucc()) {
            requestRechargeStatus();
        } else {
            postToast(event.getMsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that the share library receives the result of the screen it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Queries the order id stored in PayManager. Success runs onPaySuccess, error code 3037 shows
     * the order timeout text, and any other code goes to onError as a server exception; an HTTP
     * error offers a dialog that repeats this check.
     */
    public void requestRechargeStatus() {
        Logger.d("MultiTerminalLoginRechargeActivity.requestRechargeStatus");
        showLoadingMessage(getString(R.string.check_ing));
        Disposable disposable = ApiClient.getService().refreshRenewPayOrder(UserSession.getInstance().getUserId(), UserSession.getInstance().getToken(), PayManager.getInstance().getOrderId()).compose(RxSchedulers.ioToMain()).map(new RxSchedulers.ResultTransformer<>()).subscribeWith(new HttpSubscriber<RespRefrshRenewPayOrder>() {
            @Override
            public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                hideLoadingOnUi();
                showConfirmDialog(e.getErrMessage(), () -> {
                    retryAfterError();
                });
            }

            private void retryAfterError() {
                Logger.d("MultiTerminalLoginRechargeActivity.getRenewDevOrder.onHttpError");
                requestRechargeStatus();
            }

            @Override
            public void onNext(RespRefrshRenewPayOrder response) {
                if (response.isSuccess()) {
                    onPaySuccess();
                } else if (response.getErrcode() == 3037) {
                    ShareLocationRechargeActivity.this.postToast(ShareLocationRechargeActivity.this.getString(R.string.order_timeout));
                } else {
                    onError(new ExceptionHandle.ServerException(response));
                }
                hideLoadingOnUi();
            }
        });
        disposables.add(disposable);
    }

    /**
     * Builds a one-item order from the stored fee item, with uid 0 and count 1, so the order
     * amount equals that item's fee amount; a fee of 500 gives an amount of 500. Any exception,
     * such as no stored fee item, yields null.
     */
    public ReqRenewOrder buildRenewOrder(int payType) {
        try {
            ReqRenewOrder order = new ReqRenewOrder();
            ReqRenewOrder.DevRenewBean bean = new ReqRenewOrder.DevRenewBean();
            bean.setFee_amount(shareLocation.getData().getFee_amount());
            bean.setFee_type(shareLocation.getData().getFee_type());
            bean.setItem_id(shareLocation.getData().getItem_id());
            bean.setUid(0L);
            bean.setItem_cnt(1);
            long feeAmount = bean.getFee_amount();
            order.getRenewItemsInfo().add(bean);
            order.setAmount(feeAmount);
            order.setPay_manner(PayChannelDialog.getPayManner(payType));
            order.setPay_plat(PayChannelDialog.getPayPlat(payType));
            return order;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Shows one cell per duration; the selection lives in the activity's selectedIndex, not in the
     * adapter.
     */
    private class PriceAdapter extends RecyclerView.Adapter {
        private Context context;
        private LayoutInflater inflater;

        public PriceAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getItemCount() {
            // Reports zero until the first response is stored, so no cell is bound before data
            // exists.
            if(ShareLocationRechargeActivity.this.durationResponse != null && ShareLocationRechargeActivity.this.durationResponse.getData().getDuration_list() != null) {
                return ShareLocationRechargeActivity.this.durationResponse.getData().getDuration_list().size();
            } else {
                return 0;
            }
        }

        private void onItemClick(final RecyclerView.ViewHolder holder, View v) {
            // Selection comes from the holder's current adapter position. Redrawing every cell
            // moves the highlight, and the button label follows the new choice.
            ShareLocationRechargeActivity.this.selectedIndex = holder.getAdapterPosition();
            this.notifyDataSetChanged();
            ShareLocationRechargeActivity.this.updateChargeButtonText();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            SharedDuration sharedDuration = ShareLocationRechargeActivity.this.durationResponse.getData().getDuration_list().get(position);
            ShareLocationRechargeActivity.PriceViewHolder priceViewHolder = (ShareLocationRechargeActivity.PriceViewHolder) holder;
            priceViewHolder.countText.setText(sharedDuration.getText());
            priceViewHolder.moneyText.setText(MoneyUtil.formatAmount(sharedDuration.getPrice(), 2));
            // 0 and 4 are View.VISIBLE and View.INVISIBLE, so the tip shows only for paid
            // durations while still keeping its space.
            priceViewHolder.tipsText.setVisibility(sharedDuration.isPayed() ? 0 : 4);
            // The listener is set again on each bind because holders are reused for other
            // positions.
            priceViewHolder.contentLayout.setOnClickListener(v -> onItemClick(holder, v));
            // Only the cell at selectedIndex is marked selected, both its layout and its count
            // text.
            priceViewHolder.contentLayout.setSelected(position == ShareLocationRechargeActivity.this.selectedIndex);
            priceViewHolder.countText.setSelected(position == ShareLocationRechargeActivity.this.selectedIndex);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShareLocationRechargeActivity.PriceViewHolder(inflater.inflate(R.layout.share_location_price_item,parent, false));
        }
    }
}
