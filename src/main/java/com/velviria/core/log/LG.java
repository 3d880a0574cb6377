package com.velviria.core.log;

import android.util.Log;

/**
 * Error log of the core module.
 */
public final class LG {
    public static void e(String tag, String msg, Throwable e) {
        // A null throwable logs the message alone.
        Log.e(tag, msg, e);
    }
}
