/*
 * Holds its own copy of the renewal list, so setData replaces all rows without keeping the
 * caller's list, and null empties it. Each row shows the item's user name and its expiry time
 * formatted as yyyy-MM-dd.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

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

/**
 * The devices a paid renewal renewed, each with its name and new expiry date
 * (pay.WalletPayResultActivity).
 */
public class RenewInfoAdapter extends RecyclerView.Adapter<RenewInfoAdapter.ViewHolder> {
    private final List<RespRefrshRenewPayOrder.DataBean.RenewInfosBean> items = new ArrayList<>();

    public void setData(List<RespRefrshRenewPayOrder.DataBean.RenewInfosBean> data) {
        // Cleared first, so a second call replaces the rows instead of adding to them.
        // notifyDataSetChanged then redraws every row, because no finer change is known.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plat_recharge_succ, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RespRefrshRenewPayOrder.DataBean.RenewInfosBean info = items.get(position);
        holder.devNameText.setText(info.getUser_name());
        holder.deadlineText.setText(DateUtil2.formatMillis(info.getExpire_time(), "yyyy-MM-dd"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView devNameText;
        final TextView deadlineText;

        ViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder, so binding does not search the row again.
            devNameText = (TextView) itemView.findViewById(R.id.tvDevName);
            deadlineText = (TextView) itemView.findViewById(R.id.tvDeadline);
        }
    }
}
