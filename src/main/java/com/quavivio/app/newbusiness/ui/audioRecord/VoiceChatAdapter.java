/*
 * Shows the fragment's recordings in a ListView, one row each. The list is the caller's own, set
 * through setVoices, and the refresh methods only redraw it. Clicks and long clicks go to the
 * VoiceItemListener with the row's VoiceBean.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.VoiceBean;
import com.quavivio.app.framework.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's recordings (NewVoiceFragment), oldest first: time and length; a click plays one, a
 * long click offers to delete it (VoiceItemListener).
 */
class VoiceChatAdapter extends BaseAdapter {
    /**
     * Kept only to scroll to the last row in refreshAndScrollToBottom.
     */
    private final ListView listView;
    private final Context context;
    private final String imei;
    /**
     * Starts as an empty list so getCount works before any data arrives.
     */
    private List<VoiceBean> voices = new ArrayList<>();
    private VoiceItemListener voiceItemListener;

    VoiceChatAdapter(ListView listView, Context context, String imei) {
        this.listView = listView;
        this.context = context;
        this.imei = imei;
    }

    void setVoiceItemListener(VoiceItemListener listener) {
        this.voiceItemListener = listener;
    }

    /**
     * Stores the caller's list itself, so later changes to it show after a refresh.
     */
    void setVoices(List<VoiceBean> voices) {
        this.voices = voices;
    }

    /** starts empty: the records come from the fragment's first fetch */
    void init() {
        // Replaces any list set before with a new empty one. setVoices must be called again to
        // link the fragment's list.
        voices = new ArrayList<>();
        notifyDataSetChanged();
    }

    void refresh() {
        notifyDataSetChanged();
    }

    void refreshAndScrollToBottom() {
        notifyDataSetChanged();
        if (getCount() > 0) {
            // Selects the last position, so 5 records scroll to position 4, the newest under the
            // oldest-first order.
            listView.setSelection(getCount() - 1);
        }
    }

    @Override
    public int getCount() {
        return voices.size();
    }

    @Override
    public VoiceBean getItem(int position) {
        return voices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when records are inserted in front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when none is recycled. The holder saves repeated findViewById
        // calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_audio_voice, parent, false);
            holder = new ViewHolder();
            holder.voiceImage = (ImageView) convertView.findViewById(R.id.iv_voice);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_voice_time);
            holder.lengthView = (TextView) convertView.findViewById(R.id.tv_voice_length);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VoiceBean voice = getItem(position);
        // Record time in seconds times 1000L gives milliseconds in long arithmetic. For example,
        // 1500000000 s becomes 1500000000000 ms, which is beyond the int range.
        holder.timeView.setText(TimeFormatUtil.formatDateTime(voice.getRecord_time() * 1000L));
        // The duration is shown followed by a double quote, so 12 appears as 12".
        holder.lengthView.setText(voice.getDuration() + "\"");
        // Reset on every bind, so a recycled row doesn't keep another row's icon.
        holder.voiceImage.setImageResource(R.drawable.ease_chatfrom_voice_playing);
        // Listeners are set on every bind because a recycled row would otherwise act on the voice
        // it showed before.
        convertView.setOnClickListener(v -> {
            if (voiceItemListener != null) {
                voiceItemListener.onVoiceClick(voice, holder);
            }
        });
        convertView.setOnLongClickListener(v -> {
            if (voiceItemListener != null) {
                voiceItemListener.onVoiceLongClick(voice);
            }
            // Returning true consumes the long click, so no plain click follows it.
            return true;
        });
        return convertView;
    }

    /**
     * Passed to onVoiceClick, so the listener can change this row's icon.
     */
    static class ViewHolder {
        ImageView voiceImage;
        TextView timeView;
        TextView lengthView;
    }
}
