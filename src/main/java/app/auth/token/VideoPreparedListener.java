/*
 * Once the player is prepared, installs an info listener that makes the wrapped a_2 view's
 * background transparent when the rendering-start code arrives.
 */
package app.auth.token;

import android.media.MediaPlayer;

import com.chuanglan.shanyan_sdk.view.a_2;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final a_2 videoView;

    public VideoPreparedListener(a_2 videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                // 3: video rendering has started
                if (what == 3) {
                    // Colour value 0 is fully transparent, so the view's content shows through.
                    VideoPreparedListener.this.videoView.setBackgroundColor(0);
                }
                // Returns true for every info code, so all of them count as handled, not only code
                // 3.
                return true;
            }
        });
    }
}
