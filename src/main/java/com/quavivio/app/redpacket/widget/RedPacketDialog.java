/*
 * Shows one red packet in a centred popup and lets the user open it through DeviceService.
 * bindData sets the title, type label, detail link and open button from the packet's type, range
 * and status. Tapping the open image starts an animation and calls requestOpen, whose id is kept
 * in requestId. callback matches that id and restores the image. It then either closes the dialog,
 * launches the detail screen and sends a broadcast, or rebinds the returned packet. The
 * constructor registers this dialog with the service, and dismiss unregisters it.
 */
package com.quavivio.app.redpacket.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.widget.RoundImageView;
import com.quavivio.app.newbusiness.ui.wallet.BindWechatActivity;
import com.quavivio.app.redpacket.activity.DetailRedPacketActivity;
import com.quavivio.app.redpacket.util.RedPacketInfo;
import com.quavivio.app.util.AppUtils;

public class RedPacketDialog extends Dialog implements View.OnClickListener, DeviceService.ResultCallback {

	private RedPacketInfo redPacketInfo;

	private TextView titleView;

	private TextView nameView;

	private TextView sendView;

	private TextView detailView;

	private RoundImageView avatarView;

	private ImageView openView;

	private DeviceService serviceClient;

	private AnimationDrawable animation;

	/**
	 * Stays at -1 while nothing is pending. onClick allows a new open only while it is 0 or less,
	 * and callback sets it back to -1.
	 */
	private int requestId = -1;

	/**
	 * Set by the detail link just before dismissing. DialogDismissListener reads it through
	 * isDetailRequested.
	 */
	private boolean detailRequested = false;

	/**
	 * Package-visible for DismissClickListener. bindData clears it for statuses 2 and 3, and
	 * nothing in this class sets it back to true.
	 */
	boolean dismissable = true;

	private boolean resultReceived = false;

	/**
	 * Used only to stamp the packet in broadcastOpen, so it must be set before the open result
	 * arrives; it stays 0 otherwise.
	 */
	private long toChatId = 0;

	public RedPacketDialog(Context context, RedPacketInfo info) {
		super(context, R.style.add_dialog);
		this.redPacketInfo = info;
		this.detailRequested = false;
		initViews();
		// initViews must run first, because bindData writes into the views it finds.
		bindData(info);

		serviceClient = DeviceService.getInstance(getContext());
		serviceClient.registerCallback(this);
	}

	private void initViews() {
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_show_redpacket, null);
		setContentView(rootView);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		lp.windowAnimations = R.style.AnimPopScale;
		getWindow().setAttributes(lp);
		titleView = (TextView) rootView.findViewById(R.id.textViewRPTitle);
		nameView = (TextView) rootView.findViewById(R.id.textViewUserName);
		sendView = (TextView) rootView.findViewById(R.id.textViewSendARP);
		avatarView = (RoundImageView) rootView.findViewById(R.id.imageViewUserIcon);
		openView = (ImageView) rootView.findViewById(R.id.imageViewOpen);
		detailView = (TextView) rootView.findViewById(R.id.textViewMyRPDetail);

