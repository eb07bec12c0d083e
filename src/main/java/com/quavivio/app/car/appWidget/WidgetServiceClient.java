/*
 * Lets a caller use AppWidgetCarOnlineAppService through binding. The constructor starts the
 * service, bindService binds it, and ClientConnection fills in service and connected when the bind
 * completes. Every send method forwards its arguments to the service method of the same name,
 * prefixed with this object's hashCode(), and returns the service's int, or -1 while not
 * connected. Results arrive through onResult, and both they and the connect signal are re-posted
 * to a Handler on the main looper, so Callback methods always run on the main thread.
 */
package com.quavivio.app.car.appWidget;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quavivio.app.framework.app.BaseService;
import com.quavivio.app.framework.app.Result;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.ref.WeakReference;

public class WidgetServiceClient implements BaseService.ResultCallback {
	/**
	 * Must stay equal to the what value ClientConnection posts after a bind, where it is written
	 * as a literal.
	 */
	private static final int MSG_SERVICE_CONNECTED = 74565;
	/**
	 * Posted by onResult with the request number in arg1 and the Result in obj.
	 */
	private static final int MSG_RESULT = 74566;

	/**
	 * Both methods are called on the main thread by MessageHandler; onResult gets the request
	 * number the service passed to this client's onResult.
	 */
	public interface Callback {
		public void onConnected();

		public void onResult(int request, Result result);
	}

	/**
	 * Held weakly so this client does not keep the Context alive; once it is cleared, bindService
	 * and unbindService skip the Context work.
	 */
	protected WeakReference<Context> contextRef;
	/**
	 * Set and cleared by ClientConnection; the send methods read it only when connected is true.
	 */
	protected AppWidgetCarOnlineAppService service;
	protected Handler handler;
	/**
	 * Written by ClientConnection on bind events and by unbindService; every send method checks it
	 * first.
	 */
	protected boolean connected;
	/**
	 * One instance for the life of this object, so unbindService releases the same connection
	 * bindService used.
	 */
	private ServiceConnection connection = new ClientConnection(this);

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Static, with a weak Callback reference, so a queued message does not keep the callback
	 * alive; once the callback has been collected, messages are dropped.
	 */
	private static class MessageHandler extends Handler {
		private WeakReference<WidgetServiceClient.Callback> callbackRef;

		public MessageHandler(WidgetServiceClient.Callback callback) {
			super(Looper.getMainLooper());
			callbackRef = new WeakReference<WidgetServiceClient.Callback>(callback);
		}

