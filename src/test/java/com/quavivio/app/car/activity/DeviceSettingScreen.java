/*
 * Opens DeviceSettingActivity for tests in other packages. It reuses CommandListWebActivityTest's
 * way to demo's monitor tab, moves to the wanted device with the monitor's → button, then calls
 * the monitor fragment's openDeviceAction by reflection and follows the activity it starts.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;

/** For the tests of other packages: demo logs in, the monitor tab's device action 3 opens the device's settings. */
public final class DeviceSettingScreen {
    private DeviceSettingScreen() {
    }

    public static DeviceSettingActivity open(AppDriver app) throws Exception {
        // Zero steps keeps the device the monitor already shows.
        return open(app, CommandListWebActivityTest.openMonitor(app), 0);
    }

    /** demo's monitor tab */
    public static CarMainActivity openMonitor(AppDriver app) {
        return CommandListWebActivityTest.openMonitor(app);
    }

    /** the settings of the monitor's device that its → button reaches in steps from the one shown */
    public static DeviceSettingActivity open(AppDriver app, CarMainActivity cars, int steps) throws Exception {
        MonitorParentFragment monitor = cars.monitorFragment;
        // The monitor must hold more than steps IMEIs so that every → tap has a device to move to,
        // and the current device must be known before the action runs.
        app.waitFor(() -> monitor.deviceManager.getImeiSize() > steps && monitor.deviceManager.getImei(monitor.currentIndex) != null, 20000);
        // Each tap moves one device forward; for example, steps 2 taps twice and opens the third
        // device counted from the one shown.
        for (int i = 0; i < steps; i++) {
            monitor.getView().findViewById(R.id.nav_right).performClick();
        }
        // The method is looked up by name at run time, so renaming it or changing its int
        // parameter makes this throw NoSuchMethodException rather than fail to compile.
        java.lang.reflect.Method open = MonitorParentFragment.class.getDeclaredMethod("openDeviceAction", int.class);
        // setAccessible lets the call reach the method whatever its declared visibility.
        open.setAccessible(true);
        open.invoke(monitor, 3);
        return (DeviceSettingActivity) app.followNext(20000);
    }
}
