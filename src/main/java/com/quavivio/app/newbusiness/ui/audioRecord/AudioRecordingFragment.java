/*
 * Shows one start/stop recording button for a device and embeds a NewVoiceFragment for that device
 * below it. The device arrives through setDevice, which also writes it into the arguments bundle,
 * and onCreate reads it back from there. The button text and the recording flag come from
 * device.state.voice_status; a click sends 10 or 0 to the host activity's PackSelectionCallback. A
 * RecordingVoiceFlagReceiver built with this fragment listens for two voice flag broadcasts from
 * onCreate until onDestroy.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.newbusiness.ui.base.BaseFragment;

public class AudioRecordingFragment extends BaseFragment {
    private PackSelectionCallback listener;
    public static final String DEVICE_ARG_KEY = "ARG_PARAM_DEVICE";

    Device device;

    Button stopRecordButton;

    /**
     * Chooses the code a click sends: true sends 10, false sends 0.
     */
    boolean recording;

    private BroadcastReceiver receiver = new RecordingVoiceFlagReceiver(this);

    /**
     * Only works on an instance made by newInstance, since other instances have no arguments
     * bundle to write into.
     */
    public void setDevice(Device device) {
        this.device = device;
        getArguments().putSerializable(DEVICE_ARG_KEY, device);
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public static AudioRecordingFragment newInstance() {
        AudioRecordingFragment fragment = new AudioRecordingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the device that setDevice stored, so a fragment rebuilt from its saved
        // arguments gets the same device back.
        if (getArguments() != null) {
            device = (Device) getArguments().getSerializable(DEVICE_ARG_KEY);
        }
        // Registering here and unregistering in onDestroy pairs the two calls once per fragment
        // instance. onAttach has already run, so getActivity() is available.
        registerVoiceReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_audio_recording, container, false);
        stopRecordButton = (Button) view.findViewById(R.id.btnStopRecord);
        // The device must be set before the view is created. A voice_status other than 0 or 1
        // leaves recording unchanged and keeps the button text from the layout.
        if (device.state.voice_status == 1) {
            recording = true;
            stopRecordButton.setText(getString(R.string.stop_recording));
        } else if (device.state.voice_status == 0) {
            recording = false;
            stopRecordButton.setText(getString(R.string.start_recording));
        }
        // 10 stops the running recording, 0 starts a new one
        stopRecordButton.setOnClickListener(v -> {
            // listener is null once onDetach has run, so a late click sends nothing.
            if (listener != null) {
                if (recording) {
                    listener.onItemSelected(10);
                } else {
                    listener.onItemSelected(0);
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewVoiceFragment roomFragment = NewVoiceFragment.newInstance(device, device.state.voice_status);
        // replace rather than add, so a recreated view gets one child fragment instead of a stack
        // of them.
        getChildFragmentManager().beginTransaction().replace(R.id.layoutContent, roomFragment)
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PackSelectionCallback or attaching fails at once.
        if (context instanceof PackSelectionCallback) {
            listener = (PackSelectionCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterVoiceReceiver();
    }

    private void registerVoiceReceiver() {
        if (receiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("CAROL_VOICE_OPEN_FLAG");
            filter.addAction("CAROL_VOICE_CLOSE_FLAG");
            getActivity().registerReceiver(receiver, filter);
        }
    }

    private void unregisterVoiceReceiver() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }
}
