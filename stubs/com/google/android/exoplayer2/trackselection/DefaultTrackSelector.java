// Stand-in for ExoPlayer 2.9's trackselection.DefaultTrackSelector (see scheduler.Scheduler).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
