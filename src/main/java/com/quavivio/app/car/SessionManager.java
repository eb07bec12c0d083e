/*
 * Passes the wallet screens' token request straight to UserSession through one shared instance,
 * giving the access token or "" before sign-in.
 */
package com.quavivio.app.car;

/**
 * The signed-in session as the wallet screens read it (see UserSession).
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return UserSession.getInstance().getToken();
    }
}
