/*
 * Turns a comma-separated list of supported mode numbers, plus the device's current DevMode, into
 * a list of selectable entries for display. getDataByMode builds one entry per listed mode, marks
 * the current one as checked and moves it to the front of the list. It fills every entry's text
 * through getContent, which picks a tag builder by the device's current mode. That builder renders
 * the DevMode content string as interval, daily-time or weekly-time text, and formatted clock
 * times come from TimeFormatUtil.
 */
package com.quavivio.app.car.bean;

import android.text.TextUtils;

import com.quavivio.app.framework.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DeviceModeBean {

    /**
     * Each entry's mode number, display text, checked flag and the device's mode extra info, all
     * set by getDataByMode.
     */
    public int modeType;
    public String settingWord;
    public boolean isCheck;
    public String mode_extinfo;

    /**
     * Returns an empty list when any argument is missing, and an item that fails to parse becomes
     * type 0 rather than being skipped. Example: allMode "0,1,4,6" with current mode 6 and extinfo
     * "rt_awake" checks both 4 and 6. The result is ordered 6, 4, 0, 1, because each checked entry
     * is inserted at index 0.
     */
    public static List<DeviceModeBean> getDataByMode(String allMode, DevMode deviceMode, DeviceInfo deviceInfo) {
        List<DeviceModeBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(allMode) || deviceMode == null || deviceInfo == null) {
            return list;
        }

        if (TextUtils.isEmpty(allMode) || deviceMode == null) {
            return list;
        }
        String[] modes = allMode.split(",");
        for (String mode : modes) {
            if (TextUtils.isEmpty(mode)) {
                continue;
            }
            int type = 0;
            try {
                type = Integer.parseInt(mode);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Type 6 is listed only when the device's mode_extinfo is exactly rt_awake.
            if (type == 6 && !"rt_awake".equals(deviceMode.mode_extinfo)) {
                continue;
            }
            DeviceModeBean deviceModeBean = new DeviceModeBean();
            deviceModeBean.modeType = type;
            if (type == 4 && deviceMode.mode == 6) {//唤醒
                deviceModeBean.isCheck = true;
            } else {
                deviceModeBean.isCheck = (deviceMode.mode == type);
            }

            deviceModeBean.mode_extinfo = deviceMode.mode_extinfo;
            // The text comes from the device's current mode, not from this entry's type, so all
            // entries in one list carry the same settingWord.
            deviceModeBean.settingWord = getContent(deviceMode, deviceInfo);
            if (deviceModeBean.isCheck) {
                list.add(0, deviceModeBean);
            } else {
                list.add(deviceModeBean);
            }
        }
        return list;
    }

    /**
     * Any mode value outside the listed cases gives an empty string, and modes 4, 6 and 7 share
     * the interval text.
     */
    private static String getContent(DevMode devMode, DeviceInfo deviceInfo) {
        String content = "";
        int mode = devMode.mode;
        switch (mode) {
            case 0:
                content = getDayLocationTag(devMode);
                break;
            case 1:
                content = getTrackLocationTag(devMode, deviceInfo);
                break;
            case 2:
                content = getWeekLocationTag(devMode);
                break;
            case 4:
                content = getNormalLocationTag(devMode);
                break;
            case 5:
                content = getSmsAwakeTag(devMode);
                break;
            case 6:
                content = getNormalLocationTag(devMode);
                break;
            case 7:
                content = getNormalLocationTag(devMode);
                break;
        }
        return content;
    }

    private static String getSmsAwakeTag(DevMode devMode) {
        return "";
    }

    /**
     * Reads content as seconds. For example, 45 gives 45 seconds, 90 gives 1 minute because of
     * integer division and 5400 gives 1 hour 30 minutes. Anything above 7200, or any non-numeric
     * content, gives an empty string.
     */
    private static String getNormalLocationTag(DevMode mode) {
        if (TextUtils.isEmpty(mode.content)) {
            return "";
        }
        try {
            int temp = Integer.parseInt(mode.content);
            if (temp < 60) {
                return String.format("%d秒定位一次", temp);
            } else if (temp < 3600) {
                int min = temp / 60;
                return String.format("%d分钟定位一次", min);
            } else if (temp == 3600) {
                return "1小时定位一次";
            } else if (temp < 7200) {
                int min = (temp - 3600) / 60;
                return String.format("1小时%d分钟定位一次", min);
            } else if (temp == 7200) {
                return "2小时定位一次";
            }

        } catch (NumberFormatException e) {

        }
        return "";
    }

    /**
     * 4G devices read content as seconds and other devices read it as minutes, so "90" gives 1
     * hour 30 minutes on a non-4G device but 1 minute on a 4G one. A value past the top of the
     * range (above 7200 or above 120) leaves only the trailing locate-once text.
     */
    private static String getTrackLocationTag(DevMode mode, DeviceInfo deviceInfo) {
        if (deviceInfo == null || mode == null || TextUtils.isEmpty(mode.content)) {
            return "";
        }
        String temp = mode.content;
        StringBuilder builder = new StringBuilder();
        if (deviceInfo.is4GSerial()) {
            if (Integer.parseInt(temp) < 60) {
                builder.append(temp);
                builder.append("秒钟");
            } else if (Integer.parseInt(temp) < 3600) {
                int min = Integer.parseInt(temp) / 60;
                builder.append(min);
                builder.append("分钟");
            } else if (Integer.parseInt(temp) < 7200) {
                builder.append("1小时");
                if ((Integer.parseInt(temp) - 3600) > 0) {
                    int minStr = (Integer.parseInt(temp) - 3600) / 60;
                    builder.append(minStr);
                    builder.append("分钟");
                }
            } else if (Integer.parseInt(temp) == 7200) {
                builder.append("2小时");
            }
        } else {
            if (Integer.parseInt(temp) < 60) {
                builder.append(temp);
                builder.append("分钟");
            } else if (Integer.parseInt(temp) < 120) {
                builder.append("1小时");
                if ((Integer.parseInt(temp) - 60) > 0) {
                    builder.append((Integer.parseInt(temp) - 60));
                    builder.append("分钟");
                }
            } else if (Integer.parseInt(temp) == 120) {
                builder.append("2小时");
            }
        }
        builder.append("定位一次");
        return builder.toString();
    }

    /**
     * Content is a comma-separated list of H:M times. Each time is set on today's date in a
     * Calendar, formatted, and joined to the others with " / ". Items without a colon are skipped,
     * so if none has one the result is only the trailing locate text.
     */
    private static String getDayLocationTag(DevMode mode) {
        if (TextUtils.isEmpty(mode.content)) {
            return "";
        }
        String[] times = mode.content.split(",");
        Calendar calendar = Calendar.getInstance();
        StringBuilder builder = new StringBuilder();
        for (String time : times) {
            int temp = time.indexOf(":");
            if (temp < 0) {
                continue;
            }
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, temp).trim()));
            calendar.set(Calendar.MINUTE, Integer.parseInt(time.substring(temp + 1).trim()));
            long timeInMills = calendar.getTimeInMillis();
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append(" / ");
            }
            builder.append(TimeFormatUtil.format(timeInMills));
        }
        builder.append(" 定位");

        return builder.toString();
    }

    /**
     * Content holds weekday digits, then a time, as in "135,08:00". Each digit from 1 to 7 indexes
     * weekString, so this example gives 周一、三、五 followed by the formatted time. Content without a
     * comma, or whose time part has no colon, gives an empty string.
     */
    private static String getWeekLocationTag(DevMode mode) {
        String weekString[] = new String[]{"一", "二", "三", "四", "五", "六", "日"};
        if (TextUtils.isEmpty(mode.content)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        String[] str = mode.content.split(",");
        if (str.length > 1) {
            int index = str[1].indexOf(":");
            if (index < 0) {
                return "";
            }
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(str[1].substring(0, index).trim()));
            calendar.set(Calendar.MINUTE, Integer.parseInt(str[1].substring(index + 1).trim()));
            long timeInMills = calendar.getTimeInMillis();
            String time = TimeFormatUtil.format(timeInMills);
            for (int i = 0; i < str[0].length(); i++) {
                int weekIndex = str[0].charAt(i) - '0';
                if (!TextUtils.isEmpty(builder.toString())) {
                    builder.append("、");
                } else {
                    builder.append("周");
                }
                builder.append(weekString[weekIndex - 1]);
            }
            builder.append("的 ");
            builder.append(time);
            builder.append(" 定位");

            return builder.toString();
        }
        return "";
    }
}
