/*
 * Loads one sign-up order by activityId and orderId, binds it to the screen and, while it is
 * unpaid, runs a countdown through OrderTimerHandler. Payment starts from a confirmation dialog
 * handled by OrderPayClickListener; replies arrive through DeviceService's callback, and only the
 * one whose id equals orderRequestId is used. A usable reply carries a wxpay object, which is
 * handed together with the order's id and fee to PayManager and PayLauncher. The timer's messages
 * and the service registration are both released in onDestroy.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.bean.ImageInfo;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.tabinfo.CustomDialog;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespActOrder;
import com.quavivio.app.newbusiness.model.response.RespPlatOrder;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.car.bean.ActOrderInfo;
import com.quavivio.app.pay.IQuavivioPay;
import com.quavivio.app.pay.PayLauncher;
import com.quavivio.app.pay.PayManager;
import com.quavivio.app.util.MoneyUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The order of an event sign-up (extras "activityId", "order_id", "order_detail_or_pay" 1 = pay
 * now, "order_from_signed"): what and who it is for, what it costs and, while it is unpaid, how
 * long it may still be paid; paying hands it to WeChat (the payment screen answers).
 */
public class MyOrderInfoActivity extends BaseActivityY implements View.OnClickListener, DeviceService.ResultCallback {
    int activityId;
    long orderId;
    DeviceService orderService;
    /**
     * -1 means no pay request is waited for; callback sets it back to -1 after handling a matching
     * reply, so a second delivery with the same id is ignored.
     */
    int orderRequestId = -1;
    /** seconds left to pay, and how often the count is redrawn */
    long remainTime;
    final long refreshInterval = 60;
    /**
     * Holds this activity, which is why onDestroy removes every pending message before the screen
     * goes away.
     */
    final Handler timerHandler = new OrderTimerHandler(this);
    private TextView statusView;
    private TextView remainView;
    private TextView payButton;
    private OrderImageAdapter imageAdapter;
    /**
     * Null until the order loads, and null again if the server returns no data; onClick checks it
     * before offering payment.
     */
    private RespActOrder.Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_info);
        activityId = getIntent().getIntExtra("activityId", 0);
        orderId = getIntent().getLongExtra("order_id", 0);
        orderService = DeviceService.getInstance(this);
        // Registered here and unregistered in onDestroy, so pay replies for this screen can arrive
        // while it exists.
        orderService.registerCallback(this);
        findViewById(R.id.actionbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.order_info_title);
        statusView = (TextView) findViewById(R.id.order_status);
        remainView = (TextView) findViewById(R.id.order_remain);
        payButton = (TextView) findViewById(R.id.order_pay);
        payButton.setOnClickListener(this);
        imageAdapter = new OrderImageAdapter();
        ((GridView) findViewById(R.id.order_images)).setAdapter(imageAdapter);
        loadOrder();
    }

    private void loadOrder() {
        // The loading view is hidden on both the error and the success path, so it does not
        // outlast the request.
        showLoading(getString(R.string.please_wait));
        // subscribeWith returns the subscriber it was given, so the cast relies on
        // ResponseSubscriber being a Disposable.
        addDisposable((Disposable) DataRepository.getCommunityApi()
                .getActOrder(RequestParams.getInstance().getRequestParams(), activityId, orderId)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ResponseSubscriber<RespActOrder>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        hideLoading();
                        showToast(e.getErrMessage());
                    }

                    @Override
                    public void onNext(RespActOrder resp) {
                        hideLoading();
                        bindOrder(resp.getData());
                    }
                }));
    }

    private void bindOrder(RespActOrder.Order data) {
        // Stored before the null check, so a reply with no data also stops paying, since onClick
        // needs a non-null order.
        order = data;
        if (data == null) {
            return;
        }
        ((TextView) findViewById(R.id.order_act_title)).setText(data.getTitle());
        ((TextView) findViewById(R.id.order_name)).setText(data.getName());
        ((TextView) findViewById(R.id.order_phone)).setText(data.getPhone());
        ((TextView) findViewById(R.id.order_amount)).setText(data.getTotal_fee() > 0
                ? MoneyUtil.formatPrice(this, data.getTotal_fee(), 2) : getString(R.string.free));
        // A missing image list becomes an empty one so the adapter never holds null.
        imageAdapter.images = data.getImages() == null ? new ArrayList<ImageInfo>() : data.getImages();
        imageAdapter.notifyDataSetChanged();
        // Unpaid means status 0 and a positive fee; a free order with status 0 therefore shows as
        // paid, with no pay button and no countdown.
        boolean unpaid = data.getStatus() == 0 && data.getTotal_fee() > 0;
        statusView.setText(unpaid ? R.string.order_unpaid : R.string.order_paid);
        payButton.setVisibility(unpaid ? View.VISIBLE : View.GONE);
        // Pending countdown ticks are dropped first, so binding an order again cannot leave two
        // countdowns running.
        timerHandler.removeMessages(0);
        // The countdown starts only for an unpaid order with time left; an unpaid order with
        // remain_time 0 just clears the text, without the timeout dialog.
        if (unpaid && data.getRemain_time() > 0) {
            remainTime = data.getRemain_time();
            timerHandler.sendEmptyMessage(0);
        } else {
            remainView.setText("");
        }
    }

    /** the time left to pay, in whole minutes */
    void updateRemainTime(long seconds) {
        // Adding 59 before dividing rounds up: 61 s shows 2 minutes, 60 s shows 1, and 1 s still
        // shows 1, so the text reads 0 only at 0 s.
        remainView.setText(getString(R.string.order_remain_time, (seconds + 59) / 60));
    }

    /** the time to pay ran out: the order is void */
    void onOrderTimeout() {
        remainView.setText(R.string.order_timeout);
        payButton.setVisibility(View.GONE);
        CustomDialog dialog = new CustomDialog(this);
        dialog.setText(R.string.order_timeout);
        // Confirming goes to DismissFinishClickListener, which is given both this activity and the
        // dialog.
        dialog.setSureListener(new DismissFinishClickListener(this, dialog));
        dialog.show();
    }

    void showDialog(String text) {
        showLoading(text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionbar_left) {
            finish();
        } else if (v.getId() == R.id.order_pay && order != null) {
            CustomDialog dialog = new CustomDialog(this);
            // The confirmation quotes the same 2-decimal price that the amount field shows.
            dialog.setText(getString(R.string.order_pay_confirm, MoneyUtil.formatPrice(this, order.getTotal_fee(), 2)));
            dialog.setSureListener(new OrderPayClickListener(this, dialog));
            dialog.setCancelListener(new DialogDismissClickListener(this, dialog));
            dialog.show();
        }
    }

    @Override
    public void callback(int requestId, Result result) {
        // Replies for other requests, or arriving while the screen is finishing, are ignored and
        // leave orderRequestId unchanged.
        if (requestId != orderRequestId || isFinishing()) {
            return;
        }
        orderRequestId = -1;
        hideLoading();
        if (result.success && result.mResult != null) {
            // mResult is turned into a Gson JSON tree so the wxpay member can be read whatever
            // class the result object has.
            JsonObject data = new Gson().toJsonTree(result.mResult).getAsJsonObject();
            JsonElement wxpay = data.get("wxpay");
            // A missing or non-object wxpay falls through to the failure toast even though the
            // request itself succeeded.
            if (wxpay != null && wxpay.isJsonObject()) {
                PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_ACTIVITY_ORDER);
                // the pay result screen (OrderPayStatusView) asks for the order, shows its fee from here and
                // closes this screen once the order is paid
                PayManager.getInstance().setSourceActivity(this);
                // Only the order id and fee are filled in, and the fee comes from the order shown
                // on screen, not from the pay reply.
                ActOrderInfo info = new ActOrderInfo();
                info.setOrder_id(orderId);
                info.setPay(new ActOrderInfo.PayInfo());
                info.getPay().setTotal_fee(order.getTotal_fee());
                PayManager.getInstance().setOrderInfo(info);
                new PayLauncher(this, PayLauncher.TYPE_WECHAT).startWechatPay(
                        new Gson().fromJson(wxpay, RespPlatOrder.WxPayBean.class));
                return;
            }
        }
        // Shows the server's message when there is one, otherwise the generic payment-failed text.
        showToast(result.errorMessage != null ? result.errorMessage : getString(R.string.redpacket_pay_failed));
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message and callback of the handler, which stops the
        // countdown before the views are torn down.
        timerHandler.removeCallbacksAndMessages(null);
        orderService.unregisterCallback(this);
        super.onDestroy();
    }

    /** the pictures sent with the sign-up; a tap shows them large */
    class OrderImageAdapter extends BaseAdapter {
        /**
         * The outer activity, used as the context for new image views and for Glide.
         */
        final MyOrderInfoActivity activity = MyOrderInfoActivity.this;
        /**
         * Replaced as a whole by bindOrder and never changed in place; starting empty keeps the
         * grid blank before the order loads.
         */
        List<ImageInfo> images = new ArrayList<ImageInfo>();

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it is an ImageView; size and scale are set on
            // every bind because a recycled cell may come from any position.
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
            // 72 dp in pixels: at density 2.0 that is 144 px, and fractional results are cut
            // toward zero.
            int size = (int) (72 * getResources().getDisplayMetrics().density);
            view.setLayoutParams(new android.widget.AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageInfo image = images.get(position);
            // Network images join domain and path with no separator added, so any slash between
            // them must already be in one of the two parts.
            String url = image.isNet() ? image.getDomain() + image.getImg_path() : image.getSource_image();
            // Nothing is loaded for an empty address.
            if (!TextUtils.isEmpty(url)) {
                com.bumptech.glide.Glide.with(activity).load(url).into(view);
            }
            // A new listener per bind carries the current position, so a recycled view opens its
            // own picture, not the one it showed before.
            view.setOnClickListener(new ImagePreviewClickListener(this, position));
            return view;
        }
    }
}
