// Stand-in for ExoPlayer 2.9's source.ExtractorMediaSource (see scheduler.Scheduler).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

public final class ExtractorMediaSource implements MediaSource {
    /**
     * Ignores every argument, whereas ExoPlayer's source loads media from uri.
     */
    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
                                DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy, String customCacheKey,
                                int continueLoadingCheckIntervalBytes, Object tag) {
    }
}
