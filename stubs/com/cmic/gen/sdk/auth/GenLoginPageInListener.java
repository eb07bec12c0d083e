// Stands in for com.cmic.gen.sdk.auth.GenLoginPageInListener (China Mobile one-click login SDK, not
// served): told when the SDK's authorisation page opens, with a result code.
package com.cmic.gen.sdk.auth;

public interface GenLoginPageInListener {
    void onLoginPageInComplete(String resultCode);
}
