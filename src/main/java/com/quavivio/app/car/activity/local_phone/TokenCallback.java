/*
 * Called with the token, or with null when the one-click flow ended without one.
 */
package com.quavivio.app.car.activity.local_phone;

/**
 * Receives the carrier one-click token once the SDK hands it over.
 */
public interface TokenCallback {
    void onTokenReceived(String token);
}
