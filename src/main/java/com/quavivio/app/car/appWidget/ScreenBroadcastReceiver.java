package com.quavivio.app.car.appWidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavivio.app.car.AppConstants;

/**
 * Registered by WidgetUpdateStateService for screen on/off. When the screen comes on while a
 * widget is on the home screen, the service is started again, which restarts its polling at once.
 */
class ScreenBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())
				&& AppConstants.isWidgetAdded(context, WidgetProvider.class)) {
			try {
				context.startService(new Intent(context, WidgetUpdateStateService.class));
			} catch (Exception e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
		}
	}
}
