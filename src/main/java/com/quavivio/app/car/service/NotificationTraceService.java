/*
 * Runs a polling loop that posts pollTask on a one-minute delay while the service is started, and
 * broadcasts each successful result for api code 2536 as a refresh notification. Polling begins on
 * the first onStartCommand, because schedulePoll posts nothing while started is false. Results
 * arrive through the DeviceService callback, and only one whose id equals pendingRequestId posts
 * the next poll, which keeps one delay pending at a time. onDestroy removes queued polls and
 * unregisters the callback.
 */
package com.quavivio.app.car.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.quavivio.app.car.bean.CommunityCommentCount;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.NotificationBroadcaster;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class NotificationTraceService extends Service implements DeviceService.ResultCallback {

	private static final String TAG = "NotiTraceService";
	/**
	 * Only results carrying this id broadcast data or reschedule pollTask; results with any other
	 * id are ignored.
	 */
	int pendingRequestId;
	DeviceService requestManager;
	/**
	 * Gates both schedulePoll and callback. It is false after onCreate, so the schedulePoll call
	 * there posts nothing.
	 */
	private boolean started;
	private Handler handler = new Handler();
	private static final long UPDATE_INTERVAL_MS = 60L * 1000L; // one minute
	/**
	 * The same instance is posted each time, which lets removeCallbacks in onDestroy drop
	 * whichever post is still queued.
	 */
	private Runnable pollTask = new TicketUpdateRunnable(this);
	
	public static void start(Context context) {
		Intent start = new Intent(context, NotificationTraceService.class);
        // startService can throw; the exception is printed and swallowed, so callers never see a
        // failure.
        try {
            context.startService(start);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }		
	}
	
	public static void stop(Context context) {

		Intent stop = new Intent(context, NotificationTraceService.class);
		context.stopService(stop);
	}
	
	
	/**
	 * @see android.app.Service#onBind(Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service can only be started and stopped.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		started = false;
		requestManager = DeviceService.getInstance(this.getApplicationContext());
		requestManager.registerCallback(this);
		schedulePoll();
	}    

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(pollTask);

		pendingRequestId = -1;
		requestManager.unregisterCallback(this);
	}
	
	/**
     * @see android.app.Service#onStartCommand(Intent, int, int)
     */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if(!started){
			started = true;
			schedulePoll();
		}
		// START_STICKY lets the system recreate a killed service, which runs onCreate and then
		// this method again and restarts the loop.
		return START_STICKY;
	}
	
	/**
	 * Schedules the next poll once the service has been started.
	 */
	public void schedulePoll() {

		if (started) {
			handler.postDelayed(pollTask, UPDATE_INTERVAL_MS);
		}
	}
	
	/**
	 * @see com.quavivio.app.car.service.DeviceService.ResultCallback#callback(int, com.quavivio.app.framework.app.Result)
	 */
	@Override
	public void callback(int id, Result cResult) {
		if (!started) {
			return;
		}
		// A status of -10 for the pending request reschedules the poll without checking the api code.
		if (cResult.statusCode == -10) {
			if (id == pendingRequestId) {
				handler.postDelayed(pollTask, UPDATE_INTERVAL_MS);
			}
			return;
		}
		// Only api code 2536 is handled. The next poll is posted whether or not the request
		// succeeded, so a failed request does not end the loop.
		switch (cResult.apiCode) {
			case 2536:
				if (id == pendingRequestId) {
					if (cResult.success) {
						CommunityCommentCount data = (CommunityCommentCount)cResult.mResult;
						NotificationBroadcaster.sendRefreshNotification(getApplicationContext(),data);
					}
					handler.postDelayed(pollTask, UPDATE_INTERVAL_MS);
				}
				break;
		}
	}

}
