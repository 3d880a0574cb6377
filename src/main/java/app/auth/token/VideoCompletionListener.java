/*
 * Completion callback that calls start() on the wrapped a_2 view again and then replaces the
 * player's info listener with one that leaves every info event unhandled.
 */
package app.auth.token;

import android.media.MediaPlayer;

import com.chuanglan.shanyan_sdk.view.a_2;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final a_2 videoView;

    public VideoCompletionListener(a_2 videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.videoView.start();
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                // Returning false marks each info event as not handled.
                return false;
            }
        });
    }
}
