// Stand-in for Umeng visual tracking's com.umeng.vt.facade.EventFacade: monitor reports an SDK exception (printed).
package com.umeng.vt.facade;

import android.content.Context;

public class EventFacade {
    public static void monitor(Context context, String appKey, String page, String type, Throwable t) {
        System.err.println(type + " " + page + ": " + t);
    }
}
