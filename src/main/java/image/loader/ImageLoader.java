package image.loader;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The app's image loader: loads a URL into an ImageView through Glide, skipped for a finished
 * screen.
 */
public class ImageLoader {
    public static class Holder {
        public static final ImageLoader INSTANCE = new ImageLoader();
    }

    public void loadImage(Activity activity, String url, ImageView imageView, int placeholder) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Glide.with(activity).load(url).placeholder(placeholder).into(imageView);
    }
}
