/*
 * Loads a URL as a bitmap through Glide and reports success or failure to a callback.
 */
package mmc.image;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/** Loads a picture URL as a bitmap through Glide and hands it to a callback. */
public class BitmapLoader {

    public static void loadImageToBitmap(Activity activity, String url, final LoadImageCallback callback) {
        // Glide.with throws for a destroyed activity, so call this while the activity is alive.
        // The bare SimpleTarget asks Glide for the original size.
        Glide.with(activity).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                callback.onSuccess(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                // The exception is dropped, so onFail carries no reason.
                callback.onFail();
            }
        });
    }
}