		@Override
		public void handleMessage(Message msg) {
			WidgetServiceClient.Callback callback = callbackRef.get();
			if (callback == null)
				return;

			switch (msg.what) {
			case MSG_SERVICE_CONNECTED:
				// Exceptions thrown by the callback are printed and swallowed so one failing
				// handler does not break the main thread's loop.
				try {
					callback.onConnected();
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
				break;
			case MSG_RESULT:
				try {
					callback.onResult(msg.arg1, (Result) (msg.obj));
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
				break;
			default:
				break;
			}
		}
	}

	public WidgetServiceClient(Context context, Callback callback) {
		contextRef = new WeakReference<Context>(context);
		handler = new MessageHandler(callback);
		// Starting the service, not only binding it, keeps it running after unbindService until it
		// is stopped; a start failure is printed and the client is still built.
		try
		{
			context.startService(new Intent(context, AppWidgetCarOnlineAppService.class));
		}
		catch (Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}
	}

	public void bindService() {
		Context context = contextRef.get();
		// After unbindService clears contextRef, this returns without binding, so a client cannot
		// be rebound.
		if (context == null)
			return;

		Intent intent = new Intent(context, AppWidgetCarOnlineAppService.class);
		// BIND_AUTO_CREATE creates the service if needed; connected stays false until
		// onServiceConnected runs, so sends made before then return -1.
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	public void unbindService() {
		Context context = contextRef.get();
		if (context != null) {
			context.unbindService(connection);

			// After this, bindService does nothing; connected is reset below even when the Context
			// was already gone.
			contextRef.clear();
		}
		connected = false;
	}

	@Override
	public void onResult(int request, Result result) {
		// Called through BaseService.ResultCallback; it only packs request and result into a
		// MSG_RESULT message, so the Callback sees them later on the main thread, not on the
		// caller's thread.
		Message msg = handler.obtainMessage();
		msg.what = MSG_RESULT;
		msg.arg1 = request;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	public int sendQuery(String token) {
		// Pattern for every send method: when connected, forward with hashCode() as the first
		// argument and return the service's int; otherwise return -1 without touching service.
		return connected ? service.sendQuery(hashCode(), token) : -1;
	}

	public int sendUpdate(String token, String account, String vehicle,
			String device) {
		return connected ? service.sendUpdate(hashCode(), token, account, vehicle,
				device) : -1;
	}

	public int sendCommand(String token, String vehicle, String device) {
		return connected ? service.sendCommand(hashCode(), token, vehicle, device) : -1;
	}

	public int sendPair(String token, String vehicle) {
		return connected ? service.sendPair(hashCode(), token, vehicle) : -1;
	}

	public int sendAlarm(String token, String vehicle, String device) {
		return connected ? service.sendAlarm(hashCode(), token, vehicle, device) : -1;
	}

	public int sendNotice(String token, String vehicle, String device,
			String phone) {
		return connected ? service.sendNotice(hashCode(), token, vehicle, device, phone)
				: -1;
	}

	public int sendCancel(String device) {
		return connected ? service.sendCancel(hashCode(), device) : -1;
	}

	public int sendLock(String token, String vehicle, String device) {
		return connected ? service.sendLock(hashCode(), token, vehicle, device) : -1;
	}

	public int sendTimedUpdate(String token, String phone, String server,
			String imei, long time) {
		return connected ? service.sendTimedUpdate(hashCode(), token, phone, server, imei,
				time) : -1;
	}

	public int sendReport(String token, String phone, String account,
			String server) {
		return connected ? service.sendReport(hashCode(), token, phone, account, server)
				: -1;
	}

	public int sendBatch(String[] accounts, String token, String showType,
			String needGps) {
		return connected ? service.sendBatch(hashCode(), accounts, token, showType, needGps)
				: -1;
	}

	public int sendHistoryRange(String account, String device, String name,
			long start, long end, long step, String mapType, int callerId) {
		// callerId is forwarded as the last argument, separate from the hashCode() passed first.
		return connected ? service.sendHistoryRange(hashCode(), account, device, name, start,
				end, step, mapType, callerId) : -1;
	}

	public int sendPosition(String token, double lat, double lng,
			String address, String city) {
		return connected ? service.sendPosition(hashCode(), token, lat, lng, address, city)
			: -1;
	}
	public int sendPositionFor(int what, String token, double lat, double lng,
			String address, String city) {
		// Unlike sendPosition, the caller's what value is passed right after hashCode().
		return connected ? service.sendPositionFor(hashCode(),what, token, lat, lng, address, city)
			: -1;
	}

	public int sendFullRecord(String token, String phone, String imei,
			String name, String password, String licence, String mobile,
			String height, String length, String width) {
		return connected ? service.sendFullRecord(hashCode(), token, phone, imei, name,
				password, licence, mobile, height, length, width) : -1;
	}

	public int sendRoute(String token, String vehicle, String device) {
		return connected ? service.sendRoute(hashCode(), token, vehicle, device) : -1;
	}

	public int sendLocation(String token, String account, String vehicle,
			Location location) {
		return connected ? service.sendLocation(hashCode(), token, account, vehicle,
				location) : -1;
	}

	public int sendSchedule(String token, String account, String vehicle,
			String device) {
		return connected ? service.sendSchedule(hashCode(), token, account, vehicle,
				device) : -1;
	}

	public int sendSettings(String token, int idleSpeed, String server,
			int micLevel, String phone, String builtin, String spareA) {
		return connected ? service.sendSettings(hashCode(), token, idleSpeed, server,
				micLevel, phone, builtin, spareA) : -1;
	}

	public int sendConfig(String token, String account, int reset,
			String lat, String lng, String radius) {
		return connected ? service.sendConfig(hashCode(), token, account, reset, lat,
				lng, radius) : -1;
	}

	public int sendRemind(String token, String phone, String server,
			String imei) {
		return connected ? service.sendRemind(hashCode(), token, phone, server, imei)
				: -1;
	}

	public int sendFence(String token, String phone, String imei, int type,
			String lat, String lng, long radius, String spareA, String spareB) {
		return connected ? service.sendFence(hashCode(), token, phone, imei, type, lat,
				lng, radius, spareA, spareB) : -1;
	}

	public int sendStatus(String token, String phone, String imei,
			String score) {
		return connected ? service.sendStatus(hashCode(), token, phone, imei, score)
				: -1;
	}

	public int sendSwitch(String token, String vehicle, String device,
			String state) {
		return connected ? service.sendSwitch(hashCode(), token, vehicle, device, state)
				: -1;
	}

	public int sendOrder(String token, String phone, String imei, String plate,
			String address) {
		return connected ? service.sendOrder(hashCode(), token, phone, imei, plate,
				address) : -1;
	}

	public int sendDetail(String token, String mobile, String imei,
			String name, String address) {
		return connected ? service.sendDetail(hashCode(), token, mobile, imei, name,
				address) : -1;
	}

	public int sendLink(String token, String vehicle) {
		return connected ? service.sendLink(hashCode(), token, vehicle) : -1;
	}

	public int sendOptions(String vehicle, String token, String begin,
			boolean dayData, int type, int micLevel, String server,
			boolean spareA, boolean spareB) {
		return connected ? service.sendOptions(hashCode(), vehicle, token, begin,
				dayData, type, micLevel, server, spareA, spareB) : -1;
	}

	public int sendCheck(String token, String phone, String server) {
		return connected ? service.sendCheck(hashCode(), token, phone, server) : -1;
	}

	public int sendCoordinates(double leftLat, double leftLng, double rightLat,
			double rightLng, double centerLat, double centerLng,
			double pixelWidth, String account) {
		return connected ? service.sendCoordinates(hashCode(), leftLat, leftLng, rightLat,
				rightLng, centerLat, centerLng, pixelWidth, account) : -1;
	}

	public int sendLabel(String token, String phone) {
		return connected ? service.sendLabel(hashCode(), token, phone) : -1;
	}

	public int sendTag(String token, String phone, String spare) {
		return connected ? service.sendTag(hashCode(), token, phone, spare) : -1;
	}

	public int sendSync(String token, String phone, String name,
			String sortType) {
		return connected ? service.sendSync(hashCode(), token, phone, name, sortType)
				: -1;
	}

	public int sendDelete(String key) {
		// Needs no token; only hashCode() and the key are forwarded.
		return connected ? service.sendDelete(hashCode(), key) : -1;
	}
}
