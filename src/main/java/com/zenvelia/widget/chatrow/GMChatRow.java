/*
 * Base view of one message row, built in code. The constructor lays out the time, check box, name,
 * bubble and state views once, aligning sent rows right and received rows left, and then calls
 * onInflateBubble so a subclass can add its bubble content. setUpView rebinds the row to a
 * message: it stores the message, position and config, decides whether the time header, name and
 * state mark are visible, and finally calls onSetUpView. Clicks on the bubble, name and state mark
 * go to the config set by the latest setUpView.
 */
package com.zenvelia.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelia.chat.ChatRowConfig;
import com.zenvelia.util.UserManager;

import net.garroria.im.chat.GMConstant;
import net.garroria.im.chat.GMMessage;

/**
 * One row of a conversation: time (when minutes apart from the previous one), a check box for the
 * selection mode, the sender's name, the bubble (filled by each kind of row) and the send state.
 * Sent messages stand on the right, received ones on the left.
 */
public abstract class GMChatRow extends LinearLayout {
    /**
     * The time header shows when neighbouring messages are more than five minutes (300000 ms)
     * apart.
     */
    private static final long TIME_GAP_MS = 5 * 60 * 1000L;

    protected final Context context;
    /**
     * Read in setUpView to fetch the previous message for the time header.
     */
    protected final BaseAdapter adapter;
    protected GMMessage message;
    protected int position;
    protected ChatRowConfig config;

    protected final TextView timeView;
    protected final CheckBox checkBox;
    protected final TextView nameView;
    protected final FrameLayout bubble;
    protected final TextView stateView;

    public GMChatRow(Context context, GMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        setOrientation(VERTICAL);
        int pad = dp(8);
        setPadding(pad, pad / 2, pad, pad / 2);

        timeView = new TextView(context);
        timeView.setGravity(Gravity.CENTER);
        timeView.setTextColor(Color.GRAY);
        timeView.setTextSize(12);
        addView(timeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout line = new LinearLayout(context);
        line.setOrientation(HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(context);
        checkBox.setVisibility(GONE);
        line.addView(checkBox);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        // The direction is fixed at construction, so a row built for a sent message keeps the
        // right-hand layout even if setUpView later binds a received one.
        boolean send = message.getDirection() == GMConstant.MsgDirection.SEND;
        column.setGravity(send ? Gravity.END : Gravity.START);
        nameView = new TextView(context);
        nameView.setTextSize(12);
        nameView.setTextColor(Color.GRAY);
        column.addView(nameView);
        LinearLayout bubbleLine = new LinearLayout(context);
        bubbleLine.setOrientation(HORIZONTAL);
        bubbleLine.setGravity(Gravity.CENTER_VERTICAL);
        stateView = new TextView(context);
        stateView.setTextSize(12);
        stateView.setTextColor(Color.RED);
        bubble = new FrameLayout(context);
        bubble.setPadding(pad, pad, pad, pad);
        bubble.setBackgroundColor(send ? 0xFFB2E281 : 0xFFFFFFFF);
        // The state mark sits on the bubble's inner side: left of a sent bubble, right of a
        // received one.
        if (send) {
            bubbleLine.addView(stateView);
            bubbleLine.addView(bubble);
        } else {
            bubbleLine.addView(bubble);
            bubbleLine.addView(stateView);
        }
        column.addView(bubbleLine, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 makes the column take all the space left beside the check box.
        line.addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        bubble.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // config stays null until setUpView, so clicks before binding do nothing.
                if (config != null) {
                    config.onBubbleClick(GMChatRow.this.message);
                }
            }
        });
        bubble.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (config != null) {
                    config.onBubbleLongClick(GMChatRow.this.message);
                }
                // Consumes the long click, so no normal click follows it.
                return true;
            }
        });
        stateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failed message is resent; tapping the pending mark does nothing.
                if (config != null && GMChatRow.this.message.getStatus() == GMConstant.MsgStatus.FAILED) {
                    config.onResendClick(GMChatRow.this.message);
                }
            }
        });
        nameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config != null) {
                    config.onUserClick(String.valueOf(GMChatRow.this.message.getFrom()));
                }
            }
        });
        // Called last, from the constructor, before a subclass's own field initializers have run;
        // a subclass must store the views it creates here in fields without initializers, or they
        // are reset once super returns.
        onInflateBubble(bubble);
    }

    protected int dp(int value) {
        // Rounds to the nearest pixel: with density 2.5, dp(3) is 7.5 + 0.5, which gives 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** builds the views of the bubble once */
    protected abstract void onInflateBubble(FrameLayout bubble);

    /** shows the message in the bubble */
    protected abstract void onSetUpView();

    public void setUpView(GMMessage message, int position, long timeBase, ChatRowConfig config) {
        this.message = message;
        this.position = position;
        this.config = config;
        // The previous item comes from the adapter, so the row must be bound at the adapter's own
        // index; position 0, or a position past the adapter's end, gives no previous message and
        // the time is shown.
        GMMessage previous = position > 0 && position - 1 < adapter.getCount() ? (GMMessage) adapter.getItem(position - 1) : null;
        long time = message.getTimestamp();
        // Example: with the previous message at 10:00, one at 10:06 is six minutes later and shows
        // the header, while one at 10:04 hides it unless its time is before timeBase.
        if (previous == null || Math.abs(time - previous.getTimestamp()) > TIME_GAP_MS || time < timeBase) {
            timeView.setVisibility(VISIBLE);
            timeView.setText(DateFormat.format("MM-dd HH:mm", time));
        } else {
            timeView.setVisibility(GONE);
        }
        boolean send = message.getDirection() == GMConstant.MsgDirection.SEND;
        // Own messages show no name; received ones show the cached nickname, or the sender id when
        // none is known.
        if (send) {
            nameView.setVisibility(GONE);
        } else {
            nameView.setVisibility(VISIBLE);
            nameView.setText(UserManager.getInstance().getNickname(String.valueOf(message.getFrom()), message));
        }
        switch (message.getStatus()) {
            case FAILED:
                stateView.setText("!");
                // Failed and in-progress marks appear only on sent rows.
                stateView.setVisibility(send ? VISIBLE : GONE);
                break;
            case PENDING:
            case DELIVERING:
                stateView.setText("…");
                stateView.setVisibility(send ? VISIBLE : GONE);
                break;
            // Any other status hides the mark, so a rebound row loses an earlier one.
            default:
                stateView.setVisibility(GONE);
                break;
        }
        // Called last, so the subclass sees the new message and position.
        onSetUpView();
    }

    public void setCheckBoxVisiable(boolean visible) {
        checkBox.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    public GMMessage getMessage() {
        return message;
    }
}
