/*
 * Shows AudioPackMd items as rows with a title, a price and a checkbox, and keeps one row checked
 * through selectPack. setPacks swaps in the list and redraws every row. Row creation and binding
 * go through createHolder and bindHolder, which hand each item and its index to
 * AnnulPackViewHolder.bind. A click on a row's checkbox or on its payment area calls selectPack.
 * selectPack checks the clicked item and unchecks the item recorded in selectedPosition.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.model.md.AudioPackMd;

import java.util.ArrayList;
import java.util.List;

public class AudioAnnulPackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AudioPackMd> packs = new ArrayList<>();
    /**
     * Index of the item checked by the last selectPack call, or -1 before any call; setPacks does
     * not reset it, so after a new list it still holds an index from the earlier one.
     */
    private int selectedPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder, the only holder factory here, always builds an
        // AnnulPackViewHolder.
        bindHolder((AnnulPackViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setPacks(List<AudioPackMd> packs) {
        // The list is kept by reference, so selectPack's setChecked calls change the caller's
        // AudioPackMd objects.
        this.packs = packs;
        notifyDataSetChanged();
    }


    public AnnulPackViewHolder createHolder(ViewGroup parent, int viewType) {
        AnnulPackViewHolder viewHolder = new AnnulPackViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_annul_pack, parent, false));
        return viewHolder;
    }


    public void bindHolder(AnnulPackViewHolder holder, final int position) {
        holder.bind(packs.get(position), position);
    }


    @Override
    public int getItemCount() {
        return packs.size();
    }

    private void selectPack(int position) {
        // The clicked row is redrawn even when it was already selected, because the click has
        // already toggled the CheckBox and the rebind sets it back to the model's checked state.
        packs.get(position).setChecked(true);
        notifyItemChanged(position);
        if (selectedPosition != position) {
            // Skips the -1 start value and any index past the end of a shorter new list; for
            // example, with selectedPosition 1 and a click on 3, item 1 is unchecked and redrawn
            // and selectedPosition becomes 3.
            if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
                packs.get(selectedPosition).setChecked(false);
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = position;
        }
    }


    public class AnnulPackViewHolder extends RecyclerView.ViewHolder {
        private TextView priceView;
        private TextView titleView;
        private CheckBox checkBox;
        private Context context;
        private View paymentLayout;

        public AnnulPackViewHolder(View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.tvPrice);
            titleView = itemView.findViewById(R.id.tvTitle);
            checkBox = itemView.findViewById(R.id.cb);
            paymentLayout = itemView.findViewById(R.id.layoutAnnualPayment);
            context = itemView.getContext();
        }

        public void bind(AudioPackMd pack, int position) {
            titleView.setText(pack.getTitle());
            priceView.setText(pack.getPrice());
            checkBox.setChecked(pack.isChecked());
            // The position is captured at bind time and the listeners are replaced on each rebind,
            // so a click always uses the index from the latest bind.
            checkBox.setOnClickListener(v -> {
                selectPack(position);
            });
            paymentLayout.setOnClickListener(v -> {
                selectPack(position);
            });
        }
    }
}
