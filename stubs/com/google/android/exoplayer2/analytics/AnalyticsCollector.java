// Stand-in for ExoPlayer 2.9's analytics.AnalyticsCollector (see scheduler.Scheduler): its Factory only.
package com.google.android.exoplayer2.analytics;

public class AnalyticsCollector {
    public static class Factory {
    }
}
