/*
 * Builds the account settings list and handles taps on its rows. Each onResume asks
 * TabServiceRequester for the phone number, rebuilds the items from static account state in
 * CarOnlineApp, and installs a fresh adapter that reports taps back to this activity.
 * onAccountAction stores the tapped holder and bean, which callback and onActivityResult later use
 * to refresh that one row. Switching account and a successful QQ unbind both reset global login
 * state and then close every tracked activity through ActivityStateManager.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.adapter.AccountSettingAdapter;
import com.quavivio.app.car.bean.CommunityAccountBean;
import com.quavivio.app.car.dialog.OngoingDialog;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.car.service.UserPrefsStore;
import com.quavivio.app.car.tabservice.TabServiceRequester;
import com.quavivio.app.framework.app.ActivityStateManager;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.NotificationHelper;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.framework.widget.LoadingDialog;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.util.AccountCleaner;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CaronlineAccountSettingActivity extends BaseCommunityActivity implements
        AccountSettingAdapter.OnAccountActionListener, OngoingDialog.ResultCallback {
    private static final String TAG = "CaronlineAccountSettingActivity";

    private ListView listView;
    private CommunityUser communityUser;
    /**
     * Read from the community user in initViews; buildAccountItems uses it to decide whether a
     * type 10 item heads the list.
     */
    private boolean loggedIn;

    private List<CommunityAccountBean> accountItems;

    private AccountSettingAdapter adapter;

    /**
     * Set together with selectedBean on every row tap; callback and updateDescFromResult
     * dereference both, so those paths assume a row was tapped first.
     */
    private AccountSettingAdapter.ItemHolder viewHolder;
    private CommunityAccountBean selectedBean;
    private int pendingRequestId;
    private File tempFile;
    private String avatarPath;
    private Uri tempImageUri;
    String qqOpenId;
    int unbindQqRequestId;
    private int dialogRequestId;
    private int avatarRequestId;
    LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackAccountPageView();
        // The empty-string default keeps the field non-null when the preference is absent.
        qqOpenId = PreferenceUtils.getString("qqOpenID", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TabServiceRequester.getInstance().requestPhoneNumber(this,false);
        // Rebuilding on every resume makes the rows show CarOnlineApp's current static values each
        // time the screen returns, and the adapter must be replaced afterwards because it is built
        // around the new list.
        buildAccountItems();
        setupAdapter();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The temporary image is deleted only if a URI was captured, and only after the base class
        // has handled back.
        if (tempImageUri != null) new File(tempImageUri.getPath()).delete();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.community_activity_account_setting_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (ListView) findViewById(android.R.id.list);
        communityUser = CarOnlineApp.getCommunityUser();
        loggedIn = communityUser.isLogin();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBackView.setVisibility(View.VISIBLE);
        titleTextView.setText(R.string.account_setting_title);
        titleRightView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void buildAccountItems() {
        super.buildAccountItems();
        // A new list on each call keeps repeated resumes from stacking duplicate rows.
        accountItems = new ArrayList<>();
        if (!loggedIn) {
            CommunityAccountBean item = new CommunityAccountBean(10, true);
            accountItems.add(item);
        }
        CommunityAccountBean header = new CommunityAccountBean(4);
        accountItems.add(header);
        CommunityAccountBean divider = new CommunityAccountBean(7);
        accountItems.add(divider);


        CommunityAccountBean email = new CommunityAccountBean(3, true);

        email.setTip(getString(R.string.account_setting_item_account_tip));
        // 体验用户名称显示为游客
        if(!TextUtils.isEmpty(CarOnlineApp.sAccount) && CarOnlineApp.sAccount.equals("体验用户")){
            email.setDesc("游客");
        }else{
            email.setDesc(CarOnlineApp.sAccount);
        }
        accountItems.add(email);

        divider = new CommunityAccountBean(7);
        accountItems.add(divider);

        CommunityAccountBean nickname = new CommunityAccountBean(3, true);
        nickname.setTip(getString(R.string.account_setting_item_name_tip));
        // TextUtils.isEmpty guards a null name, but sToken itself must be non-null here.
        if(!TextUtils.isEmpty(CarOnlineApp.sToken.name) && CarOnlineApp.sToken.name.equals("体验用户")){
            nickname.setDesc("游客");
        }else{
            nickname.setDesc(CarOnlineApp.sToken.name);
        }
        accountItems.add(nickname);

        divider = new CommunityAccountBean(7);
        accountItems.add(divider);


        // The constant-first equals tolerates a null loginType; a device login skips both the
        // phone row and the type 7 item after it.
        if(!"device".equals(CarOnlineApp.loginType)){//如果不是设备登录才关联手机号
            CommunityAccountBean phone = new CommunityAccountBean(11, true);
            phone.setTip(getString(R.string.bindphone_phonenum));

            // A null or empty phone is shown as "未绑定".
            phone.setDesc(TextUtils.isEmpty(CarOnlineApp.mPhone) ? "未绑定" : CarOnlineApp.mPhone);
            accountItems.add(phone);
            divider = new CommunityAccountBean(7);
            accountItems.add(divider);
        }

        CommunityAccountBean pwd = new CommunityAccountBean(5, true);
        pwd.setTip(getString(R.string.account_setting_item_change_pwd_tip));
        accountItems.add(pwd);

        // The password row has no type 7 item after it, so this branch adds one before the QQ row.
        // With a QQ nickname the list ends pwd, 7, 6, 8, 9; without one it ends pwd, 8, 9.
        if ((StringUtils.isQqLoginSupported() && !StringUtils.isEmpty(CarOnlineApp.qqNickName))) {
            divider = new CommunityAccountBean(7);
            accountItems.add(divider);
            CommunityAccountBean unbindQQ = new CommunityAccountBean(6, true);
            unbindQQ.setTip(getString(R.string.account_setting_item_unbind_qq,
                    CarOnlineApp.qqNickName));
            accountItems.add(unbindQQ);
        }

        CommunityAccountBean whiteSpace = new CommunityAccountBean(8);
        accountItems.add(whiteSpace);

        // The type 9 row is always last, and tapping it calls switchAccount.
        CommunityAccountBean actionItem = new CommunityAccountBean(9, true);
        accountItems.add(actionItem);
    }

    @Override
    protected void setupAdapter() {
        super.setupAdapter();
        adapter = new AccountSettingAdapter(this, accountItems);
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 is handled, and it writes the returned text into the tapped row.
        switch (requestCode) {
            case 3:
                updateDescFromResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onAccountAction(AccountSettingAdapter.ItemHolder holder,
            CommunityAccountBean communityAccountBean) {
        viewHolder = holder;
        selectedBean = communityAccountBean;
        // Only types 5, 6, 9 and 11 trigger an action; any other tap just records the holder and
        // bean.
        switch (communityAccountBean.getType()) {
            case 5:
                openChangePassword();
                break;
            case 6:
                showUnbindQqDialog();
                break;
            case 9:
                switchAccount();
                break;
            case 11: //跳转到绑定手机界面
                // A phone that fails validation opens the bind screen with empty extra values. A
                // valid phone opens the display screen with the current number.
                if(!InputValidator.isValidPhone(CarOnlineApp.mPhone)){
                    PhoneBindActivity.start(this, 1, "","");
                }else{
                    PhoneShowActivity.start(this, 1, CarOnlineApp.mPhone,"");
                }
                break;
        }
    }

    @Override
    public void callback(int requestId, Result result) {
        // Replies arriving while the activity is finishing are dropped, so no toast or rebind runs
        // on a closing screen.
        if (isFinishing()) return;
        if(progressDialog != null && progressDialog.isDialogShowing()){
            progressDialog.dismiss();
        }
        // For status -10, a reply whose id matches pendingRequestId re-enables the selected row
        // and rebinds it; any other id shows the network error toast.
        if (result.statusCode == -10) {
            if (pendingRequestId == requestId) {
                selectedBean.setClickable(true);
                viewHolder.bind();
            } else {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        } else if (result.apiCode == 1084 && requestId == unbindQqRequestId){
            if( result.statusCode == 1 ){
                Toast.makeText(this,R.string.toast_unbind_qq_success,Toast.LENGTH_SHORT).show();
                // The manual_logout flag is set only for non-guest accounts, and sAccount must be
                // non-null here. The QQ nickname is then cleared, BootActivity starts with
                // start_program false, and the whole activity stack is finished.
                if (!CarOnlineApp.sAccount.equals("体验用户"))
                    PreferenceUtils.putBoolean("manual_logout", true);
                CarOnlineApp.qqNickName = "";
                Intent intent = new Intent(this, BootActivity.class);
                intent.putExtra("start_program",false);
                startActivity(intent);
                finish();
                ActivityStateManager.finishAll();
            }else{
                Toast.makeText(this,R.string.toast_unbind_qq_failed,Toast.LENGTH_SHORT).show();
            }
        } else if (result.apiCode == 2537 && avatarRequestId == requestId) {
            if (result.success) {
                CarOnlineApp.getCommunityUser().setImg(avatarPath);
                UserPrefsStore.getInstance(CarOnlineApp.mApp.getApplicationContext()).saveAvatar(CarOnlineApp.sAccount, avatarPath);
                selectedBean.setIconPath(avatarPath);
                viewHolder.bind();
                setResult(Activity.RESULT_OK, new Intent().putExtra(
                        "extra_avatar_address", avatarPath));
            } else {
                Toast.makeText(this, R.string.toast_mdf_failed, Toast.LENGTH_SHORT).show();
            }
            OngoingDialog.hideDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onResult(boolean success, DialogFragment which) {
        // 对话框关闭后不再等待进行中的请求
        dialogRequestId = -1;
        // The ids are set to -1 so that callback's id comparisons fail for late replies, as long
        // as no request uses -1.
        avatarRequestId = -1;
    }

    private void trackAccountPageView() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Umeng event recorded once per onCreate.
        map.put("ev_function", "账户信息");
        MobclickAgent.onEvent(this, "ev_function", map);
    }

    private void switchAccount() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ev_function", "切换账户");
        MobclickAgent.onEvent(this, "ev_function", map);

        // Both logout requests use hashCode as their id and are sent first, while sToken, sAccount
        // and the community ticket still hold the session being left.
        apiService.logout(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount);
        apiService.logoutCommunity(hashCode(), CarOnlineApp.getCommunityUser().getTicket(),
                CarOnlineApp.channelId(CarOnlineApp.mApp));
        AccountCleaner.clear(this);
        NotificationHelper.cancelNotification(context);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("fromBoot", false);
        startActivity(intent);

        // This check runs before sAccount is overwritten below, so the flag depends on the account
        // being left; a guest leaving does not set it.
        if (!CarOnlineApp.sAccount.equals("体验用户"))
            PreferenceUtils.putBoolean("manual_logout", true);
        // After the reset the account reads as the guest name, so later checks in
        // openChangePassword and buildAccountItems treat the session as a guest.
        CarOnlineApp.sAccount = "体验用户";
        CarOnlineApp.pushAccount = null;
        CarOnlineApp.pushPassword = null;
        CarOnlineApp.mPhone = null;
        CarOnlineApp.mDevicePhone = null;
        CarOnlineApp.mDeviceImei = null;
        CarOnlineApp.isBusPlat = false;
        // Finishes the tracked activities, this one included, after LoginActivity has been
        // started.
        ActivityStateManager.finishAll();

    }

    private void showUnbindQqDialog() {
        // The cancel button gets AccountSettingDismissListener and OK gets UnbindQqClickListener;
        // both hold a reference to this activity.
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(R.string.unbind_qq_title)
                .setMessage(R.string.unbind_qq_message)
                .setNegativeButton(R.string.cancel_btn_text, new AccountSettingDismissListener(this))
                .setPositiveButton(R.string.Ok, new UnbindQqClickListener(this))
                .create()
                .show();
    }

    private void openChangePassword() {
        // Guest accounts get a warning toast instead of the password screen; the null check keeps
        // equals safe.
        if (CarOnlineApp.sAccount != null && CarOnlineApp.sAccount.equals("体验用户")) {
            Toast.makeText(this, getString(R.string.modify_warm), Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ev_function", "修改密码");
            MobclickAgent.onEvent(this, "ev_function", map);
            startActivity(new Intent(this, ModifyPwdActivity.class));
        }
    }

    private void updateDescFromResult(int resultCode, Intent data){
        if (resultCode == RESULT_OK) {
            // RESULT_OK is assumed to come with non-null data; the extra replaces the tapped row's
            // description and only that holder is rebound.
            selectedBean.setDesc(data.getStringExtra("extra_community_account_setting_meta"));
            viewHolder.bind();
        }
    }
}
