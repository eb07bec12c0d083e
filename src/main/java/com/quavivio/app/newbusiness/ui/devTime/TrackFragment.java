/*
 * Edits the track mode interval, which the time field shows in minutes while devMode.content and
 * the submitted content hold that value times 60. When the device is already in mode 1, initData
 * loads and converts the stored value. validateInput only requires non-empty text before the base
 * class's confirm flow submits with modeType 1.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.DevMode;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.util.Logger;

import java.net.URLEncoder;

public class TrackFragment extends DevTimeFragment {
    @BindView(R.id.topbar)
    MyActionbar topbar;
    @BindView(net.garroria.im.R.id.time)
    EditText time;
    @BindView(R.id.maxIntervalHint)
    TextView maxIntervalHint;
    /**
     * Fixed maximum used only for the hint text, paired with a minimum of 1.
     */
    int maxInterval = 200;

    public static TrackFragment newInstance(DevMode mode) {
        TrackFragment fragment = new TrackFragment();
        fragment.devMode = mode;
        fragment.modeType = 1;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_track;
    }

    @Override
    protected void initViews() {
        topbar.setTitle(R.string.title_mode_track);
        topbar.setLeftImageResource(R.drawable.btn_back);
        topbar.setLeftImageClickListener(v -> {
            showSetModeDialog(R.string.title_mode_track);
        });
        topbar.setLeftText(R.string.senior);
        topbar.setLeftTextCLickListener(v -> {
            showSetModeDialog(R.string.title_mode_track);
        });
        time.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData() {
        if (isTrackMode()) {
            int content;
            try {
                // Integer division drops remainders, so a stored 150 shows as 2; non-numeric
                // content is logged and the field is left unchanged.
                content = Integer.valueOf(devMode.content);
                content /= 60;
                time.setText(String.valueOf(content));
                time.setSelection(String.valueOf(content).length());
            } catch (Exception e) {
                Logger.d(e.getMessage());
            }
        }
        maxIntervalHint.setText(getString(R.string.max_interval_hint, maxInterval, 1));
    }

    private boolean isTrackMode() {
        return devMode != null && devMode.mode == 1;
    }

    private TextWatcher textWatcher = new TrackTimeWatcher(this);

    @Override
    protected String buildContent() {
        // The trimmed text is multiplied by 60 back to stored units and sent URL-encoded.
        String text = time.getText().toString().trim();
        // Typing 5 sends 300; non-numeric text is logged and sent as typed.
        try {
            text = String.valueOf(Integer.parseInt(text) * 60);
        } catch (NumberFormatException e) {
            Logger.d(e.getMessage());
        }
        return URLEncoder.encode(text);
    }

    @Override
    protected boolean validateInput() {
        String timeStr = time.getText().toString().trim();
        // Only emptiness is checked, so any non-empty text passes.
        if (timeStr.length() == 0) {
            showInvalidTimeDialog();
        } else {
            return true;
        }
        return false;
    }
}
