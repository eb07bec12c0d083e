/*
 * Routes the weak-password check to InputValidator.isSimplePassword, so both always agree.
 */
package com.quavivio.app.car.patternlock;

/**
 * Password check used by the older login screens before they offer the pattern lock.
 */
public class PatternLockUtil {

    public static boolean isWeakPassword(String password) {
        return InputValidator.isSimplePassword(password);
    }
}
