/*
 * Static helpers built mostly on the application context (CarOnlineApp.mApp) and the community
 * user held by CarOnlineApp. Screen launches go through startActivity, which adds NEW_TASK for
 * non-activity contexts, and web pages go through openWebPage, which can first open the main tabs
 * beneath. Praise toggles flip a flag and a count locally and refresh the view. For topics, the
 * change is also broadcast and sent to the server, then flipped back if the request fails. The
 * rest covers parsing, formatting, serializing objects to private files and a geocoder lookup on
 * its own thread that answers on the main thread.
 */
package com.quavivio.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.activity.DisclaimerActivity;
import com.quavivio.app.car.activity.LoginActivity;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.car.activity.CommActListActivity;
import com.quavivio.app.car.activity.CommunityMyPageActivity;
import com.quavivio.app.car.activity.CommunityPersonalPageActivity;
import com.quavivio.app.car.activity.CommunitySectionActivityNew;
import com.quavivio.app.car.activity.CommunityTopicDetailActivity;
import com.quavivio.app.car.bean.Adver;
import com.quavivio.app.car.widget.ReplyView;
import com.quavivio.app.car.widget.TopicContentView;
import com.quavivio.app.newbusiness.model.response.CommunityReply;
import com.quavivio.app.newbusiness.model.response.CommunitySection;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.Picture;
import com.quavivio.app.newbusiness.model.response.CommunityUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * App helpers: open ad and web pages, the login screen, toasts and resources through the
 * application context, number and text checks, and small file caches of serializable objects.
 */
public class AppUtils {

    /**
     * Opens the ad's jump URL in the web page screen. openMainFirst (the launch ad) opens the
     * main tabs underneath, so that leaving the ad page lands there.
     */
    public static void openAdver(Context context, Adver adver, boolean openMainFirst) {
        // A blank jump URL does nothing; a usable one is trimmed before it is opened.
        if (adver == null || isBlank(adver.adverJpumpUrl)) {
            return;
        }
        // The ad's name becomes the page title.
        openWebPage(context, adver.adverJpumpUrl.trim(), openMainFirst, adver.name);
    }

    /**
     * Opens the URL in the web page screen (DisclaimerActivity, extras "URL" and "TITLE"; an empty
     * title keeps the screen's own).
     */
    /** opens url in the app's web page with title */
    public static void openWebPage(Context context, String title, String url) {
        // The argument order differs from the four-argument form: here the title comes before the
        // url.
        openWebPage(context, url, false, title);
    }

    public static void openWebPage(Context context, String url, boolean openMainFirst, String title) {
        if (context == null || isBlank(url)) {
            return;
        }
        if (openMainFirst) {
            // Started first so the tabs sit beneath the web page in the back stack; they get the
            // extra fromBoot set to true.
            Intent main = new Intent(context, TabActionActivity.class);
            main.putExtra("fromBoot", true);
            startActivity(context, main);
        }
        Intent intent = new Intent(context, DisclaimerActivity.class);
        intent.putExtra(DisclaimerActivity.EXTRA_URL, url);
        // Only a null or empty title is left out; a title of spaces is still passed.
        if (!isEmpty(title)) {
            intent.putExtra(DisclaimerActivity.EXTRA_TITLE, title);
        }
        startActivity(context, intent);
    }

    /**
     * Starts the intent from any context (a new task when the context is no activity).
     */
    public static void startActivity(Context context, Intent intent) {
        // Starting from a non-activity context without NEW_TASK makes the platform throw. The flag
        // is added to the caller's own intent.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the login screen.
     */
    public static void goToLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("fromBoot", false);
        startActivity(context, intent);
    }

    /**
     * True when the community user is logged in; else opens the login screen and answers false.
     */
    public static boolean ensureLoggedIn(Context context) {
        if (isLoggedIn()) {
            return true;
        }
        goToLogin(context);
        return false;
    }

