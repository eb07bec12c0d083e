/*
 * Preference keys and the APK file name shared by the update code. DownloadBroadcastReceiver
 * checks the finished download against DOWNLOAD_ID_KEY, sets DOWNLOAD_COMPLETE_KEY and looks for
 * APK_FILE_NAME. The dialog activity writes IGNORE_VERSION_CODE_KEY.
 */
package com.quavivio.app.car.update;

/**
 * Changing any of these strings orphans values already saved under the old key.
 */
public class UpdatePrefKeys {

    /**
     * key for user ignore version.
     */
    public static final String IGNORE_VERSION_CODE_KEY = "key_list_preference_ignore_version_code";

    /**
     * key for download complete.
     */
    public static final String DOWNLOAD_COMPLETE_KEY = "key_list_preference_download_complete";

    /**
     * key for new download complete.
     */
    public static final String DOWNLOAD_COMPLETE_NEW_KEY = "key_list_preference_download_complete_new";

    /**
     * key for version code.
     */
    public static final String VERSION_CODE_KEY = "key_list_preference_version_code";

    /**
     * key for download requested id.
     */
    public static final String DOWNLOAD_ID_KEY = "key_list_preference_download_id";

    /**
     * download apk file name
     */
    public static final String APK_FILE_NAME = "BusOnline.apk";

    /**
     * key for download start
     */
    public static final String DOWNLOAD_START_KEY = "key_list_preference_download_start";

}
