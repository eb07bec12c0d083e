/*
 * Holds a pushed pop-up answer; installer and uploadgps are separate parts, and either may be
 * null.
 */
package com.quavivio.app.car.bean;

/**
 * The pushed pop-up of the server (apiCode 2622): an ad to show (installer: picture and page) or the
 * GPS upload settings (uploadgps: interval and upload URL).
 */
public class PushAdv implements java.io.Serializable {
    /**
     * Null when the push carries no ad, so read it only after checking.
     */
    private Installer installer;
    private Uploadgps uploadgps;

    public Installer getInstaller() {
        return installer;
    }

    public Uploadgps getUploadgps() {
        return uploadgps;
    }

    public static class Installer implements java.io.Serializable {
        private String pic;
        private String url;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Uploadgps implements java.io.Serializable {
        /**
         * The server's interval value, passed on as given with no conversion here.
         */
        private long interval;
        private String url;

        public long getInterval() {
            return interval;
        }

        public String getUrl() {
            return url;
        }
    }
}
