package com.quavivio.app.car.activity;

import com.quavivio.app.start.AppDriver;

/** For the tests of other packages: demo logs in, the monitor tab's device action 3 opens the device's settings. */
public final class DeviceSettingScreen {
    private DeviceSettingScreen() {
    }

    public static DeviceSettingActivity open(AppDriver app) throws Exception {
        MonitorParentFragment monitor = CommandListWebActivityTest.openMonitor(app).monitorFragment;
        app.waitFor(() -> monitor.deviceManager.getImei(monitor.currentIndex) != null, 20000);
        java.lang.reflect.Method open = MonitorParentFragment.class.getDeclaredMethod("openDeviceAction", int.class);
        open.setAccessible(true);
        open.invoke(monitor, 3);
        return (DeviceSettingActivity) app.followNext(20000);
    }
}
