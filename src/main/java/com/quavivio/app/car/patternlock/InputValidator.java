/*
 * Static checks on user input, each a pure function of its arguments: a precompiled phone regex, a
 * character-difference scan for guessable passwords, a forbidden-character regex shared by several
 * differently named text checks, a digit-count test for bank cards, plus masking and Base64
 * helpers. The duplicate names (isMobileNumber, isValidPhone, isWeakPassword, isValidInput and so
 * on) all route to one implementation each, so changing that one changes them all. IMEI checks and
 * random strings are handed to DeviceUtils.
 */
package com.quavivio.app.car.patternlock;

import android.text.TextUtils;

import com.quavivio.app.framework.util.DeviceUtils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types: phone numbers, passwords, names, IMEIs and bank cards.
 */
public class InputValidator {

    /**
     * Whole-string match: 13800138000 passes, while 12 digits or a leading 2 fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * One hit anywhere rejects the text. The set covers ASCII and full-width punctuation plus any
     * whitespace, so even a single space between words fails.
     */
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?～！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\\"\\s]");

    public static boolean isEmpty(String text) {
        // Trims first, so "   " counts as empty here, unlike the TextUtils.isEmpty used by the
        // other checks.
        return text == null || text.trim().length() == 0;
    }

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        // Leading and trailing spaces are trimmed before matching, so " 13800138000 " still
        // passes.
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isMobileNumber(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isPhoneNumber(phone);
    }

    /**
     * A password is simple when it is one repeated character, a run of consecutive digits or
     * letters (up or down), or a common weak word.
     */
    public static boolean isSimplePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            // Null or empty is reported as not simple; emptiness is left to the caller's own
            // check.
            return false;
        }
        // Lower-casing makes the word list case-insensitive and lets "AbCd" count as an ascending
        // run.
        String p = password.toLowerCase();
        if (p.equals("password") || p.equals("qwerty") || p.equals("asdfgh") || p.equals("123456789")) {
            return true;
        }
        // Each flag survives only if every neighbouring pair keeps it. "1234" has differences
        // 1,1,1 so up stays true; "4321" keeps down; "aaaa" keeps same; "1243" clears all three
        // and is not simple. A one-character password never enters the loop, so all flags stay
        // true and it is simple.
        boolean same = true, up = true, down = true;
        for (int i = 1; i < p.length(); i++) {
            int d = p.charAt(i) - p.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        return same || up || down;
    }

    /** Simple as above, or the same as the account name. */
    public static boolean isSimplePassword(String account, String password) {
        // The account comparison is exact and case-sensitive, and an empty account never matches.
        return isSimplePassword(password) || (!TextUtils.isEmpty(account) && account.equals(password));
    }

    public static boolean isWeakPassword(String password) {
        return isSimplePassword(password);
    }

    public static boolean hasNoSpecialChars(String text) {
        // Null is rejected, and so is any text containing one of the forbidden characters.
        return text != null && !SPECIAL.matcher(text).find();
    }

    public static boolean isValidInput(String text) {
        return hasNoSpecialChars(text);
    }

    public static boolean isValidNickname(String text) {
        return hasNoSpecialChars(text);
    }

    public static boolean isValidText(String text) {
        return hasNoSpecialChars(text);
    }

    public static boolean isValidImei(String imei) {
        return DeviceUtils.isValidImei(imei);
    }

    /** 12 to 19 digits. */
    public static boolean isBankCard(String card) {
        // Spaces are stripped first, so "6222 0000 1111 2222" is 16 digits and passes; other
        // separators such as '-' make it fail.
        return card != null && card.replace(" ", "").matches("\\d{12,19}");
    }

    /** Shows only the last four characters, the rest as '*'. */
    public static String formatForDisplay(String text) {
        // Null and texts of four or fewer characters come back unchanged. "13800138000" becomes
        // "*******8000", seven stars for the 11 - 4 hidden characters.
        if (text == null || text.length() <= 4) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - 4)).toString();
    }

    /** The form in which a new password is sent to the server (which decodes it): its UTF-8 bytes in Base64. */
    public static String encodePassword(String password) {
        // NO_WRAP keeps the output on one line. A null password throws a NullPointerException from
        // getBytes.
        return android.util.Base64.encodeToString(password.getBytes(java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }

    public static String randomString(int size) {
        return DeviceUtils.randomString(size);
    }
}
