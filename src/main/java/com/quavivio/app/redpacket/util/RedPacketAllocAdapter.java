/*
 * Fills a list with one row per allocation of a RedPacketInfo: sender name, relative time, amount
 * and avatar, drawn into recycled rows. A single Runnable on a main-looper Handler reposts itself
 * every 60 seconds while running is true. Each run calls notifyDataSetChanged so the visible rows
 * format their relative times again. start() begins that chain and stop() clears the flag and
 * removes the pending post, so the two must be paired or the adapter keeps refreshing.
 */
package com.quavivio.app.redpacket.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.util.DateUtil2;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Who opened a red packet, how much and when: one row per allocation. While started, the rows
 * are redrawn each minute so that their "… ago" times stay right.
 */
public class RedPacketAllocAdapter extends BaseAdapter {
    private final Context context;
    private final RedPacketInfo info;
    /**
     * Bound to the main looper, so each tick and its notifyDataSetChanged run on the UI thread
     * whatever thread called start().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The flag is what ends the self-reposting chain; without the check, one queued tick
            // would keep the loop alive after stop().
            if (running) {
                notifyDataSetChanged();
                handler.postDelayed(this, 60000);
            }
        }
    };

    public RedPacketAllocAdapter(Context context, RedPacketInfo info) {
        this.context = context;
        this.info = info;
    }

    public void start() {
        // Guards against a second start() queuing a second chain, which would refresh the rows
        // twice a minute.
        if (!running) {
            running = true;
            handler.postDelayed(tick, 60000);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private ArrayList<RedPacketInfo.AllocInfo> allocs() {
        // getAlloc_infos creates an empty list when none is set, so null here means only that info
        // itself is null, and getCount then reports 0.
        return info == null ? null : info.getAlloc_infos();
    }

    @Override
    public int getCount() {
        return allocs() == null ? 0 : allocs().size();
    }

    @Override
    public Object getItem(int position) {
        // Reached only for positions below getCount(), so info is non-null whenever rows exist.
        return allocs().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_redpacket_alloc, parent, false);
        }
        RedPacketInfo.AllocInfo alloc = allocs().get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.alloc_icon);
        TextView name = (TextView) convertView.findViewById(R.id.alloc_name);
        TextView time = (TextView) convertView.findViewById(R.id.alloc_time);
        TextView amount = (TextView) convertView.findViewById(R.id.alloc_amount);
        name.setText(alloc.getName());
        // The allocation time is in seconds and is passed to the formatter as its decimal text.
        time.setText(DateUtil2.formatRelativeTime(String.valueOf(alloc.getTime())));
        // The amount is in fen: 1234 / 100.0 prints as 12.34 before the unit text, and Locale.US
        // keeps the decimal separator a dot on every device.
        amount.setText(String.format(Locale.US, "%.2f元", alloc.getAmount() / 100.0));
        // Rows are recycled, so the default avatar must be set explicitly or an earlier row's
        // image would stay in this one.
        if (!TextUtils.isEmpty(alloc.getImg())) {
            com.bumptech.glide.Glide.with(context).load(alloc.getImg()).into(icon);
        } else {
            icon.setImageResource(R.drawable.head_user_icon);
        }
        return convertView;
    }
}
