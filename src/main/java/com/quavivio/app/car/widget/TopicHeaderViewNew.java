/*
 * Fills a topic header row with the poster's avatar and name, an optional source and city, and
 * either a relative post time or a send status. Callers bind either a CommunityTopic or a bare
 * CommunityUser through the two setData overloads. Both overloads send the avatar through
 * loadAvatar, which has Glide resize the image when a pixel size is known. The user from the last
 * bind is kept so that a tap on the avatar opens that user's page. reset blanks the avatar, name,
 * time and source views so the row can be reused.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.CommunityLocation;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.DateUtil2;
import com.quavivio.app.util.DensityUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class TopicHeaderViewNew extends RelativeLayout implements View.OnClickListener {
    private ImageView posterIcon;
    private TextView posterName;
    private TextView postTime;
    private TextView fromCity;
    private ImageView timeIcon;
    private TextView source;
    /**
     * Set by each setData overload and later handed to openUserPage on an avatar tap, so it is
     * null when the last bind had no user.
     */
    private CommunityUser user;

    /**
     * Avatar edge in pixels: 35 density-independent units, so a density of 3.0 gives 105. The
     * value is shared by every instance, and loadAvatar recomputes it when it came out as 0 at
     * class load.
     */
    private static int avatarSize = (int) (35 * DensityUtils.getDensity());
    private void updateAvatarSize() {
        avatarSize = (int) (35 * DensityUtils.getDensity());
    }

    private Context context;

    public TopicHeaderViewNew(Context context) {
        super(context);
        init(context);
    }

    public TopicHeaderViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicHeaderViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // Inflating with this view as the root attaches the layout's children to this
        // RelativeLayout, so the lookups below search those children.
        View v = LayoutInflater.from(context).inflate(R.layout.topic_header, this);
        posterIcon = (ImageView) v.findViewById(R.id.poster_icon);
        posterName = (TextView) v.findViewById(R.id.poster_name);
        timeIcon = (ImageView) v.findViewById(R.id.time_icon);
        postTime = (TextView) v.findViewById(R.id.post_time);
        fromCity = (TextView) v.findViewById(R.id.from_city);
        // Lets the time line wrap, since it also carries send-status messages.
        postTime.setSingleLine(false);
        source = (TextView) v.findViewById(R.id.source);

        posterIcon.setOnClickListener(this);
    }

    /**
     * Leaves the city view and the stored user as they were.
     */
    public void reset() {
        posterIcon.setImageResource(R.drawable.login_icon);
        posterName.setText("");

        timeIcon.setVisibility(GONE);
        postTime.setText("");

        source.setText("");
        source.setVisibility(GONE);
    }

    /**
     * A null topic leaves every view untouched. When the name is empty, the uid is shown instead.
     * A null user clears the avatar, name and time, although the time line is filled again by the
     * code further down.
     */
    public void setData(CommunityTopic data){
        if(data != null){
            user = data.getUser();
            if(user != null) {
                loadAvatar(user);

                if(TextUtils.isEmpty(user.getName())){
                    posterName.setText(user.getUid());
                }else {
                    posterName.setText(user.getName());
                }
            }else{
                posterIcon.setImageResource(R.drawable.login_icon);
                posterName.setText("");

                timeIcon.setVisibility(GONE);
                postTime.setText("");
            }

            if(AppUtils.isEmpty(data.getSource())){
                source.setText("");
                source.setVisibility(GONE);
            }else{
                source.setText(data.getSource());
                source.setVisibility(VISIBLE);
            }
            // The city line shows only when a location is present and its city is non-empty;
            // otherwise it is cleared and hidden.
            CommunityLocation location = data.getLocation();
            if(location != null) {
                if (AppUtils.isEmpty(location.getCity())) {
                    fromCity.setText("");
                    fromCity.setVisibility(GONE);
                } else {
                    fromCity.setText(location.getCity());
                    fromCity.setVisibility(VISIBLE);
                }
            }else{
                fromCity.setText("");
                fromCity.setVisibility(GONE);
            }
            // Topics added from this device show their send state instead of a time. Every branch
            // returns, so the time formatting below runs only when isAddTopic is false. Failure
            // states show red text with the error icon.
            if (data.isAddTopic()){
                switch(data.getTopicState()){
                    case FAILED:
                        postTime.setTextColor(Color.RED);
                        postTime.setText(R.string.topic_send_failed);

                        timeIcon.setImageResource(R.drawable.icon_post_error);
                        timeIcon.setVisibility(VISIBLE);
                        return;
                    case FREQUENCY:
                        postTime.setTextColor(Color.RED);
                        postTime.setText(R.string.topic_send_frequency);

                        timeIcon.setImageResource(R.drawable.icon_post_error);
                        timeIcon.setVisibility(VISIBLE);
                        return;
                    case SUCCESS:
                        postTime.setText("");
                        timeIcon.setVisibility(GONE);
                        // Records a non-fatal report with the Bugly crash reporter each time a
                        // sent topic is bound in the success state.
                        CrashReport.postCatchedException(new Exception("topic is send success!"));
                        return;
                    case IMAGE_ERROR:
                        postTime.setTextColor(Color.RED);
                        postTime.setText(R.string.topic_send_image_error);

                        timeIcon.setImageResource(R.drawable.icon_post_error);
                        timeIcon.setVisibility(VISIBLE);
                        return;
                    default:
                        // The color is reset because a reused row may still be red from an earlier
                        // failure state.
                        postTime.setTextColor(getResources().getColor(R.color.color_text_l));
                        postTime.setText(R.string.topic_sending);
                        timeIcon.setVisibility(GONE);
                        return;
                }
            }


            // Restores the normal color for the same reason: a previous bind may have left the
            // text red.
            postTime.setTextColor(getResources().getColor(R.color.color_text_l));
            String tt = "";
            // An empty display time or the literal "0" shows nothing. Otherwise formatRelativeTime
            // converts the value, and an empty result also shows nothing.
            if(TextUtils.isEmpty(data.getDisplay_time()) || data.getDisplay_time().equals("0")) {
                tt = "";
            }else{
                tt = DateUtil2.formatRelativeTime(data.getDisplay_time());
                if(TextUtils.isEmpty(tt)) tt = "";
            }
            postTime.setText(tt);
            timeIcon.setImageResource(R.drawable.icon_post_error);
            timeIcon.setVisibility(GONE);
        }
    }

    /**
     * Reads the URL from the user field; each caller has just assigned that field the same object
     * it passes in. With a known avatarSize, Glide decodes a square of that size and center-crops
     * it; if the size is still 0, the image loads at its natural size. The login icon shows while
     * loading, on error, and when the URL is empty.
     */
    private void loadAvatar(CommunityUser user) {
        if (!TextUtils.isEmpty(this.user.getImg())) {
            if(avatarSize == 0){
                updateAvatarSize();
            }
            if(avatarSize == 0){
                com.bumptech.Glide.with(context).load(this.user.getImg()).placeholder(R.drawable.login_icon).error(R.drawable.login_icon).into(posterIcon);
            }else {
                com.bumptech.Glide.with(context).load(this.user.getImg())
                        .override(avatarSize, avatarSize).centerCrop()
                        .placeholder(R.drawable.login_icon).error(R.drawable.login_icon).into(posterIcon);
            }
        } else {
            posterIcon.setImageResource(R.drawable.login_icon);
        }
    }

    /**
     * Binds only a user: the label fills the time slot, the name has no uid fallback, and the
     * source and city are left as they were.
     */
    public void setData(CommunityUser data){
        user = data;
        if(user != null) {
            loadAvatar(user);
            posterName.setText(user.getName());

            timeIcon.setVisibility(GONE);
            postTime.setText(user.getLabel());
        }else{
            posterIcon.setImageResource(R.drawable.login_icon);
            posterName.setText("");

            timeIcon.setVisibility(GONE);
            postTime.setText("");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    public void recycle() {
    }

    /**
     * The avatar is the only view given this listener.
     */
    @Override
    public void onClick(View view){
        switch(view.getId()){
            case R.id.poster_icon:
                AppUtils.openUserPage(context, user);
                break;
            default: break;
        }
    }
}