		rootView.findViewById(R.id.imageViewClose).setOnClickListener(this);
		openView.setOnClickListener(this);
		detailView.setOnClickListener(this);
		// Taps on the root that no child handler consumes go to DismissClickListener, which
		// honours dismissable.
		rootView.setOnClickListener(new DismissClickListener(this));
	}

	public void bindData(RedPacketInfo info) {
		// Cleared on every bind. A null info still replaces redPacketInfo, which disables the open
		// button while leaving the views as they were.
		this.detailRequested = false;
		this.redPacketInfo = info;
		if (info != null) {
			nameView.setText(info.getName());
			// Any exception from the avatar load is swallowed so the text below is still bound.
			// The static icon set first remains the fallback.
			try {
				avatarView.setImageResource(R.drawable.login_icon);
				Glide.with(getContext().getApplicationContext()).load(info.getImg()).placeholder(R.drawable.login_icon)
						.error(R.drawable.login_icon).into(avatarView);
			} catch (Exception e) {

			}
			int type = info.getPacket_type();
			// supported packet types: 1, 2 and 6
			if (type == 1 || type == 2 || type == 6) {
				// An out-of-range community packet stops here and skips the status branches. The
				// detail link shows only when the packet's uid equals the current community user's
				// uid.
				if (info.isCommunityRedpacket() && info.getIn_range() == 0) {
					// 范围外红包
					titleView.setSingleLine(false);
					titleView.setText(R.string.redpacket_out_of_range);
					sendView.setVisibility(View.GONE);
					openView.setVisibility(View.INVISIBLE);
					if (info.getUid().equals(CarOnlineApp.getCommunityUser().getUid())) {
						detailView.setVisibility(View.VISIBLE);
						detailView.setText(R.string.see_redpacket_detail);
					} else {
						detailView.setVisibility(View.GONE);
					}
					return;
				}
				// Status 2 or 3 shows the greeting and type label and ignores outside taps. Status
				// 4, or 5 and above, hides the send label and open button. Any other status leaves
				// the title as it was.
				if (info.getStatus() == 2 || info.getStatus() == 3) {
					dismissable = false;
					if (!TextUtils.isEmpty(info.getHello_words())) {
						titleView.setText(info.getHello_words());
					} else {
						titleView.setText("");
					}
					if (type == 1) {
						sendView.setText(R.string.redpacket_type_normal);
					} else if (type == 2) {
						sendView.setText(R.string.redpacket_type_random);
					} else {
						sendView.setText("");
					}

				} else if (info.getStatus() == 4) {
					titleView.setText(R.string.redpacket_clear);
					sendView.setVisibility(View.INVISIBLE);
					openView.setVisibility(View.INVISIBLE);
				} else if (info.getStatus() >= 5) {
					titleView.setText(R.string.redpacket_expired);
					sendView.setVisibility(View.INVISIBLE);
					openView.setVisibility(View.INVISIBLE);
				}
				// The detail link never shows for type 6, always shows for the sender, and
				// otherwise shows only at status 4. For example, a type 2 packet from another user
				// at status 5 hides it.
				if (type == 6) {
					detailView.setVisibility(View.GONE);
				} else if (info.getUid().equals(CarOnlineApp.getCommunityUser().getUid())) {
					detailView.setVisibility(View.VISIBLE);
					detailView.setText(R.string.see_redpacket_detail);
				} else if (info.getStatus() == 4) {
					detailView.setVisibility(View.VISIBLE);
					detailView.setText(R.string.see_redpacket_detail);
				} else {
					detailView.setVisibility(View.GONE);
				}

			} else {
				// Any type other than 1, 2 or 6 gets the not-supported text with the send label,
				// detail link and open button hidden.
				titleView.setSingleLine(false);
				titleView.setText(R.string.redpacket_not_support);
				sendView.setVisibility(View.GONE);
				detailView.setVisibility(View.GONE);
				openView.setVisibility(View.INVISIBLE);
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewClose:
			dismiss();
			break;
		case R.id.imageViewOpen:
			// Opening needs a bound packet, no positive pending id, and ensureLoggedIn to return
			// true.
			if (redPacketInfo != null && requestId <= 0 && AppUtils.ensureLoggedIn(getContext())) {
				if (isWechatBound()) {
					openView.setImageResource(R.drawable.redpacket_open_ani);
					Drawable drawable = openView.getDrawable();
					if (drawable != null) {
						// The cast relies on redpacket_open_ani being an animation drawable. The
						// instance is kept so callback can stop it.
						animation = (AnimationDrawable) drawable;
						animation.start();
					}
					requestOpen(redPacketInfo.getRedpacket_id());
				} else {
					Intent intent = new Intent(getContext(), BindWechatActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					getContext().startActivity(intent);
				}
			}
			break;
		case R.id.textViewMyRPDetail:
			// The flag is set before dismiss so it is already true when the dismiss listener runs.
			detailRequested = true;
			dismiss();
			break;
		default:
			break;
		}
	}

	private boolean isWechatBound() {
		return CarOnlineApp.getCommunityUser().isWechatBinded();
	}

	private void requestOpen(String redpacketId) {
		CarOnlineApp.getCurrentLocation();
		String lat = String.valueOf(RequestParams.getInstance().getLatitude());
		String lng = String.valueOf(RequestParams.getInstance().getLongitude());
		// The dialog's hashCode goes as the first argument. The coordinates are whatever
		// RequestParams holds at this moment. The returned id is what callback matches.
		requestId = serviceClient.openRedPacket(hashCode(), AppUtils.getToken(), redpacketId, "GOOGLE", lat, lng);
	}

	public boolean isDetailRequested() {
		return detailRequested;
	}

	@Override
	public void callback(int requestId, Result result) {
		// Status -10 is checked before the id, so it clears any pending id and shows the network
		// toast, whichever request it answers. This branch resets neither the image nor the
		// animation.
		if (result.statusCode == -10) {
			this.requestId = -1;
			Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
		} else if (this.requestId == requestId) {
			this.requestId = -1;
			if (animation != null) {
				if (animation.isRunning()) {
					animation.stop();
				}
			}
			openView.setImageResource(R.drawable.open_redpacket);
			if (result != null && result.success) {
				handleResult(result.mResult);
			} else {
				Toast.makeText(getContext(), R.string.leave_group_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public boolean isResultReceived() {
		return resultReceived;
	}

	private void handleResult(Object obj) {
		// Only a RedPacketInfo payload sets resultReceived. Anything else leaves the dialog
		// unchanged.
		if (obj != null && obj instanceof RedPacketInfo) {
			resultReceived = true;
			RedPacketInfo info = (RedPacketInfo) obj;
			// An allocated value of 1 closes the dialog, opens the detail screen and broadcasts.
			// Any other value rebinds the dialog with the returned packet.
			if (info.getAllocated() == 1) {
				dismiss();
				Intent intent = new Intent(getContext(), DetailRedPacketActivity.class);
				intent.putExtra("extra_redpacket_info", info);
				getContext().startActivity(intent);
				broadcastOpen(info);
			} else {
				bindData(info);
			}
		}
	}

	private void broadcastOpen(RedPacketInfo info) {
		if (info != null) {
			Intent intent = new Intent("com.quavivio.car.app.redpacket.OPEN_REDPACKET_ACTION");
			// toChatId is written into the packet object itself before it is attached to the
			// broadcast.
			info.setToChatId(String.valueOf(toChatId));
			intent.putExtra("redpacket_data", info);
			getContext().sendBroadcast(intent);
		}
	}

	@Override
	public void dismiss() {
		// After the window closes, the callback registration made in the constructor is removed.
		super.dismiss();
		if (serviceClient != null) {
			serviceClient.unregisterCallback(this);
		}

	}

	public ImageView getOpenView() {
		return openView;
	}

	public long getToChatId() {
		return toChatId;
	}

	public void setToChatId(long toChatId) {
		this.toChatId = toChatId;
	}

}
