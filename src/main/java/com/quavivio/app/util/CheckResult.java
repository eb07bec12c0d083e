package com.quavivio.app.util;

/**
 * The result that a ResultCallback is handed.
 */
public class CheckResult {
}
