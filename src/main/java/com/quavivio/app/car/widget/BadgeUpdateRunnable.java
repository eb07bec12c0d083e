/*
 * Shows the unread message count on the group's badge view. Counts above 99 read "99+", and zero
 * or less hides the view while keeping its layout space.
 */
package com.quavivio.app.car.widget;

import android.view.View;

class BadgeUpdateRunnable implements Runnable {
	
	final BottomActionbarGroup group;
	
	BadgeUpdateRunnable(BottomActionbarGroup group) {
		this.group = group;
	}

	@Override
	public void run() {
		int count = BottomActionbarGroup.getUnreadMessageCount();
		String text = String.valueOf(count);
		// For example, 150 shows "99+" and 7 shows "7".
		if (count > 99) {
			text = "99+";
		}
		if (count > 0) {
			group.unreadImMsgView.setText(text);
			group.unreadImMsgView.setVisibility(View.VISIBLE);
		} else {
			group.unreadImMsgView.setVisibility(View.INVISIBLE);
		}
		
	}

}
