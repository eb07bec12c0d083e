/*
 * Runs account and device requests for widget clients off the calling thread and reports each
 * outcome through deliverResult. Every request method takes a fresh id from nextRequestId, except
 * updateDeviceAddress, which reuses the id it is given. Each one checks connectivity and then
 * either queues a Runnable on the inherited executor or reports a -10 status at once. The Runnable
 * calls the matching AccountUploader method, stamps a fixed apiCode on the returned Result and
 * delivers it tagged with both the caller's requestId and the returned id. Bound clients reach the
 * instance through LocalBinder, and carService only exists after onCreate has run.
 */
package com.quavivio.app.car.appWidget;

import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.service.AccountUploader;
import com.quavivio.app.framework.app.BaseService;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.NetworkUtils;

import java.util.ArrayList;

public class AppWidgetAllOnlineAppService extends BaseService {

	/**
	 * Created in onCreate; every worker Runnable calls through it, so no request method may run
	 * before the service has been created.
	 */
	private AccountUploader carService;

	/**
	 * One binder per service instance, handed back from every onBind call.
	 */
	protected final IBinder binder = new LocalBinder();

	/**
	 * Gives a bound client in the same process the service object itself, so it can call the
	 * request methods as plain Java calls.
	 */
	public class LocalBinder extends Binder {
		/**
		 * Returns the outer instance itself, so state such as carService is shared with the
		 * client.
		 */
		public AppWidgetAllOnlineAppService getService() {
			return AppWidgetAllOnlineAppService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The uploader is handed this service instance; building it after super.onCreate lets the
		// base class finish its own setup first.
		carService = new AccountUploader(this);
	}

