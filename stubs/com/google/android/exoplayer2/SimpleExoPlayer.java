// Stand-in for ExoPlayer 2.9's SimpleExoPlayer (see scheduler.Scheduler): no decoding and no audio output (a device).
// prepare() reports BUFFERING, then READY on the player's looper; while READY and playing, ENDED follows after
// PLAY_MS. Every change goes to the listeners' onPlayerStateChanged, as ExoPlayer reports it. The constructor is 2.9's
// (protected there; the app calls it, so public here).
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {
    static final long PLAY_MS = 1000;
    private final Handler handler;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable ready = () -> setState(STATE_READY);
    private final Runnable end = () -> setState(STATE_ENDED);
    private boolean playWhenReady;
    private int state = STATE_IDLE;

    public SimpleExoPlayer(Context context, DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector,
                           DefaultLoadControl loadControl, Object drmSessionManager, BandwidthMeter bandwidthMeter,
                           AnalyticsCollector.Factory analyticsCollectorFactory, Looper looper) {
        handler = new Handler(looper);
    }

    @Override
    public void addListener(EventListener listener) {
        // A listener added twice is called twice here; ExoPlayer 2.9 keeps its listeners in a set,
        // so it hears each change once.
        listeners.add(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        setState(STATE_BUFFERING);
        handler.post(ready);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            setState(state);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void stop() {
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        state = STATE_IDLE;
    }

    private void setState(int newState) {
        state = newState;
        handler.removeCallbacks(end);
        if (newState != STATE_BUFFERING) handler.removeCallbacks(ready);
        if (newState == STATE_READY && playWhenReady) handler.postDelayed(end, PLAY_MS);
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, newState);
    }
}
