/*
 * Hands out every kind of token the screens ask for (access, map, query, pay, session) as the same
 * access token, read from CarOnlineApp.sToken on each call so a new sign-in shows at once. Missing
 * values turn into "" or 0 rather than null. Parameter maps come from RequestParams with
 * access_token added, and getCredentials fixes the user id, token and current second into a
 * SessionCredentials whose sign is an MD5 over all three.
 */
package com.quavivio.app.car;

/**
 * The signed-in session as the newer screens read it: the token and account that the sign-in left
 * in CarOnlineApp.
 */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    /** the access token of the signed-in account, "" before sign-in */
    public String getAccessToken() {
        // A null sToken and a null access_token both give "".
        return CarOnlineApp.sToken == null || CarOnlineApp.sToken.access_token == null ? "" : CarOnlineApp.sToken.access_token;
    }

    public String getToken() {
        return getAccessToken();
    }

    /** the token that the map services (address lookup) take: the access token */
    public String getMapToken() {
        return getAccessToken();
    }

    /** the token that command-result queries carry: the access token */
    public String getQueryToken() {
        return getAccessToken();
    }

    /** the id of the signed-in account */
    public String getAccountId() {
        // "" before sign-in, else the id as decimal text, for example "42".
        return CarOnlineApp.sToken == null ? "" : String.valueOf(CarOnlineApp.sToken.id);
    }

    /** the signed-in account's name */
    public String getAccount() {
        return CarOnlineApp.sAccount == null ? "" : CarOnlineApp.sAccount;
    }

    /** the signed-in account's numeric id (0 before sign-in) */
    public long getUserId() {
        return CarOnlineApp.sToken == null ? 0 : CarOnlineApp.sToken.id;
    }

    /** the language the server answers in (the requests' "lang") */
    public String getLanguage() {
        return RequestParams.getInstance().getLanguage();
    }

    /** the login name, the account */
    public String getLoginName() {
        return getAccount();
    }

    /** the token that the pay services take: the access token */
    public String getPayToken() {
        return getAccessToken();
    }

    /** the session id of the combo services: the access token */
    public String getSessionId() {
        return getAccessToken();
    }

    /** the client kind sent with orders */
    public static String getClient() {
        return "android";
    }

    /** the common request parameters with the access token */
    public java.util.Map<String, String> getSessionParams() {
        java.util.Map<String, String> params = RequestParams.getInstance().getRequestParams();
        // The token is put into the map RequestParams returned, and that same map goes back to the
        // caller.
        params.put("access_token", getAccessToken());
        return params;
    }

    /** the common query parameters of an API call, with the access token */
    public java.util.Map<String, String> getApiUrl() {
        return getSessionParams();
    }

    /** the common query parameters of a device-setting call (the same as getApiUrl) */
    public java.util.Map<String, String> getSettingApiUrl() {
        return getApiUrl();
    }

    /** the signed credentials of one request (share calls): id, time and sign over them */
    public SessionCredentials getCredentials() {
        // The timestamp is in seconds, so two calls within the same second carry the same time and
        // the same sign.
        return new SessionCredentials(getUserId(), getAccessToken(), System.currentTimeMillis() / 1000);
    }

    public static class SessionCredentials {
        private final long id;
        private final String key;
        private final long timestamp;

        SessionCredentials(long id, String key, long timestamp) {
            this.id = id;
            this.key = key;
            this.timestamp = timestamp;
        }

        public long getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        /**
         * Returns the same key as getKey, which is the access token.
         */
        public String getSecret() {
            return key;
        }

        /** the signed-in account */
        public String getUserName() {
            return CarOnlineApp.sAccount;
        }

        /** its password as saved (CarOnlineApp.sPassword, encrypted) */
        public String getPassword() {
            return CarOnlineApp.sPassword;
        }

        public long getTimestamp() {
            return timestamp;
        }

        /** md5 of id + timestamp + key, lower-case hex */
        public String getSign() {
            try {
                java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
                // The input is the three values joined as text: id 7, timestamp 100 and key "abc"
                // hash the string "7100abc".
                byte[] b = md.digest((id + "" + timestamp + key).getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder();
                for (byte x : b) {
                    // "%02x" prints a byte as two lower-case hex digits, taking negative bytes as
                    // unsigned (-1 gives "ff"), so the 16-byte digest becomes 32 characters.
                    sb.append(String.format("%02x", x));
                }
                return sb.toString();
            } catch (Exception e) {
                // Any failure, such as a missing MD5 or UTF-8, gives "" instead of throwing.
                return "";
            }
        }
    }
}
