/*
 * Hands out the signed-in id from UserSession in the forms other screens ask for; getGroupId and
 * getDid both equal getUid.
 */
package com.quavivio.app.car;

/**
 * The ids of the signed-in user: account id (uid / user id), its group and, on a device sign-in,
 * the device's id.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public long getUserId() {
        return UserSession.getInstance().getUserId();
    }

    public int getUid() {
        // Narrows the long id to int, keeping its low 32 bits; 0 before sign-in.
        return (int) getUserId();
    }

    /** the parent group of sub-accounts that this user creates: the account itself */
    public int getGroupId() {
        return getUid();
    }

    /** the id that login-device fees are charged to */
    public int getDid() {
        return getUid();
    }
}
