// Stands in for com.cmic.gen.sdk.auth.GenTokenListener (China Mobile one-click login SDK, vendor jar, not
// served): the answer of a number prefetch or token request, as the SDK's JSON ("resultCode", "desc",
// "token", "operatorType").
package com.cmic.gen.sdk.auth;

import org.json.JSONObject;

public interface GenTokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
