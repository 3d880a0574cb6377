// Stand-in for ExoPlayer 2.9's upstream.BandwidthMeter (see scheduler.Scheduler).
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
