/*
 * Keeps one audio player for the app and shows its playback as a speaker animation in whichever
 * ImageView is stored in voiceView. The constructor builds a SimpleExoPlayer, an HTTP proxy cache
 * that saves downloads to disk under an .mp3 file name, and a data source factory with a custom
 * user agent, then registers itself as the player's listener. State changes go through
 * onPlayerStateChanged into playState, and updateVoiceView turns that into starting or stopping
 * the shared AnimationDrawable. Callers assign voiceView before playback, and the END state clears
 * it.
 */
package com.velviria.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.danikula.videocache.file.FileNameGenerator;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.velviria.base.R;

import com.danikula.videocache.Config;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.Preconditions;
import com.danikula.videocache.file.TotalSizeLruDiskUsage;
import com.danikula.videocache.headers.EmptyHeadersInjector;
import com.danikula.videocache.sourcestorage.DatabaseSourceInfoStorage;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.io.File;

import app.base.BaseApplication;

public class ExoPlayerManager implements Player.EventListener {
    public static ExoPlayerManager instance;
    public ExoPlayer player;
    public HttpProxyCacheServer cacheFactory;
    public DefaultDataSourceFactory dataSourceFactory;

    /**
     * Creation is double-checked, so only the first call's context builds the player. Later calls
     * ignore their argument and return the same object.
     */
    public static ExoPlayerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ExoPlayerManager.class) {
                if (instance == null) {
                    instance = new ExoPlayerManager(context);
                }
            }
        }
        return instance;
    }

    public ExoPlayerManager(Context context) {
        // 1.创建player
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        // Player callbacks arrive on the looper that Util.getLooper() picks: the calling thread's
        // if it has one, else the main thread's.
        Looper eventLooper = Util.getLooper();
        AnalyticsCollector.Factory analyticsCollector = new AnalyticsCollector.Factory();
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        player = new SimpleExoPlayer(context, renderersFactory, trackSelector, loadControl, null, bandwidthMeter, analyticsCollector, eventLooper);

        // 2.创建dataSource
        DatabaseSourceInfoStorage defaultDataSource = new DatabaseSourceInfoStorage(context);
        Preconditions.checkNotNull(context);
        // The LRU limit on the cache's total size is 1024 × 1024 × 512 = 536,870,912 bytes, or 512
        // MiB.
        TotalSizeLruDiskUsage cacheEvictor = new TotalSizeLruDiskUsage(1024L * 1024 * 512);
        EmptyHeadersInjector databaseProvider = new EmptyHeadersInjector();
        File file;
        // External storage is used only when mounted. Otherwise the folder nests under the app's
        // internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String folderPath = "/Android/" + context.getPackageName() + "/cache/audio-cache";
            file = new File(Environment.getExternalStorageDirectory(), folderPath);
        } else {
            file = new File(context.getCacheDir(), "/cache/audio-cache");
        }
        FileNameGenerator fileNameGenerator = new Mp3NameGenerator();
        Config cacheDataSource = new Config(file, fileNameGenerator, cacheEvictor, defaultDataSource, databaseProvider);
        cacheFactory = new HttpProxyCacheServer(cacheDataSource);

        // Falls back to "?" when the package lookup fails, so the agent then begins "audio/mpeg/?
        // (Linux;Android ".
        String version = "?";
        try {
            String pkName = context.getPackageName();
            version = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String userAgent = "audio/mpeg" + "/" +
                version + " (Linux;Android " + Build.VERSION.RELEASE + ") " +
                "ExoPlayerLib/2.9.1";

        dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);

        // 3.给player添加监听
        player.addListener(this);

        // Loaded up front so that the PAUSE and END branches of updateVoiceView call stop() on a
        // non-null animation.
        loadVoiceDrawable();
    }

    public class Mp3NameGenerator implements FileNameGenerator {

        @Override
        public String generate(String url) {
            int start = url.lastIndexOf("/");
            return url.substring(start + 1) + ".mp3";
        }
    }

    /**
     * Cleared when playback ends. Nothing else in this class sets it.
     */
    public String currentUrl;
    public boolean prepared;

    /**
     * This override and every other one below except onPlayerStateChanged only forward to the
     * interface defaults.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    /**
     * The previous state seen by onPlayerStateChanged. It starts at 0, which matches none of the
     * Player state constants tested.
     */
    public int lastPlaybackState;

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Transitions are matched on both previous and new state. Buffering to ready means START
        // whatever playWhenReady is. Ready to ready gives RESTART or PAUSE by playWhenReady. Any
        // move to ENDED or IDLE is handled whatever came before. Other moves, such as ready back
        // to buffering, leave playState unchanged.
        if (lastPlaybackState == Player.STATE_BUFFERING && playbackState == Player.STATE_READY) {
            playState = PlayState.START;
            updateVoiceView();
        } else if (lastPlaybackState == Player.STATE_READY && playbackState == Player.STATE_READY) {
            if (playWhenReady) {
                playState = PlayState.RESTART;
                updateVoiceView();
            } else {
                playState = PlayState.PAUSE;
                updateVoiceView();
            }
        } else if (playbackState == Player.STATE_ENDED) {
            playState = PlayState.END;
            updateVoiceView();
            currentUrl = null;
        } else if (playbackState == Player.STATE_IDLE) {
            // IDLE resets playState without touching the view, so the image keeps whatever frame
            // it shows.
            playState = PlayState.NONE;
        }

        // Stored for every event, including unmatched ones, so the next call compares against the
        // latest state.
        lastPlaybackState = playbackState;
    }

    public PlayState playState = PlayState.NONE;

    public enum PlayState {
        NONE,
        START,
        PAUSE,
        RESTART,
        END
    }

    /**
     * Does nothing when no view is attached. START and RESTART both load and start the shared
     * animation. PAUSE and END stop it and show the static voice_3 frame. NONE changes nothing.
     */
    public final void updateVoiceView() {
        if (voiceView != null) {
            if (playState == PlayState.START) {
                loadVoiceDrawable();
                voiceView.setImageDrawable(voiceAnimation);
                voiceAnimation.start();
            } else if (playState == PlayState.PAUSE) {
                voiceAnimation.stop();
                voiceView.setImageResource(R.drawable.voice_3);
            } else if (playState == PlayState.RESTART) {
                loadVoiceDrawable();
                voiceView.setImageDrawable(voiceAnimation);
                voiceAnimation.start();
            } else if (playState == PlayState.END) {
                //已经播放完，停止动画
                voiceAnimation.stop();
                voiceView.setImageResource(R.drawable.voice_3);
                // Once the view is detached, later events cannot animate it until a caller assigns
                // voiceView again.
                voiceView = null;
            }
        }
    }

    /**
     * One animation object shared by every view that is assigned to voiceView.
     */
    public AnimationDrawable voiceAnimation;

    public final void loadVoiceDrawable() {
        if (voiceAnimation == null) {
            // Read from the application's resources, not from a passed context. The cast requires
            // player_voice to be an animation-list drawable.
            voiceAnimation = (AnimationDrawable) BaseApplication.instance.getResources().getDrawable(R.drawable.player_voice);
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    /**
     * Errors are reflected neither in playState nor in the view.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Player.EventListener.super.onPlayerError(error);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    /**
     * Assigned by callers to the icon to animate. The END state sets it back to null.
     */
    public ImageView voiceView;
}
