/*
 * Shows AudioPackMd items as checkable rows whose title and price use the primary color when
 * checked and the main text color otherwise. setPacks stores the list and redraws all rows.
 * Creation and binding go through createHolder and bindHolder, which pass each item and its index
 * to PackViewHolder.bind. A click on an unchecked row restyles that row in place, then calls
 * selectPack. selectPack marks the item checked in the model and clears and redraws only the row
 * recorded in selectedPosition.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.model.md.AudioPackMd;
import com.quavivio.app.newbusiness.view.CheckableLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AudioPackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AudioPackMd> packs = new ArrayList<>();
    /**
     * -1 until the first selection; setPacks leaves it unchanged, so the bounds check in
     * selectPack guards against indexes from an earlier, longer list.
     */
    private int selectedPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PackViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setPacks(List<AudioPackMd> packs) {
        // The caller's list is stored as is, so the checked flags written by selectPack land on
        // the caller's objects.
        this.packs = packs;
        notifyDataSetChanged();
    }


    public PackViewHolder createHolder(ViewGroup parent, int viewType) {
        PackViewHolder viewHolder = new PackViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_pack, parent, false));
        return viewHolder;
    }

    public void bindHolder(PackViewHolder holder, final int position) {
        holder.bind(packs.get(position), position);
    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    /**
     * The clicked item updates its own views; only the previous selection is refreshed.
     */
    private void selectPack(int position) {
        // The model flag is set so that a later rebind of this row, for example after it is
        // recycled, draws it as checked.
        packs.get(position).setChecked(true);
        if (selectedPosition != position) {
            // Example: with selectedPosition 0 and a click on row 2, item 0 is unchecked and
            // redrawn in the main text color, and selectedPosition becomes 2.
            if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
                packs.get(selectedPosition).setChecked(false);
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = position;
        }
    }

    public class PackViewHolder extends RecyclerView.ViewHolder {
        private CheckableLinearLayout layoutPack;
        private TextView titleView;
        private TextView priceView;
        private Context context;
        /**
         * Copied from the model at bind time and not updated by the click handler. A second click
         * before a rebind therefore restyles the row again, and selectPack then finds
         * selectedPosition equal and does nothing more.
         */
        private boolean checked;

        public PackViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            layoutPack = itemView.findViewById(R.id.layout_pack);
            titleView = itemView.findViewById(R.id.tvTitlePack);
            priceView = itemView.findViewById(R.id.tvPricePack);
        }

        public void bind(AudioPackMd pack, int position) {
            checked = pack.isChecked();
            titleView.setText(pack.getTitle());
            priceView.setText(pack.getPrice());
            // Both branches set the check state and both text colors, because a recycled holder
            // still carries the previous item's styling.
            if (checked) {
                layoutPack.setChecked(true);
                priceView.setTextColor(context.getResources().getColor(R.color.primary));
                titleView.setTextColor(context.getResources().getColor(R.color.primary));
            } else {
                layoutPack.setChecked(false);
                priceView.setTextColor(context.getResources().getColor(R.color.color_main_text));
                titleView.setTextColor(context.getResources().getColor(R.color.color_main_text));
            }
            layoutPack.setOnClickListener(v -> {
                // An already checked row ignores clicks, so a row cannot be deselected by tapping
                // it again.
                if (!checked) {
                    layoutPack.setChecked(true);
                    priceView.setTextColor(context.getResources().getColor(R.color.primary));
                    titleView.setTextColor(context.getResources().getColor(R.color.primary));
                    selectPack(position);
                }
            });
        }
    }
}
