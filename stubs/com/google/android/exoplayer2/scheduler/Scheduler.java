// Stand-in for ExoPlayer 2.9's scheduler.Scheduler. The served ExoPlayer (2.14.2, 2.19.1) declares schedule,
// cancel and getSupportedRequirements, which the app's PlatformScheduler (a helper class under this name) lacks.
package com.google.android.exoplayer2.scheduler;

public interface Scheduler {
}
