// Stand-in for Umeng visual tracking's com.umeng.vt.utils.LogUtil: a debug log line.
package com.umeng.vt.utils;

public class LogUtil {
    public static void i(String tag, String msg) {
        System.out.println(tag + ": " + msg);
    }
}
