// Stand-in for ExoPlayer 2.9's upstream.DefaultLoadErrorHandlingPolicy (see scheduler.Scheduler).
package com.google.android.exoplayer2.upstream;

public class DefaultLoadErrorHandlingPolicy {
}
