/*
 * Keeps every character that is not a control character, then trims: " Tom\n" gives "Tom" and
 * "A\tB" gives "AB"; null gives "".
 */
package com.quavivio.app.util;

/**
 * Cleans a typed name: trims it and drops line breaks and control characters.
 */
public class TextFilter {

    public static String filter(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // isISOControl covers line breaks, tabs and the other C0 and C1 control characters.
            if (!Character.isISOControl(c)) {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }
}
