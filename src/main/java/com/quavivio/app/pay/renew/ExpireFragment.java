/*
 * Keeps the device records and the picked set as list positions, both owned by the fragment and
 * redrawn through refresh. Data can arrive before the view exists: showExpireList and
 * setPayVisible store their values, and onCreateView applies them. Picking a device updates the
 * total and the pay button at once; paying builds the order only from the picked positions and
 * leaves the payment itself to the host activity.
 */
package com.quavivio.app.pay.renew;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.model.request.ReqRenewOrder;
import com.quavivio.app.newbusiness.model.response.RespChargeStat;
import com.quavivio.app.newbusiness.model.response.RespSubUserStatus;
import com.quavivio.app.util.DateUtil2;
import com.quavivio.app.util.MoneyUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The devices in arrears of RenewActivity ("欠费设备"): each device with its expiry and fee, picked
 * with a check box; the pay button hands the picked devices to the host's chooseRenewPay as one
 * renew order. The pay row is hidden when the account must renew with cards on the web.
 */
public class ExpireFragment extends Fragment {
    private final List<RespSubUserStatus.RecordBean> records = new ArrayList<>();
    /**
     * Holds indices into records, not devices, so it must be rebuilt whenever records change.
     */
    private final Set<Integer> picked = new HashSet<>();
    private RespChargeStat.ChargeStat chargeStat;
    private boolean payVisible = true;
    private long customerId;
    private String target;

    private ListView listView;
    private View payLayout;
    private TextView totalText;
    private Button payButton;
    private TextView emptyText;
    private final ExpireAdapter adapter = new ExpireAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_expire, container, false);
        listView = (ListView) root.findViewById(R.id.expire_list);
        payLayout = root.findViewById(R.id.expire_pay_layout);
        totalText = (TextView) root.findViewById(R.id.expire_total);
        payButton = (Button) root.findViewById(R.id.expire_pay);
        emptyText = (TextView) root.findViewById(R.id.expire_empty);
        listView.setAdapter(adapter);
        payButton.setOnClickListener(v -> pay());
        // Applies a visibility that was set before the view existed.
        payLayout.setVisibility(payVisible ? View.VISIBLE : View.GONE);
        refresh();
        return root;
    }

    public void setChargeStat(RespChargeStat.ChargeStat chargeStat) {
        this.chargeStat = chargeStat;
    }

    public void setPayVisible(boolean visible) {
        payVisible = visible;
        if (payLayout != null) {
            payLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // Redraws rows so each check box's enabled state follows payVisible.
        adapter.notifyDataSetChanged();
    }

    /** shows the records of bean (customerId / target: whose devices); reload keeps the picked devices that bean still lists */
    public void showExpireList(RespSubUserStatus bean, long customerId, String target, boolean reload) {
        this.customerId = customerId;
        this.target = target;
        // IMEIs of the picked rows are collected before the lists are cleared, since the old
        // positions mean nothing afterwards.
        Set<String> kept = new HashSet<>();
        for (int i : picked) {
            kept.add(records.get(i).getImei());
        }
        records.clear();
        picked.clear();
        if (bean != null && bean.getData() != null && bean.getData().getRecords() != null) {
            records.addAll(bean.getData().getRecords());
        }
        // With reload, rows whose IMEI was picked before are picked again at their new position;
        // for example picked {1} over [A, B] and new records [B, C] give picked {0}. Without
        // reload every pick is dropped.
        for (int i = 0; reload && i < records.size(); i++) {
            if (kept.contains(records.get(i).getImei())) {
                picked.add(i);
            }
        }
        refresh();
    }

    private void refresh() {
        // Before onCreateView no views exist; onCreateView calls refresh itself.
        if (listView == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        // The total is the sum of fee_amount over the picked rows, shown with two decimals by
        // MoneyUtil.
        long total = 0;
        for (int i : picked) {
            total += records.get(i).getFee_amount();
        }
        totalText.setText("合计：¥" + MoneyUtil.format(total, 2));
        // Pay stays disabled until at least one device is picked, so the button never runs pay
        // with an empty set.
        payButton.setEnabled(!picked.isEmpty());
    }

    private void pay() {
        ReqRenewOrder order = new ReqRenewOrder();
        long total = 0;
        for (int i : picked) {
            RespSubUserStatus.RecordBean record = records.get(i);
            ReqRenewOrder.DevRenewBean item = new ReqRenewOrder.DevRenewBean();
            item.setUid(record.getUserId());
            item.setImei(record.getImei());
            // Each device counts once, and the order amount is the same sum that refresh shows.
            item.setItem_cnt(1);
            item.setFee_type(record.getFee_type());
            item.setFee_amount(record.getFee_amount());
            // wire 0 is sent as wireless true, any other value as false.
            item.setWireless(record.getWire() == 0);
            order.getRenewItemsInfo().add(item);
            total += record.getFee_amount();
        }
        order.setAmount(total);
        // With any other host the order is built and then dropped.
        if (getActivity() instanceof BatchChargeBaseActivity) {
            ((BatchChargeBaseActivity) getActivity()).chooseRenewPay(order);
        }
    }

    private class ExpireAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expire_device, parent, false);
            // Rows show the user name, or the IMEI when the name is null or empty.
            RespSubUserStatus.RecordBean record = records.get(position);
            ((TextView) view.findViewById(R.id.expire_dev_name)).setText(
                    record.getUserName() != null && record.getUserName().length() > 0 ? record.getUserName() : record.getImei());
            // platformExpire is multiplied by 1000 before formatMillis, so it is taken as seconds;
            // rows that cannot be paid also show pay_reason.
            String expiry = DateUtil2.formatMillis(record.getPlatformExpire() * 1000L, "yyyy-MM-dd");
            ((TextView) view.findViewById(R.id.expire_dev_info)).setText("到期：" + expiry + "  费用：¥"
                    + MoneyUtil.format(record.getFee_amount(), 2)
                    + (record.isPay_able() ? "" : "  " + (record.getPay_reason() == null ? "" : record.getPay_reason())));
            CheckBox check = (CheckBox) view.findViewById(R.id.expire_dev_check);
            // A recycled view keeps the previous row's listener; removing it first stops
            // setChecked from adding or removing the old row's position.
            check.setOnCheckedChangeListener(null);
            check.setChecked(picked.contains(position));
            // Only payable rows can be picked, and none while the pay row is hidden.
            check.setEnabled(payVisible && record.isPay_able());
            check.setOnCheckedChangeListener((b, checked) -> {
                if (checked) {
                    picked.add(position);
                } else {
                    // remove(position) autoboxes to an Integer, so it removes that element rather
                    // than an index.
                    picked.remove(position);
                }
                refresh();
            });
            return view;
        }
    }
}
