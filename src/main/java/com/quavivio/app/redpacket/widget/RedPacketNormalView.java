/*
 * Provides the chat-message form of the red-packet view by supplying its layout and binding the
 * icon, title, hint and explanation fields inherited from RedPacketBaseView.
 */
package com.quavivio.app.redpacket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivio.app.car.R;

public class RedPacketNormalView extends RedPacketBaseView {

	public RedPacketNormalView(Context context, String room_id) {
		// Every constructor funnels into the four-argument one, passing a null AttributeSet and
		// defStyle 0 where none is given.
		this(context, null, room_id);
	}

	public RedPacketNormalView(Context context, AttributeSet attrs, String room_id) {
		this(context, attrs, 0, room_id);
	}

	public RedPacketNormalView(Context context, AttributeSet attrs, int defStyle, String room_id) {
		super(context, attrs, defStyle, room_id);
	}

	@Override
	protected void initViews() {
		// Inflating with this view as the root attaches the layout's children to it, so the
		// returned rootView is this view itself.
		rootView = inflater.inflate(R.layout.redpacket_chat_view, RedPacketNormalView.this);
		iconView = (ImageView) rootView.findViewById(R.id.imageViewRedpacket);
		titleView = (TextView) rootView.findViewById(R.id.redpacketTitle);
		hintView = (TextView) rootView.findViewById(R.id.redpacketHint);
		explainView = (TextView) rootView.findViewById(R.id.redpacketExplain);

	}

}
