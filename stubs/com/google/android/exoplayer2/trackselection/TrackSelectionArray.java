// Stand-in for ExoPlayer 2.9's trackselection.TrackSelectionArray (see scheduler.Scheduler).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
