package oms.mmc.util;

import android.graphics.Bitmap;

/**
 * 加载图片
 */
public interface ImageLoadUtil$ILoadImageListener {

    /**
     * 加载之后
     * @param bitmap
     */
    void onLoadSuccess(Bitmap bitmap);

    /**
     * 加载失败
     */
    void onLoadImageFail();
}
