/*
 * Banner image loader that gives each path, of any type, to Glide for loading into the given
 * ImageView.
 */
package calravio.talvavan.com.lib.weight;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import com.bumptech.glide.Glide;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path).into(imageView);
    }

}
