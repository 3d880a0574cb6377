// Stand-in for ExoPlayer 2.9's util.Util (see scheduler.Scheduler): the members the app calls.
package com.google.android.exoplayer2.util;

import android.os.Build;

public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
