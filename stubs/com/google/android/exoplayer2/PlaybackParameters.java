// Stand-in for ExoPlayer 2.9's PlaybackParameters (see scheduler.Scheduler).
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
