package com.quavivio.app.car.appWidget;

import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;

import com.quavivio.app.car.service.AdverRegistry;
import com.quavivio.app.framework.app.BaseService;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.NetworkUtils;

/**
 * Bound service of the home-screen widget. Each send method takes the caller's tag (the
 * WidgetServiceClient's hashCode), returns a fresh request id at once and queues the call on the
 * executor; the task posts its Result, tagged with the api code, back with that id and tag.
 * Without network a Result with statusCode -10 is posted instead.
 */
public class AppWidgetCarOnlineAppService extends BaseService {

	/** the numbered HTTP API that every task calls */
	AdverRegistry api;

	protected final IBinder binder = new ServiceBinder();

	/** Hands a client in the same process the service itself. */
	public class ServiceBinder extends Binder {
		public AppWidgetCarOnlineAppService getService() {
			return AppWidgetCarOnlineAppService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		api = new AdverRegistry(getApplicationContext());
	}

	/** Queues task when the network is there, else posts the -10 error for api; answers id. */
	private int queue(Runnable task, int id, int callback, int apiCode) {
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			if (executor != null && !executor.isShutdown()) {
				executor.execute(task);
			}
		} else {
			reportError(callback, id, apiCode);
		}
		return id;
	}

	protected void reportError(int callback, int id, int apiCode) {
		Result error = new Result();
		error.statusCode = -10;
		error.apiCode = apiCode;
		postResult(error, id, callback);
	}

	public int sendQuery(int callback, String token) {
		int id = nextRequestId();
		return queue(new ItemFetchTask(this, token, id, callback), id, callback, 1023);
	}

	public int sendUpdate(int callback, String token, String account, String vehicle, String device) {
		int id = nextRequestId();
		return queue(new GetCarDetailTask(this, token, account, vehicle, device, id, callback), id, callback, 1021);
	}

	public int sendCommand(int callback, String token, String vehicle, String device) {
		int id = nextRequestId();
		return queue(new ApiCall1084Task(this, token, vehicle, device, id, callback), id, callback, 1084);
	}

	public int sendPair(int callback, String token, String vehicle) {
		int id = nextRequestId();
		return queue(new ApiCall1022Task(this, token, vehicle, id, callback), id, callback, 1022);
	}

	public int sendAlarm(int callback, String token, String vehicle, String device) {
		int id = nextRequestId();
		return queue(new ApiCall1024Task(this, token, vehicle, device, id, callback), id, callback, 1024);
	}

	public int sendNotice(int callback, String token, String vehicle, String device, String phone) {
		int id = nextRequestId();
		return queue(new ApiCall1025Task(this, token, vehicle, device, phone, id, callback), id, callback, 1025);
	}

	public int sendCancel(int callback, String device) {
		int id = nextRequestId();
		return queue(new ApiCall1032Task(this, device, id, callback), id, callback, 1032);
	}

	public int sendLock(int callback, String token, String vehicle, String device) {
		int id = nextRequestId();
		return queue(new ApiCall1033Task(this, token, vehicle, device, id, callback), id, callback, 1033);
	}

	/** the login (1001): account, password, login type, push type, server time */
	public int sendTimedUpdate(int callback, String token, String phone, String server, String imei, long time) {
		int id = nextRequestId();
		return queue(new UploadLocationTask(this, token, phone, server, imei, time, id, callback), id, callback, 1001);
	}

	public int sendReport(int callback, String token, String phone, String account, String server) {
		int id = nextRequestId();
		return queue(new ConfigSyncTask(this, token, phone, account, server, id, callback), id, callback, 1005);
	}

	public int sendBatch(int callback, String[] accounts, String token, String showType, String needGps) {
		int id = nextRequestId();
		return queue(new ArrayRequestTask(this, accounts, token, showType, needGps, id, callback), id, callback, 1003);
	}

	public int sendHistoryRange(int callback, String account, String device, String name, long start, long end,
			long step, String mapType, int callerId) {
		int id = nextRequestId();
		return queue(new LongRangeTask(this, account, device, name, start, end, step, mapType, callerId, id, callback),
				id, callback, 1004);
	}

	public int sendPosition(int callback, String token, double lat, double lng, String address, String city) {
		int id = nextRequestId();
		return queue(new PositionSendTask(this, token, lat, lng, address, city, id, callback), id, callback, 1006);
	}

	/** Like sendPosition, but answers under the caller's own id what. */
	public int sendPositionFor(int callback, int what, String token, double lat, double lng, String address,
			String city) {
		return queue(new PositionFetchTask(this, token, lat, lng, address, city, what, callback), what, callback, 1006);
	}

	public int sendFullRecord(int callback, final String token, final String phone, final String imei,
			final String name, final String password, final String licence, final String mobile,
			final String height, final String length, final String width) {
		final int id = nextRequestId();
		final int tag = callback;
		Runnable task = new Runnable() {
			@Override
			public void run() {
				Result result = api.requestApi1020(token, phone, imei, name, password, licence, mobile, height,
						length, width, 0);
				result.apiCode = 1020;
				postResult(result, id, tag);
			}
		};
		return queue(task, id, callback, 1020);
	}

