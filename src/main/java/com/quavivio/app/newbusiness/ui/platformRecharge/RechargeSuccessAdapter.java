/*
 * Shows renewed devices after payment, one row per renew info with its user name and expiry date.
 * Rows only accumulate: addRenewInfos appends and redraws, and nothing shown removes them.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.model.response.RespRefrshRenewPayOrder;
import com.quavivio.app.util.DateUtil2;

import java.util.ArrayList;
import java.util.List;

public class RechargeSuccessAdapter extends RecyclerView.Adapter<RechargeSuccessAdapter.RechargeSuccessViewHolder> {

    /**
     * Owned by the adapter and filled only through addRenewInfos.
     */
    private List<RespRefrshRenewPayOrder.DataBean.RenewInfosBean> renewInfos = new ArrayList<>();

    @Override
    public RechargeSuccessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater mInflater = LayoutInflater.from(context);
        View itemView = mInflater.inflate(R.layout.item_plat_recharge_succ, parent, false);
        RechargeSuccessViewHolder viewHolder = new RechargeSuccessViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RechargeSuccessViewHolder holder, final int position) {
        // Rows bind by position into the accumulated list.
        holder.bind(renewInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return renewInfos.size();
    }

    /**
     * Appends to the rows already shown rather than replacing them. A null list throws from
     * addAll.
     */
    public void addRenewInfos(List<RespRefrshRenewPayOrder.DataBean.RenewInfosBean> renewInfos) {
        this.renewInfos.addAll(renewInfos);
        notifyDataSetChanged();
    }

    public class RechargeSuccessViewHolder extends RecyclerView.ViewHolder {


        private TextView deadlineText, devNameText;

        public RechargeSuccessViewHolder(View itemView) {
            super(itemView);

            deadlineText = (TextView) itemView.findViewById(R.id.tvDeadline);
            devNameText = (TextView) itemView.findViewById(R.id.tvDevName);
        }

        /**
         * The user name is shown as the device name.
         */
        public void bind(RespRefrshRenewPayOrder.DataBean.RenewInfosBean renewInfo) {

            devNameText.setText(renewInfo.getUser_name());
            // Only the date part is shown, in the yyyy-MM-dd pattern, so the time of day is
            // dropped.
            String expireTime = DateUtil2.formatMillis(renewInfo.getExpire_time(), "yyyy-MM-dd");
            deadlineText.setText(expireTime);
        }
    }
}
