/*
 * Receives push messages as JSON strings in the "gnpsPushMsg" extra and works through them one at
 * a time on the IntentService worker thread. The static launch method sets the component to this
 * service and starts it. On Android O and later it starts the service in the foreground, and
 * onStartCommand answers by posting a foreground notification before delegating. onHandleIntent
 * then decides whether to show the message, subject to the alarm push setting. It also either
 * rebroadcasts the message or sends the community notifications, depending on whether extras
 * carries a "source" key.
 */
package com.quavivio.app.car.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.AlarmSettingActivity;
import com.quavivio.app.car.bean.PushSetting;
import com.quavivio.app.framework.util.NotificationBroadcaster;
import com.quavivio.app.framework.util.NotificationHelper;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.NotificationChannels;
import com.garroria.gpns.noti.NotifyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GPNSIntentService extends IntentService {

	private static final String EXTRAS_KEY = "extras";
	private static final String SOURCE_KEY = "source";
	private static final int SOURCE_LOCAL = 1;

	public GPNSIntentService() {
		super(GPNSIntentService.class.getName());
	}

	@Override
	public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Notification notification = createForegroundNotification();
			// Required after startForegroundService on O and later; the notification is null if no
			// NotificationManager is available.
			startForeground(55555, notification);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private Notification createForegroundNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (notificationManager == null) {
			return null;
		}
		String channelId = "quavivio.car.gpns";
		NotificationChannels.createChannel(notificationManager, channelId, "报警通知");
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
		builder.setContentTitle(AppUtils.getAppName(this));
		builder.setContentText("有新的报警通知");
		builder.setWhen(System.currentTimeMillis()).setAutoCancel(true);
		builder.setSmallIcon(R.drawable.ic_notify);
		builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
		        R.drawable.ic_launcher));
		return builder.build();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String msg = intent.getStringExtra("gnpsPushMsg");
		if(!StringUtils.isEmpty(msg)){
			try {
				JSONObject json = new JSONObject(msg);
				JSONObject extrasJson = json.optJSONObject(EXTRAS_KEY);
				if(extrasJson != null){
					// Only the presence of "source" counts here, whatever its value; the value
					// itself is checked later against SOURCE_LOCAL.
					boolean isLocal = extrasJson.has(SOURCE_KEY);
					// An alarm (type 1) is not shown while 接收报警推送 is off (AlarmSettingActivity).
					Object setting = PreferenceUtils.get(AlarmSettingActivity.KEY_PUSH_SETTING);
					// A message is suppressed only when type is 1 and a saved PushSetting has push
					// false; for example, type 1 with nothing saved is still shown.
					if (extrasJson.optInt("type") != 1 || !(setting instanceof PushSetting) || ((PushSetting) setting).push) {
						NotifyManager.showNotify(getApplicationContext(), msg,
								NotifyManager.MSG_TYPE_REMOTE, isLocal);
					}
					// Messages without "source" go out as the MESSAGE_RECEIVED broadcast, the
					// action GPNSReceiver handles in handleMessageReceived.
					if (!isLocal) {
						Intent intentMsg = new Intent(
								"com.garroria.car.gpns.intent.MESSAGE_RECEIVED");
						sendBroadcast(intentMsg);
					} else {
						int source = extrasJson.optInt(SOURCE_KEY);
						// A "source" value other than 1 leads to no further action here.
						if (source == SOURCE_LOCAL) {
							NotificationBroadcaster.sendCommunityNotification(getApplicationContext(), msg);
							NotificationHelper.showCommunityNotification(getApplicationContext(), msg);
						}
					}
				}
			} catch (JSONException e) {

			}
		}

	}

	/**
	 * Mutates the caller's intent by setting its component; any start failure is only printed, so
	 * callers get no signal.
	 */
	public static void launch(Context context, Intent data) {
		data.setClass(context, GPNSIntentService.class);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(data);
			} else {
				context.startService(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
