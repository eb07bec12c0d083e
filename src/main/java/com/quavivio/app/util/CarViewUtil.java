/*
 * Picks the car image and the speed label for one device from its DeviceState. A missing device or
 * state falls back to the car_static1 image and a speed of 0.
 */
package com.quavivio.app.util;

import android.widget.ImageView;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DeviceState;

/**
 * The car picture and speed text of one device, by the same rules as the device list: state 0
 * moving (speed bands up to 80, up to 120, above), 1 static, 2 offline, else not enabled.
 */
public class CarViewUtil {

    public static void setCarIcon(Device device, ImageView view) {
        DeviceState state = device == null ? null : device.getState();
        if (state == null) {
            view.setImageResource(R.drawable.car_static1);
            return;
        }
        // Only state 0 looks at the speed: 100 falls in the second band and gets
        // car_online_yellow. State 1 gets car_online1, and every other value, 2 included, shares
        // car_static1.
        switch (state.getState()) {
            case 0:
                if (state.getSpeed() <= 80) {
                    view.setImageResource(R.drawable.car_online_run);
                } else if (state.getSpeed() <= 120) {
                    view.setImageResource(R.drawable.car_online_yellow);
                } else {
                    view.setImageResource(R.drawable.car_online_red);
                }
                break;
            case 1:
                view.setImageResource(R.drawable.car_online1);
                break;
            default:
                view.setImageResource(R.drawable.car_static1);
                break;
        }
    }

    public static void setSpeedText(Device device, TextView view) {
        DeviceState state = device == null ? null : device.getState();
        // The real speed is shown only for state 0; any other state shows 0 in the cut_car_speed
        // format.
        int speed = state == null || state.getState() != 0 ? 0 : state.getSpeed();
        view.setText(view.getContext().getString(R.string.cut_car_speed, speed));
    }
}
