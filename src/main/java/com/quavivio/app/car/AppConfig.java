package com.quavivio.app.car;

/**
 * Settings of the running app as the reset-password recharge reads them: the service type of
 * the fee it asks for.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    /** the fee of a device password reset */
    public static final int SERVICE_RESET_PWD = 3;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public int getServiceType() {
        return SERVICE_RESET_PWD;
    }
}
