package com.quavivio.app.util;

import com.quavivio.app.newbusiness.model.response.RespGetAppConfig;

/** The server's app settings once loaded; null until then, and readers keep their defaults. */
public class ServerUrls {
    public static RespGetAppConfig appConfig;
}
