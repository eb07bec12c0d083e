/*
 * Shows the signed-in user's device transfer records in a list with two tabs, out and in, and
 * reloads from the server each time a tab is chosen. onCreate binds the views and calls initView,
 * which styles the tabs through refreshTabs and builds the list. refreshTabs then calls initData,
 * which clears the list and requests records with the user as source or target depending on
 * tabType. On success, initData swaps the response into the shared records field. RecordAdapter
 * reads records and tabType straight from the activity, so the row count and the user column
 * follow whichever tab and response are current.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivio.app.car.R;
import com.quavivio.app.car.UserManager;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.HttpSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespGetSellRecord;

import java.util.ArrayList;
import java.util.List;

public class GetSellRecordActivity extends BaseActivity {

    /**
     * Shared with RecordAdapter, which reads this field on every count and bind. initData clears
     * it, and onNext replaces it with the response list rather than filling it.
     */
    private List<RespGetSellRecord.Record> records = new ArrayList<>();
    @BindView(R.id.rv_data)
    RecyclerView mRecyclerView;

    @BindView(R.id.iamgeViewBack)
    ImageView iamgeViewBack;
    @BindView(R.id.tv_out)
    TextView tvOut;
    @BindView(R.id.v_sms_tag)
    View vOutTag;
    @BindView(R.id.tv_in)
    TextView tvIn;
    @BindView(R.id.v_phone_tag)
    View vInTag;
    private RecordAdapter adapter;

    private static final int TYPE_OUT = 1;
    private static final int TYPE_IN = 2;
    /**
     * The selected tab. It starts on the out tab, so the first load asks for records where the
     * user is the source.
     */
    private int tabType = TYPE_OUT;

    private void initData() {
        // Emptying the list and refreshing right away keeps rows from the previous tab off screen
        // while the new request runs. On the first call the adapter is still null, because
        // initView calls refreshTabs before creating it.
        records.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showLoading();
        // The concatenation turns the user id into the string the request takes.
        String userId = "" + UserManager.getInstance().getUserId();
        // the current user is the source in the "out" tab and the target in the "in" tab
        String srcUserId = isSellMode() ? userId : "";
        String tagUserId = isSellMode() ? "" : userId;
        // These three request parameters are always sent empty here.
        String imei = "";
        String sellType = "";
        String transferType = "";
        // The request is registered through addDisposable. Both compose steps from RxSchedulers
        // run before onNext or onFailure is reached.
        addDisposable(ApiClient.getInstance().getSellRecord(UserSession.getInstance().getToken(),
                        srcUserId,
                        tagUserId,
                        imei,
                        sellType,
                        transferType)
                .compose(RxSchedulers.schedulersTransformer())
                .compose(RxSchedulers.responseTransformer())
                .subscribeWith(new HttpSubscriber<RespGetSellRecord>() {

                    // Runs initData again, so the retry uses whatever tab is selected when the
                    // dialog is confirmed, which may differ from the tab whose request failed.
                    private void retry() {
                        initData();
                    }

                    @Override
                    public void onFailure(ExceptionHandle.ResponeThrowable e) {
                        // Hides the spinner and shows the server's error text; confirming the
                        // dialog calls retry.
                        hideLoadingOnUi();
                        showConfirmDialog(e.getErrMessage(), () -> retry());
                    }

                    @Override
                    public void onNext(RespGetSellRecord respGetSellRecord) {
                        hideLoadingOnUi();
                        // A null response or null data leaves the already cleared list empty.
                        // Otherwise the response list becomes records and the adapter redraws from
                        // it.
                        if (respGetSellRecord != null && respGetSellRecord.getData() != null) {
                            records = respGetSellRecord.getData().getInfos();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    private void initView() {
        // refreshTabs runs before the adapter exists, so its initData call starts the first
        // request while adapter is still null; this is why initData checks for null.
        refreshTabs();
        adapter = new RecordAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GetSellRecordActivity.class));
    }

    /**
     * True on the out tab. initData uses it to choose the request side, and onBindViewHolder uses
     * it to choose the label and the login name.
     */
    private boolean isSellMode() {
        return tabType == TYPE_OUT;
    }

    @OnClick({R.id.iamgeViewBack, R.id.tv_in, R.id.tv_out})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iamgeViewBack:
                finish();
                break;
            // Each tab click restyles the tabs and reloads, even when that tab was already
            // selected.
            case R.id.tv_out:
                tabType = TYPE_OUT;
                refreshTabs();
                break;
            case R.id.tv_in:
                tabType = TYPE_IN;
                refreshTabs();
                break;
        }
    }

    /**
     * Marks the chosen tab's text as selected and shows its underline view while hiding the other
     * tab's, then reloads data for the chosen tab.
     */
    private void refreshTabs() {
        if (TYPE_OUT == tabType) {
            tvOut.setSelected(true);
            vOutTag.setVisibility(View.VISIBLE);

            tvIn.setSelected(false);
            vInTag.setVisibility(View.GONE);
        } else {
            tvOut.setSelected(false);
            vOutTag.setVisibility(View.GONE);

            tvIn.setSelected(true);
            vInTag.setVisibility(View.VISIBLE);
        }
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("GetSellRecordActivity.onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_sell_record);
        // Views must be bound before initView, because refreshTabs touches the tab views and the
        // RecyclerView is configured there.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Looks up each row view once per inflated item, so binding a row does not search its layout
     * again.
     */
    private class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView tvImei;
        public TextView tvTransferTime;
        public TextView tvTransferTimeContent;
        public LinearLayout llTransferType;
        public TextView tvTransferType;
        public TextView tvUser;
        public TextView tvUserContent;
        public TextView tvOperatorContent;

        public RecordViewHolder(View itemView) {
            super(itemView);
            tvImei = itemView.findViewById(R.id.tv_imei);
            tvTransferTime = itemView.findViewById(R.id.tv_transfer_time);
            tvTransferTimeContent = itemView.findViewById(R.id.tv_transfer_time_content);
            llTransferType = itemView.findViewById(R.id.ll_transfer_type);
            tvTransferType = itemView.findViewById(R.id.tv_transfer_type);
            tvUser = itemView.findViewById(R.id.tv_user);
            tvUserContent = itemView.findViewById(R.id.tv_user_content);
            tvOperatorContent = itemView.findViewById(R.id.tv_operator_content);
        }
    }

    /**
     * Inflates get_sell_order_item rows and fills them from the activity's records field, so its
     * count changes whenever initData clears or replaces that list.
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecordViewHolder> {

        private Context context;
        private LayoutInflater inflater;

        public RecordAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // After the clear in initData this returns 0 until a response arrives.
            return records.size();
        }

        @Override
        public void onBindViewHolder(RecordViewHolder holder, int position) {

            RespGetSellRecord.Record item = records.get(position);
            holder.tvImei.setText(item.getImei());
            holder.tvTransferTimeContent.setText(item.getCreate_time());
            holder.tvTransferType.setText(item.getSell_type());

            // The label reads "where the device went" on the out tab and "where the device came
            // from" on the in tab. The name beside it is the other party: the target login name
            // when selling out, the source login name when receiving.
            holder.tvUser.setText(isSellMode() ? "设备去了哪" : "设备来自哪");
            holder.tvUserContent.setText(isSellMode() ? item.getTag_login_name() : item.getSrc_login_name());

            // The transfer type row is hidden for every item, so the sell type set above is not
            // shown.
            holder.llTransferType.setVisibility(View.GONE);

            holder.tvOperatorContent.setText(item.getOperator());
        }

        @Override
        public GetSellRecordActivity.RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so that RecyclerView adds the row itself, while parent still
            // supplies the layout parameters.
            return new GetSellRecordActivity.RecordViewHolder(inflater.inflate(R.layout.get_sell_order_item,
                    parent, false));
        }
    }
}
