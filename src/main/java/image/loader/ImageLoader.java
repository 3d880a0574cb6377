/*
 * Loads picture URLs into image views through Glide. loadImage first checks that the screen is
 * still alive and then passes the work to the nested Loader, which can also crop the picture to a
 * circle or to rounded corners. Holder gives one shared instance, and that instance keeps a single
 * Loader. Calls made straight through getLoader skip the liveness check.
 */
package image.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * The app's image loader: loads a URL into an ImageView through Glide, skipped for a finished
 * screen. The callers reach it under several facade names; this one class serves them all.
 */
public class ImageLoader {
    public static class Holder {
        public static final ImageLoader INSTANCE = new ImageLoader();
    }

    private final Loader loader = new Loader();

    /** True when the context is an activity that is finishing or gone. */
    public boolean isContextInvalid(Context context) {
        if (!(context instanceof Activity)) {
            // Any context that is not an activity, such as the application context, counts as
            // valid. Only null is rejected.
            return context == null;
        }
        Activity activity = (Activity) context;
        return activity.isFinishing() || activity.isDestroyed();
    }

    public Loader getLoader() {
        return loader;
    }

    public void loadImage(Activity activity, String url, ImageView imageView, int placeholder) {
        if (!isContextInvalid(activity)) {
            loader.loadUrlImage(activity, imageView, url, placeholder);
        }
    }

    public static class Loader {
        public void loadUrlImage(Activity activity, ImageView imageView, String url, int placeholder) {
            Glide.with(activity).load(url).placeholder(placeholder).into(imageView);
        }

        public void loadUrlImageToRound(Activity activity, ImageView imageView, String url, int placeholder) {
            loadRounded(activity, imageView, url, placeholder, -1);
        }

        public void loadUrlImageToCorner(Activity activity, ImageView imageView, String url, int placeholder) {
            // This is 8 dp converted to pixels, so a screen with density 3 gets a 24 px corner
            // radius.
            loadRounded(activity, imageView, url, placeholder, 8 * activity.getResources().getDisplayMetrics().density);
        }

        /** A negative radius makes the picture a circle. */
        private void loadRounded(final Activity activity, final ImageView imageView, String url, int placeholder,
                                 final float radius) {
            // asBitmap makes Glide deliver a Bitmap that can be wrapped below. centerCrop fills
            // the target box before the corners are cut.
            Glide.with(activity).load(url).asBitmap().placeholder(placeholder).centerCrop()
                    .into(new BitmapImageViewTarget(imageView) {
                        // Overrides the default behaviour of setting the bare bitmap. The bitmap
                        // is wrapped in a drawable that clips it instead.
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable drawable =
                                    RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                            // loadUrlImageToRound passes -1 and so takes this branch. setCircular
                            // overrides any corner radius.
                            if (radius < 0) {
                                drawable.setCircular(true);
                            } else {
                                drawable.setCornerRadius(radius);
                            }
                            imageView.setImageDrawable(drawable);
                        }
                    });
        }
    }
}
