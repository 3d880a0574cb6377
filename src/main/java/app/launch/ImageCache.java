package app.launch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Downloaded launch images, one file per image url in the app's cache folder.
 */
public class ImageCache {

    public final File dir;

    public ImageCache(Context context) {
        dir = new File(context.getCacheDir(), "launch");
    }

    public File fileFor(String url) {
        // The file name is the url's hash in hex, so urls with equal hashes share a file. A null
        // url hashes the text "null".
        return new File(dir, Integer.toHexString(String.valueOf(url).hashCode()));
    }

    /** The downloaded image of that url, or null when it is not there. */
    public Bitmap loadBitmap(String url) {
        return BitmapFactory.decodeFile(fileFor(url).getPath());
    }
}
