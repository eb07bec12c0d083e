/*
 * Shows the "car is moving" reminder as a single notification with the default sound, vibration
 * and lights. It uses a fixed id, so a repeat replaces the earlier one. `cancel` removes it
 * through the manager that the last `notifyMoving` stored.
 */
package com.quavivio.app.framework.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.quavivio.app.util.NotificationChannels;

/**
 * The "car is moving" reminder of the track screen: one notification with sound and vibration,
 * removed again when the track screen closes.
 */
public class MovingNotifier {

	private static final int NOTIFICATION_ID = 1048578;
	/**
	 * This is kept from the last `notifyMoving` so that `cancel` needs no context. `cancel` before
	 * any notify does nothing.
	 */
	private static NotificationManager manager;

	public static void notifyMoving(Context context) {
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		String text = "车辆正在移动";
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(text)
				.setContentText(text)
				.setTicker(text)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL);
		// Hands over the built notification with the fixed id, a channel id and a channel name.
		// Posting under the same id again replaces the shown reminder instead of adding one.
		NotificationChannels.post(context, manager, NOTIFICATION_ID, builder.getNotification(), "moving", "车辆移动提醒");
	}

	public static void cancel() {
		if (manager != null) {
			manager.cancel(NOTIFICATION_ID);
		}
	}
}