    /**
     * Whether the community user is logged in (has a ticket).
     */
    public static boolean isLoggedIn() {
        return CarOnlineApp.getCommunityUser().isLogin();
    }

    /**
     * Whether the user is the logged-in community user.
     */
    public static boolean isCurrentUser(CommunityUser user) {
        // False for a null user or a missing uid, so two users without a uid never match.
        return user != null && user.getUid() != null
                && user.getUid().equals(CarOnlineApp.getCommunityUser().getUid());
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        // Unlike isEmpty, text made only of spaces counts as blank.
        return text == null || text.trim().length() == 0;
    }

    /** a WeChat id: 6 to 20 letters, digits, "_" or "-", beginning with a letter */
    public static boolean isValidWxid(String wxid) {
        // Six to twenty characters in all: "a12345" passes (a letter plus five), "abcde" fails
        // (too short) and "1abcde" fails (leading digit).
        return wxid != null && wxid.matches("[a-zA-Z][-_a-zA-Z0-9]{5,19}");
    }

    public static void showToast(String text) {
        // Skips quietly when the application object is not set yet or the text is null.
        if (CarOnlineApp.mApp != null && text != null) {
            Toast.makeText(CarOnlineApp.mApp, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    public static String getResString(int resId) {
        return getString(resId);
    }

    public static String getString(int resId) {
        return CarOnlineApp.mApp.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return CarOnlineApp.mApp.getString(resId, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(CarOnlineApp.mApp, resId);
    }

    /**
     * The value rounded half-up to the given number of decimals, as text ("12.50").
     */
    public static String formatDecimal(double value, int scale) {
        // BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 at scale 2
        // gives "2.68" where binary rounding would give 2.67. toPlainString never uses exponent
        // notation.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A money amount kept in cents (hundredths of a yuan, as the pay screens send it: input * 100) as
     * yuan with the given number of decimals, rounded half-up.
     */
    public static String formatAmount(long amount, int scale) {
        // Dividing a long by 100 is exact, and setScale then rounds: 1255 at scale 1 gives "12.6"
        // and at scale 0 gives "13".
        return BigDecimal.valueOf(amount).divide(BigDecimal.valueOf(100))
                .setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The number in the text, or 0 when it is none.
     */
    public static int toInt(String text) {
        try {
            // Trims first, so " 42 " gives 42. Null, blank, decimal text such as "4.2" and values
            // outside the int range all end in the catch and give 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long toLong(String text) {
        try {
            // Same rules as toInt, but over the long range.
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static String getMimeType(String path) {
        String type = null;
        // An empty or unknown extension yields no type, and the path is then treated as
        // image/jpeg.
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return type != null ? type : "image/jpeg";
    }

    public static String throwableToString(Throwable e) {
        StringWriter writer = new StringWriter();
        // Captures the full stack trace, causes included, as text.
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * The app's name as the launcher shows it.
     */
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * Whether the user lets the app notify (notifications not switched off for the app).
     */
    public static boolean shouldNotify(Context context) {
        return android.support.v4.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Whether no activity of the app is in the foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the service or a process list there is no proof of the foreground, so both cases
        // answer background.
        if (am == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named exactly like the package counts; other processes of the app
            // are not looked at.
            if (info.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts, so a visible process that is not in front
                // reads as background.
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * Saves the object in the app's private file of that name.
     */
    public static boolean saveObject(Context context, String fileName, Serializable object) {
        ObjectOutputStream out = null;
        try {
            // MODE_PRIVATE replaces any earlier file of that name.
            out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            // Any failure, including a member that cannot be serialized, gives false; the stream
            // is still closed in finally.
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The object saved under that file name, or null.
     */
    public static Serializable readObject(Context context, String fileName) {
        File file = context.getFileStreamPath(fileName);
        // A missing file answers null without opening a stream.
        if (file == null || !file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return (Serializable) in.readObject();
        } catch (Exception e) {
            // A corrupt file, or one written by an incompatible class, gives null instead of
            // throwing.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    // ---------------------------------------------------------------- community

    /** the answer of searchAddress: the nearest place, or null when none was found */
    public interface OnAddressBackListener {
        void onAddressBack(com.amap.api.services.core.PoiItem item);
    }

    /**
     * Looks up the address of the spot with the phone's geocoder off the main thread; the
     * listener hears on the main thread.
     */
    public static void searchAddress(final Context context, final com.amap.api.maps.model.LatLng latLng,
                                     final OnAddressBackListener listener) {
        // Bound to the main looper, so the listener runs on the UI thread whatever thread called
        // this.
        final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.amap.api.services.core.PoiItem item = null;
                try {
                    // The geocoder call can block on the network, so it runs on this new thread; a
                    // maximum of 1 takes just the nearest address.
                    java.util.List<android.location.Address> list = new android.location.Geocoder(context)
                            .getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (list != null && !list.isEmpty()) {
                        String title = list.get(0).getAddressLine(0);
                        // The first address line serves as both title and snippet; the id is
                        // empty.
                        item = new com.amap.api.services.core.PoiItem("", new com.amap.api.services.core.LatLonPoint(
                                latLng.latitude, latLng.longitude), title, title);
                    }
                } catch (Exception e) {
                    // no geocoder or no network: no address
                }
                // Copied into a final local so the posted Runnable can capture it. The listener
                // always hears once, with null when the lookup failed.
                final com.amap.api.services.core.PoiItem result = item;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAddressBack(result);
                    }
                });
            }
        }).start();
    }

    /** whether the phone's location (GPS or network) is on */
    public static boolean isLocationEnabled(Context context) {
        android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on is enough.
        return lm != null && (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }

    /** the community ticket of the logged-in user ("" before the community login) */
    public static String getTicket() {
        CommunityUser user = CarOnlineApp.getCommunityUser();
        // A null user and a null ticket both give "", so callers can put the result straight into
        // a request.
        return user == null || user.getTicket() == null ? "" : user.getTicket();
    }

    /** the access token of the logged-in account ("" before the login) */
    public static String getToken() {
        // A null token or access token gives "", as with getTicket.
        return CarOnlineApp.sToken == null || CarOnlineApp.sToken.access_token == null ? "" : CarOnlineApp.sToken.access_token;
    }

    /** Opens the topic detail screen; showKeyboard opens it with the reply box focused. */
    public static void openTopicDetail(Context context, CommunityTopic topic, boolean showKeyboard) {
        if (context == null || topic == null) {
            return;
        }
        Intent intent = new Intent(context, CommunityTopicDetailActivity.class);
        // The detail screen reads its input from the extras "topicData" and "showKeyboard".
        intent.putExtra("topicData", topic);
        intent.putExtra("showKeyboard", showKeyboard);
        startActivity(context, intent);
    }

    /** the topic detail with the reply box aimed at user (a comment notice's replier) */
    public static void openTopicDetail(Context context, CommunityTopic topic, CommunityUser user, boolean showKeyboard) {
        if (context == null || topic == null) {
            return;
        }
        Intent intent = new Intent(context, CommunityTopicDetailActivity.class);
        intent.putExtra("topicData", topic);
        intent.putExtra("userData", user);
        intent.putExtra("showKeyboard", showKeyboard);
        startActivity(context, intent);
    }

    public static void openTopic(Context context, CommunityTopic topic, boolean showKeyboard) {
        openTopicDetail(context, topic, showKeyboard);
    }

    /** a topic pinned to the top of a list */
    public static void openTopTopic(Context context, CommunityTopic topic) {
        openTopicDetail(context, topic, false);
    }

    /** a promoted topic (mark.sp): its share link when it has one, else its detail */
    public static void openMarkedTopic(Context context, CommunityTopic topic) {
        // A share with a blank URL falls back to the detail screen; otherwise the share's title
        // becomes the page title.
        if (topic != null && topic.getShare() != null && !isBlank(topic.getShare().getUrl())) {
            openWebPage(context, topic.getShare().getUrl(), false, topic.getShare().getTitle());
        } else {
            openTopicDetail(context, topic, false);
        }
    }

    /** the logged-in user's own page, or another user's page */
    public static void openUserPage(Context context, CommunityUser user) {
        if (context == null || user == null) {
            return;
        }
        Intent intent;
        // The same uid as the logged-in user opens the user's own page; anyone else gets the
        // personal page.
        if (isCurrentUser(user)) {
            intent = new Intent(context, CommunityMyPageActivity.class);
        } else {
            intent = new Intent(context, CommunityPersonalPageActivity.class);
        }
        intent.putExtra("userData", user);
        startActivity(context, intent);
    }

    public static void openSection(Context context, CommunitySection section) {
        if (context == null || section == null) {
            return;
        }
        Intent intent = new Intent(context, CommunitySectionActivityNew.class);
        intent.putExtra("sectionData", section);
        startActivity(context, intent);
    }

    /** an ad of the community lists: its jump URL in the web page screen */
    public static void handleAdver(Context context, Adver adver, boolean openMainFirst) {
        openAdver(context, adver, openMainFirst);
    }

    /** where a new topic goes in a board's list: after the topics pinned to the top */
    public static int getInsertIndex(List<CommunityTopic> topics) {
        if (topics == null) {
            return 0;
        }
        int index = 0;
        // Counts only the leading run of topics marked top and stops at the first null, unmarked
        // or unpinned one. So pinned, pinned, normal, pinned gives 2.
        while (index < topics.size() && topics.get(index) != null && topics.get(index).getMark() != null
                && topics.get(index).getMark().isTop()) {
            index++;
        }
        return index;
    }

    /** the upload tag of a picture file: its extension in lower case ("jpg" when it has none) */
    public static String getFileTag(String path) {
        if (path == null) {
            return "jpg";
        }
        int dot = path.lastIndexOf('.');
        // Falls back to jpg with no dot, a trailing dot, or a dot in a folder name: "/a.b/c" gives
        // jpg and "x.PNG" gives png.
        if (dot < 0 || dot == path.length() - 1 || path.indexOf('/', dot) >= 0) {
            return "jpg";
        }
        return path.substring(dot + 1).toLowerCase(java.util.Locale.US);
    }

    /** the number in the text, 0 for a blank or bad one */
    public static long toNumber(String text) {
        return toLong(text);
    }

    /** the image URL asking the server for a width x height copy (as-is for local files) */
    public static String getThumbnailUrl(String url, int width, int height) {
        if (url == null || !url.startsWith("http") || width <= 0 || height <= 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }

    /** Flips the praise of the topic (flag and count) and shows it in the view. */
    public static void toggleTopicPraise(CommunityTopic topic, TopicContentView view) {
        if (topic == null) {
            return;
        }
        if (topic.getPraise_flag() == 1) {
            topic.setPraise_flag(0);
            // Un-praising clamps the count at 0, so it never goes negative; praising adds 1.
            topic.setPraiseCount(Math.max(0, topic.getPraisecount() - 1));
        } else {
            topic.setPraise_flag(1);
            topic.setPraiseCount(topic.getPraisecount() + 1);
        }
        updateTopicView(topic, view);
        // The broadcast needs the view's context, so without a view the other lists are not told.
        if (view != null) {
            // the square, the boards and the essence lists take the new count from this broadcast
            CommunityBroadcastUtils.sendCommunityBroadcast(view.getContext(), CommunityBroadcastUtils.OpType.UPDATE_TOPIC_PARISE_NUM,
                    CommunityBroadcastUtils.OpObj.TOPIC, topic.getId(), topic);
        }
    }

    /**
     * Flips the praise of a topic in a list and sends it (the community praise call); a failed
     * request flips it back. Gives the request id (-1: the answer comes to no callback).
     */
    public static int praiseTopic(Context context, com.quavivio.app.car.service.DeviceService service,
                                  final CommunityTopic topic, final TopicContentView view) {
        // When not logged in, the login screen opens and nothing changes.
        if (!ensureLoggedIn(context) || topic == null) {
            return -1;
        }
        // The flip happens before the request, so the flag sent is the new state and the UI shows
        // it at once.
        toggleTopicPraise(topic, view);
        com.quavivio.app.newbusiness.data.DataRepository.getCommunityApi()
                .praise(com.quavivio.app.car.RequestParams.getInstance().getRequestParams(), topic.getId(),
                        topic.getPraise_flag(), topic.getCitycode())
                .compose(com.quavivio.app.newbusiness.data.RxSchedulers.<com.quavivio.app.newbusiness.model.response.RespBase>ioToMain())
                .compose(com.quavivio.app.newbusiness.data.RxSchedulers.<com.quavivio.app.newbusiness.model.response.RespBase>handleResult())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object ok) {
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // On failure a second toggle undoes the flip: flag, count, view and a new
                        // broadcast. Success changes nothing more.
                        toggleTopicPraise(topic, view);
                    }
                });
        // Always -1: the answer is handled by the consumers above, not by a request id.
        return -1;
    }

    /** Shows the topic as it stands in the view (undoing what the view showed before). */
    public static void updateTopicView(CommunityTopic topic, TopicContentView view) {
        if (topic != null && view != null) {
            view.setData(topic);
        }
    }

    /** Flips the praise of the reply (flag and count) and shows it in the view. */
    public static void toggleReplyPraise(CommunityReply reply, ReplyView view) {
        if (reply == null) {
            return;
        }
        if (reply.getPraiseFlag() == 1) {
            reply.setPraiseFlag(0);
            // The same clamp as for topics keeps a reply's count at 0 or above.
            reply.setPraiseCount(Math.max(0, reply.getPraiseCount() - 1));
        } else {
            reply.setPraiseFlag(1);
            reply.setPraiseCount(reply.getPraiseCount() + 1);
        }
        if (view != null) {
            view.updatePraise(reply);
        }
    }

    /** A praise request of the reply failed: flip it back. */
    public static void resetReplyView(CommunityReply reply, ReplyView view) {
        // This works because the toggle is its own inverse. Calling it when no flip was made would
        // flip the praise instead of restoring it.
        toggleReplyPraise(reply, view);
    }

    /** Opens the pictures, from the one at index, in the system's picture viewer. */
    public static void showImageGallery(Context context, ArrayList<Picture> pictures, int index) {
        if (context == null || pictures == null || index < 0 || index >= pictures.size()) {
            return;
        }
        Picture picture = pictures.get(index);
        // Prefers the full picture and uses the thumbnail only when it is null, not when it is
        // empty; a blank result then opens nothing.
        String url = picture.getPicture() != null ? picture.getPicture() : picture.getThumbnailUrl();
        if (isBlank(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(android.net.Uri.parse(url), "image/*");
        try {
            // With no app able to show the image, the start throws; the URL is then toasted
            // instead.
            startActivity(context, intent);
        } catch (Exception e) {
            showToast(url);
        }
    }

    /** the list of community events (CommActListActivity); categoryId -1 = all */
    public static void openActivityList(Context context, boolean openMainFirst, int categoryId) {
        // As in openWebPage, the tabs are started first so that they sit beneath the list.
        if (openMainFirst) {
            Intent main = new Intent(context, TabActionActivity.class);
            main.putExtra("fromBoot", true);
            startActivity(context, main);
        }
        Intent intent = new Intent(context, CommActListActivity.class);
        intent.putExtra("categoryId", categoryId);
        startActivity(context, intent);
    }
}
