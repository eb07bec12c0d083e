/*
 * Converts cent amounts to yuan text with BigDecimal, so no floating-point rounding creeps in. The
 * price helpers add the yuan sign and build on format; the other members forward to AppUtils or
 * test for blank text.
 */
package com.quavivio.app.util;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money amounts of the pay screens, kept in cents (fen), as yuan text; and the pay screens' web
 * pages (agreements, disclaimers), opened like the app's other web pages (AppUtils.openWebPage).
 */
public class MoneyUtil {

    /** cents as yuan with scale decimals, rounded half-up: format(3000, 2) is "30.00" */
    public static String format(long cents, int scale) {
        // Dividing by 100 is always exact, so only setScale rounds: format(1255, 1) gives 12.55,
        // rounded half-up to "12.6", and format(1250, 0) gives "13".
        return BigDecimal.valueOf(cents).divide(BigDecimal.valueOf(100))
                .setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatAmount(long cents, int scale) {
        return format(cents, scale);
    }

    public static String formatMoney(long cents, int scale) {
        return format(cents, scale);
    }

    public static boolean isEmpty(String text) {
        // Text made only of spaces counts as empty.
        return text == null || text.trim().length() == 0;
    }

    public static String formatString(int resId, Object... args) {
        return AppUtils.getString(resId, args);
    }

    public static void openWebView(Context context, String url, boolean openMainFirst, String title) {
        AppUtils.openWebPage(context, url, openMainFirst, title);
    }

    public static void openWebPage(Context context, String url, boolean openMainFirst, String title) {
        AppUtils.openWebPage(context, url, openMainFirst, title);
    }

    /** an event's price in cents as "¥12.50" (the sign first) */
    public static String formatPrice(Context context, int cents, int scale) {
        return "\u00a5" + format(cents, scale);
    }

    /** the prices of an event with several: "¥10.00" for one, else "¥10.00起" from the lowest */
    public static String formatPriceRule(Context context, java.util.List<com.quavivio.app.car.bean.PriceRule> rules) {
        if (rules == null || rules.isEmpty()) {
            // No rules gives "¥0.00".
            return "\u00a5" + format(0, 2);
        }
        // min starts at the largest int so that the first price replaces it.
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (com.quavivio.app.car.bean.PriceRule rule : rules) {
            min = Math.min(min, rule.getPrice());
            max = Math.max(max, rule.getPrice());
        }
        // The suffix 起 appears only when the prices differ: 1000 and 2500 give "¥10.00起", while
        // two prices of 1000 give "¥10.00".
        return formatPrice(context, min, 2) + (max > min ? "起" : "");
    }
}
