// Stand-in for ExoPlayer 2.9's source.TrackGroupArray (see scheduler.Scheduler).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
