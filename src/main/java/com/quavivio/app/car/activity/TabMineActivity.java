/*
 * Builds and shows the "mine" tab as a ListView of MineBean rows. initData rebuilds the row list
 * from scratch, and bindData wraps it in a new MineListAdapter with this activity as click
 * listener. The list is built in onCreate and rebuilt on every resume through setBusPlatform,
 * which reads CarOnlineApp.isBusPlat to decide whether the platform recharge row appears. Item
 * clicks dispatch on the bean's type. A type 1 item is started with request code 2, whose
 * RESULT_OK reply updates the avatar in the list. Mine info is fetched once through
 * DataRepository, and each resume posts a TabMineLoginRunnable 1.5 s later.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.adapter.MineListAdapter;
import com.quavivio.app.car.bean.MineBean;
import com.quavivio.app.car.tabservice.TabServiceRequester;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.app.TransferListener;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.service.CommonService;
import com.quavivio.app.newbusiness.ui.platformRecharge.FlowRechargeActivity;
import com.quavivio.app.newbusiness.ui.platformRecharge.PlatRechargeActivity;
import com.quavivio.app.util.ActivityLauncher;
import com.quavivio.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TabMineActivity extends BaseCommunityActivity implements MineListAdapter.MineItemClickListener, TransferListener {

    private ListView listView;
    private List<MineBean> mineItems;
    private MineListAdapter mineAdapter;
    private View loadingView;
    private MineListAdapter.BaseHolder selectedItemHolder;
    private MineBean selectedBean;
    /**
     * Decides whether initData adds the platform recharge row. It is set only through
     * setBusPlatform, which also rebuilds the list.
     */
    private boolean busPlatform = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindData uses listView, which initViews assigns, so listView must be set before this
        // call.
        refreshMineList();
        requestMineInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_activity_mine_layout;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        leftButton.setVisibility(View.GONE);
        titleText.setText(R.string.bottom_action_item_title_mine);
        rightButton.setVisibility(View.GONE);
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onItemClick(MineListAdapter.BaseHolder holder, MineBean bean) {
        // Both are kept so that a later step, such as updateAvatar or the type 7 rebind, works on
        // the row that was tapped.
        selectedItemHolder = holder;
        selectedBean = bean;
        switch (bean.getType()) {
            case 1:
                // 打开指定界面
                startActivityForResult(new Intent(context, bean.getActivityClass()), 2);
                break;
            case 3:
            case 4:
                Class mineItemActivity = bean.getActivityClass();
                // CommandListWebActivity is opened through ActivityLauncher instead of a plain
                // Intent. Every other class for types 3 and 4 is started directly.
                if (CommandListWebActivity.class == mineItemActivity){
                    ActivityLauncher.openCommandListWeb(context);
                }else{
                    startActivity(new Intent(context, bean.getActivityClass()));
                }
                break;
            case 7:
                // 启动CommonService
                selectedBean.setClickable(false);
                selectedItemHolder.bind();
                startCommonService();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, and so is any request code other than 2.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // 更新头像
                    updateAvatar(data);
                    break;
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (ListView) findViewById(android.R.id.list);
        loadingView = findViewById(R.id.loading_layout);
    }

    @Override
    public void onBackPressed() {

    }

    public void refreshMineList() {
        initData();
        bindData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new Handler and runnable are posted on every resume, so quick resume cycles can queue
        // several runs.
        new Handler().postDelayed(new TabMineLoginRunnable(this), 1500);
        // Runs after super.onResume, so the list and adapter are rebuilt on every resume with the
        // current isBusPlat value.
        setBusPlatform(CarOnlineApp.isBusPlat);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void callback(int apiId, Result result) {
        super.callback(apiId, result);
        if (isFinishing()) {
            return;
        }
    }

    @Override
    protected void initData() {
        // A fresh list is created on each call, so rows never pile up across rebuilds. The order
        // of add calls is the order shown on screen.
        mineItems = new ArrayList<>();
        mineItems.add(new MineBean(2));
        mineItems.add(new MineBean(6));

        // 当前账户头像、名称
        {
            if (CarOnlineApp.sToken != null) {
                // A token named "体验用户" is shown as "游客" with the last argument false. Any other
                // name is shown as is with true. With no token, no account row is added at all.
                if (!TextUtils.isEmpty(CarOnlineApp.sToken.name) && CarOnlineApp.sToken.name.equals("体验用户")) {
                    mineItems.add(new MineBean(CarOnlineApp.getCommunityUser().getImg(), "游客", CaronlineAccountSettingActivity.class, false));
                } else {
                    mineItems.add(new MineBean(CarOnlineApp.getCommunityUser().getImg(), CarOnlineApp.sToken.name, CaronlineAccountSettingActivity.class, true));
                }
            }
        }

        mineItems.add(new MineBean(6));
        mineItems.add(new MineBean(2));
        mineItems.add(new MineBean(6));

        // 汽车管家 & 功能续费
        {
            mineItems.add(new MineBean(R.drawable.mine_item_sp_icon, -1, getString(R.string.mine_item_title_sp), AccountInfoActivity.class, true));
            mineItems.add(new MineBean(5));
            mineItems.add(new MineBean(R.drawable.mine_platform_recharge, -1, getString(R.string.mine_flow_xufei), FlowRechargeActivity.class, true));
            // With busPlatform true, a type 5 row and the platform recharge row come before the
            // closing type 6 row. Otherwise only the type 6 row follows the flow recharge row.
            if(busPlatform){
                mineItems.add(new MineBean(5));
                mineItems.add(new MineBean(R.drawable.mine_platform_recharge, -1, getString(R.string.mine_pingtai_xufei), PlatRechargeActivity.class, true));
                mineItems.add(new MineBean(6));
            }else{
                mineItems.add(new MineBean(6));
            }
        }

        // 第三级分割
        mineItems.add(new MineBean(2));
        mineItems.add(new MineBean(6));

        // 我要投诉
        {
            mineItems.add(new MineBean(R.drawable.mine_item_feedback_icon, -1, "我要投诉", CommandListWebActivity.class, true));
            mineItems.add(new MineBean(6));
        }

        // 第四级分割
        mineItems.add(new MineBean(2));
        mineItems.add(new MineBean(6));

        // 设置、关于
        {
            mineItems.add(new MineBean(R.drawable.mine_item_setting_icon, -1, getString(R.string.mine_item_title_setting), SettingActivity.class, true));
            mineItems.add(new MineBean(5));
            mineItems.add(new MineBean(R.drawable.mine_item_help_icon, -1, getString(R.string.about), AboutActivity.class, true));
            mineItems.add(new MineBean(6));
        }
    }

    @Override
    protected void bindData() {
        // A new adapter replaces the previous one on every rebuild. Views and holders from the old
        // adapter no longer drive the list.
        mineAdapter = new MineListAdapter(this, mineItems);
        mineAdapter.setItemClickListener(this);
        listView.setAdapter(mineAdapter);
    }


    private void setBusPlatform(boolean busPlatform) {
        this.busPlatform = busPlatform;
        refreshMineList();
    }

    DeviceRechargedDialog mineViewState;

    // 启动CommonService
    private void startCommonService() {
        CommonService.start(getBaseContext());
    }

    private void requestMineInfo() {
        // Registered with addDisposable, and the response is handled by
        // TabMineResponseSubscriber.
        addDisposable(DataRepository.getInstance().getMineInfo(RequestParams.getInstance().getRequestParams(),
                RequestParams.getInstance().getAccessToken(), RequestParams.getInstance().getGpnsRegId())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new TabMineResponseSubscriber(this)));
    }

    @Override
    public void onCancel() {
    }

    private void openModifyPwd() {
        startActivity(new Intent(TabMineActivity.this, ModifyPwdActivity.class));
    }

    private void applyTestConfig() {
        // Writes the value and reads it straight back, so the toast shows the stored value,
        // "app+test".
        PreferenceUtils.putString("app-test", "app+test");
        ToastUtil.show(TabMineActivity.this, PreferenceUtils.getString("app-test", ""));
    }

    private void requestAppNotice() {
        Log.i("getAppNotice", "---request");
        // The result is handled by TabMineNoticeCallback, which is given this activity.
        TabServiceRequester.getInstance().fetchNotice(new TabMineNoticeCallback(this));
    }

    private void updateAvatar(Intent data) {
        if (data != null) {
            String path = data.getStringExtra("extra_avatar_address");
            if (!StringUtils.isEmpty(path)) {
                // If no row was tapped, for example after the activity was recreated, the first
                // bean of type 1 is used instead. A null intent or an empty path changes nothing.
                if (selectedBean == null && mineItems != null) {
                    for (MineBean bean : mineItems) {
                        if (bean.getType() == 1) {
                            selectedBean = bean;
                            break;
                        }
                    }
                }
                if (selectedBean != null) {
                    selectedBean.setIconPath(path);
                    // notifyDataSetChanged redraws from the current adapter. This assumes
                    // selectedBean belongs to the list that adapter wraps.
                    mineAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
