// Stand-in for Umeng common's com.umeng.commonsdk.debug.UMRTLog: a debug log line.
package com.umeng.commonsdk.debug;

public class UMRTLog {
    public static void i(String tag, String msg) {
        System.out.println(tag + ": " + msg);
    }
}
