/*
 * Formats times for the AI chat in one fixed pattern and the China locale.
 */
package model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the AI chat, as the server writes them.
 */
public class ChatTime {
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String now() {
        // A new SimpleDateFormat is made on each call, since that class is not thread-safe when
        // shared.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }
}
