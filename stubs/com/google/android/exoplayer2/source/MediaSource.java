// Stand-in for ExoPlayer 2.9's source.MediaSource (see scheduler.Scheduler).
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
