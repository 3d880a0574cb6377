// Stand-in for ExoPlayer 2.9's ExoPlayer (see scheduler.Scheduler).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {
    void prepare(MediaSource mediaSource);

    void release();
}
