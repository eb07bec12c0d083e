/*
 * Shared action names and extra keys for intents and broadcasts. NotificationBroadcaster sends the
 * actions, and NotificationHelper sets EXTRA_LAUNCH_FROM_NOTIFICATION. Senders and receivers match
 * only while both use these exact values.
 */
package com.quavivio.app.framework.util;

/**
 * Constants for pass data between Intents, and receivers of broadcast, such as key of extras, data
 * 
 */
public class IntentConstants {

    /**
     * Receivers registered for these actions match on the full string, so changing one silently
     * stops delivery to any receiver still using the old value.
     */
    public static final String ACTION_COMMUNITY_NOTIFICATION = "com.garroria.gpns.intent.ACTION_COMMUNITY_NOTIFICATION";
    public static final String ACTION_CLEAN_NOTIFICATION = "com.gooe.gpns.intent.ACTION_CLEAN_NOTIFICATION";
    public static final String ACTION_REFRESH_NOTIFICATION = "com.gooe.gpns.intent.ACTION_REFRESH_NOTIFICATION";
    public static final String ACTION_REFRESH_IM_NOTIFICATION = "ACTION_REFRESH_IM_NOTIFICATION";

    public static final String EXTRA_START_PROGRAM = "start_program";
    public static final String EXTRA_FROM_BOOT = "fromBoot";

    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;

    public static final String EXTRA_COMMUNITY_ACCOUNT_SETTING_META = "extra_community_account_setting_meta";
    public static final String EXTRA_AVATAR_ADDRESS = "extra_avatar_address";
    /**
     * Carries an int position from sendCleanNotification.
     */
    public static final String EXTRA_CLEAN_COUNT = "extra_clean_count";
    /**
     * Set to true when a notification tap starts BootActivity because no tab activity is running.
     */
    public static final String EXTRA_LAUNCH_FROM_NOTIFICATION = "extra_launch_from_notification";
    /**
     * Carries a CommunityCommentCount object in refresh broadcasts.
     */
    public static final String EXTRA_NOTIFY_COUNT = "extra_notify_count";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_IMEI = "extra_imei";
    public static final String EXTRA_LOGIN_TYPE = "extra_login_type";

    public static final String EXTRA_ALARM_CATEGORY_ITEM = "extra_alarm_category_item";
    public static final String EXTRA_ALARM_DELETION_COUNT = "extra_alarm_deletion_count";
    public static final String EXTRA_ALARM_CATEGORY_POSITION = "extra_alarm_category_position";
    public static final String EXTRA_ALARM_NEW_COUNT_TOTAL = "extra_alarm_new_count_total";

}
