package com.quavivio.app.car;

/**
 * The signed-in account as the reset-password recharge reads it: token, account, the device
 * account's car id (its IMEI when signed in by device) and the user type.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return UserSession.getInstance().getToken();
    }

    public String getAccount() {
        return UserSession.getInstance().getAccount();
    }

    /** the IMEI of a device sign-in, else the account */
    public String getCarId() {
        if (CarOnlineApp.mDeviceImei != null && CarOnlineApp.mDeviceImei.length() > 0) {
            return CarOnlineApp.mDeviceImei;
        }
        return getAccount();
    }

    /** the user type, as text */
    public String getUserType() {
        return String.valueOf(CarOnlineApp.sToken == null ? 0 : CarOnlineApp.sToken.usertype);
    }
}
