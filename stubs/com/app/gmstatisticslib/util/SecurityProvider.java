/*
 * Stand-in for the statistics library's interface com.app.gmstatisticslib.util.SecurityProvider
 * (library not served): the three members that com.quavivio.security.Security implements. It is an
 * interface only; nothing here decodes or hashes.
 */
package com.app.gmstatisticslib.util;

public interface SecurityProvider {
    String getSecInfo(String cfg, String protocol, String appid);

    String decode(String str, String mId, String str2);

    String hash(String body, String str2, Object obj);
}
