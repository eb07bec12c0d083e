/*
 * Applies one checkbox click to its bean and to the adapter's totals, then reports the new totals.
 * It reads the box state after the click and sets the bean's selected flag to match. It then adds
 * or subtracts that bean's first fee amount, and adds or subtracts one from the count.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.view.View;

import com.quavivio.app.newbusiness.model.response.RespPlatDevList;

class SelectClickListener implements View.OnClickListener{

    final PlatRechargeAdapter.PlatRechargeViewHolder holder;
    final RespPlatDevList.PlatRechargeBean bean;

    SelectClickListener(PlatRechargeAdapter.PlatRechargeViewHolder holder, RespPlatDevList.PlatRechargeBean bean) {
        this.holder = holder;
        this.bean = bean;
    }


    @Override
    public void onClick(View v) {
        // Changes are made relative to the stored totals. For example, with fee 8000 and count 2,
        // unchecking a bean of 3000 gives 5000 and 1.
        if (holder.checkBox.isChecked()) {
            bean.setSelected(true);
            holder.adapter.selectedCount++;
            holder.adapter.selectedFee += bean.getFee().get(0).getAmount();
            holder.adapter.selectionListener.onSelectionChanged(holder.adapter.selectedFee, holder.adapter.selectedCount);
        } else {
            bean.setSelected(false);
            holder.adapter.selectedCount--;
            holder.adapter.selectedFee -= bean.getFee().get(0).getAmount();
            holder.adapter.selectionListener.onSelectionChanged(holder.adapter.selectedFee, holder.adapter.selectedCount);
        }
    }

}
