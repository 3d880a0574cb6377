// Stand-in for ExoPlayer 2.9's Timeline (see scheduler.Scheduler).
package com.google.android.exoplayer2;

public abstract class Timeline {
}
