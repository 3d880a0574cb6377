// Stand-in for Umeng visual tracking's com.umeng.vt.constants.AppMetaConstants: click/exposure tracking switches (off).
package com.umeng.vt.constants;

public class AppMetaConstants {
    public static int isClick;
    public static int isExposure;
}
