package mmc.image;

import android.graphics.Bitmap;

/** The result of loading a picture as a bitmap. */
public interface LoadImageCallback {
    /**
     * Called when the picture could not be loaded; no bitmap is given.
     */
    void onFail();

    void onSuccess(Bitmap bitmap);
}