	/**
	 * This is the pattern for every request method below. The id is reserved before the network
	 * check, so the caller gets an id to match against even when offline. Offline, deliverResult
	 * runs synchronously on the calling thread before this method returns; online, the Result
	 * arrives later from an executor thread.
	 */
	public int queryUserInfo(int requestId, final String imei) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					Result result = carService.queryUserInfo(imei);
					// Any apiCode the uploader set is overwritten here with the fixed code for
					// this request kind, so a consumer receiving results from several methods can
					// tell the kind from this code and the ids.
					result.apiCode = 1032;
					deliverResult(result, resultId, requestId);
				}
			};
			// The task can finish on the executor before this method returns, so a caller that
			// stores resultId only after the call may already have received the delivery.
			executor.execute(action);
		} else {
			// On the offline path no Runnable is queued and the uploader is never called; the
			// error carries the same code 1032 a successful run would, with statusCode -10.
			reportError(requestId, resultId, 1032);
		}
		return resultId;
	}

	public int updateUserInfo(int requestId, final String imei,
                              final String username, final String sessionCode,
                              final int gender, final String nickname,
                              final String avatar, final long nicenameLastDate,
                              final String cityCode, final String intro) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			// The anonymous Runnable captures the final parameters, so the values sent are the
			// ones passed in, even though the call runs later on another thread.
			Runnable action = new Runnable() {
				@Override
				public void run() {
					Result result = carService.updateUserInfo(imei, username, sessionCode,
							gender, nickname, avatar, nicenameLastDate,
							cityCode, intro);
					result.apiCode = 1011;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1011);
		}
		return resultId;
	}

	public int queryFenceList(int requestId, final String imei,
                              final String username, final String sessionCode) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					// Only imei, username and sessionCode reach the uploader; no fence id or
					// filter is sent.
					Result result = carService.queryFenceList(imei, username,
							sessionCode);
					result.apiCode = 1018;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1018);
		}
		return resultId;
	}

	/**
	 * params is passed through as a single string; this method neither builds nor checks it.
	 */
	public int queryPositionHistory(int requestId, final String imei,
                                    final String username, final String sessionCode, final String params) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					Result result = carService.queryPositionHistory(imei, username, sessionCode, params);
					result.apiCode = 1013;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1013);
		}
		return resultId;

	}

	public int queryFuelReport(int requestId, final String imei,
                               final String username, final String sessionCode, final String params) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					// Same pass-through shape as queryPositionHistory, differing only in the
					// uploader call and the code 1012.
					Result result = carService.queryFuelReport(imei, username, sessionCode, params);
					result.apiCode = 1012;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1012);
		}
		return resultId;

	}

	/**
	 * Paging and time-window values go straight to the uploader; nothing here checks that
	 * startTime precedes endTime or that pageSize is positive.
	 */
	public int queryServiceRecord(int requestId, final String imei,
                                  final String username, final String sessionCode, final long startTime,
                                  final long endTime, final long pageNum, final String userId, final int pageSize) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					Result result = carService.queryServiceRecord(imei, username, sessionCode,
							startTime, endTime, pageNum, userId, pageSize);
					result.apiCode = 1004;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1004);
		}
		return resultId;

	}

	public int queryInsurance(int requestId, final String imei,
                              final String username, final String sessionCode, final String params) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					// params goes to the uploader unchanged, as in the report queries above.
					Result result = carService.queryInsurance(imei, username, sessionCode, params);
					result.apiCode = 1010;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1010);
		}
		return resultId;

	}

	public int submitRepairRequest(int requestId, final String imei, final String serviceType, final String userName,
                                   final String phone, final String msgCenter, final String csName, final String carType, final String num,
                                   final String fault, final String address) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					// The uploader gets a trailing argument fixed at 0 that callers of this method
					// cannot change.
					Result result = carService.submitRepairRequest(imei, serviceType, userName, phone, msgCenter, csName, carType, num, fault, address, 0);
					result.apiCode = 1020;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1020);
		}
		return resultId;

	}

	public int queryMaintenance(int requestId, final String imei,
                                final String username, final String sessionCode,
                                final String mailId) {
		// mailId goes to the uploader right after the session code; the returned Result is matched
		// to the caller only by the two ids.
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					Result result = carService.queryMaintenance(imei, username,
							sessionCode, mailId);
					result.apiCode = 1005;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1005);
		}
		return resultId;

	}


	/**
	 * requestId is declared final here, unlike in the neighbouring methods; in either form the
	 * Runnable may read it, because it is never reassigned.
	 */
	public int queryMileage(final int requestId, final String imei,
			final String username, final String sessionCode) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					Result result = carService.queryMileage(imei, username,
							sessionCode);
					result.apiCode = 1033;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1033);
		}
		return resultId;
	}

	/**
	 * Alarm list, trip list and record list all follow the same shape; only the uploader method
	 * and the stamped code differ.
	 */
	public int queryAlarmList(int requestId, final String imei,
			final String username, final String sessionCode) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					Result result = carService.queryAlarmList(imei, username,
							sessionCode);
					result.apiCode = 1024;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1024);
		}
		return resultId;
	}

	/**
	 * date is forwarded as a string and is not parsed or checked by this method.
	 */
	public int queryTripList(int requestId, final String imei,
			final String username, final String sessionCode, final String date) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					Result result = carService.queryTripList(imei, username,
							sessionCode, date);
					result.apiCode = 1025;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1025);
		}
		return resultId;
	}

	public int queryRecordList(int requestId, final String imei,
			final String username, final String sessionCode, final String params) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					Result result = carService.queryRecordList(imei, username,
							sessionCode, params);
					result.apiCode = 1818;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1818);
		}
		return resultId;
	}

	public int queryVehicleInfo(int requestId, final String imei,
			final String username, final String sessionCode) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					Result result = carService.queryVehicleInfo(imei, username,
							sessionCode);
					result.apiCode = 1002;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1002);
		}
		return resultId;
	}

	public int queryVehicleStatus(int requestId, final String imei,
			final String username, final String sessionCode) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					Result result = carService.queryVehicleStatus(imei, username,
							sessionCode);
					// Vehicle status uses its own code 1066, separate from the vehicle info code
					// 1002, so handlers can route these two queries for the same device apart.
					result.apiCode = 1066;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1066);
		}
		return resultId;
	}

	/**
	 * The Location is captured by reference, so changes the caller makes to it before the task
	 * runs are what the uploader receives.
	 */
	public int reportLocation(int requestId, final String imei,
			final String username, final String sessionCode, final Location loc) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					Result result = carService.reportLocation(imei, username,
							sessionCode, loc);
					result.apiCode = 1007;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1007);
		}
		return resultId;
	}

	public int createOrder(int requestId, final String imei, final int type,
			final String typeValue, final int sum, final String name,
			final String address, final String phone) {
		final int resultId = nextRequestId();
		// this.executor is the same inherited executor every other method uses.
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					// The uploader takes the phone right after the imei, ahead of type, typeValue,
					// sum, name and address, which differs from this method's own parameter order.
					Result result = carService.createOrder(imei, phone,
							type, typeValue, sum, name, address);
					result.apiCode = 1009;
					deliverResult(result, resultId, requestId);
				}
			};
			this.executor.execute(action);
		} else {
			reportError(requestId, resultId, 1009);
		}
		return resultId;
	}

	public int queryOrder(int requestId, final String imei,
			final String username, final String sessionCode,
			final String mailId, final long orderId) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					// The access token is read from CarOnlineApp.sToken on the worker thread when
					// the task runs, so a token replaced between this call and execution is the
					// one sent.
					Result result = carService.queryOrder(imei, username,
							sessionCode, CarOnlineApp.sToken.access_token, mailId, orderId);
					result.apiCode = 1001;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1001);
		}
		return resultId;
	}

	/**
	 * Feedback is not tied to a device or account here: only the type array, the two question
	 * texts and the mail string are sent.
	 */
	public int submitFeedback(int requestId, final String[] types,
			final String q1, final String q2, final String mail) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					Result result = carService.submitFeedback(types, q1, q2, mail);
					result.apiCode = 1003;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1003);
		}
		return resultId;
	}

	// ============ 以下为 AppWidget 相关接口调用 ============

	/**
	 * 查询设备是否在线
	 *
	 * @param imei
	 * @param username
	 * @param requestId
	 * @return
	 */
	public int queryDeviceStatus(int requestId, final String imei,
			final String username) {
		// From here on, the widget-facing calls follow the same offline and online paths as the
		// account calls above.
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					// Only imei and username are sent; no session code is involved in this status
					// check.
					Result result = carService.queryDeviceStatus(imei, username);
					result.apiCode = 1065;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1065);
		}
		return resultId;
	}

	/**
	 * 查询指令发送记录列表
	 *
	 * @param imei
	 * @param username
	 * @param requestId
	 * @return
	 */
	public int queryCommandList(int requestId, final String imei,
			final String username) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					// As in queryOrder, the token is read from CarOnlineApp.sToken at run time
					// rather than passed in by the caller.
					Result result = carService.queryCommandList(imei, username,
							CarOnlineApp.sToken.access_token);
					result.apiCode = 1016;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1016);
		}
		return resultId;
	}

	public int queryCommandHistory(int requestId, final String imei,
			final String username, final String sessionCode,
			final String params, final String extraParams) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					Result result = carService.queryCommandHistory(imei, username,
							sessionCode, params, extraParams);
					// Shares code 1016 with queryCommandList, so a handler that switches on
					// apiCode alone gets both under one case; the returned id tells them apart.
					result.apiCode = 1016;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1016);
		}
		return resultId;
	}

	/**
	 * 绑定设备子账号
	 *
	 * @param imei
	 * @param username
	 * @param nstrDeviceUserPhone
	 * @param nstrDeviceUserName
	 * @param requestId
	 * @return
	 */
	public int bindDeviceUser(int requestId, final String imei,
			final String username, final int isBind,
			final String nstrDeviceUserName, final String nstrDeviceUserPhone,
			final String nstrIconPath) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					// The icon path goes second, before username, and isBind is passed through as
					// an int.
					Result result = carService.bindDeviceUser(imei, nstrIconPath,
							username, isBind, nstrDeviceUserName,
							nstrDeviceUserPhone);
					result.apiCode = 1015;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1015);
		}
		return resultId;
	}

	/**
	 * 提交故障报修申请
	 *
	 * @param imei
	 * @param username
	 * @param sessionCode
	 * @param contractName
	 * @param iconPath
	 * @param time
	 * @param carType
	 * @param broken
	 * @param requestId
	 * @return
	 */
	public int submitDeviceReport(int requestId, final String imei,
			final String username, final String sessionCode,
			final String contractName, final ArrayList<String> iconPath,
			final Long time, final String carType, final String broken) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					// iconPath is the caller's ArrayList passed by reference, so the uploader
					// reads whatever the list holds when the task runs.
					Result result = carService.submitDeviceReport(imei, username,
							sessionCode, contractName, iconPath, time,
							carType, broken);
					result.apiCode = 1017;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1017);
		}
		return resultId;
	}

	/**
	 * 设置设备信息
	 *
	 * @param nstrImei
	 * @param nstrName
	 * @param nstrModel
	 * @param autoSleep
	 * @param nDispatch
	 * @param nSpeedType
	 * @param nstrModel1
	 * @param nShiled
	 * @param isPlot
	 * @param requestId
	 * @return
	 */
	public int saveDeviceSettings(int requestId, final String nstrImei,
			final String nstrName, final String nstrModel,
			final boolean autoSleep, final int nDispatch, final int nSpeedType,
			final String nstrModel1, final boolean nShiled,
			final boolean isPlot) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					// All nine settings are forwarded by position in declared order, so swapping
					// two boolean or int arguments at a call site still compiles but sends the
					// wrong values.
					Result result = carService.saveDeviceSettings(nstrImei, nstrName,
							nstrModel, autoSleep, nDispatch, nSpeedType,
							nstrModel1, nShiled, isPlot);
					result.apiCode = 1019;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1019);
		}
		return resultId;
	}

	/**
	 * 添加或者删除报警接口
	 *
	 * @param imei
	 * @param username
	 * @param type
	 * @param value
	 * @param nstrScope
	 * @param requestId
	 * @return
	 */
	public int addDeviceAlarm(int requestId, final String imei,
			final String username, final String type, final String value,
			final String nstrScope) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					// Nothing in this method tells adding from removing; the three strings go to
					// the uploader as given.
					Result result = carService.addDeviceAlarm(imei, username, type,
							value, nstrScope);
					result.apiCode = 1014;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1014);
		}
		return resultId;
	}

	/**
	 * 添加或更新地址接口
	 *
	 * @param resultId
	 * @param imei
	 * @param lat
	 * @param lng
	 * @param type
	 * @param address
	 * @param requestId
	 * @return
	 */
	public int updateDeviceAddress(int requestId, final int resultId, final String imei,
			final double lat, final double lng, final String type,
			final String address) {
		// No id is allocated here. The caller-supplied resultId is used for delivery and returned
		// unchanged, so the caller chooses the id it will match results against.
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					Result result = carService.updateDeviceLocation(imei, lat, lng, type,
							address);
					// Delivered with the same code 1006 as updateDeviceLocation, and both call the
					// same uploader method.
					result.apiCode = 1006;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1006);
		}
		return resultId;
	}

	/**
	 * Same request as updateDeviceAddress, but this one reserves its own id through nextRequestId.
	 */
	public int updateDeviceLocation(int requestId, final String imei,
			final double lat, final double lng, final String type,
			final String address) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					Result result = carService.updateDeviceLocation(imei, lat, lng, type,
							address);
					result.apiCode = 1006;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1006);
		}
		return resultId;
	}

	/**
	 * 绑定或者解绑定围栏
	 *
	 * @param lat
	 * @param lng
	 * @param r
	 * @param leftTopLat
	 * @param leftTopLng
	 * @param rightBottomLat
	 * @param rightBottomLng
	 * @param mFenceId
	 * @param requestId
	 * @return
	 */
	public int setGeofence(int requestId, final double lat,
			final double lng, final double r, final double leftTopLat,
			final double leftTopLng, final double rightBottomLat,
			final double rightBottomLng, final String mFenceId) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					// The circle (lat, lng, r) and the rectangle corners are all sent together,
					// and no user or imei is passed, only mFenceId.
					Result result = carService.setGeofence(lat, lng, r,
							leftTopLat, leftTopLng, rightBottomLat,
							rightBottomLng, mFenceId);
					result.apiCode = 1034;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1034);
		}
		return resultId;
	}

	/**
	 * 查询用户车辆列表
	 *
	 * @param imei
	 * @param username
	 * @param sessionCode
	 * @param mModel
	 * @param requestId
	 * @return
	 */
	public int queryDeviceList(int requestId, final String imei,
			final String username, final String sessionCode, final String mModel) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					// The model string goes second to the uploader, ahead of username and
					// sessionCode.
					Result result = carService.queryDeviceList(imei, mModel,
							username, sessionCode);
					result.apiCode = 1008;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 1008);
		}
		return resultId;
	}

	/**
	 * Needs no user or session, only the imei; offline it reports 2280 with status -10, like the
	 * other methods.
	 */
	public int queryTrackByImei(int requestId, final String imei) {
		final int resultId = nextRequestId();
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Runnable action = new Runnable() {
				@Override
				public void run() {
					Result result = carService.queryTrackByImei(imei);
					result.apiCode = 2280;
					deliverResult(result, resultId, requestId);
				}
			};
			executor.execute(action);
		} else {
			reportError(requestId, resultId, 2280);
		}
		return resultId;
	}

	/**
	 * Builds the no-network reply locally as a new Result with statusCode -10. It is delivered
	 * through the same deliverResult path as uploader results, so callers handle both outcomes in
	 * one place.
	 */
	protected void reportError(int requestId, int resultId, int api) {
		Result error = new Result();
		error.statusCode = -10;
		// Every caller passes the code its success path would stamp, so both outcomes of one
		// request share an apiCode.
		error.apiCode = api;
		deliverResult(error, resultId, requestId);
	}

}
