/*
 * Logging helpers where logInfo hands off to log, and both log and logThrowable only turn the
 * category into a string, so no message, level or throwable is written.
 */
package app.login.util;

/**
 * 功能描述：日志
 */
public class LogUtils {

    public static void logInfo(Object category, String message) {
        log(android.util.Log.INFO, category, message, null);
    }

    // 日志输出已关闭，只保留分类的字符串转换
    public static void logThrowable(Object category, String message, Throwable t) {
        String.valueOf(category);
    }

    // 日志输出已关闭，只保留分类的字符串转换
    public static void log(int level, Object category, String message, Throwable t) {
        String.valueOf(category);
    }
}
