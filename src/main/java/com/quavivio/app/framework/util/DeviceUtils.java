/*
 * Static helpers for device and app facts: SDK-level checks, StrictMode setup, telephony reads,
 * MD5 hex encoders, share and feedback intents, version-name parsing and two device identifiers.
 * getDeviceId falls back from IMEI to android_id to a hash of the Wi-Fi MAC and build fields, and
 * finally to a time-derived UUID. getUdid hashes build fields plus android_id once and persists
 * the result through PreferenceUtils. The cached version-name methods keep their results in static
 * fields shared by all callers.
 */
package com.quavivio.app.framework.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class DeviceUtils {
    private static final String TAG = "OSUtil";
    /**
     * enum for char of alphabet and number
     */
    public final static String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Compared with the lowercased android_id in getDeviceId; a match is handled the same way as a
     * missing id.
     */
    private static final String ANDROID_ID_DEFAULT = "9774d56d682e549c";

    private DeviceUtils() {
    }

    /**
     * Enables every thread and VM check with log-only penalties, so violations appear in the log
     * but never crash the app; below Gingerbread it does nothing.
     */
    @TargetApi(11)
    public static void enableStrictMode() {
        if (DeviceUtils.isAtLeastGingerbread()) {
            StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder();
            threadPolicyBuilder.detectAll();
            threadPolicyBuilder.penaltyLog();

            StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
            vmPolicyBuilder.detectAll();
            vmPolicyBuilder.penaltyLog();

            StrictMode.setThreadPolicy(threadPolicyBuilder.build());
            StrictMode.setVmPolicy(vmPolicyBuilder.build());
        }
    }

    public static boolean isAtLeastFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean isAtLeastGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isAtLeastHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isAtLeastHoneycombMr1() {
        return Build.VERSION.SDK_INT >= 12;
    }

    public static boolean isAtLeastJellyBean() {
        return Build.VERSION.SDK_INT >= 16;
    }

    /**
     * Placeholder IMEIs that isValidImei rejects; the static block below fills the list once.
     */
    private static List<String> INVALID_IMEIS = new ArrayList<String>();

    static{
        INVALID_IMEIS.add("358673013795895");
        INVALID_IMEIS.add("004999010640000");
        INVALID_IMEIS.add("00000000000000");
        INVALID_IMEIS.add("000000000000000");
    }

    /**
     * Returns false for null, empty, fewer than 10 characters, or an exact match in INVALID_IMEIS;
     * e.g. "12345" fails the length rule.
     */
    public static boolean isValidImei(String imei) {
        if (TextUtils.isEmpty(imei) || imei.length() < 10
                || INVALID_IMEIS.contains(imei)) {
            return false;
        }
        return true;
    }

    /**
     * Tries a valid IMEI, then android_id, then MD5 of the Wi-Fi MAC joined with model,
     * manufacturer, build id and device, and finally a UUID built from the current time. Only that
     * last step gives a different value on each call.
     */
    public static String getDeviceId(Context context) {
        // When the read is refused, getImei returns an empty string, which isValidImei rejects, so
        // the android_id path is taken.
        String deviceId = getImei((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

        if (!isValidImei(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            // Some devices report a fixed, shared android_id
            if (TextUtils.isEmpty(deviceId) || ANDROID_ID_DEFAULT.equals(deviceId.toLowerCase(Locale.getDefault()))) {
                deviceId = null;
                String macAddress = DeviceUtils.getMacAddress2(context);
                if (!TextUtils.isEmpty(macAddress)) {
                    deviceId = DeviceUtils.md5HexNullSafe(macAddress + Build.MODEL
                            + Build.MANUFACTURER + Build.ID + Build.DEVICE);
                }

                // Reached when no MAC is available; the UUID is name-based on the millisecond
                // string, so two calls within the same millisecond return the same value.
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = UUID.nameUUIDFromBytes(
                            String.valueOf(System.currentTimeMillis()).getBytes()).toString();
                }
            }
        }

        return deviceId;
    }

    /**
     * generate a random string of the given size
     */
    public static String randomString(int size) {
        // Draws each character uniformly from the 62-character ALPHABET using a fresh Random; a
        // size of 0 or less yields an empty string.
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < size; i++) {
            sb.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        return sb.toString();
    }

    /**
     * Returns the stored "single_udid" value when there is one; otherwise it computes
     * getDeviceHash and stores the result. PreferenceUtils.init must run before the read and the
     * write. An empty hash is returned but not saved, so the next call computes it again.
     */
    public static String getUdid(Context context) {
        PreferenceUtils.init(context);
        String savedUdid = getSavedUdid();
        if (TextUtils.isEmpty(savedUdid)) {
            String deviceHash = getDeviceHash(context);
            if (!TextUtils.isEmpty(deviceHash)) {
                saveUdid(deviceHash);
            }
            savedUdid = deviceHash;
        }

        return savedUdid;
    }

    private static String getSavedUdid() {
        String udid = PreferenceUtils.getString("single_udid", "");
        return udid;
    }

    private static void saveUdid(String udid) {
        PreferenceUtils.putString("single_udid", udid);
    }

    /**
     * Concatenates eight Build fields and the android_id (a null id is appended as the text null),
     * MD5-hashes the result and returns it as 32 uppercase hex characters. The value stays the
     * same across calls while those inputs are unchanged.
     */
    public static String getDeviceHash(Context context) {
        MessageDigest digest;
        String code = Build.PRODUCT + Build.DEVICE + Build.BOARD +
                Build.MANUFACTURER + Build.BRAND + Build.MODEL +
                Build.HARDWARE + Build.FINGERPRINT;
        code += Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            digest = null;
        }

        digest.update(code.getBytes(), 0, code.length());

        StringBuffer hexString = new StringBuffer();
        byte[] hash = digest.digest();

        // Masks each byte to 0-255 and pads it to two digits: byte 5 becomes "05", and byte -1
        // becomes 255, which is "ff".
        for (int i = 0; i < hash.length; i++) {
            if ((0xff & hash[i]) < 0x10) {
                hexString.append("0"
                        + Integer.toHexString((0xFF & hash[i])));
            } else {
                hexString.append(Integer.toHexString(0xFF & hash[i]));
            }
        }
        String md5 = hexString.toString().toUpperCase();

        if (TextUtils.isEmpty(md5)) {
            md5 = "";
        }

        return md5;
    }

    /**
     * Turns the current millisecond string into a name-based UUID, then MD5-hex-encodes the UUID
     * text in uppercase, giving 32 characters. Returns null if any step throws.
     */
    public static String generateTimeBasedUuid() {
        String currentTimeString = String.valueOf(System.currentTimeMillis());
        String result = null;
        try {
            UUID uuid = UUID.nameUUIDFromBytes(currentTimeString.getBytes());
            result = DeviceUtils.md5HexNullSafe(uuid.toString()).toUpperCase();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Returns null for null input; otherwise returns the lowercase hex MD5 of the UTF-8 bytes.
     * Missing MD5 or UTF-8 support is rethrown as a RuntimeException rather than returned as null.
     */
    public static String md5HexNullSafe(String string) {
        if (string == null) {
            return null;
        }

        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads values below 0x10 so that every byte gives exactly two digits and the result
            // length is hash.length * 2.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    public static String md5HexLegacy(String passwd) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
        }

        md5.update(passwd.getBytes(), 0, passwd.length());
        StringBuffer hexString = new StringBuffer("");
        byte[] hash = md5.digest();

        for (int i = 0; i < hash.length; i++) {
            int hexInt = hash[i];
            // Converts the signed byte to 0-255 by adding 256, e.g. -16 becomes 240 and prints as
            // "f0"; values below 16 get a leading zero.
            if (hexInt < 0) {
                hexInt += 256;
            }
            if (hexInt < 16) {
                hexString.append("0");
            }

            hexString.append(Integer.toHexString(hexInt));
        }
        passwd = hexString.toString();

        return passwd;
    }

    /**
     * Reads the MAC from the current Wi-Fi connection. An empty value and any exception, such as a
     * missing service, both become null.
     */
    public static String getMacAddress2(Context context) {
        String macAddress = null;

        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(
                    Context.WIFI_SERVICE);
            WifiInfo info = wifiMan.getConnectionInfo();
            macAddress = info.getMacAddress();
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = null;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            macAddress = null;
        }

        return macAddress;
    }

    /**
     * Writes one "key:..., value:..." line per key, each preceded by a newline; every value is
     * read with getString. An empty bundle gives an empty string.
     */
    public static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet())
            sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
        return sb.toString();
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns the manifest versionName. Returns an empty string when the name is null or empty or
     * the package lookup fails, so it never returns null.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (TextUtils.isEmpty(versionName)) {
                versionName = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return versionName;
    }

    /**
     * Cuts versionName before its first "(", e.g. "2.4.1(318)" becomes "2.4.1". A "(" at index 0,
     * or no "(", leaves the name whole; a failed lookup gives an empty string.
     */
    public static String getVersionNameTrimmed(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName != null && versionName.length() > 0) {
                int iStart = versionName.indexOf("(");
                if (iStart > 0) {
                    versionName = versionName.substring(0, versionName.indexOf("("));
                }
            } else {
                versionName = "";
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return versionName;
    }

    /**
     * Returns the text between the first "(" and the first ")", e.g. "2.4.1(318)" gives "318".
     * With no brackets at all, or on a failed lookup, the result is empty.
     */
    public static String getBuildNumber(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (versionName != null && versionName.length() > 0) {
                if (versionName.indexOf(")") > versionName.indexOf("(")) {
                    return versionName.substring(versionName.indexOf("(") + 1, versionName.indexOf(")"));
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }

    /**
     * Shared cache for getCachedVersionName; it stays null until a non-null versionName has been
     * read.
     */
    private static String cachedVersionName = null;

    /**
     * Queries the package manager only while the cache is empty by StringUtils.isEmpty. A null
     * name or a failed lookup leaves the cache unset, so this call returns the current cache (null
     * at first) and the next call tries again.
     */
    public static String getCachedVersionName(Context context) {
        if (StringUtils.isEmpty(cachedVersionName)) {
            String versionName = null;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (Exception e) {
                Log.e("VersionInfo", "Exception", e);
                versionName = null;
            }

            if (versionName != null) {
                cachedVersionName = versionName;
            }
        }
        return cachedVersionName;
    }

    private static String cachedVersionNameSafe = null;

    /**
     * Adds its own cache and catch around getCachedVersionName, so the result is never null: an
     * exception or a null result becomes an empty string. A blank value is fetched again on the
     * next call.
     */
    public static String getCachedVersionNameSafe(Context context) {

        if (StringUtils.isBlank(cachedVersionNameSafe)) {
            try {
                cachedVersionNameSafe = getCachedVersionName(context);
            } catch (Exception e) {
                cachedVersionNameSafe = "";
            }
        }

        if (cachedVersionNameSafe == null) {
            cachedVersionNameSafe = "";
        }
        return cachedVersionNameSafe;
    }

    /**
     * Returns versionName up to its first "(", e.g. "2.4.1(318)" gives "2.4.1". With no "(",
     * substring(0, -1) throws; the catch logs it, and the full name already held in versionName is
     * returned. A failed lookup returns an empty string.
     */
    public static String getVersionNameBeforeBuild(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName != null && versionName.length() > 0) {
                return versionName.substring(0, versionName.indexOf("("));
            } else {
                versionName = "";
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return versionName;
    }

    /**
     * Opens a chooser titled title for an ACTION_SEND to the single address email. The body starts
     * with blank lines and a separator, followed by deviceEnvInfo.
     */
    public static void sendFeedbackEmail(Context context, String title, String email,
                                         String subject, String deviceEnvInfo) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, "\n\n=====================\nDevice Environment: \n----\n" + deviceEnvInfo);
        context.startActivity(Intent.createChooser(i, title));
    }

    /**
     * Returns a chooser that wraps a text/plain ACTION_SEND; it does not start the chooser, so the
     * caller must.
     */
    public static Intent createShareTextIntent(CharSequence title, CharSequence subject, CharSequence shareText) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);

        return Intent.createChooser(sendIntent, title);
    }

    public static Intent createShareImageIntent(CharSequence title, String imageUri) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));

        return Intent.createChooser(sendIntent, title);
    }

    /**
     * Returns the telephony device id, or an empty string when the read is refused with
     * SecurityException; other exceptions propagate.
     */
    public static String getImei(TelephonyManager main) {
        String imei = "";
        try {
            imei = main.getDeviceId();
        } catch (SecurityException e) {
            ThrowableExtension.printStackTrace(e);
            imei = "";
        }
        return imei;
    }

    /**
     * Handles a SecurityException as getImei does, returning an empty string, for the subscriber
     * id.
     */
    public static String getImsi(TelephonyManager main) {
        String imsi = "";
        try {
            imsi = main.getSubscriberId();
        } catch (SecurityException e) {
            ThrowableExtension.printStackTrace(e);
            imsi = "";
        }
        return imsi;
    }

    /**
     * Handles a SecurityException as getImei does, returning an empty string, for the SIM serial
     * number.
     */
    public static String getSimSerial(TelephonyManager main) {
        String simSerial = "";
        try {
            simSerial = main.getSimSerialNumber();
        } catch (SecurityException e) {
            ThrowableExtension.printStackTrace(e);
            simSerial = "";
        }
        return simSerial;
    }

    /**
     * Parses the first three IMSI characters as an integer, e.g. "310260123456789" gives 310.
     * Returns -1 when the IMSI is empty or cannot be read.
     */
    public static int getMobileCountryCode(TelephonyManager main) {
        String imsi = DeviceUtils.getImsi(main);

        int mcc = -1;
        if (!TextUtils.isEmpty(imsi)) {
            mcc = Integer.valueOf(imsi.substring(0, 3));
        }
        return mcc;
    }

    /**
     * Prefers the SIM operator string after its first three characters, e.g. "310260" gives 260.
     * Otherwise it parses IMSI characters 3-4 as a two-digit code, and returns -1 when neither
     * source is available.
     */
    public static int getMobileNetworkCode(TelephonyManager main) {
        String imsi = DeviceUtils.getImsi(main);
        String simOperator = main.getSimOperator();

        int mcc = -1;
        if (!TextUtils.isEmpty(simOperator) && simOperator.length() > 3) {
            mcc = Integer.valueOf(simOperator.substring(3));
        } else if (!TextUtils.isEmpty(imsi)) {
            mcc = Integer.valueOf(imsi.substring(3, 5));
        }
        return mcc;
    }

    /**
     * Scales dp by the application's display density, e.g. 10 dp at density 2.0 gives 20.0f.
     */
    public static float dpToPx(final Context context, final int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getApplicationContext().getResources().getDisplayMetrics());
    }
}
