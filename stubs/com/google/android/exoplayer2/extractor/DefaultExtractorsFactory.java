// Stand-in for ExoPlayer 2.9's extractor.DefaultExtractorsFactory (see scheduler.Scheduler).
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
