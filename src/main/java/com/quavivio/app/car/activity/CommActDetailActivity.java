/*
 * Shows one community event's details, loaded by the integer ID from the launching intent, with a
 * bottom bar that is either a status/register button or a pre-registration panel with a live
 * countdown. loadDetail fetches the detail through ApiClient. Its success callback hands the data
 * to bindDetail, which caches it in activityDetail, refreshes the list adapter, chooses the button
 * text and colour from the signed and status fields, fills in the price, and may start the
 * countdown handler. Click handlers read that cached detail to open a registration screen,
 * register directly, open the order screen or share. The static needsRefresh flag and
 * onActivityResult both trigger a fresh load.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.adapter.ActDetailAdapter;
import com.quavivio.app.car.bean.ActPrice;
import com.quavivio.app.car.bean.CommunityActDetail;
import com.quavivio.app.car.bean.CommunityShare;
import com.quavivio.app.car.share.UmengShareUtils;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespActDetail;
import com.quavivio.app.newbusiness.model.response.RespRegisterAct;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.newbusiness.ui.community.ActRegister2Activity;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.BitmapConverter;
import com.quavivio.app.util.MoneyUtil;
import com.quavivio.app.util.EmptyHintHelper;
import com.quavivio.app.util.ShareImageHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CommActDetailActivity extends BaseActivityY implements View.OnClickListener {
    /**
     * Static, so another screen can set it. It is set before MyActivityActivity opens, checked
     * once in onResume to reload, then cleared; onDestroy clears it too.
     */
    public static boolean needsRefresh = false;

    private ListView listView = null;
    private TextView signButton = null;
    private TextView costText = null;

    /**
     * Stays 0 when the intent has no "activityId" extra, and is sent as-is to the detail request.
     */
    private int activityId = 0;
    private ActDetailAdapter adapter = null;
    /**
     * Null until the first successful load. The click, share and order paths guard against null.
     * The countdown handler does not, but it only runs after bindDetail has set this field.
     */
    private CommunityActDetail activityDetail = null;
    private ShareImageHelper shareHelper = null;
    private View rootView = null;
    /**
     * Compared in onActivityResult; a matching result reloads the detail.
     */
    private final int requestCode = 10;
    private EmptyHintHelper hintView;

    /****************************** 预报名部分相关 ******************************/
    private LinearLayout normalSignLayout, preSignLayout;
    /**
     * Pre-registration panel texts: price, pre-applied head count and opening time.
     */
    private TextView rmbText, peopleCountText, deadlineText;
    /**
     * Countdown digits, refreshed once a second by countdownHandler.
     */
    private TextView dayText, hourText, minText, secondsText;
    /**
     * Hidden when the user has already pre-applied (preapply == 1), shown otherwise.
     */
    private TextView preOrSignButton; //GONE表示不显示
    /****************************** 预报名部分相关 ******************************/


    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        // Each message 0 redraws the countdown and posts another message 0 one second later, so
        // one send starts a self-repeating tick that stops when the opening time passes or
        // onDestroy clears the queue.
        public void handleMessage(Message message) {
            if (message.what == 0) {
                // opentime is in epoch seconds, so the current millis are divided by 1000. For
                // example, opentime 1000 with now at 900500 ms gives a delta of 100 seconds.
                long delta = activityDetail.getOpentime() - System.currentTimeMillis() / 1000;
                if (delta < 0) {
                    // 差值为负时直接重新拉取服务端数据
                    loadDetail();
                    return;
                }
                // For example, delta 93784 gives days 1, hours 93784 % 86400 / 3600 = 2, minutes
                // 93784 % 3600 / 60 = 3 and seconds 4, shown as 01, 02, 03, 04.
                dayText.setText(String.valueOf(formatDays(delta)));
                hourText.setText(String.valueOf(formatHours(delta)));
                minText.setText(String.valueOf(formatMinutes(delta)));
                secondsText.setText(String.valueOf(formatSeconds(delta)));

                // Rescheduling continues the tick; reaching the reload branch above ends the
                // chain.
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
            super.handleMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ID is read before the layout is built, so the first loadDetail call already has it.
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            activityId = getIntent().getIntExtra("activityId", 0);
        }
        // The root view is kept because every ActDetailAdapter instance is given it.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_comm_act_detail, null);
        setContentView(rootView);
        initViews();

        shareHelper = new ShareImageHelper();
        loadDetail();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listInnerscrollview);

        findViewById(R.id.actionbar_left).setOnClickListener(this);
        signButton = ((TextView) findViewById(R.id.textViewSign));
        signButton.setOnClickListener(this);
        costText = ((TextView) findViewById(R.id.textViewCostAll));

        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.activity_detail);

        ImageView img = (ImageView) findViewById(R.id.actionbar_right);
        img.setOnClickListener(this);
        img.setImageResource(R.drawable.actionbar_share);
        img.setVisibility(View.VISIBLE);

        // Starts with no data; updateAdapter later swaps in the loaded detail on this same
        // instance.
        adapter = new ActDetailAdapter(this, null, rootView);
        listView.setAdapter(adapter);

        // Shows empty or error hints over the list, with retryListener as the retry action.
        hintView = new EmptyHintHelper(this, listView);

        /****************************** 预报名部分相关 ******************************/
        normalSignLayout = (LinearLayout) findViewById(R.id.layoutBottomNormalSign);
        preSignLayout = (LinearLayout) findViewById(R.id.layoutBottomPreSign);

        rmbText = (TextView) findViewById(R.id.textViewRMB);
        peopleCountText = (TextView) findViewById(R.id.textViewPeopleCount);
        deadlineText = (TextView) findViewById(R.id.textViewDeadline);

        dayText = (TextView) findViewById(R.id.textViewTimeDay);
        hourText = (TextView) findViewById(R.id.textViewTimeHour);
        minText = (TextView) findViewById(R.id.textViewTimeMin);
        secondsText = (TextView) findViewById(R.id.textViewTimeSec);

        preOrSignButton = (TextView) findViewById(R.id.textViewPreOrSign);
        preOrSignButton.setOnClickListener(view -> onPreSignClick(view));
        /****************************** 预报名部分相关 ******************************/
    }

    /**
     * Whole days in the delta, padded to two digits when below 10. Values of 100 or more keep all
     * their digits.
     */
    private String formatDays(long delta) {
        long val = delta / (24 * 60 * 60);
        return val > 9 ? String.valueOf(val) : "0" + String.valueOf(val);
    }

    private String formatHours(long delta) {
        // Hours left after removing whole days, so always 0–23 for a non-negative delta.
        long val = delta % (24 * 60 * 60) / 3600;
        return val > 9 ? String.valueOf(val) : "0" + String.valueOf(val);
    }

    private String formatMinutes(long delta) {
        // Minutes left after removing whole hours (0–59).
        long val = delta % 3600 / 60;
        return val > 9 ? String.valueOf(val) : "0" + String.valueOf(val);
    }

    private String formatSeconds(long delta) {
        // Seconds left after removing whole minutes (0–59).
        long val = delta % 60;
        return val > 9 ? String.valueOf(val) : "0" + String.valueOf(val);
    }

    private void onPreSignClick(View view) {
        openRegister();
    }

    /**
     * Builds the "starts at" label from an epoch-seconds time. It says today or tomorrow plus
     * HH:mm when the date matches, and a full yyyy/MM/dd HH:mm date otherwise, in the device's
     * default time zone.
     */
    private String formatStartTime(long openTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The field numbers 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH.
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);
        // Converts seconds to millis as a long so large timestamps do not overflow int arithmetic.
        long millis = openTime * 1000L;
        calendar.setTimeInMillis(millis);
        // Same calendar day as now, compared by year, month and day rather than by a 24-hour
        // window.
        if (calendar.get(1) == year && calendar.get(2) == month && calendar.get(5) == day) {
            String todayText = getString(R.string.today);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String timeText = sdf.format(new Date(millis));
            return getString(R.string.start_pre, new Object[]{todayText + timeText});
        } else {
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Calendar is lenient by default, so adding a day rolls over: Dec 31 becomes Jan 1 of
            // the next year, which keeps the year comparison below correct.
            calendar.set(5, calendar.get(5) + 1);
            int tomorrowYear = calendar.get(1);
            int tomorrowMonth = calendar.get(2);
            int tomorrowDay = calendar.get(5);
            calendar.setTimeInMillis(millis);
            if (calendar.get(1) == tomorrowYear && calendar.get(2) == tomorrowMonth && calendar.get(5) == tomorrowDay) {
                String tomorrowText = getString(R.string.tomorrow);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                String timeText = sdf.format(new Date(millis));
                return getString(R.string.start_pre, new Object[]{tomorrowText + timeText});
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                String dateText = sdf.format(new Date(millis));
                return getString(R.string.start_pre, new Object[]{dateText});
            }
        }
    }

    /**
     * Applies a loaded detail to the whole screen; a null detail switches to the empty hint with a
     * retry action and changes nothing else.
     */
    private void bindDetail(final CommunityActDetail detail) {
        activityDetail = detail;
        if (activityDetail == null) {
            hintView.showEmpty(R.drawable.hint_noconetent, R.string.hint_no_content, retryListener);
            return;
        }

        hintView.hide();

        // Defaults are a gray button labelled register_now. Branches below override only what
        // differs, so status 3 keeps the register_now text with a blue background.
        boolean needShowButton = true;
        int backgroundId = R.color.register_gray;
        int textId = R.string.register_now;

        // 加载分享图片
        if (activityDetail.getShare() != null && shareHelper.getBitmap() == null) {
            shareHelper.loadBitmap(this, activityDetail.getShare());
        }

        // 刷新列表数据
        updateAdapter(activityDetail);

        int signed = activityDetail.getSigned(); // 1 已报名，其它值按未报名处理
        int status = activityDetail.getStatus(); // 活动状态 1：已停止，2：已报满，3：报名中，5：预报名，0 和 4 显示已结束
        // Ended states are checked before signed, so an ended event shows finished even for a
        // registered user. Signed in turn outranks full, stopped, open and pre-registration.
        if (status == 0 || status == 4) {
            needShowButton = true;
            textId = R.string.register_finished;
        } else if (signed == 1) {
            needShowButton = true;
            backgroundId = R.color.register_blue;
            textId = R.string.registered_edit;
        } else if (status == 2) {
            needShowButton = true;
            textId = R.string.register_full;
        } else if (status == 1) {
            needShowButton = true;
            textId = R.string.register_stop;
        } else if (status == 3) {
            needShowButton = true;
            backgroundId = R.color.register_blue;
        } else if (status == 5) {

            // 开始时间还没到，就是预报名
            long opentime = activityDetail.getOpentime();
            // Pre-registration applies only while the opening time is still ahead. Otherwise it
            // falls through to the open-registration look.
            if ((opentime - System.currentTimeMillis() / 1000) > 0) {
                if (activityDetail.getPreapply() == 1) {
                    preOrSignButton.setVisibility(View.GONE);
                } else {
                    preOrSignButton.setVisibility(View.VISIBLE);
                }
                normalSignLayout.setVisibility(View.GONE);
                preSignLayout.setVisibility(View.VISIBLE);
                peopleCountText.setText(getString(R.string.pre_sign_people, activityDetail.getPreapplynum()));
                deadlineText.setText(formatStartTime(activityDetail.getOpentime()));
                // Starts the countdown tick. When the time passes, the handler reloads and the
                // next bind takes the else branch.
                countdownHandler.sendEmptyMessage(0);

                //不用显示了
                needShowButton = false;


            } else {
                // 预报名时间已过，直接变成报名中的按钮
                activityDetail.setStatus(3);
                needShowButton = true;
                backgroundId = R.color.register_blue;

            }

        } else {
            // Any status not handled above (negative or above 5) shows an error label on a gray
            // button.
            needShowButton = true;
            textId = R.string.register_error;
        }

        // Switches the bottom bar back to the normal button, hiding the pre-registration panel
        // left from an earlier bind.
        if (needShowButton) { //关系到活动报名，报名中，报名满员，活动结束
            normalSignLayout.setVisibility(View.VISIBLE);
            preSignLayout.setVisibility(View.GONE);

            signButton.setBackgroundColor(getResources().getColor(backgroundId));
            // Padding values are raw pixels.
            signButton.setPadding(15, 5, 15, 5);
            signButton.setText(textId);
        }

        // 显示价格信息
        ActPrice priceInfo = detail.getPrice();
        if (priceInfo != null) {
            // Type 1 is a fixed price; a price of 0 or below is shown as free.
            if (priceInfo.getType() == 1) {
                int price = priceInfo.getFixed_price();
                if (price > 0) {
                    String priceStr = MoneyUtil.formatPrice(CommActDetailActivity.this, price, 2);
                    SpannableStringBuilder spannable = new SpannableStringBuilder(priceStr);
                    int length = priceStr.length();
                    // The enlarged span runs from index 1 to the first dot, or to the end if there
                    // is none. For a formatted string like X12.50 only 12 is enlarged; the first
                    // character and the decimals keep the normal size.
                    int dotPos = priceStr.contains(".") ? priceStr.indexOf(".") : length;
                    spannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_num)), 1, dotPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    costText.setText(spannable);
                    rmbText.setText(spannable);
                } else {
                    costText.setText(R.string.free);
                    rmbText.setText(R.string.free);
                }
            } else if (priceInfo.getType() == 2) {
                // Type 2 formats the price rule, with the same span sizing as the fixed price
                // above.
                String priceRule = MoneyUtil.formatPriceRule(CommActDetailActivity.this, priceInfo.getPrice_rule());
                SpannableStringBuilder spannable = new SpannableStringBuilder(priceRule);
                int length = priceRule.length();
                int dotPos = priceRule.contains(".") ? priceRule.indexOf(".") : length;
                spannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_num)), 1, dotPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                costText.setText(spannable);
                rmbText.setText(spannable);
            } else if (priceInfo.getType() == 0) { // 线下支付
                costText.setText(R.string.pay_offline);
                rmbText.setText(R.string.pay_offline);
            } else if (priceInfo.getType() == 3) { // 免费
                costText.setText(R.string.free);
                rmbText.setText(R.string.free);
            } else { // 未知类型
                // Unknown types and a missing price both clear the texts, so no value from an
                // earlier bind stays on screen.
                costText.setText("");
                rmbText.setText("");
            }
        } else {
            costText.setText("");
            rmbText.setText("");
        }

    }

    /**
     * The adapter already exists after initViews, so the usual path replaces its data and redraws.
     * The create branch runs only if adapter is null.
     */
    private void updateAdapter(CommunityActDetail bean) {
        if (adapter == null) {
            adapter = new ActDetailAdapter(this, bean, rootView);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(bean);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 在 vivo 手机上重新创建列表适配器
     */
    private void rebuildAdapterIfVivo() {
        // Matches the manufacturer name case-insensitively. It acts only when an adapter and
        // loaded data both exist, replacing the adapter with a fresh one bound to the cached
        // detail. It runs from onRestart.
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("vivo")) {
            if (adapter != null && activityDetail != null) {
                adapter = new ActDetailAdapter(this, activityDetail, rootView);
                listView.setAdapter(adapter);
            }
        }
    }

    private void loadDetail() {
        // The community ticket is sent only when a community user exists and the ticket is not
        // empty; otherwise the request gets null.
        String ticket = null;
        if (CarOnlineApp.getCommunityUser() != null) {
            if (!MoneyUtil.isEmpty(CarOnlineApp.getCommunityUser().getTicket())) {
                ticket = CarOnlineApp.getCommunityUser().getTicket();
            }
        }

        // The loading indicator is hidden in both the error and the success callbacks.
        showLoading(getString(R.string.please_wait));
        // The subscription is added through the base class's addDisposable. The work runs on the
        // io scheduler, and results arrive on the main thread, where they can touch views.
        addDisposable(ApiClient
                .getInstance()
                .getActDetail(UserSession.getInstance().getToken(), ticket, activityId)
                .compose(RxSchedulers.io())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new ResponseSubscriber<RespActDetail>() {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        showToast(e.getErrMessage());
                        hideLoading();
                        // Tags the hint with state 10000 so a later successful load knows to clear
                        // this error hint.
                        hintView.showEmptyWithState(R.drawable.hint_noconetent, R.string.hint_no_content, retryListener, 10000);
                    }

                    @Override
                    public void onNext(RespActDetail respActDetail) {
                        hideLoading();
                        // Clears the hint after an earlier error, or when nothing has been bound
                        // yet.
                        if (hintView != null && (10000 == hintView.getState() || activityDetail == null)) {
                            hintView.hide();
                        }
                        // A response with no data leaves the current screen and cached detail
                        // unchanged.
                        if (null != respActDetail.getData()) {
                            bindDetail(respActDetail.getData());
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Releasing the adapter and recycling the share bitmap are inside a try, so an exception
        // there does not skip the handler cleanup and super.onDestroy below.
        try {
            if (null != adapter) {
                adapter.release();
            }
            if (null != shareHelper) {
                shareHelper.recycle();
                shareHelper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        needsRefresh = false;
        if (null != countdownHandler) {
            // Drops the pending countdown tick, so no redraw or reload runs after the screen is
            // gone.
            countdownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        rebuildAdapterIfVivo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // Reloads once after returning from a screen that set the flag, then clears it so later
        // resumes do not reload again.
        if (needsRefresh) {
            loadDetail();
            needsRefresh = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left:
                finish();
                break;
            case R.id.textViewSign:
                // 如果是登录用户，则可以报名，否则提示先登录
                if (AppUtils.isLoggedIn()) {
                    if (activityDetail != null) {
                        if (activityDetail.getSigned() == 1) {
                            // Set before leaving, so onResume reloads the detail when the user
                            // comes back.
                            needsRefresh = true;
                            startActivity(new Intent(this, MyActivityActivity.class));
                        } else {
                            // A user who already pre-applied registers directly through
                            // registerAct, before status is checked.
                            if (activityDetail.getPreapply() == 1) {
                                registerAct();
                            } else if (activityDetail.getStatus() == 3) {
                                Intent intent = null;
                                // Events with a non-empty display list use ActRegister2Activity;
                                // all others use ActRegisterActivity. Either one gets the whole
                                // detail as "act_detailinfo".
                                if (activityDetail.getDisplay() != null
                                        && activityDetail.getDisplay().size() > 0) {
                                    intent = new Intent(this, ActRegister2Activity.class);
                                } else {
                                    intent = new Intent(this, ActRegisterActivity.class);
                                }
                                intent.putExtra("act_detailinfo", activityDetail);

                                startActivity(intent);
                            }
                        }
                    }
                } else {
                    AppUtils.goToLogin(this);
                }
                break;
            case R.id.actionbar_right:
                shareAct();
                break;
            default:
                break;
        }
    }

    /**
     * 报名成功且有订单ID时，打开订单界面
     */
    private void openOrderInfo(long orderID) {
        // 如果支付费用，则跳转到订单详情或者支付界面的逻辑
        if (activityDetail != null) {
            // Only a fixed price above 0 opens the order screen in mode 1, marked as coming from
            // sign-up. Every other price type, or a missing price, uses mode 0. Both pass the
            // event ID and order ID.
            ActPrice priceInfo = activityDetail.getPrice();
            if (priceInfo != null && priceInfo.getType() == 1 && priceInfo.getFixed_price() > 0) {
                Intent orderIntent = new Intent(this, MyOrderInfoActivity.class);
                orderIntent.putExtra("activityId", activityDetail.getId());
                orderIntent.putExtra("order_detail_or_pay", 1);
                orderIntent.putExtra("order_id", orderID);

                // 标记为报名后跳转到 订单详情界面
                orderIntent.putExtra("order_from_signed", true);
                startActivity(orderIntent);
            } else { // 其它类型的订单，打开订单详情界面
                Intent orderIntent = new Intent(this, MyOrderInfoActivity.class);
                orderIntent.putExtra("activityId", activityDetail.getId());
                orderIntent.putExtra("order_detail_or_pay", 0);
                orderIntent.putExtra("order_id", orderID);
                startActivity(orderIntent);
            }
        }
    }

    /**
     * Sends a registration with an empty parameter map and the values 1 and -1L.
     */
    private void registerAct() {
        showLoading(getString(R.string.please_wait));
        Map<String, Object> params = new HashMap<String, Object>();
        addDisposable(ApiClient
                .getInstance()
                .registerAct(UserSession.getInstance().getToken(), 1, activityDetail.getId(), -1L, params)
                .compose(RxSchedulers.io())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new ResponseSubscriber<RespRegisterAct>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        hideLoading();
                        showToast(e.getErrMessage());
                    }

                    @Override
                    public void onNext(RespRegisterAct respRegisterAct) {
                        hideLoading();
                        showToast(getString(R.string.register_success));
                        // Reloads the detail and, when the response carries an order ID above 0,
                        // opens the order screen. The order screen reads the cached detail at
                        // once, before the reload returns.
                        loadDetail();

                        // 如果报名成功且有订单ID，那么打开订单界面
                        if (respRegisterAct != null && respRegisterAct.getData() != null) {
                            if (respRegisterAct.getData().getOrder_id() > 0) {
                                openOrderInfo(respRegisterAct.getData().getOrder_id());
                            }
                        }
                    }
                }));
    }

    // 分享活动
    private void shareAct() {
        // A failure toast shows when no detail is loaded, when it has no share info, or when the
        // share call returns false.
        boolean shareResult = false;
        if (activityDetail != null) {
            // 活动详情中的分享信息
            CommunityShare shareInfo = activityDetail.getShare();
            if (shareInfo != null) {
                Bitmap thumb = shareHelper.getBitmap();
                // Falls back to the bundled share icon when the share image has not loaded yet or
                // has been recycled.
                if (thumb == null || thumb.isRecycled()) {
                    thumb = BitmapConverter.drawableToBitmap(getResources().getDrawable(R.drawable.ic_share));
                }

                shareResult = UmengShareUtils.share(this, shareInfo, thumb);
            }
        }
        if (!shareResult) {
            Toast.makeText(this, R.string.share_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void openRegister() {
        // Opened by the pre-registration button; nothing happens before a detail has loaded.
        if (activityDetail != null) {
            Intent intent = new Intent(this, ActRegister2Activity.class);
            intent.putExtra("sign_type", 3);// 预报名
            intent.putExtra("act_detailinfo", activityDetail);
            startActivity(intent);
        }
    }

    /**
     * Retry action for the empty and error hints: runs the same full reload.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadDetail();
        }
    };


    @Override
    public void finish() {
        // When the preference says the app was started from boot, TabActionActivity is brought to
        // the front before this screen closes.
        if (PreferenceUtils.getBoolean("IS_STARTED_FROM_BOOT", false)) {
            Intent intent = new Intent();
            intent.setClass(this, TabActionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with request code 10 triggers a reload, whatever the resultCode.
        if (requestCode == this.requestCode) {
            loadDetail();
        }

    }

}
