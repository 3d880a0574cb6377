package app.common.text.format;

import app.util2.Logger;

/**
 * The one-key login SDK's log text helpers (the name is the renamer's): builders for log lines and the
 * exception log.
 */
public class ErrorLogger {
    public static String concat(long value, String suffix) {
        return value + suffix;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendAndBuild(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    /**
     * Example: ("a", 1, "b", 2, "c") gives "a1b2c".
     */
    public static StringBuilder newBuilder(String a, int b, String c, int d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder newLog(String text) {
        return new StringBuilder(text);
    }

    public static String newLog(Throwable e, String text) {
        // Appends e.toString(): the class name and message, without the stack trace.
        return text + e;
    }

    public static void logException(Throwable e, CharSequence text) {
        Logger.error(String.valueOf(text), e);
    }
}
