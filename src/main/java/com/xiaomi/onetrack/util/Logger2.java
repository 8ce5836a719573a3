// Logger of the event pipeline: writes each message to the Android log.
package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * Each method forwards to android.util.Log at a fixed level. log, debug and d go to Log.d; info,
 * i, a and b go to Log.i; warn and w go to Log.w; error, e and logError go to Log.e.
 */
public class Logger2 {
    public static boolean DEBUG = false;
    public static boolean DEBUG_ENABLED = false;
    public static boolean isDebug = false;
    public static boolean debugEnabled = false;
    public static boolean verboseEnabled = false;
    public static boolean debugMode = false;

    /**
     * Returns the tag unchanged, and makeTag does the same.
     */
    public static String buildTag(String tag) {
        return tag;
    }

    public static String makeTag(String tag) {
        return buildTag(tag);
    }

    /**
     * String.valueOf turns a null message into the text "null". The same holds for every method in
     * this class.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * The Throwable's stack trace is logged with the message.
     */
    public static void log(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        debug(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.i(tag, String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * Logs at info level, the same as info and b.
     */
    public static void a(String tag, String msg) {
        info(tag, msg);
    }

    public static void b(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    /**
     * Another name for error, at the same level.
     */
    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
