// Stand-in for ExoPlayer 2.9's DefaultLoadControl (see scheduler.Scheduler).
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
