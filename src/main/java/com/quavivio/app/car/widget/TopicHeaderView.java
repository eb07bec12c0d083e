/*
 * Header row of a topic or user card: avatar, name, a time or send-state line, city and an
 * optional right-side button. setData(CommunityTopic, boolean) fills it from a topic, showing the
 * posting state for locally added topics and a relative time otherwise. setData(CommunityUser)
 * fills it from a user and puts their label in the time line. setRightButtonType decides the
 * button's visibility from the list flag, login state and whether the user is the current one, so
 * setInListStatus must be called before setData for list rows. Avatar taps open the user page, and
 * button taps send logged-out users to login.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.Glide;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.CommunityLocation;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.DateUtil2;
import com.quavivio.app.util.DensityUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class TopicHeaderView extends RelativeLayout implements View.OnClickListener {
	private Context context;

	public static final int BUTTON_NONE = 0;
	public static final int BUTTON_FOLLOW = 1;
	public static final int BUTTON_UNFOLLOW = 2;
	public static final int BUTTON_MORE = 20;//更多
	public static final int BUTTON_BLOCK = 30;

	/**
	 * Shared by all instances: 35dp converted to pixels with the density at class load. loadAvatar
	 * recomputes it if that gave 0.
	 */
	private static int avatarSize = (int) (35.0f * DensityUtils.getDensity());



	private ImageView avatarView, timeIcon, rightButton;
	private TextView nameView, timeView, cityView;

	private CommunityUser user;
	private CommunityTopic topic;
	/**
	 * Last type accepted by setRightButtonType; onClick reads it.
	 */
	private int rightButtonType = BUTTON_NONE;
	private boolean showCity = false;
	private boolean inList = false;

	public TopicHeaderView(Context context) {
		super(context);
		init(context);
	}

	public TopicHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TopicHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void updateAvatarSize() {
		avatarSize = (int) (35.0f * DensityUtils.getDensity());
	}

	/**
	 * The time line starts multi-line, and setData(CommunityUser) switches it to single line. The
	 * initial setRightButtonType call runs before any user is set.
	 */
	private void init(Context context) {
		this.context = context;
		View root = LayoutInflater.from(context).inflate(R.layout.custom_topic_header, this);
		avatarView = (ImageView) root.findViewById(R.id.poster_icon);
		nameView = (TextView) root.findViewById(R.id.poster_name);
		timeIcon = (ImageView) root.findViewById(R.id.time_icon);
		timeView = (TextView) root.findViewById(R.id.post_time);
		cityView = (TextView) root.findViewById(R.id.from_city);
		timeView.setSingleLine(false);

		rightButton = (ImageView) root.findViewById(R.id.poster_flag);

		avatarView.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		setRightButtonType(rightButtonType);
	}

	/**
	 * Clears avatar, name and time, but leaves city and the right button as they were.
	 */
	public void reset() {
		avatarView.setImageResource(R.drawable.login_icon);
		nameView.setText("");
		timeIcon.setVisibility(View.GONE);
		timeView.setText("");
	}

	public void setShowCity(boolean showCity) {
		this.showCity = showCity;
	}

	public void setInListStatus(boolean inList) {
		this.inList = inList;
	}

	/**
	 * A null topic leaves the view unchanged. An empty user name falls back to the uid. City is
	 * updated only when the topic has a location, so a reused view otherwise keeps the previous
	 * city.
	 */
	public void setData(CommunityTopic topic, boolean isDetail) {
		if (topic != null) {
			this.topic = topic;
			user = topic.getUser();
			if (user != null) {
				loadAvatar(user);

				if (TextUtils.isEmpty(user.getName())) {
					nameView.setText(user.getUid());
				} else {
					nameView.setText(user.getName());
				}

				setRightButtonType(user.getListen());
			} else {
				reset();
			}

			CommunityLocation location = topic.getLocation();
			if (location != null) {
				if (AppUtils.isBlank(location.getCity())) {
					cityView.setText("");
					cityView.setVisibility(View.GONE);
				} else {
					cityView.setText(location.getCity());
					cityView.setVisibility(View.VISIBLE);
				}
			}

			// Locally added topics show their send state: failure states use red text with the
			// error icon, and any unlisted state is shown as sending.
			if (topic.isAddTopic()) {
				switch (topic.getTopicState()) {
					case SUCCESS:
						timeView.setText("");
						timeIcon.setVisibility(View.GONE);
						CrashReport.postCatchedException(new Exception("topic is send success!"));
						break;
					case FAILED:
						timeView.setTextColor(0xFFFF0000);
						timeView.setText(R.string.topic_send_failed);
						timeIcon.setImageResource(R.drawable.icon_post_error);
						timeIcon.setVisibility(View.VISIBLE);
						break;
					case FREQUENCY:
						timeView.setTextColor(0xFFFF0000);
						timeView.setText(R.string.topic_send_frequency);
						timeIcon.setImageResource(R.drawable.icon_post_error);
						timeIcon.setVisibility(View.VISIBLE);
						break;
					case IMAGE_ERROR:
						timeView.setTextColor(0xFFFF0000);
						timeView.setText(R.string.topic_send_image_error);
						timeIcon.setImageResource(R.drawable.icon_post_error);
						timeIcon.setVisibility(View.VISIBLE);
						break;
					default:   //发送中
						timeView.setTextColor(getResources().getColor(R.color.color_text_l));
						timeView.setText(R.string.topic_sending);
						timeIcon.setVisibility(View.GONE);
						break;
				}
			} else {
				timeView.setTextColor(getResources().getColor(R.color.color_text_l));
				String dateString = "";
				// An empty display time, or "0", leaves the time blank. In detail mode a non-empty
				// formatted time gets the release string appended.
				if (!TextUtils.isEmpty(topic.getDisplay_time()) && !topic.getDisplay_time().equals("0")) {
					dateString = DateUtil2.formatRelativeTime(topic.getDisplay_time());
					if (TextUtils.isEmpty(dateString)) {
						dateString = "";
					} else {
						if (isDetail) {//话题详情界面 显示发布于 不进去查看详情界面不显示
							dateString = dateString + context.getString(R.string.release);
						}
					}
				}
				timeView.setText(dateString);
				timeIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Uses the user field, which both callers set first. An empty image URL shows the default
	 * icon. If the size is still 0 after recomputing, the image loads without override or crop.
	 */
	private void loadAvatar(CommunityUser user) {
		if (!TextUtils.isEmpty(this.user.getImg())) {
			if (avatarSize == 0) {
				updateAvatarSize();
			}
			if (avatarSize == 0) {
				Glide.with(context).load(this.user.getImg())//图片地址
						.placeholder(R.drawable.login_icon)//占位图
						.error(R.drawable.login_icon)//异常占位图
						.into(avatarView);//加载到哪里
			} else {

				Glide.with(context).load(this.user.getImg())
						.override(avatarSize, avatarSize)//输出图片的尺寸
						.centerCrop()//裁剪方式
						.placeholder(R.drawable.login_icon)
						.error(R.drawable.login_icon)
						.into(avatarView);
			}
		} else {
			avatarView.setImageResource(R.drawable.login_icon);
		}
	}

	/**
	 * Fills the header from a user alone, showing their label on a single line. A null user resets
	 * avatar, name and time.
	 */
	public void setData(CommunityUser user) {
		this.user = user;
		if (this.user != null) {
			loadAvatar(this.user);
			nameView.setText(this.user.getName());
			timeIcon.setVisibility(View.GONE);
			timeView.setText(this.user.getLabel());
			timeView.setSingleLine(true);

			setRightButtonType(this.user.getListen());
		} else {
			avatarView.setImageResource(R.drawable.login_icon);
			nameView.setText("");
			timeIcon.setVisibility(View.GONE);
			timeView.setText("");
		}
	}

	/**
	 * In list mode, when logged out, or for the current user's own header, the button hides. The
	 * stored type changes only when logged out (to NONE) or for another user. Otherwise only
	 * BUTTON_MORE shows the button, with the gray more arrow; every other type hides it.
	 */
	public void setRightButtonType(int type) {
		if (inList) {
			rightButton.setVisibility(View.GONE);
		} else {
			if (!AppUtils.isLoggedIn()) {//非登录状态
				rightButtonType = BUTTON_NONE;
				rightButton.setVisibility(View.GONE);
			} else {
				if (AppUtils.isCurrentUser(user)) {
					rightButton.setVisibility(View.GONE);
				} else {//登录状态
					rightButtonType = type;
					if (rightButtonType == BUTTON_NONE) {
						rightButton.setVisibility(View.GONE);
					} else if (BUTTON_FOLLOW == rightButtonType) {
						rightButton.setVisibility(View.GONE);
					} else if (BUTTON_UNFOLLOW == rightButtonType) {
						rightButton.setVisibility(View.GONE);
					} else if (BUTTON_MORE == rightButtonType) {
						rightButton.setImageResource(R.drawable.arrow_more_gray);
						rightButton.setVisibility(View.VISIBLE);
					} else if (BUTTON_BLOCK == rightButtonType) {
						rightButton.setVisibility(View.GONE);
					} else {
						rightButton.setVisibility(View.GONE);
					}
				}

			}
		}
	}

	/**
	 * Bypasses the type-driven rules: the given image and listener are shown regardless of list or
	 * login state, and the listener replaces this view's own onClick for the button.
	 */
	public void setRightButton(int resourceId, OnClickListener listener) {
		rightButton.setImageResource(resourceId);
		rightButton.setVisibility(View.VISIBLE);
		setRightButtonClickListener(listener);
	}

	public void setRightButtonClickListener(OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	public void setRightButtonImg(int resourceId) {
		rightButton.setImageResource(resourceId);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.poster_icon:
				AppUtils.openUserPage(context, user);
				break;
			case R.id.poster_flag:
				if (!AppUtils.isLoggedIn())
				//未登录
				{
					AppUtils.goToLogin(context);
				} else {
					if (rightButtonType == BUTTON_FOLLOW) {
					} else if (BUTTON_MORE == rightButtonType) {
					}
				}
				break;
			default:
				break;
		}
	}
}
