/*
 * Lists renewable devices in a RecyclerView and tracks a multi-select state over them. Each
 * PlatRechargeBean carries its own selectMode and selected flags. The adapter keeps selectedCount
 * and selectedFee as totals over the selected beans' first fee amount and reports them through
 * SelectionListener. A row shows either a recharge button that builds a one-device ReqRenewOrder
 * for OrderListener, or, in select mode, a checkbox handled by SelectClickListener, which edits
 * the totals directly. selectionListener must be set before setDevices, appendDevices,
 * setSelectMode, clearSelection or selectAll runs, because each of them calls it with no null
 * check.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.content.Context;
import android.support.transition.TransitionManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.model.request.ReqRenewOrder;
import com.quavivio.app.newbusiness.model.response.RespPlatDevList;

import java.util.ArrayList;
import java.util.List;

public class PlatRechargeAdapter extends RecyclerView.Adapter<PlatRechargeAdapter.PlatRechargeViewHolder> {

    /**
     * Copied into every order built here. The shown code never changes them from their initial
     * value.
     */
    private int payPlat = 1;
    private int payManner = 1;

    /**
     * Owned by the adapter. setDevices and appendDevices copy beans into it rather than keeping
     * the caller's list.
     */
    private List<RespPlatDevList.PlatRechargeBean> devList = new ArrayList<>();

    private OrderListener orderListener;

    /**
     * selectMode is applied to beans as they arrive. selectAll makes newly arriving rechargeable
     * beans start out selected.
     */
    private boolean selectMode = false, selectAll = false;

    SelectionListener selectionListener;

    /**
     * Totals over selected beans in the units of getFee().get(0).getAmount(). Both this adapter
     * and SelectClickListener write them.
     */
    long selectedFee;
    int selectedCount;

    /**
     * Replaces the whole list, then recounts from the beans' own selected flags. With select mode
     * and selectAll on, applySelectMode preselects the rechargeable new beans, so the reported
     * totals include them rather than being zero.
     */
    public void setDevices(List<RespPlatDevList.PlatRechargeBean> devList) {
        applySelectMode(devList);
        this.devList.clear();
        this.devList.addAll(devList);
        notifyDataSetChanged();
        // The listener learns whether the list is now empty, for example true after an empty
        // argument.
        selectionListener.onSelectModeChanged(this.devList.size() == 0);

        selectedCount = 0;
        selectedFee = 0;
        notifySelectionChanged();
    }

    /**
     * Adds beans without clearing. Because notifySelectionChanged recounts every bean, already
     * selected beans are not counted twice.
     */
    public void appendDevices(List<RespPlatDevList.PlatRechargeBean> devList) {
        applySelectMode(devList);
        this.devList.addAll(devList);

        notifyDataSetChanged();
        selectionListener.onSelectModeChanged(this.devList.size() == 0);
        notifySelectionChanged();
    }

    /**
     * Outside select mode, incoming beans keep their flags as they came. In select mode, a bean is
     * selected only when selectAll is set and couldRecharge() is true.
     */
    private void applySelectMode(List<RespPlatDevList.PlatRechargeBean> devices) {
        if (devices != null && selectMode) {
            for (RespPlatDevList.PlatRechargeBean bean : devices) {
                bean.setSelectMode(true);
                bean.setSelected(selectAll && bean.couldRecharge());
            }
        }
    }

    /**
     * Builds a one-device order whose amount is that device's fee_amount from toDevRenewBean. For
     * example, 3000 gives an amount of 3000 and one renew item.
     */
    public ReqRenewOrder buildOrder(RespPlatDevList.PlatRechargeBean bean) {
        ReqRenewOrder order = new ReqRenewOrder();

        long totalFee = 0;
        ReqRenewOrder.DevRenewBean dev = bean.toDevRenewBean();
        totalFee += dev.getFee_amount();
        order.getRenewItemsInfo().add(dev);

        order.setAmount(totalFee);
        order.setPay_manner(payManner);
        order.setPay_plat(payPlat);

        return order;
    }

    /**
     * Sums fee_amount over every selected bean. For example, beans at 3000 and 5000 give an amount
     * of 8000 and two items. With nothing selected, the order has no items and an amount of 0.
     */
    public ReqRenewOrder buildSelectedOrder() {
        ReqRenewOrder order = new ReqRenewOrder();

        long totalFee = 0;
        for (RespPlatDevList.PlatRechargeBean bean : devList) {
            if (bean.isSelected()) {
                ReqRenewOrder.DevRenewBean dev = bean.toDevRenewBean();
                totalFee += dev.getFee_amount();
                order.getRenewItemsInfo().add(dev);
            }
        }

        order.setAmount(totalFee);
        order.setPay_manner(payManner);
        order.setPay_plat(payPlat);

        return order;
    }

    public void setOrderListener(OrderListener orderListener) {
        this.orderListener = orderListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Switches every bean's mode and recounts from their existing selected flags. Selection is not
     * cleared, so turning the mode off still reports the beans that are flagged.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        selectedCount = 0;
        selectedFee = 0;
        for (RespPlatDevList.PlatRechargeBean bean : devList) {
            bean.setSelectMode(selectMode);
            if (bean.isSelected()) {
                selectedCount++;
                // Each selected bean needs at least one fee entry for this lookup.
                selectedFee += bean.getFee().get(0).getAmount();
            }
        }

        notifyDataSetChanged();
        selectionListener.onSelectionChanged(selectedFee, selectedCount);
    }

    /**
     * Rebuilds both totals from zero instead of adjusting them, so running it after any bulk
     * change gives the same result however often it is called.
     */
    private void notifySelectionChanged() {
        // 重新统计全部选中项,避免重复累加
        selectedCount = 0;
        selectedFee = 0;
        for (RespPlatDevList.PlatRechargeBean bean : devList) {
            if (bean.isSelected()) {
                selectedCount++;
                selectedFee += bean.getFee().get(0).getAmount();
            }
        }

        selectionListener.onSelectionChanged(selectedFee, selectedCount);
    }

    /**
     * Also turns selectAll off, so beans appended later are not preselected. Select mode itself
     * stays on.
     */
    public void clearSelection() {
        selectAll = false;
        for (RespPlatDevList.PlatRechargeBean bean : devList) {
            bean.setSelected(false);
        }
        selectedCount = 0;
        selectedFee = 0;

        notifyDataSetChanged();
        selectionListener.onSelectionChanged(0L, 0);
    }


    /**
     * Adds only rechargeable beans that are not yet selected, so the existing totals stay valid.
     * For example, count 1 and fee 3000 plus two unselected rechargeable beans at 5000 each gives
     * count 3 and fee 13000.
     */
    public void selectAll() {
        selectAll = true;
        for (RespPlatDevList.PlatRechargeBean bean : devList) {
            // 已选中的项已计入统计
            if (bean.couldRecharge() && !bean.isSelected()) {
                // The fee is read before the count and flag change, so a bean whose fee lookup
                // throws leaves all three untouched and is skipped.
                try {
                    selectedFee += bean.getFee().get(0).getAmount();
                    selectedCount++;

                    bean.setSelected(true);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        selectionListener.onSelectionChanged(selectedFee, selectedCount);

        notifyDataSetChanged();
    }

    @Override
    public PlatRechargeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater mInflater = LayoutInflater.from(context);
        View itemView = mInflater.inflate(R.layout.item_plat_recharge, parent, false);
        PlatRechargeViewHolder viewHolder = new PlatRechargeViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PlatRechargeViewHolder holder, final int position) {
        // Binding resets every text, visibility and listener of the row, because holders are
        // reused across beans.
        holder.bind(devList.get(position));
    }

    @Override
    public int getItemCount() {
        return devList.size();
    }

    /**
     * As an inner class, the holder reaches its adapter's orderListener and buildOrder.
     */
    public class PlatRechargeViewHolder extends RecyclerView.ViewHolder {

        // 外部适配器,供勾选监听器更新选中统计
        final PlatRechargeAdapter adapter = PlatRechargeAdapter.this;

        private View rootView;
        private Context context;

        CheckBox checkBox;
        TextView statusText, nameText, infoText;
        Button rechargeButton;

        public PlatRechargeViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;
            context = itemView.getContext();

            checkBox = (CheckBox) itemView.findViewById(R.id.cbSelect);

            statusText = (TextView) itemView.findViewById(R.id.tvStatus);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            infoText = (TextView) itemView.findViewById(R.id.tvInfo);

            rechargeButton = (Button) itemView.findViewById(R.id.btnRecharge);
        }

        /**
         * The info line joins the expiry time, the expiry label and the first fee's description.
         * Type 2 replaces it with the expiry message. For a type outside 0 to 3, the status view
         * keeps whatever visibility the reused row last had.
         */
        public void bind(RespPlatDevList.PlatRechargeBean bean) {
            nameText.setText(bean.getUiShownName());
            String info = bean.getExpire_time() + " " + rootView.getContext().getString(R.string.expiry_date);
            info += " \t\t " + "服务费" + bean.getFee().get(0).getFeeInfo(context);

            infoText.setText(info);
            switch (bean.getExpire_type()) {
                case 0:
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setTextColor(context.getResources().getColor(R.color.recharge_red));
                    break;
                case 1:
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setTextColor(context.getResources().getColor(R.color.recharge_yellow));
                    break;
                case 2:
                    statusText.setVisibility(View.GONE);
                    infoText.setText(bean.getExpireTypeMessage(context));
                    break;
                case 3:
                    statusText.setVisibility(View.GONE);
                    break;
            }
            // The status text is set for every type, even where the view has just been hidden.
            statusText.setText(bean.getExpireTypeMessage(context));

            // The lambda captures this bean and builds a fresh single-device order on each tap, so
            // a reused row orders the bean bound most recently.
            rechargeButton.setOnClickListener(v -> orderListener.onOrderClick(buildOrder(bean)));

            // Animates the visibility changes that follow within the row. The row root must be a
            // ViewGroup for this cast.
            TransitionManager.beginDelayedTransition((ViewGroup) rootView);

            // Select mode hides the recharge button and shows the checkbox only for rechargeable
            // beans. INVISIBLE keeps the view's space in the layout, while GONE drops it.
            if (bean.isSelectMode()) {
                rechargeButton.setVisibility(View.GONE);
                if (bean.couldRecharge()) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.INVISIBLE);
                }

                checkBox.setChecked(bean.isSelected());

                // A new listener on each bind ties the checkbox to the bean currently shown.
                checkBox.setOnClickListener(new SelectClickListener(this, bean));
            } else {
                if (bean.couldRecharge()) {
                    rechargeButton.setVisibility(View.VISIBLE);
                } else {
                    rechargeButton.setVisibility(View.INVISIBLE);
                }
                checkBox.setVisibility(View.GONE);
            }
        }
    }

    public interface OrderListener {
        void onOrderClick(ReqRenewOrder order);
    }

    /**
     * onSelectModeChanged receives true when the list is empty. onSelectionChanged receives the
     * fee total and the selected count.
     */
    public interface SelectionListener {
        void onSelectModeChanged(boolean empty);

        void onSelectionChanged(long feeAmount, int count);
    }
}
