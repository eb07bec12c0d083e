/*
 * Starts one asynchronous order through DataRepository with the current session token and returns
 * at once. Both the answer and any error are handled only by logging, so callers get no result
 * back.
 */
package com.quavivio.app.framework.util;

import android.app.Activity;

import com.quavivio.app.car.UserSession;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.util.Logger;

import io.reactivex.functions.Consumer;

/**
 * Sends the "stay online" order to a device in real-time wake mode, so that it answers the mode
 * change; a failure is only logged.
 */
public class DeviceCommandHelper {
    /** order id of the online (heartbeat) command */
    static final String ONLINE_ORDER = "online";

    public static void sendCommand(Activity activity, String imei) {
        // Sends the order with an empty tag.
        sendTaggedCommand(activity, imei, "");
    }

    /** tag travels as the order's parameter */
    public static void sendTaggedCommand(Activity activity, String imei, String tag) {
        // The token is read from the session at the moment the order is sent.
        DataRepository.getInstance().sendCommand(imei, ONLINE_ORDER, tag, UserSession.getInstance().getToken())
                .compose(RxSchedulers.ioToMain())
                .subscribe(resp -> Logger.log("DeviceCommandHelper", "online order sent " + imei),
                        (Consumer<Throwable>) e -> Logger.log("DeviceCommandHelper", "online order failed " + e));
    }
}
