/*
 * Routes every call through log(level, tag, msg, e), which prints to logcat only while debug is
 * on. The named variants pick a level and, where no tag is given, use "Logger". A throwable is
 * appended as its stack trace on a new line.
 */
package app.util2;

import android.util.Log;

/**
 * The project's debug logger: writes to logcat while debug is on.
 */
public final class Logger {
    public static boolean debug = false;
    public static boolean externalStorageReady;
    /** Folder of the error logs that UmengConfig reports. */
    public static String errorLogPath;

    /**
     * Nothing is printed until this is called with true; debug starts false.
     */
    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void log(String msg) {
        log(Log.DEBUG, "Logger", msg, null);
    }

    public static void log(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable e) {
        log(Log.DEBUG, tag, msg, e);
    }

    public static void log(int level, String tag, String msg, Throwable e) {
        if (debug) {
            // Either way a null message prints as "null": String.valueOf converts it when there is
            // no throwable, and string concatenation converts it when there is one.
            Log.println(level, tag, e == null ? String.valueOf(msg) : msg + "\n" + Log.getStackTraceString(e));
        }
    }

    public static void info(String msg) {
        log(Log.INFO, "Logger", msg, null);
    }

    /**
     * The title serves as the logcat tag, at WARN level.
     */
    public static void remind(String title, String msg) {
        log(Log.WARN, title, msg, null);
    }

    public static void warn(String msg) {
        log(Log.WARN, "Logger", msg, null);
    }

    public static void error(String msg) {
        log(Log.ERROR, "Logger", msg, null);
    }

    public static void error(String msg, Throwable e) {
        log(Log.ERROR, "Logger", msg, e);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    /**
     * Logs at INFO with a caller-given tag.
     */
    public static void i(String tag, String msg, Throwable e) {
        log(Log.INFO, tag, msg, e);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable e) {
        log(Log.DEBUG, tag, msg, e);
    }

    /**
     * Logs to logcat at INFO like the others; nothing here writes a file.
     */
    public static void write(String tag, String msg, Throwable e) {
        log(Log.INFO, tag, msg, e);
    }
}
