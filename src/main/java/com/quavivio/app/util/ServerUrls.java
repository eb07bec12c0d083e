/*
 * Holds the config sent by the server in a shared static field and builds page addresses on the
 * current API host.
 */
package com.quavivio.app.util;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.framework.app.BaseApiClient;
import com.quavivio.app.newbusiness.model.response.RespGetAppConfig;

/** The server's app settings once loaded; null until then, and readers keep their defaults. */
public class ServerUrls {
    public static RespGetAppConfig appConfig;

    /** the H5 page of selling a device, on the API host */
    public static String getSellUrl() {
        // The scheme and host are read at each call, so a changed host is picked up.
        return BaseApiClient.buildBaseUrl(CarOnlineApp.sHttps, CarOnlineApp.sHost) + "wx/sell.html";
    }
}
