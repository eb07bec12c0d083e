/*
 * Dispatches the three push broadcast actions and ignores any intent without extras. A channel-id
 * broadcast stores the id in CarOnlineApp and SharedPreferences, then may start the bind and
 * report tasks on new threads. A notification-opened broadcast opens FilterActivity with the
 * message and content. A message-received broadcast parses the message and shows it through
 * NotifyManager.
 */
package com.quavivio.app.car.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.activity.FilterActivity;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.Logger;
import com.garroria.gpns.noti.NotifyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GPNSReceiver extends BroadcastReceiver {

	private final String TAG = "GPNSReceiver";
	/**
	 * Assigned just before each thread is started, so it holds the context of the latest
	 * channel-id broadcast.
	 */
	Context context;
	
	/**
	 * Each task is built once per receiver instance and is given this receiver.
	 */
	Runnable pushLoginTask = new GpnsBindRunnable(this);
	
	Runnable pushStatusTask = new GpnsReportRunnable(this);
	
	
	@Override
	public void onReceive(Context mContext, Intent mIntent) {
		Bundle bundle = mIntent.getExtras();
		if(bundle!=null){
			if (mIntent.getAction().equals("com.garroria.car.gpns.intent.CHANNEL_ID")) {
				
				CarOnlineApp.sChannelID = bundle.getString("channelId");	
				// The id is saved in a preferences file and under a key that share the same name.
				SharedPreferences sp = mContext.getSharedPreferences("GPNS_REG_ID", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("GPNS_REG_ID", CarOnlineApp.sChannelID);	
				editor.commit();
				// Binding runs only when the pushLogin flag is set and all three credentials are
				// non-empty; the status report below can run as well, on its own thread.
				if(CarOnlineApp.pushLogin && !StringUtils.isEmpty(CarOnlineApp.pushAccount) && !StringUtils.isEmpty(CarOnlineApp.pushPassword) && !StringUtils.isEmpty(CarOnlineApp.pushUmeng)){
					this.context = mContext;
					Thread gpnsLoginThread = new Thread(pushLoginTask);
					gpnsLoginThread.start();
				}
				if(AppUtils.isLoggedIn()){
					this.context = mContext;
					Thread gpnsStatusThread = new Thread(pushStatusTask);
					gpnsStatusThread.start();
				}
			} else if (mIntent.getAction().equals("com.garroria.car.gpns.intent.NOTIFICATION_OPENED")) {
				String msg = bundle.getString("gnpsPushMsg");
				String sameMsg = bundle.getString("content");
				Intent intent = new Intent(mContext, FilterActivity.class);
				intent.putExtra("gnps_msg", msg);
				intent.putExtra("same_msg", sameMsg);
				intent.addFlags(0x10000000);// 不加这行报错
				mContext.startActivity(intent);
			} else if (mIntent.getAction().equals("com.garroria.car.gpns.intent.MESSAGE_RECEIVED")) {
				Logger.debug("--------广播来了----------GPNSInterface.ACTION_MESSAGE_RECEIVED---");
				handleMessageReceived(mContext, mIntent);
			}
		}
	}

	/**
	 * Unlike GPNSIntentService, this path does not consult the alarm push setting; an unparseable
	 * message is only printed.
	 */
	private void handleMessageReceived(Context mContext, Intent mIntent) {
		String msg = mIntent.getStringExtra("gnpsPushMsg");
		if(!StringUtils.isEmpty(msg)){
			try {
				JSONObject json = new JSONObject(msg);
				JSONObject extrasJson = json.optJSONObject("extras");
				if(extrasJson != null){
					boolean hasSource = extrasJson.has("source");
					NotifyManager.showNotify(mContext, msg, NotifyManager.MSG_TYPE_REMOTE, hasSource);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
}
