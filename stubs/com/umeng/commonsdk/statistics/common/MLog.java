// Stand-in for Umeng common's com.umeng.commonsdk.statistics.common.MLog: a debug log line.
package com.umeng.commonsdk.statistics.common;

public class MLog {
    public static void i(String tag, String msg) {
        System.out.println(tag + ": " + msg);
    }
}
