/*
 * Binds one reply to child views that are found by id once inflation finishes, so setData works
 * only after onFinishInflate. setData fills the name, avatar, floor, time, owner flag and content
 * in one pass and stores the reply, which the avatar click reads later. updatePraise can be called
 * again on its own after a praise changes. What a click on the praise or the content does is left
 * to listeners set from outside.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.model.response.CommunityReply;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.DateUtil2;

/**
 * One reply under a topic (the root of reply_item): the replier's avatar, name, floor and time,
 * a "楼主" flag when the replier wrote the topic, the reply's content (ReplyContentView) and its
 * praise count, which the praise listener toggles.
 */
public class ReplyView extends LinearLayout {
    /**
     * The constructor's context, used for Glide, for strings and for opening the user page.
     */
    public final Context context;
    private ImageView iconView;
    private TextView nameView;
    private TextView floorView;
    private TextView timeView;
    private TextView ownerFlagView;
    private TextView praiseView;
    private ReplyContentView contentView;
    private CommunityReply reply;

    public ReplyView(Context context) {
        super(context);
        this.context = context;
    }

    public ReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ReplyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.reply_user_icon);
        nameView = (TextView) findViewById(R.id.reply_user_name);
        floorView = (TextView) findViewById(R.id.reply_floor);
        timeView = (TextView) findViewById(R.id.reply_time);
        ownerFlagView = (TextView) findViewById(R.id.reply_owner_flag);
        praiseView = (TextView) findViewById(R.id.reply_praise);
        contentView = (ReplyContentView) findViewById(R.id.reply_content);
        // The stored reply is checked at click time, so a click before setData, or on a reply
        // without a user, does nothing.
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reply != null && reply.getReply_user() != null) {
                    AppUtils.openUserPage(context, reply.getReply_user());
                }
            }
        });
    }

    public void setData(CommunityReply reply, CommunityTopic topic) {
        this.reply = reply;
        CommunityUser user = reply.getReply_user();
        // A reply with no user shows an empty name and the default head image.
        nameView.setText(user == null ? "" : user.getName());
        if (user != null && !TextUtils.isEmpty(user.getImg())) {
            // The avatar URL is loaded asynchronously into the view; a missing or empty URL uses
            // the default head image instead.
            com.bumptech.glide.Glide.with(context).load(user.getImg()).into(iconView);
        } else {
            iconView.setImageResource(R.drawable.head_user_icon);
        }
        // A floor of 0 or below shows nothing; floor 3 fills the reply_floor format with 3.
        floorView.setText(reply.getFloor() > 0 ? context.getString(R.string.reply_floor, reply.getFloor()) : "");
        String time = reply.getCreate_time();
        // A missing or empty time shows blank instead of being formatted.
        timeView.setText(TextUtils.isEmpty(time) ? "" : DateUtil2.formatRelativeTime(time));
        // The flag shows only when both user ids exist and are equal by equals. Any missing link,
        // whether user, topic, topic user or uid, hides it.
        boolean isOwner = user != null && topic != null && topic.getUser() != null && user.getUid() != null
                && user.getUid().equals(topic.getUser().getUid());
        ownerFlagView.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        contentView.setData(reply);
        updatePraise(reply);
    }

    /** the praise count and state of the reply as they now stand */
    public void updatePraise(CommunityReply reply) {
        // A count of 0 shows empty. The selected state means praised, which is flag 1 only.
        praiseView.setText(reply.getPraiseCount() > 0 ? String.valueOf(reply.getPraiseCount()) : "");
        praiseView.setSelected(reply.getPraiseFlag() == 1);
    }

    public void setOnContentListener(OnClickListener listener) {
        // Handed on to ReplyContentView.
        contentView.setOnContentListener(listener);
    }

    public void setOnPraiseClickListener(OnClickListener listener) {
        praiseView.setOnClickListener(listener);
    }
}
