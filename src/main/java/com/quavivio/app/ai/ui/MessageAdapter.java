package com.quavivio.app.ai.ui;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import model.ChatMessage;

/**
 * The messages of an AI chat: the user's on the right, the assistant's on the left; an answer
 * that failed (state 2) offers a retry.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
    private final List<ChatMessage> data = new ArrayList<ChatMessage>();
    private Listener listener;

    /** a failed answer was tapped */
    public interface Listener {
        void onRetryMessage(ChatMessage message);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final TextView content;
        final TextView state;

        Holder(LinearLayout row, TextView content, TextView state) {
            super(row);
            this.row = row;
            this.content = content;
            this.state = state;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public List<ChatMessage> getData() {
        return data;
    }

    public void setMessages(List<ChatMessage> messages) {
        data.clear();
        if (messages != null) {
            data.addAll(messages);
        }
        notifyDataSetChanged();
    }

    public void addMessage(ChatMessage message) {
        data.add(message);
        notifyItemInserted(data.size() - 1);
    }

    public void prependMessages(List<ChatMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        data.addAll(0, messages);
        notifyItemRangeInserted(0, messages.size());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView content = new TextView(parent.getContext());
        content.setPadding(pad, pad, pad, pad);
        content.setTextSize(15);
        content.setTextColor(Color.BLACK);
        TextView state = new TextView(parent.getContext());
        state.setTextSize(12);
        state.setTextColor(Color.RED);
        row.addView(content);
        row.addView(state);
        return new Holder(row, content, state);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ChatMessage message = data.get(position);
        boolean user = message.isUser();
        holder.row.setGravity(user ? Gravity.END : Gravity.START);
        holder.content.setBackgroundColor(user ? 0xFFB3E5FC : 0xFFFFFFFF);
        holder.content.setText(message.state == 1 && (message.content == null || message.content.isEmpty()) ? "…" : message.content);
        if (message.state == 2) {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText("回答失败，点击重试");
            holder.state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRetryMessage(message);
                    }
                }
            });
        } else {
            holder.state.setVisibility(View.GONE);
            holder.state.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
