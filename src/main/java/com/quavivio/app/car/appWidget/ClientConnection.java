package com.quavivio.app.car.appWidget;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

/**
 * Feeds Android bind events into a WidgetServiceClient's fields. On connect it takes the service
 * from the local binder, registers the client for results, marks it connected and signals its
 * handler. On disconnect it unregisters the client and clears those fields.
 */
class ClientConnection implements ServiceConnection {
	final WidgetServiceClient owner;

	ClientConnection(WidgetServiceClient owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Any other binder type leaves service as it was and only sets connected to false.
		if (service instanceof AppWidgetCarOnlineAppService.ServiceBinder) {
			owner.service = ((AppWidgetCarOnlineAppService.ServiceBinder) service).getService();
			owner.service.addCallback(owner);
			owner.connected = true;

			// 通知主线程连接已建立
			Message msg = owner.handler.obtainMessage();
			// Same value as MSG_SERVICE_CONNECTED in WidgetServiceClient, which makes its handler
			// call onConnected on the main looper.
			msg.what = 74565;
			owner.handler.sendMessage(msg);
		} else {
			owner.connected = false;
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (owner.service != null)
			owner.service.removeCallback(owner);

		owner.service = null;
		owner.connected = false;
	}
}
