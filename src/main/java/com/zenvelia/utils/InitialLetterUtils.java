/*
 * Sets a GMUser's index letter from the first non-blank character of its nickname, upper-cased.
 * Only A to Z qualify, so "  bob" gives "B", while digits, other scripts and empty names give "#".
 */
package com.zenvelia.utils;

import android.text.TextUtils;

import com.zenvelia.domain.GMUser;

/**
 * The letter a user is listed under: the first letter of the nickname, "#" otherwise.
 */
public class InitialLetterUtils {
    public static void computeInitialLetter(GMUser user) {
        String name = user.getNickname();
        String letter = "#";
        if (!TextUtils.isEmpty(name)) {
            char c = Character.toUpperCase(name.trim().isEmpty() ? '#' : name.trim().charAt(0));
            if (c >= 'A' && c <= 'Z') {
                letter = String.valueOf(c);
            }
        }
        user.setInitialLetter(letter);
    }
}
