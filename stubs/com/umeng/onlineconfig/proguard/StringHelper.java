// Stand-in for Umeng online config's com.umeng.onlineconfig.proguard.StringHelper.
package com.umeng.onlineconfig.proguard;

public class StringHelper {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
