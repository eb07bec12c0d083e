package com.quavivio.app.newbusiness.ui.audioRecord;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.CardDataInfo;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.ProductInfo;
import com.quavivio.app.car.log.AppConfigs;
import com.quavivio.app.newbusiness.ui.base.BaseFragment;

public class AudioStartFragment extends BaseFragment {
    public static final String DEVICE_ARG_KEY = "ARG_PARAM_DEVICE";

    Device device;

    private Button startRecordButton;

    private TextView tipsView;

    private ProductInfo product;

    PackSelectionCallback listener;

    private BroadcastReceiver receiver = new StartVoiceFlagReceiver(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PackSelectionCallback) {
            listener = (PackSelectionCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_audio_start, container, false);
        startRecordButton = (Button) view.findViewById(R.id.btnStartRecord);
        startRecordButton.setOnClickListener(v -> {
            checkCardAndStart();
        });
        tipsView = (TextView) view.findViewById(R.id.textView5);
        AppConfigs appConfigs = CarOnlineApp.getAppConfig();
        // An empty configured tip keeps the text from the layout.
        if (!TextUtils.isEmpty(appConfigs.getCarol_voice_tips_cn())) {
            tipsView.setText(appConfigs.getCarol_voice_tips_cn());
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister call in onDetach.
        registerVoiceReceiver();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterVoiceReceiver();
        listener = null;
    }

    public static AudioStartFragment newInstance() {
        AudioStartFragment fragment = new AudioStartFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only garroria_card 1 with known product data shows a dialog. Below 100 the user may confirm and
     * still record. At 100 or more the dialog only informs the user and nothing starts. With no
     * product data, or any other card value, recording starts at once. The device must be set
     * through setDeviceInfo before the button is clicked.
     */
    private void checkCardAndStart() {
        if (device.garroria_card == 1) {
            if (product != null) {
                if (product.cumulate_value < 100.0F) {
                    // warn that going over the monthly data limit will suspend the card
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("每月录音使用超100M，移动公司将会停卡，导致当月无法使用。需要录音建议使用非蓝鲸卡。")
                            .setCancelable(false)
                            .setPositiveButton("仍要录音", new ConfirmDialogListener(AudioStartFragment.this))
                            .setNegativeButton("暂不录音", new DismissDialogListener(AudioStartFragment.this))
                            .show();
                }else {
                    // the monthly data limit is already used up, the card is suspended
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("当月录音使用已超100M，移动公司已停卡，导致当月无法使用。需要录音建议使用非蓝鲸卡。")
                            .setCancelable(false)
                            .setPositiveButton("知道了", new CancelDialogListener(AudioStartFragment.this))
                            .show();
                }
            } else {
                startRecording();
            }
        }else {
            startRecording();
        }
    }

    /**
     * Sends 0, the same start code AudioRecordingFragment uses. It is package-visible so the
     * dialog listeners can call it. Only valid while attached, since listener is cleared in
     * onDetach.
     */
    final void startRecording() {
        listener.onItemSelected(0);
    }

    public void setDeviceInfo(Device device, CardDataInfo info) {
        this.device = device;
        // A null info keeps the earlier product. With no product, a garroria_card 1 device starts
        // recording without a warning.
        if (info != null) {
            this.product = info.product;
        }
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
