// Stands in for cn.jpush.android.api.JPushInterface (JPush client SDK, not served): push is not
// connected, so resuming it does nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /**
     * Empty here; JPush restarts a stopped push service.
     */
    public static void resumePush(Context context) {
    }
}
