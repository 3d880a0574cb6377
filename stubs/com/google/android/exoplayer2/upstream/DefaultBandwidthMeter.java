// Stand-in for ExoPlayer 2.9's upstream.DefaultBandwidthMeter (see scheduler.Scheduler).
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
