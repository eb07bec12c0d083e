/*
 * Hosts five bottom tabs as child activities in a TabHost, switches them from a RadioGroup and
 * passes tab selection and taps to the child as TransferListener calls. onCreate registers a
 * broadcast receiver, a chat listener and a DeviceService callback, which onDestroy undoes, and
 * posts the push-login and invalid-account checks onto mHandler. Replies come back through
 * callback, which matches each one by its stored request id and API code. refreshBadge keeps the
 * community badge, the message badge (unread chat count) and the community child's onProgress in
 * step with badgeCount.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Adver;
import com.quavivio.app.car.bean.CommunityCommentCount;
import com.quavivio.app.car.bean.Token;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.service.NotificationTraceService;
import com.quavivio.app.car.update.UpdateManager;
import com.quavivio.app.framework.app.ActivityStateManager;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.app.TransferListener;
import com.quavivio.app.framework.util.NotificationHelper;
import com.quavivio.app.util.AccountCleaner;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.PermissionUtil;

import net.garroria.im.chat.GMClient;

/**
 * 主界面：底部五个Tab（车辆、服务、消息、社区、我的），另管社区/消息角标、弹窗广告、
 * 缓存登录后的后台登录和定位权限申请。
 */
public class TabActionActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener,
        DeviceService.ResultCallback {

    /**
     * Tab tags: addTab uses each one as both the TabHost tag and the indicator, and tabs are later
     * found by tag in onCheckedChanged, TabReselectListener and the getActivity lookups.
     */
    static final String TAB_CARS = "cars";
    static final String TAB_SERVICE = "service";
    static final String TAB_INFO = "info";
    static final String TAB_COMMUNITY = "community";
    static final String TAB_MINE = "mine";

    /**
     * 账号失效等需要用户处理的弹窗；其他页面onStop时隐藏，onResume时再显示。
     */
    public static Dialog sPopDialog;

    /**
     * Shared DeviceService instance; this activity stays a registered callback until onDestroy, so
     * all its replies arrive in callback.
     */
    DeviceService communityManager;
    /**
     * Holds the delayed work of this screen; onDestroy clears every runnable and message on it,
     * and hideAdWindow removes the messages whose what is 1000.
     */
    Handler mHandler = new TabActionHandler(this);
    Runnable mRefreshRunnable = new TabActionTicketRunnable(this);
    /**
     * True only between onResume and onPause.
     */
    boolean foreground;
    /**
     * Request ids returned by DeviceService, -1 until a request is sent; a reply whose id matches
     * none of them falls through every branch of callback.
     */
    int ticketRequestId = -1;
    int communityUserRequestId = -1;
    int pushLoginRequestId = -1;
    View adPopLayout;
    ImageView adWindowImage;

    private TabHost tabHost;
    private RadioGroup tabGroup;
    private TextView communityBadge;
    private TextView infoBadge;
    /**
     * Community comment count; applyBadgeCount overwrites it and consumeBadge never takes it below
     * 0.
     */
    private int badgeCount;
    private TabActionBroadcastReceiver receiver;
    private TabActionImListener imListener;
    private PermissionUtil.PermissionDialogListener permissionListener;

    /**
     * Returns true whenever sPopDialog is non-null, whether it was already showing, is shown now
     * or threw while being shown; an exception from show is only printed.
     */
    public static boolean showPopDialogIfHidden() {
        if (sPopDialog == null) {
            return false;
        }
        if (!sPopDialog.isShowing()) {
            try {
                sPopDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Only hides the dialog and keeps the reference, so showPopDialogIfHidden can bring it back
     * later.
     */
    public static void dismissPopDialog() {
        if (sPopDialog != null && sPopDialog.isShowing()) {
            sPopDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with ActivityStateManager.remove in onDestroy; finishAll in switchAccount works
        // through this registry.
        ActivityStateManager.register(this);
        setContentView(R.layout.activity_tab_action);

        adPopLayout = findViewById(R.id.ad_pop_rl);
        adWindowImage = (ImageView) findViewById(R.id.ad_window_image);
        // the pop-up ad's display size, which its image is loaded at
        CarOnlineApp.adverWidth = adWindowImage.getLayoutParams().width;
        CarOnlineApp.adverHeight = adWindowImage.getLayoutParams().height;
        communityBadge = (TextView) findViewById(R.id.main_tab_community_badge);
        infoBadge = (TextView) findViewById(R.id.main_tab_info_badge);
        adPopLayout.setOnClickListener(v -> hideAdWindow());

        communityManager = DeviceService.getInstance(this);
        communityManager.registerCallback(this);

        tabHost = getTabHost();
        // Tabs are added in this order, and each child is started with all of this activity's
        // intent extras.
        addTab(TAB_CARS, CarMainActivity.class);
        // TabServiceActivity（服务）与 tabinfo.GMTabInfoActivity（消息）写好后在此加入，并显示布局中
        // main_tab_service / main_tab_info 两个按钮：
        addTab(TAB_SERVICE, com.quavivio.app.car.tabservice.TabServiceActivity.class);
        addTab(TAB_INFO, com.quavivio.app.car.tabinfo.GMTabInfoActivity.class);
        addTab(TAB_COMMUNITY, TabCommunityActivity.class);
        addTab(TAB_MINE, TabMineActivity.class);

        // Only the cars child gets a back reference to this activity; the instanceof check also
        // covers a null result.
        Activity cars = getLocalActivityManager().getActivity(TAB_CARS);
        if (cars instanceof CarMainActivity) {
            ((CarMainActivity) cars).setTabActivity(this);
        }

        tabGroup = (RadioGroup) findViewById(R.id.main_tab_rg);
        // The button is checked before the listener is attached, so this first selection does not
        // call onCheckedChanged.
        tabGroup.check(R.id.main_tab_cars);
        tabGroup.setOnCheckedChangeListener(this);
        // Plain click listeners also see taps on the button that is already checked, which the
        // RadioGroup listener does not report; only cars, community and mine get one.
        findViewById(R.id.main_tab_cars).setOnClickListener(new TabReselectListener(TAB_CARS));
        findViewById(R.id.main_tab_community).setOnClickListener(new TabReselectListener(TAB_COMMUNITY));
        findViewById(R.id.main_tab_mine).setOnClickListener(new TabReselectListener(TAB_MINE));

        receiver = new TabActionBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garroria.gpns.intent.ACTION_COMMUNITY_NOTIFICATION");
        filter.addAction("com.gooe.gpns.intent.ACTION_CLEAN_NOTIFICATION");
        filter.addAction("com.gooe.gpns.intent.ACTION_REFRESH_NOTIFICATION");
        filter.addAction("ACTION_REFRESH_IM_NOTIFICATION");
        // Unregistered in onDestroy; the four actions are handled by TabActionBroadcastReceiver,
        // which holds this activity.
        registerReceiver(receiver, filter);
        // 消息未读数：com.zenvelia.chat 的聊天事件监听器，IM 管理类写好后在此注册 imListener。
        imListener = new TabActionImListener(this);
        com.zenvelia.chat.ChatManager.getInstance().init(this);
        com.zenvelia.chat.ChatManager.getInstance().addListener(imListener);

        NotificationTraceService.start(this);
        UpdateManager.setCallback(new TabActionUpdateListener(this));
        UpdateManager.checkUpdate(this);

        // Posted rather than run here, so both run on the main thread after onCreate returns.
        mHandler.post(new TabActionPushLoginRunnable(this));
        mHandler.post(new TabActionInvalidAccountRunnable(this));
        // Only an account other than 体验用户 with a token refreshes the community user, and callback
        // goes on from its reply; otherwise a notification launch posts CommunityCommentRunnable
        // after 500 ms directly.
        if (!"体验用户".equals(CarOnlineApp.sAccount) && CarOnlineApp.sToken != null) {
            // the community user (its ticket) first: the notice count and the notices ask with it
            communityUserRequestId = communityManager.refreshAccount(hashCode(), CarOnlineApp.sToken.access_token,
                    CarOnlineApp.channelId(this), CarOnlineApp.sAccount);
        } else if (getIntent().getBooleanExtra("extra_launch_from_notification", false)) {
            mHandler.postDelayed(new CommunityCommentRunnable(this), 500);
        }
        showAdWindow();
    }

    /**
     * The content Intent carries every extra of this activity's intent, and the tag is also the
     * indicator text.
     */
    private void addTab(String tag, Class<?> cls) {
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag)
                .setContent(new Intent(this, cls).putExtras(getIntent())));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unknown id leaves the current tab as it is, but the current child is still notified
        // below.
        if (checkedId == R.id.main_tab_cars) {
            tabHost.setCurrentTabByTag(TAB_CARS);
        } else if (checkedId == R.id.main_tab_service) {
            tabHost.setCurrentTabByTag(TAB_SERVICE);
        } else if (checkedId == R.id.main_tab_info) {
            tabHost.setCurrentTabByTag(TAB_INFO);
        } else if (checkedId == R.id.main_tab_community) {
            tabHost.setCurrentTabByTag(TAB_COMMUNITY);
        } else if (checkedId == R.id.main_tab_mine) {
            tabHost.setCurrentTabByTag(TAB_MINE);
        }
        // The child now current gets onComplete if it implements TransferListener.
        TransferListener current = currentTab();
        if (current != null) {
            current.onComplete();
        }
    }

    /**
     * 点已选中的Tab：交给该页的onStart2（如社区页回到顶部）。
     */
    private class TabReselectListener implements View.OnClickListener {
        /**
         * Tag of the tab this button selects, compared with the TabHost's current tag on each
         * click.
         */
        private final String tag;

        TabReselectListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            TransferListener current = currentTab();
            if (tag.equals(tabHost.getCurrentTabTag()) && current != null) {
                current.onStart2();
            }
        }
    }

    /**
     * Null when the current child does not implement TransferListener, so every caller checks for
     * null.
     */
    private TransferListener currentTab() {
        Activity activity = getCurrentActivity();
        return activity instanceof TransferListener ? (TransferListener) activity : null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        ActivityStateManager.resume(this);
        // Badges are recomputed on every return to the foreground, picking up any change in the
        // unread chat count made meanwhile.
        refreshBadge();
    }

    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
    }

    @Override
    protected void onStop() {
        ActivityStateManager.stop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pending runnables and messages are removed first, so none of them runs against the
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
        com.zenvelia.chat.ChatManager.getInstance().removeListener(imListener);
        communityManager.unregisterCallback(this);
        NotificationTraceService.stop(this);
        ActivityStateManager.remove(this);
        super.onDestroy();
    }

    /**
     * super is not called, so the window and view hierarchy state is not written either.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存Tab页状态，被系统回收后由BootActivity重新启动
    }

    @Override
    public void callback(int requestId, Result result) {
        // Null results and statusCode -10 are dropped before any request id is compared.
        if (result == null || result.statusCode == -10) {
            return;
        }
        // A reply counts only when both its request id and its apiCode match; a successful push
        // login swaps in the fresh token and clears loginByCache, while any other outcome sets
        // BootActivity.launchCount and reposts the invalid-account check.
        if (requestId == pushLoginRequestId && result.apiCode == 1001) {
            if (result.statusCode == 1 && result.mResult != null) {
                CarOnlineApp.sToken = (Token) result.mResult;
                CarOnlineApp.loginByCache = false;
            } else {
                // 缓存登录的账号或密码已失效，提示重新登录
                BootActivity.launchCount = 20001;
                mHandler.post(new TabActionInvalidAccountRunnable(this));
            }
        } else if (requestId == communityUserRequestId && result.apiCode == 2571) {
            // The community-user reply starts the ticket refresh 1000 ms later.
            mHandler.postDelayed(mRefreshRunnable, 1000);
            if (getIntent().getBooleanExtra("extra_launch_from_notification", false)) {
                mHandler.postDelayed(new CommunityCommentRunnable(this), 500);
            }
        } else if (requestId == ticketRequestId && result.apiCode == 2536 && result.success
                && result.mResult != null) {
            // The count is cast to int and replaces badgeCount outright rather than adding to it.
            applyBadgeCount((int) ((CommunityCommentCount) result.mResult).getCount());
        }
    }

    int getBadgeCount() {
        return badgeCount;
    }

    void applyBadgeCount(int count) {
        badgeCount = count;
        refreshBadge();
    }

    /**
     * Example: badgeCount 3 with consumeBadge(5) gives 0, not -2.
     */
    void consumeBadge(int count) {
        badgeCount = Math.max(0, badgeCount - count);
        refreshBadge();
    }

    void refreshBadge() {
        showBadge(communityBadge, badgeCount);
        // The message badge is read from the chat client's unread count each time rather than kept
        // as stored state.
        showBadge(infoBadge, GMClient.getInstance().chatManager().getUnreadMsgsCount());
        // The community child gets the same count through onProgress, but only if it is running
        // and implements TransferListener.
        Activity community = getLocalActivityManager().getActivity(TAB_COMMUNITY);
        if (community instanceof TransferListener) {
            ((TransferListener) community).onProgress(badgeCount);
        }
    }

    private void showBadge(TextView badge, int count) {
        if (count > 0) {
            // Example: 120 shows as 99+, 42 shows as 42, and 0 or a negative count hides the
            // badge.
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * 启动页取到的弹窗广告，图片加载完成后由AdvertImageTarget显示，5秒后自动隐藏。
     */
    private void showAdWindow() {
        if (AppConstants.adverList == null) {
            return;
        }
        // Only the first window-type ad with a non-empty URL is used; the loop breaks after it.
        for (final Adver adver : AppConstants.adverList) {
            if (adver.adverType == Adver.AdType.AdTypeWindow && adver.adverUrl != null
                    && adver.adverUrl.length() > 0) {
                // Tapping the image reports the ad, hides the pop-up, and then opens the ad.
                adWindowImage.setOnClickListener(v -> {
                    communityManager.reportAdver(hashCode(), adver.adverId, adver.cityCode,
                            CarOnlineApp.adLat, CarOnlineApp.adLng, "BAIDU", "BAIDU", 1);
                    hideAdWindow();
                    AppUtils.openAdver(this, adver, false);
                });
                // The image is loaded at the view size stored in onCreate, and AdvertImageTarget
                // receives the ad together with this activity.
                Glide.with(this).load(adver.adverUrl).into(new AdvertImageTarget(this,
                        CarOnlineApp.adverWidth, CarOnlineApp.adverHeight, adver));
                break;
            }
        }
    }

    void hideAdWindow() {
        // Pending messages whose what is 1000 are removed as the layout is hidden.
        mHandler.removeMessages(1000);
        adPopLayout.setVisibility(View.GONE);
    }

    /**
     * The shared dialog reference and the account data are cleared, and the account is reset to
     * 体驗用户 with no push credentials, before LoginActivity starts; then every registered activity
     * and this one finish.
     */
    void switchAccount() {
        sPopDialog = null;
        AccountCleaner.clear(this);
        NotificationHelper.cancelNotification(this);
        CarOnlineApp.sAccount = "体验用户";
        CarOnlineApp.pushAccount = null;
        CarOnlineApp.pushPassword = null;
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("fromBoot", false);
        startActivity(intent);
        ActivityStateManager.finishAll();
        finish();
    }

    /**
     * When the permission is already held, the listener is confirmed at once and nothing is
     * stored; otherwise it is kept until onRequestPermissionsResult.
     */
    public void requestLocationPermission(int requestCode, PermissionUtil.PermissionDialogListener listener) {
        if (PermissionUtil.hasLocationPermission(this)) {
            listener.onConfirm();
            return;
        }
        permissionListener = listener;
        PermissionUtil.showPermissionDialog(this, getString(R.string.location_permission_hint),
                new LocationPermissionRequestListener(this, requestCode));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result that arrives with no stored listener is ignored.
        if (permissionListener == null) {
            return;
        }
        // Only the first grant result decides; an empty array counts as denied, which also brings
        // up the settings dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionListener.onConfirm();
        } else {
            permissionListener.onCancel();
            PermissionUtil.showPermissionDialogDefault(this, getString(R.string.location_permission_hint),
                    new TabActionSettingsListener(this));
        }
        // Cleared so that each stored listener is answered at most once.
        permissionListener = null;
    }
}
