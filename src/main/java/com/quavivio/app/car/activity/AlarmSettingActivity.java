/*
 * Lets the user switch alarm pushes, sound and vibration on or off, and saves the settings at
 * once. The stored PushSetting is read in onCreate; if there is none, defaults are used. Each
 * toggle changes one field and writes the whole object back.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.PushSetting;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;

/**
 * Alarm notification settings of this phone (PushSetting: receive alarm pushes, sound,
 * vibration), kept in the app preferences under "push_setting".
 */
public class AlarmSettingActivity extends BaseActivityY {

    public static final String KEY_PUSH_SETTING = "push_setting";

    private PushSetting setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.alarm_setting_title);
        findViewById(R.id.left_button).setOnClickListener(v -> finish());
        // PreferenceUtils is initialised before the first get.
        PreferenceUtils.init(this);
        Object saved = PreferenceUtils.get(KEY_PUSH_SETTING);
        // A missing value, or a stored value of another type, gives the default of all three
        // switched on. That default is not saved until a toggle changes.
        if (saved instanceof PushSetting) {
            setting = (PushSetting) saved;
        } else {
            setting = new PushSetting();
            setting.push = true;
            setting.sound = true;
            setting.shake = true;
        }
        ToggleButton push = (ToggleButton) findViewById(R.id.toggle_push);
        ToggleButton sound = (ToggleButton) findViewById(R.id.toggle_sound);
        ToggleButton shake = (ToggleButton) findViewById(R.id.toggle_shake);
        // The saved states are set before the listeners are attached, so filling the switches does
        // not trigger a save.
        push.setChecked(setting.push);
        sound.setChecked(setting.sound);
        shake.setChecked(setting.shake);
        push.setOnCheckedChangeListener((b, checked) -> { setting.push = checked; save(); });
        sound.setOnCheckedChangeListener((b, checked) -> { setting.sound = checked; save(); });
        shake.setOnCheckedChangeListener((b, checked) -> { setting.shake = checked; save(); });
    }

    private void save() {
        PreferenceUtils.put(KEY_PUSH_SETTING, setting);
    }
}
