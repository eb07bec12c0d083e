// Stands in for com.umeng.onlineconfig.OnlineConfigAgent (Umeng online parameters, discontinued, not
// served): no parameter is configured online, so every lookup answers "".
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {

    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public String getConfigParams(Context context, String key) {
        return "";
    }
}
