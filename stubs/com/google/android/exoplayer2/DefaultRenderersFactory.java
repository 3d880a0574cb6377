// Stand-in for ExoPlayer 2.9's DefaultRenderersFactory (see scheduler.Scheduler): no renderers, audio output is a device.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
