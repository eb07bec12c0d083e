/*
 * Shows the voice-message history of one device in a pull-to-refresh list, and adjusts playback to
 * a sensor reading. The device and its imei arrive through the arguments that newInstance builds
 * and onCreate reads. onCreate also registers the sensor listener, and onDestroy removes it.
 * onCreateView builds the list and adapter and starts the first fetchRecords, which pages through
 * history by record time in the current direction. Item listeners and helper actions call back
 * into showItemMenu, confirmDelete, startPlayAnimation and resetVoiceIcon. playingAnimation is
 * kept between calls, so the icon animation started for one item can be stopped later.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.TextSet;
import com.quavivio.app.car.bean.VoiceBean;
import com.quavivio.app.car.tabservice.VoiceService;
import com.quavivio.app.framework.util.PopupHelper;
import com.quavivio.app.newbusiness.ui.base.BaseFragment;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NewVoiceFragment  extends BaseFragment implements SensorEventListener {

	private static final int TRANSCRIPT_MODE = 1;
	// The direction of the list when refresh.
	public static final String PREV_DIRECTION = "prev";
	public static final String NEXT_DIRECTION = "next";
	private static final long REQUEST_TIMEOUT_MS = 15000;
	public static final String EXTRA_STATUS_KEY = "EXTRA_STATUS";
	private SensorManager sensorManager;
	PullToRefreshListView listView;
	protected VoiceChatAdapter voiceAdapter;
	String imei;
	List<VoiceBean> voiceList = new ArrayList<VoiceBean>();
	private Device device;
	private View rootView;
	private AnimationDrawable playingAnimation = null;

	public NewVoiceFragment(){
	}

	/**
	 * The bundle keys here must match the ones onCreate reads, or the fragment sees no device and
	 * finishes its activity.
	 */
	public static NewVoiceFragment newInstance(Device device, int status) {
		NewVoiceFragment fragment = new NewVoiceFragment();
		Bundle args = new Bundle();
		args.putSerializable("ARG_PARAM_DEVICE", device);
		args.putInt(NewVoiceFragment.EXTRA_STATUS_KEY, status);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		if (b != null) {
			device = (Device) b.getSerializable("ARG_PARAM_DEVICE");
			if (device != null) {
				imei = device.getImei();
			} else {
				// The activity only finishes when arguments exist but hold no device; with no
				// arguments at all, imei stays null and the rest of setup still runs.
				getActivity().finish();
			}
		}
		Object sensormanager = getActivity().getSystemService(Context.SENSOR_SERVICE);
		if (sensormanager != null && sensormanager instanceof SensorManager) {
			this.sensorManager = (SensorManager) sensormanager;
			// Sensor type 8 is requested with rate 3, and onSensorChanged only acts on events from
			// type 8. The listener registered here is removed only in onDestroy, so the two calls
			// must stay paired.
			Sensor sensor = sensorManager.getDefaultSensor(8);
			sensorManager.registerListener(this, sensor, 3);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_audio_chatroom, container, false);
		initViews(rootView);

		return rootView;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops shared playback when the fragment leaves the screen, so audio does not continue in
		// the background.
		if (VoicePlayer.isPlaying) {
			VoicePlayer.getInstance().stop();
		}
	}

	@Override
	public void onDestroy() {
		unregisterSensor();
		super.onDestroy();
	}

	private void initViews(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.listViewChat);
		// BOTH lets the user pull at the top and at the bottom of the list, each pull triggering
		// the RefreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new RefreshListener(this));
		ListView listView2 = this.listView.getRefreshableView();
		if (listView2 != null) {
			listView2.setTranscriptMode(TRANSCRIPT_MODE);
		}
		setupAdapter();
	}

	private void setupAdapter() {
		// The adapter is bound to the imei read in onCreate, so onCreate must run before
		// onCreateView.
		voiceAdapter = new VoiceChatAdapter(listView.getRefreshableView(), getContext(), imei);
		voiceAdapter.setVoiceItemListener(voiceItemListener);
		listView.setAdapter(voiceAdapter);
		voiceAdapter.init();
		// The first page is requested only after the adapter is attached and initialised, so its
		// results have a view to fill.
		fetchRecords();
	}

	public void refreshList() {
		if (voiceAdapter != null) {
			ListView listView2 = listView.getRefreshableView();
			// Scrolls to the bottom only when the user is already near the end: with 20 items and
			// last visible position 18, 18 + 2 >= 20, so the list jumps down, while a last
			// position of 10 only refreshes in place.
			if (listView2 != null && listView2.getLastVisiblePosition() + 2 >= voiceAdapter.getCount()) {
				voiceAdapter.refreshAndScrollToBottom();
			} else {
				voiceAdapter.refresh();
			}
		}
	}

	void showItemMenu(VoiceBean voice) {
		if (voice != null) {
			// Playback is stopped before the delete menu opens, so a message is not left playing
			// while it is deleted.
			if (VoicePlayer.isPlaying) {
				VoicePlayer.getInstance().stop();
			}
			ArrayList<TextSet> items = new ArrayList<TextSet>();
			items.add(new TextSet(R.string.em_message_delete, false, new DeleteAction(this, voice)));
			PopupHelper.showBottomPopup(getContext(), rootView, 0, items, true);
		}
	}

	final void confirmDelete(VoiceBean voice) {
		if (voice != null) {
			TextSet actions = new TextSet(R.string.em_message_delete_sure, true, new ConfirmDeleteAction(this, voice));
			PopupHelper.showBottomPopupPair(getContext(), rootView, R.string.em_message_delete_confirm, actions, null, true);
		}
	}

	public void onSensorChanged(SensorEvent sensorevent) {
		if (sensorevent != null) {
			// Starts at 0 and doubles as the index of the first sensor value before it is reused
			// as the stream type.
			int limit = 0;
			float[] values = sensorevent.values;
			if (values != null && values.length > 0) {
				Sensor sensor = sensorevent.sensor;
				if (sensor != null && sensor.getType() == 8) {
					float distance = values[limit];
					// A reading of exactly 0 selects stream type 0 and any other reading selects
					// 3. This is applied only during playback without a headset.
					if (distance != 0.0f) {
						limit = 3;
					}
					if (VoicePlayer.isPlaying && !VoicePlayer.getInstance().isHeadsetOn()) {
						VoicePlayer.getInstance().setStreamType(limit);
					}
				}
			}
		}
	}

	public void onAccuracyChanged(Sensor sensor, int i) {

	}

	private void unregisterSensor() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	/**
	 * Starts as NEXT_DIRECTION, so the first fetch with an empty list asks for records after time
	 * 0.
	 */
	String direction = NEXT_DIRECTION;

	final void fetchRecords() {
		// For loaded record times 100, 200 and 300, PREV_DIRECTION sends 100 and NEXT_DIRECTION
		// sends 300. An empty list sends 0 in either direction.
		long recordTime = 0;
		if (PREV_DIRECTION.equals(direction)) {
			if (!voiceList.isEmpty()) {
				recordTime = voiceList.get(0).getRecord_time();
			}
		} else {
			if (!voiceList.isEmpty()) {
				recordTime = voiceList.get(voiceList.size() - 1).getRecord_time();
			}
		}

		VoiceService.getInstance().getVoiceRecords(imei, recordTime, direction, new RecordsCallback(this));
	}

	void startPlayAnimation(VoiceChatAdapter.ViewHolder targetHolder) {
		if (targetHolder != null) {
			try {
				// The resource is set before the cast, because the drawable is expected to be an
				// AnimationDrawable. If it is not, the ClassCastException is caught and only
				// logged.
				targetHolder.voiceImage.setImageResource(R.drawable.voice_from_icon);
				playingAnimation = (AnimationDrawable) targetHolder.voiceImage.getDrawable();
				playingAnimation.start();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	void resetVoiceIcon(ImageView localVoicePlayingImageView) {
		// Stops whichever animation startPlayAnimation last started, even if the view passed here
		// belongs to another item.
		if (playingAnimation != null) {
			playingAnimation.stop();
		}
		if (localVoicePlayingImageView != null) {
			localVoicePlayingImageView.setImageResource(R.drawable.ease_chatfrom_voice_playing);
		}
	}

	/**
	 * Both fields are set when the fragment is constructed, so they already exist when
	 * setupAdapter hands the listener to the adapter.
	 */
	private VoiceItemListener voiceItemListener = new VoiceItemListenerImpl(this);

	LoadCallback loadCallback = new LoadCallbackImpl(this);
}
