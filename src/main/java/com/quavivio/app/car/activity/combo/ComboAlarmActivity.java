/*
 * Shows the device's SMS and phone alarm combos with their remaining counts, and sends a tap
 * either to account info or to the combo recharge screen. onCreate binds the views and builds the
 * list once. Every onResume fetches the combo info again, so the counts refresh after the user
 * returns from a recharge. The fetch stores the combo_able flag in comboAble and copies the combo
 * list into combos, which the inner adapter reads directly for its size and rows. comboAble then
 * decides both the tag on each row and where a tap leads.
 */
package com.quavivio.app.car.activity.combo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.AccountInfoActivity;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.combo.RespComboAlarm;
import com.quavivio.app.newbusiness.model.response.combo.RespComboAlarm.ComboAlarm;

import java.util.ArrayList;
import java.util.List;

/**
 * 拥有短信或电话报警套餐的提醒
 */
public class ComboAlarmActivity extends BaseActivity {
    @BindView(R.id.combo_alarm_title)
    MyActionbar mActionbar;

    @BindView(R.id.combo_recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Set by each fetch. Rows read it when bound, for the tag text and size, and the click handler
     * reads it at tap time to choose the target screen.
     */
    private int comboAble = 0; // 是否有权购买套餐, 0 表示不能购买
    /**
     * Shared with ComboAlarmAdapter, which keeps no list of its own. It is only refilled in place,
     * so the adapter always reads this same instance.
     */
    private List<ComboAlarm> combos = new ArrayList<>();
    private ComboAlarmAdapter mAdapter;


    /**
     * Clears and refills combos in place, then notifies the adapter so every row rebinds from the
     * new contents.
     */
    private void refreshCombos(List<ComboAlarm> infos) {
        try {
            combos.clear();
            combos.addAll(infos);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests combo info for the current account, token and device IMEI, and hides the loading
     * indicator on both success and failure. A null response or null data leaves comboAble and the
     * list unchanged.
     */
    private void initData() {
        showLoading();
        addDisposable(ApiClient.getApi().getComboAlarmInfo(UserSession.getInstance().getAccount(), CarOnlineApp.sToken.access_token, CarOnlineApp.mDeviceImei)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ResponseSubscriber<RespComboAlarm>() {
                    @Override
                    public void onFailure(ExceptionHandle.ResponeThrowable responeThrowable) {
                        hideLoadingOnUi();
                    }

                    @Override
                    public void onNext(RespComboAlarm resp) {
                        hideLoadingOnUi();
                        if (resp != null && resp.getData() != null) {
                            comboAble = resp.getData().getCombo_able();
                            refreshCombos(resp.getData().getCombo_infos());
                        }
                    }
                }));
    }

    /**
     * Wires the title bar's right-hand text to the usage record screen and attaches a vertical
     * list. Must run after ButterKnife.bind, because it uses the bound views.
     */
    private void initView() {
        // 标题栏
        mActionbar.initActionbar(true, R.string.mine_item_title_alarm_combo, R.string.combo_use_reocrd, 0);
        mActionbar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(ComboAlarmActivity.this, ComboUseRecordActivity.class);
                startActivity(i);
            }
        });
        mAdapter = new ComboAlarmAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("ComboAlarmActivity.onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_combo);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Fetching here rather than in onCreate repeats the request each time the screen comes back to
     * the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private class ComboAlarmViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView time;
        public TextView userTypeTag; // 是否可以购买套餐

        public ComboAlarmViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_img);
            title = (TextView) itemView.findViewById(R.id.item_title);
            time = (TextView) itemView.findViewById(R.id.item_time);
            userTypeTag = (TextView) itemView.findViewById(R.id.tv_user_type_tag);
        }
    }

    private class ComboAlarmAdapter extends RecyclerView.Adapter<ComboAlarmViewHolder> {
        private Context mContext;
        private LayoutInflater mInflater;

        public ComboAlarmAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return combos.size();
        }

        @Override
        public void onBindViewHolder(ComboAlarmViewHolder holder, int position) {
            try {
                final ComboAlarm item = combos.get(position);
                ComboAlarmViewHolder viewHolder = holder;

                // Type 1 is shown as the SMS combo; any other type value, not only 2, is shown as
                // the phone and SMS combo.
                if (item.getType() != 1) {
                    viewHolder.title.setText("电话短信套餐");
                    viewHolder.icon.setImageResource(R.drawable.icon_phone_combo);
                } else {
                    viewHolder.title.setText("短信套餐");
                    viewHolder.icon.setImageResource(R.drawable.icon_sms_combo);
                }
                viewHolder.time.setText(getString(R.string.combo_alarm_left_count, item.getCount()));
                // With comboAble 0 the tag is empty at 13sp; otherwise it shows the buy prompt at
                // 15sp.
                viewHolder.userTypeTag.setText(comboAble == 0 ? "" : "购买套餐");
                viewHolder.userTypeTag.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        comboAble == 0 ? 13 : 15);
                // A new listener is set on each bind, replacing the one left by the row's previous
                // item when views are recycled.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // comboAble 0 opens account info. Otherwise the recharge screen opens with
                        // this item's type, which it uses as its initial tab (SMS when the type is
                        // 1).
                        if (comboAble == 0) {
                            Intent i = new Intent(ComboAlarmActivity.this, AccountInfoActivity.class);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(ComboAlarmActivity.this, ComboRechargeActivity.class);
                            i.putExtra(ComboRechargeActivity.RECHARGE_TYPE_KEY, item.getType());
                            startActivity(i);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ComboAlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ComboAlarmViewHolder(mInflater.inflate(R.layout.combo_alarm_item_layout, parent, false));
        }
    }

}
