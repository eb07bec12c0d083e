package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * A saved login: the account name and its password, DES-encrypted with
 * AppConstants.buildIdentifier(). Kept in the account store (CarOnlineApp.mDb).
 */
public class Account implements Serializable {
    private static final long serialVersionUID = 1L;

    public String account;
    public String password;
    /** When it was saved, as shown in the saved-accounts list ("yyyy-MM-dd HH:mm:ss"). */
    public String time;
}
