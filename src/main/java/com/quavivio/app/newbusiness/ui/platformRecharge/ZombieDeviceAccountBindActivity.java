/*
 * Lets the user pick an existing account to bind the device to, or leave to log in another way. On
 * create it binds the views, hides all content views, then fetches an account list for the session
 * token and account. The response decides which views appear: the account list with a back button,
 * or the two login buttons. Tapping a list row either asks to add the IMEI held in
 * CarOnlineApp.mDeviceImei to that account and finishes with result 1 and the login name, or, for
 * the appended last row, finishes with result 2. Backing out clears that shared IMEI.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.activity.local_phone.OneClickLoginRegisterActivity;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.HttpSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespGetEntList;
import com.quavivio.app.util.Logger;

public class ZombieDeviceAccountBindActivity extends BaseActivity {
    
    
    @BindView(R.id.header_back)
    ImageView titleBack;
    @BindView(R.id.header_title)
    TextView title;
    @BindView(R.id.reason)
    TextView reason;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_oneclick_login)
    TextView tvOneClickLogin;
    @BindView(R.id.rv_data)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_back)
    TextView tvBack;
    
    /**
     * Last successful response; showEntList appends a row to its list, and both the adapter and
     * bindSelectedAccount read that same list.
     */
    private RespGetEntList entList;
    AccountAdapter adapter;
    /**
     * Adapter position of the last tapped row; showEntList resets it to 0 on each successful load.
     */
    private int selectedIndex = 0;
    
    /**
     * Every content view starts hidden, so nothing shows until showEntList has a response to
     * decide between the list layout and the login-button layout.
     */
    private void initView() {
        titleBack.setOnClickListener(this::onTitleBackClick);
        title.setText("账号绑定");
        tvLogin.setOnClickListener(this::onLoginClick);
        tvOneClickLogin.setOnClickListener(this::onOneClickLoginClick);
        tvBack.setOnClickListener(this::onBackButtonClick);
        
        adapter = new AccountAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        
        reason.setVisibility(View.GONE);
        tvLogin.setVisibility(View.GONE);
        tvOneClickLogin.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        tvBack.setVisibility(View.GONE);
    }
    
    /**
     * Result code 2 with an empty intent; both the login button and the appended last list row end
     * here.
     */
    private void finishWithResultTwo() {
        setResult(2, new Intent());
        ZombieDeviceAccountBindActivity.this.finish();
    }
    
    /**
     * Shows a loading indicator, then requests the list with the session token and account.
     * Results are delivered on the main thread, and the subscription is handed to addDisposable.
     */
    private void loadEntList() {
        showLoadingOrToast("加载中...");
        addDisposable(ApiClient.getService().getEntList(UserSession.getInstance().getToken(), UserSession.getInstance().getAccount())
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new HttpSubscriber<RespGetEntList>(null) {
                    // On a network failure, cancel goes back, which also clears the device IMEI,
                    // and retry runs the whole load again.
                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        hideLoadingOnUi();
                        ZombieDeviceAccountBindActivity.this.showAlertDialog("温馨提示", e.getErrMessage(), "取消", "重试",
                                this::goBack, this::reloadEntList);
    
                    }

                    @Override
                    public void onNext(RespGetEntList respGetEntList) {
                        hideLoadingOnUi();
                        // A null or unsuccessful body gets the same cancel or retry choice;
                        // returning early leaves entList at its previous value.
                        if (respGetEntList == null || !respGetEntList.isSuccess()) {
                            ZombieDeviceAccountBindActivity.this.showAlertDialog("温馨提示", "获取数据失败！", "取消", "重试",
                                    this::goBackOnEmpty, this::reloadOnEmpty);

                            return;
                        }
    
                        // Stored before showEntList runs, because showEntList and the adapter read
                        // the field rather than a parameter.
                        entList = respGetEntList;
                        showEntList();
                    }
    
                    private void goBackOnEmpty() {
                        onBackPressed();
                    }
    
                    private void reloadOnEmpty() {
                        loadEntList();
                    }
    
                    private void reloadEntList() {
                        loadEntList();
                    }
    
                    private void goBack() {
                        onBackPressed();
                    }
                }));
    }
    
    /**
     * With three accounts from the server the list holds four rows after the append, so tapping
     * index 3 (size 4 minus 1) finishes with result 2 and indexes 0 to 2 ask for confirmation.
     */
    private void bindSelectedAccount() {
        // the last item is the appended "log in to another account" entry
        if (selectedIndex == entList.getData().getEid_list().size() - 1) {
            finishWithResultTwo();
        } else {
            String loginName = entList.getData().getEid_list().get(selectedIndex).getLoginName();
            // The cancel action is null, so declining only closes the dialog and the user stays on
            // the list.
            this.showAlertDialog("", "是否将" + CarOnlineApp.mDeviceImei + "添加至账号" + loginName + "，并登录账号。",
                    "取消", "登录", null, () -> finishWithLoginName(loginName));
        }
    }
    
    /**
     * Result code 1; the chosen login name travels under the extra key "1004".
     */
    private void finishWithLoginName(String loginName) {
        setResult(1, new Intent().putExtra("1004", loginName));
        ZombieDeviceAccountBindActivity.this.finish();
    }

    private void onTitleBackClick(View v) {
        onBackPressed();
    }
    
    private void onLoginClick(View v) {
        finishWithResultTwo();
    }
    
    /**
     * Opens the one-click login screen without finishing this one, so back returns here.
     */
    private void onOneClickLoginClick(View v) {
        BaseActivity.enterActivity(this, OneClickLoginRegisterActivity.class);
    }
    
    private void onBackButtonClick(View v) {
        this.onBackPressed();
    }
    
    /**
     * Shows the server message whenever data exists. It then switches to the list layout if the
     * account list is non-empty; a null or empty list shows the login buttons instead.
     */
    private void showEntList() {
        Logger.d("ZombieDeviceAccountBindActivity.setupView");
        if (entList != null && entList.getData() != null) {
            reason.setVisibility(View.VISIBLE);
            reason.setText(entList.getData().getMessage());
        }

        boolean hasEntInList = entList != null && entList.getData() != null && entList.getData().getEid_list() != null && entList.getData().getEid_list().size() > 0;
        tvLogin.setVisibility(hasEntInList ? View.GONE : View.VISIBLE);
        tvOneClickLogin.setVisibility(hasEntInList ? View.GONE : View.VISIBLE);
        mRecyclerView.setVisibility(hasEntInList ? View.VISIBLE : View.GONE);
        tvBack.setVisibility(hasEntInList ? View.VISIBLE : View.GONE);
        if (hasEntInList) {
            selectedIndex = 0;
            // Mutates the response's own list, so getItemCount and bindSelectedAccount both count
            // this extra last row.
            entList.getData().getEid_list().add(new RespGetEntList.AccountInfo(0, "登录其他账号"));
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Clears the shared IMEI before leaving, so a later screen does not reuse it; onCreate and the
     * error dialogs also route here.
     */
    @Override
    public void onBackPressed() {
        Logger.d("ZombieDeviceAccountBindActivity.onBackPressed");
        CarOnlineApp.mDeviceImei = "";
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.d("ZombieDeviceAccountBindActivity.onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zombie_device_account_bind);
        // Must run before initView, because the bound fields stay null until ButterKnife fills
        // them.
        ButterKnife.bind(this);
        this.initView();
        this.loadEntList();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads entList directly instead of holding its own copy, so notifyDataSetChanged is enough
     * after showEntList changes the list.
     */
    private class AccountAdapter extends RecyclerView.Adapter {
        private Context context;
        private LayoutInflater inflater;
    
        public AccountAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }
    
        private void onItemClick(RecyclerView.ViewHolder holder, View view) {
            // Reads the position when the tap happens rather than the one captured at bind time,
            // so it stays correct if rows move.
            selectedIndex = holder.getAdapterPosition();
            bindSelectedAccount();
        }
        
        @Override
        public int getItemCount() {
            // Zero rows until a response with data is stored.
            return (entList != null) && (entList.getData() != null) ? entList.getData().getEid_list().size() : 0;
        }
    
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            RespGetEntList.AccountInfo accountInfo = entList.getData().getEid_list().get(position);
            AccountViewHolder holder = (AccountViewHolder) viewHolder;
            holder.nameView.setText(accountInfo.getLoginName());
            // Each bind replaces the listener, so a recycled row always reports its current
            // holder.
            holder.container.setOnClickListener(view -> onItemClick(viewHolder, view));
        }
    
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AccountViewHolder(inflater.inflate(R.layout.bind_account_item, parent, false));
        }
    }
    
    /**
     * Holds the row's clickable container and the text view that shows the login name.
     */
    private class AccountViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView nameView;
        
        public AccountViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll);
            nameView = itemView.findViewById(R.id.name);
        }
    }
}
