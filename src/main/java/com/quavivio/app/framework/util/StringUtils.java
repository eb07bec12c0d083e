/*
 * Static helpers used across the app. They check text (empty, blank, phone and SIM card numbers)
 * and format dates, mileage, phone numbers and map download states as display text. They also
 * decide the start mode from the saved accounts in `CarOnlineApp.mDb` and flags in
 * `PreferenceUtils`, and check or open system settings for GPS, installed apps and notifications.
 * Many methods take a `Context` they do not read, so passing null there is harmless.
 */
package com.quavivio.app.framework.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;

import com.quavivio.app.car.CarOnlineApp;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Text checks and formats, and the app's start settings: the start mode (1 = open the main tabs
 * with the trial account, 2 = use the cached login, 3 = log in with the saved account), whether
 * the launch ad, QQ login and the traffic-violation lookup are offered.
 */
public class StringUtils {
    /** Preference key of the start mode the user chose. */
    public static final String KEY_LAUNCH_MODE = "launch_mode";
    public static final int DEFAULT_LAUNCH_MODE = 3;

    /**
     * These fixed flags are returned unchanged by `isAdEnabled`, `isQqLoginSupported` and
     * `isIllegalQueryEnabled`.
     */
    private static final boolean AD_ENABLED = true;
    private static final boolean QQ_LOGIN_SUPPORTED = true;
    private static final boolean ILLEGAL_QUERY_ENABLED = true;

    /**
     * The pattern requires exactly eleven digits starting with 1. "13812345678" matches, while
     * "+8613812345678" and "2381234567" do not.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    /** SIM card numbers: 11 to 13 digit MSISDNs or 19/20 character ICCIDs. */
    private static final Pattern CARD_PATTERN = Pattern.compile("^(\\d{11,13}|[0-9A-Za-z]{19,20})$");

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Whitespace-only text such as "  " counts as blank but not as empty.
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * How the app starts: 1 as the trial account, 2 from the cached login, 3 logging in with the
     * saved account. Unless set, 3 when an account is saved and the user did not log out by hand
     * ("manual_logout", which logging out sets and logging in clears), else 1.
     */
    public static int getLaunchMode() {
        // A null `mDb` counts as having no saved accounts. For example, one saved account and
        // `manual_logout` unset gives 3, while no account or a manual logout gives 1.
        int fallback = CarOnlineApp.mDb != null && !CarOnlineApp.mDb.getAccounts().isEmpty()
                && !PreferenceUtils.getBoolean("manual_logout", false) ? 3 : 1;
        int mode = PreferenceUtils.getInt(KEY_LAUNCH_MODE, fallback);
        // A stored value outside 1 to 3, for example 0 from an older setting, is ignored in favour
        // of the computed fallback rather than returned.
        return (mode >= 1 && mode <= 3) ? mode : fallback;
    }

    public static boolean isAdEnabled() {
        return AD_ENABLED;
    }

    public static boolean isQqLoginSupported() {
        return QQ_LOGIN_SUPPORTED;
    }

    public static boolean isIllegalQueryEnabled() {
        return ILLEGAL_QUERY_ENABLED;
    }