	public int sendRoute(int callback, String token, String vehicle, String device) {
		int id = nextRequestId();
		return queue(new StatusQueryTask(this, token, vehicle, device, id, callback), id, callback, 1002);
	}

	public int sendLocation(int callback, String token, String account, String vehicle, Location location) {
		int id = nextRequestId();
		return queue(new LocationReportTask(this, token, account, vehicle, location, id, callback), id, callback, 1007);
	}

	public int sendSchedule(int callback, String token, String account, String vehicle, String device) {
		int id = nextRequestId();
		return queue(new RouteQueryTask(this, token, account, vehicle, device, id, callback), id, callback, 1008);
	}

	/** the fence switch (1009): token, type, points, limit, account, map type, imei */
	public int sendSettings(int callback, String token, int idleSpeed, String server, int micLevel, String phone,
			String builtin, String spareA) {
		int id = nextRequestId();
		return queue(new AlarmSetTask(this, token, spareA, idleSpeed, server, micLevel, phone, builtin, id, callback),
				id, callback, 1009);
	}

	public int sendConfig(int callback, String token, String account, int reset, String lat, String lng,
			String radius) {
		int id = nextRequestId();
		return queue(new ReportSubmitTask(this, token, radius, account, reset, lat, lng, id, callback), id, callback,
				1015);
	}

	public int sendRemind(int callback, String token, String phone, String server, String imei) {
		int id = nextRequestId();
		return queue(new DeviceBindTask(this, token, phone, server, imei, id, callback), id, callback, 1010);
	}

	public int sendFence(int callback, String token, String phone, String imei, int type, String lat, String lng,
			long radius, String spareA, String spareB) {
		int id = nextRequestId();
		return queue(new TimedCommandTask(this, token, phone, imei, type, lat, lng, radius, spareA, spareB, id,
				callback), id, callback, 1011);
	}

	public int sendStatus(int callback, String token, String phone, String imei, String score) {
		int id = nextRequestId();
		return queue(new VehicleStateTask(this, token, phone, imei, score, id, callback), id, callback, 1012);
	}

	public int sendSwitch(int callback, String token, String vehicle, String device, String state) {
		int id = nextRequestId();
		return queue(new HistoryLogTask(this, token, vehicle, device, state, id, callback), id, callback, 1013);
	}

	public int sendOrder(int callback, String token, String phone, String imei, String plate, String address) {
		int id = nextRequestId();
		return queue(new GeofenceTask(this, token, phone, imei, plate, address, id, callback), id, callback, 1014);
	}

	public int sendDetail(int callback, String token, String mobile, String imei, String name, String address) {
		int id = nextRequestId();
		return queue(new BindCarTask(this, token, mobile, imei, name, address, id, callback), id, callback, 1016);
	}

	public int sendLink(int callback, String token, String vehicle) {
		int id = nextRequestId();
		return queue(new QueryCarTask(this, token, vehicle, id, callback), id, callback, 1016);
	}

	public int sendOptions(int callback, String vehicle, String token, String begin, boolean dayData, int type,
			int micLevel, String server, boolean spareA, boolean spareB) {
		int id = nextRequestId();
		return queue(new UpdateCarSettingsTask(this, vehicle, token, begin, dayData, type, micLevel, server, spareA,
				spareB, id, callback), id, callback, 1019);
	}

	public int sendCheck(int callback, String token, String phone, String server) {
		int id = nextRequestId();
		return queue(new LoadCarStateTask(this, token, phone, server, id, callback), id, callback, 1018);
	}

	public int sendCoordinates(int callback, double leftLat, double leftLng, double rightLat, double rightLng,
			double centerLat, double centerLng, double pixelWidth, String account) {
		int id = nextRequestId();
		return queue(new SendLocationTask(this, leftLat, leftLng, rightLat, rightLng, centerLat, centerLng,
				pixelWidth, account, id, callback), id, callback, 1034);
	}

	public int sendLabel(int callback, String token, String phone) {
		int id = nextRequestId();
		return queue(new DeleteCarTask(this, token, phone, id, callback), id, callback, 1065);
	}

	public int sendTag(int callback, String token, String phone, String spare) {
		int id = nextRequestId();
		return queue(new ApiCall1066Task(this, token, phone, spare, id, callback), id, callback, 1066);
	}

	public int sendSync(int callback, String token, String phone, String name, String sortType) {
		int id = nextRequestId();
		return queue(new ApiCall1818Task(this, token, phone, name, sortType, id, callback), id, callback, 1818);
	}

	/** the domain lookup (2280) */
	public int sendDelete(int callback, String key) {
		int id = nextRequestId();
		return queue(new ApiCall2280Task(this, key, id, callback), id, callback, 2280);
	}
}
