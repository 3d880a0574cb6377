// Stand-in for ExoPlayer 2.9's util.Util (see scheduler.Scheduler): the members the app calls.
package com.google.android.exoplayer2.util;

import android.os.Build;
import android.os.Looper;

public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    /** The calling thread's looper, else the main looper. */
    public static Looper getLooper() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }
}