    /**
     * "zh-CN", "zh-TW" or "zh-HK" for Chinese, else the language code ("en", ...).
     */
    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // A plain "zh" locale with no country is reported as "zh-CN".
            return "zh-" + (isEmpty(country) ? "CN" : country);
        }
        return language;
    }

    public static String formatDate(long millis) {
        // A new formatter is made on each call because `SimpleDateFormat` is not thread-safe. The
        // output uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Metres as "850米" below one kilometre, else kilometres with two decimals ("12.35公里").
     */
    public static String formatMileage(Context context, double meters) {
        // The metres are truncated, not rounded, so 999.9 gives "999米" and 1000 gives "1.00公里".
        // Negative values also take this branch.
        if (meters < 1000) {
            return String.format(Locale.getDefault(), "%d米", (long) meters);
        }
        return String.format(Locale.getDefault(), "%.2f公里", meters / 1000.0);
    }

    /**
     * An 11-digit phone with its middle four digits hidden ("138****5678"); other text unchanged,
     * no phone as "".
     */
    public static String formatPhone(Context context, String phone) {
        if (phone == null) {
            return "";
        }
        // Any eleven-character text is masked, digits or not. Shorter or longer text is returned
        // unchanged.
        if (phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // "a/b/c.txt" gives "c.txt", a text without '/' is returned whole, and a trailing '/'
        // gives "".
        int index = path.lastIndexOf('/');
        return index >= 0 ? path.substring(index + 1) : path;
    }

    /**
     * Sex 1 is male, 2 female, anything else unset.
     */
    public static String getGenderText(Context context, int sex) {
        switch (sex) {
            case 1:
                return "男";
            case 2:
                return "女";
            default:
                return "未设置";
        }
    }

    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        // The size is that of the default display in pixels as `getSize` reports it, not the size
        // of the activity's window.
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE_PATTERN.matcher(text).matches();
    }

    public static boolean isCardNumber(String text) {
        return text != null && CARD_PATTERN.matcher(text).matches();
    }

    public static boolean isGpsOpen(Context context) {
        // Unlike `NetworkUtils.isGpsEnabled`, this asks the given context directly rather than its
        // application context.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 ask for no extra package data. Only the thrown `NameNotFoundException` tells
            // that the package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        // This is false when the user has turned off notifications for the whole app.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {
        Intent intent;
        // From Android 8 on there is a per-app notification settings page. Older versions fall
        // back to the app's details page, addressed by a "package:" URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // `FLAG_ACTIVITY_NEW_TASK` lets this start from a non-Activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isSameSet(Set<String> first, Set<String> second) {
        if (first == null || second == null) {
            // Two nulls count as the same set, and a null against a non-null set does not.
            return first == second;
        }
        // For sets, equal size together with `containsAll` means the same elements, whatever their
        // order.
        return first.size() == second.size() && first.containsAll(second);
    }

    /**
     * Puts the drawable on one side of the text: 0 left, 1 top, 2 right, 3 bottom.
     */
    public static void setTextDrawable(Context context, TextView textView, int drawableId, int side) {
        // An id of 0 clears that side instead of loading a drawable.
        Drawable drawable = drawableId == 0 ? null : ContextCompat.getDrawable(context, drawableId);
        if (drawable != null) {
            // `setCompoundDrawables` draws with the bounds already set, so without these the
            // drawable would keep empty bounds and not be visible.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = new Drawable[4];
        // A side outside 0 to 3 falls back to the left. The other three sides are set to null, so
        // any drawable shown there before is removed.
        drawables[side >= 0 && side < 4 ? side : 0] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Text of a Baidu offline-map state (MKOLUpdateElement: 1 downloading, 2 waiting,
     * 3 suspended, 4 finished, 5..9 errors, 10 installing); "" for 0 (not downloaded) and unknown
     * states.
     */
    public static String getBaiduStatusText(Context context, int status) {
        // States 0 and 11 or higher return "", so a caller can show nothing for them.
        switch (status) {
            case 1:
                return "正在下载";
            case 2:
                return "等待下载";
            case 3:
                return "已暂停";
            case 4:
                return "已下载";
            case 5:
                return "校验失败";
            case 6:
                return "网络异常";
            case 7:
                return "读写异常";
            case 8:
                return "等待WiFi";
            case 9:
                return "数据缺失";
            case 10:
                return "正在安装";
            default:
                return "";
        }
    }

    /**
     * Text of an AMap offline-map state (OfflineMapStatus: 0 loading, 1 unzipping, 2 waiting,
     * 3 paused, 4 done, 5 stopped, 6 checking, 7 new version, -1 and 101..103 errors).
     */
    public static String getAmapStatusText(Context context, int status) {
        switch (status) {
            case 0:
                return "正在下载";
            case 1:
                return "正在解压";
            case 2:
                return "等待下载";
            case 3:
                return "已暂停";
            case 4:
                return "已下载";
            case 5:
                return "已停止";
            case 6:
                return "检查更新";
            case 7:
                return "有更新";
            case 101:
                return "网络异常";
            case 103:
                return "存储空间不足";
            // State 101 (network) and 103 (storage) have their own texts, while -1 and 102 share
            // the generic failure text.
            case -1:
            case 102:
                return "下载失败";
            default:
                return "";
        }
    }
}
