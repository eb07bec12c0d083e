// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served and draws with native code:
// keeps the application context that the icon factory loads resources from.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static Context context;

    public static void initialize(Context context) {
        // Only keeps the context, whereas the SDK also loads its native map engine here.
        SDKInitializer.context = context.getApplicationContext();
    }
}
