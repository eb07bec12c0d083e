/*
 * Adapts a list of DeviceModeBean to the rows of the mode list in DevModeDisplayActivity. getView
 * reads each bean's modeType, isCheck and settingWord to decide which parts of the row show. It
 * wires three click targets to separate listeners: the row to OnModeClickListener, the setting
 * action to OnModeChangeListener and the remote action to OnAlarmSwitchListener. networkAvailable
 * is shared by every row, and changing it or the data redraws the list.
 */
package com.quavivio.app.car.activity.devmode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.DeviceModeBean;

import java.util.List;

/**
 * Rows of the working-mode list (DevModeDisplayActivity): the mode's name, the current mode's
 * setting text and check mark, a "设置" action on the modes with times (0 daily, 1 tracking,
 * 2 weekly) and, on the current remote modes (5 motion wake, 7 power switch), the remote action.
 */
public class DeviceModeAdapter extends BaseAdapter {

    /**
     * Fired by a click anywhere else in the row, with that row's modeType.
     */
    public interface OnModeClickListener {
        void onModeClick(int modeCode);
    }

    /**
     * Fired by the setting action, which is shown only for the timed modes 0, 1 and 2.
     */
    public interface OnModeChangeListener {
        void onModeChanged(int modeCode);
    }

    /** isChecked: the device is on (power switch) or awake */
    public interface OnAlarmSwitchListener {
        void onAlarmSwitchChanged(boolean isChecked);
    }

    private List<DeviceModeBean> data;
    private final DevModeDisplayActivity activity;
    /**
     * Chooses the label of the remote action and is passed unchanged to OnAlarmSwitchListener; the
     * adapter itself never changes it.
     */
    private boolean networkAvailable;
    private OnModeClickListener onModeClickListener;
    private OnModeChangeListener onModeChangeListener;
    private OnAlarmSwitchListener onAlarmSwitchListener;

    /**
     * The list is kept by reference, not copied; setData swaps it and redraws.
     */
    public DeviceModeAdapter(List<DeviceModeBean> data, DevModeDisplayActivity activity) {
        this.data = data;
        this.activity = activity;
    }

    public void setData(List<DeviceModeBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
        notifyDataSetChanged();
    }

    public void setOnModeClickListener(OnModeClickListener listener) {
        this.onModeClickListener = listener;
    }

    public void setOnModeChangeListener(OnModeChangeListener listener) {
        this.onModeChangeListener = listener;
    }

    public void setOnAlarmSwitchListener(OnAlarmSwitchListener listener) {
        this.onAlarmSwitchListener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows no rows; getItem assumes the list is not null.
        return data == null ? 0 : data.size();
    }

    @Override
    public DeviceModeBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** the name of a mode code, as the mode screens name it */
    public static String modeName(int modeType) {
        // Codes 1 and 4 share a name; an unknown code falls back to the generic label followed by
        // its number, e.g. 9 gives 定位模式9.
        switch (modeType) {
            case 0:
                return "每天定位";
            case 1:
            case 4:
                return "实时定位";
            case 2:
                return "每周定位";
            case 5:
                return "运动唤醒";
            case 6:
                return "实时唤醒";
            case 7:
                return "远程开关机";
            default:
                return "定位模式" + modeType;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view state below is set on each call, both ways, and nothing
        // carries over from the previous bean.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_dev_mode, parent, false);
        }
        final DeviceModeBean bean = getItem(position);
        TextView name = convertView.findViewById(R.id.tv_mode_name);
        TextView content = convertView.findViewById(R.id.tv_mode_content);
        ImageView check = convertView.findViewById(R.id.iv_mode_check);
        TextView setting = convertView.findViewById(R.id.tv_mode_setting);
        TextView remote = convertView.findViewById(R.id.tv_mode_remote);

        name.setText(modeName(bean.modeType));
        check.setVisibility(bean.isCheck ? View.VISIBLE : View.INVISIBLE);
        // The content shows only on the current mode, and only when its text is not empty.
        content.setVisibility(bean.isCheck && bean.settingWord != null && bean.settingWord.length() > 0 ? View.VISIBLE : View.GONE);
        content.setText(bean.settingWord);

        boolean timed = bean.modeType == 0 || bean.modeType == 1 || bean.modeType == 2;
        setting.setVisibility(timed ? View.VISIBLE : View.GONE);
        setting.setOnClickListener(v -> {
            if (onModeChangeListener != null) {
                onModeChangeListener.onModeChanged(bean.modeType);
            }
        });

        // The remote action shows only on the current mode when that mode is 5 or 7; the text is
        // still set on other rows, where it stays hidden.
        boolean remoteMode = bean.isCheck && (bean.modeType == 5 || bean.modeType == 7);
        remote.setVisibility(remoteMode ? View.VISIBLE : View.GONE);
        if (bean.modeType == 7) {
            // For mode 7 the label follows the state: networkAvailable true gives
            // dev_mode_remote_off and false gives dev_mode_remote_on; other rows use
            // dev_mode_awake or dev_mode_remote_open.
            remote.setText(networkAvailable ? R.string.dev_mode_remote_off : R.string.dev_mode_remote_on);
        } else {
            remote.setText(networkAvailable ? R.string.dev_mode_awake : R.string.dev_mode_remote_open);
        }
        remote.setOnClickListener(v -> {
            if (onAlarmSwitchListener != null) {
                onAlarmSwitchListener.onAlarmSwitchChanged(networkAvailable);
            }
        });

        // Child views with their own click listeners take their own clicks, so this fires only for
        // the rest of the row.
        convertView.setOnClickListener(v -> {
            if (onModeClickListener != null) {
                onModeClickListener.onModeClick(bean.modeType);
            }
        });
        return convertView;
    }
}
