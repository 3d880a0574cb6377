// Stand-in for ExoPlayer 2.9's upstream.DefaultDataSourceFactory (see scheduler.Scheduler): reads nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
