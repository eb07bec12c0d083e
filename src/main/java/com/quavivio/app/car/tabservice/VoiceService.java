/*
 * Sends the recording-list and delete requests through the app's API with the common request
 * params and access token. The shared schedulers and result handling are applied before the
 * subscriber gets the outcome, and both calls return at once without waiting for it.
 */
package com.quavivio.app.car.tabservice;

import com.quavivio.app.car.RequestParams;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;

/**
 * 录音记录: the device's uploaded recordings (voicemgmt), for NewVoiceFragment.
 */
public class VoiceService {
	private static VoiceService instance;

	/**
	 * Created lazily; synchronized so that concurrent first calls get the same instance.
	 */
	public static synchronized VoiceService getInstance() {
		if (instance == null) {
			instance = new VoiceService();
		}
		return instance;
	}

	/** the records before (prev) or after (next) recordTime; 0 gives the first page */
	public void getVoiceRecords(String imei, long recordTime, String direction, ApiSubscriber subscriber) {
		// The params and token are read at each call, so the current session's token is sent.
		DataRepository.getApi().getVoiceRecords(RequestParams.getInstance().getRequestParams(),
				RequestParams.getInstance().getAccessToken(), imei, recordTime, direction)
				.compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
				.subscribe(subscriber);
	}

	public void deleteVoiceRecord(String imei, long recordId, ApiSubscriber subscriber) {
		DataRepository.getApi().deleteVoiceRecord(RequestParams.getInstance().getRequestParams(),
				RequestParams.getInstance().getAccessToken(), imei, recordId)
				.compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
				.subscribe(subscriber);
	}
}
