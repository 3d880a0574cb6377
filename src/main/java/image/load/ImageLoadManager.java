package image.load;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a url into an image view with Glide, showing the placeholder (when not 0) meanwhile; does nothing once
 * the activity is finishing.
 */
public class ImageLoadManager {

    public static class Holder {
        public static final ImageLoadManager INSTANCE = new ImageLoadManager();
    }

    public void loadImage(Activity activity, String url, ImageView imageView, int placeholder) {
        // Glide.with throws for a destroyed activity, so this check must come before it.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        // 0 is not a valid resource id, so it means no placeholder.
        if (placeholder != 0) {
            Glide.with(activity).load(url).placeholder(placeholder).into(imageView);
        } else {
            Glide.with(activity).load(url).into(imageView);
        }
    }
}
