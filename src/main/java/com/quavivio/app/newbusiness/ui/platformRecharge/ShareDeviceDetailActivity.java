/*
 * Shows one device's name and IMEI with the accounts it is shared with, lets the user revoke a
 * share, and opens the recharge screen. onCreate reads the extras set by launch and wires the
 * views, and onResume refetches the share list each time the screen comes back to the front. Query
 * results are stored in sharedAccounts, and the inner adapter reads that field directly for its
 * count and rows, so shown rows update only after notifyDataSetChanged. Cancelling a row asks for
 * confirmation and then revokes that account. A successful revoke removes the account from the
 * list, and a failure of either request offers a retry through a confirm dialog.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.HttpSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.newbusiness.model.response.RespSharedAccount;
import com.quavivio.app.util.Logger;
import com.hjq.shape.view.ShapeTextView;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class ShareDeviceDetailActivity extends BaseActivity {
    /**
     * Guards against double launches. launch sets it and only onDestroy clears it, so while an
     * instance exists further launch calls return without starting anything.
     */
    public static boolean entering;
    @BindView(R.id.topbar)
    MyActionbar mActionbar;
    @BindView(R.id.tv_account)
    TextView tvName;
    @BindView(R.id.tv_imei)
    TextView tvImei;
    @BindView(R.id.ll_users)
    LinearLayout llUsers;
    @BindView(R.id.ll_hint_noconetent)
    LinearLayout llHintNoconetent;
    @BindView(R.id.rv_data)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    public String deviceName;
    public String imei;
    ShareDeviceAdapter adapter;
    /**
     * Null until the first successful query. Each query replaces it, and each successful revoke
     * shrinks it in place.
     */
    List<RespSharedAccount.SharedAccount> sharedAccounts;

    /**
     * Passes the IMEI and display name as the "imei" and "name" extras that onCreate reads back.
     */
    public static void launch(Activity activity, String imei, String name) {
        Logger.d("ShareDeviceDetailActivity.enterActivity ");
        // Two quick taps start only one screen, because the second call sees the flag already set.
        if (entering) {
            return;
        }
        entering = true;
        Intent intent = new Intent(activity, ShareDeviceDetailActivity.class);
        intent.putExtra("imei", imei);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    private void initView() {
        mActionbar.initActionbar(true, R.string.share_device_detail, 0, 0);
        adapter = new ShareDeviceAdapter(this);
        tvName.setText(deviceName);
        tvImei.setText(imei);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        tvConfirm.setOnClickListener(this::onRechargeClick);
        // The list area starts visible, and the first query result decides whether the empty hint
        // replaces it.
        setContentVisible(true);
    }

    /**
     * Exactly one of the list area and the empty hint is shown: true shows the list and false
     * shows the hint.
     */
    private void setContentVisible(boolean exist) {
        llUsers.setVisibility(exist ? View.VISIBLE : View.GONE);
        llHintNoconetent.setVisibility(exist ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the recharge screen for this device's IMEI. The list is refreshed by onResume when the
     * user returns.
     */
    private void onRechargeClick(View view) {
        ShareDeviceRechargeActivity.start(this, imei);
    }

    /**
     * Credentials are reread on every call, including retries, rather than kept from a failed
     * attempt.
     */
    private void queryShares() {
        UserSession.SessionCredentials credentials = UserSession.getInstance().getCredentials();
        addDisposable(
                ApiClient.getApi().queryDeviceShare(UserSession.getInstance().getToken(), UserSession.getInstance().getAccount(), imei, 1, credentials.getTimestamp(), credentials.getSign(), CarOnlineApp.sToken.getVerify()).compose(RxSchedulers.ioToMain()).compose(RxSchedulers.handleResponse())
                        .subscribeWith(new HttpSubscriber<RespSharedAccount>() {
                            @Override
                            public void onHttpError(ExceptionHandle.ResponeThrowable responeThrowable) {
                                // The dialog's confirm action reruns the whole query.
                                showConfirmDialog(responeThrowable.getErrMessage(), this::retryQueryAfterError);
                            }

                            private void retryQueryAfterNext() {
                                Logger.d("ShareDeviceDetailActivity.queryDeviceShare.onNext");
                                queryShares();
                            }

                            private void retryQueryAfterError() {
                                Logger.d("ShareDeviceDetailActivity.queryDeviceShare.onHttpError");
                                queryShares();
                            }

                            @Override
                            public void onNext(RespSharedAccount data) {
                                hideLoadingOnUi();
                                // A response without a data body counts as a failure and offers a
                                // retry instead of clearing the list.
                                if (data.getData() == null) {
                                    showConfirmDialog("获取数据失败！", this::retryQueryAfterNext);
                                    return;
                                }
                                sharedAccounts = data.getData().getInfos();
                                // Null or empty infos switch to the empty hint without notifying
                                // the adapter, since the list is hidden. Otherwise the list is
                                // shown and fully rebound from the new reference.
                                if (sharedAccounts == null || sharedAccounts.size() == 0) {
                                    setContentVisible(false);
                                } else {
                                    setContentVisible(true);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }));
    }

    /**
     * account is taken from sharedAccounts when the user confirms. A retry after an error reuses
     * the same account.
     */
    private void revokeShare(RespSharedAccount.SharedAccount account) {
        UserSession.SessionCredentials credentials = UserSession.getInstance().getCredentials();
        // The account id identifies the share to revoke, and credentials are reread for each
        // attempt as in queryShares.
        addDisposable(ApiClient.getApi().revokeDeviceShare(UserSession.getInstance().getToken(), UserSession.getInstance().getAccount(), account.getId(),
                credentials.getTimestamp(), credentials.getSign(), CarOnlineApp.sToken.getVerify()).compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResponse()).subscribeWith(new HttpSubscriber<RespBase>() {
                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        showConfirmDialog(responeThrowable.getErrMessage(), () -> retryRevokeAfterError(account));
                    }

                    private void retryRevokeAfterError(RespSharedAccount.SharedAccount account) {
                        Logger.d("ShareDeviceDetailActivity.revokeDeviceShare.onHttpError");
                        revokeShare(account);
                    }

                    @Override
                    public void onNext(RespBase data) {
                        // List.remove(Object) drops the first equal element. The adapter is
                        // refreshed only if something was removed, and a null list (no query yet)
                        // is left alone.
                        if (sharedAccounts != null && sharedAccounts.remove(account)) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to UMShareAPI so the share SDK receives results for
        // requests it made.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.d("ShareDeviceDetailActivity.onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A missing extra leaves imei or deviceName null, which setText shows as empty text.
        imei = intent.getStringExtra("imei");
        deviceName = intent.getStringExtra("name");
        initView();
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag here allows launch to start this screen again once it is gone.
        entering = false;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return, for example from the recharge screen, so the
        // list reflects changes made elsewhere.
        queryShares();
    }

    private class ShareDeviceAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private Context context;

        public ShareDeviceAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShareViewHolder(inflater.inflate(R.layout.item_share_device_detail, parent, false));
        }

        @Override
        public int getItemCount() {
            // Zero rows until the first successful query sets sharedAccounts.
            return sharedAccounts == null ? 0 : sharedAccounts.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RespSharedAccount.SharedAccount account = sharedAccounts.get(position);
            ShareViewHolder shareHolder = (ShareViewHolder) holder;
            shareHolder.tvAccount.setText(account.getTarget_login_name());
            shareHolder.tvEndTime.setText("结束时间：" + account.getExpire_time());
            // The position is captured when the row is bound. notifyDataSetChanged after a revoke
            // rebinds every row, so the captured positions follow the shrunk list.
            shareHolder.btnCancelShare.setOnClickListener(v -> confirmCancel(position, v));
        }

        private void confirmCancel(int position, View v) {
            // The title is empty and the negative button has no action, so only the positive
            // button triggers the revoke.
            showAlertDialog("", "是否取消共享？", "否", "是", null, () -> revokeAt(position));
        }

        private void revokeAt(int position) {
            // The account is looked up from the current sharedAccounts when the user confirms, not
            // when the row was bound.
            revokeShare(sharedAccounts.get(position));
        }
    }

    /**
     * 共享账号列表item的ViewHolder
     */
    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        public TextView tvAccount;
        public TextView tvEndTime;
        public ShapeTextView btnCancelShare;

        /**
         * Looks up the three row views once per inflated item so that binding does not search the
         * hierarchy again.
         */
        public ShareViewHolder(View view) {
            super(view);
            tvAccount = view.findViewById(R.id.tv_account);
            tvEndTime = view.findViewById(R.id.tv_end_time);
            btnCancelShare = view.findViewById(R.id.st_cancel_share);
        }
    }
}
