/*
 * Handles long presses on the WebView. When the hit test reports an image, it stores the image
 * source in the shared WebImageSaver and shows a small popup near the last touch point. Tapping
 * the popup's image button loads that URL into a bitmap and, on success, requests permission and
 * saves. On load failure it decodes the URL as inline base64 when it starts with "data:image". The
 * method returns false on every path.
 */
package app.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Toast;

import image.loader.ImageLoader;

import mmc.image.BitmapLoader;
import mmc.image.LoadImageCallback;

import oms.mmc.R;

public class WebLongClickListener implements View.OnLongClickListener {

    public final WebImageSaver saver;

    public WebLongClickListener(WebImageSaver saver) {
        this.saver = saver;
    }

    @Override
    public boolean onLongClick(View v) {
        // The view must be a WebView, or the cast fails.
        final WebView.HitTestResult result = ((WebView) v).getHitTestResult();
        if (null == result) {
            return false;
        }

        int type = result.getType();
        // An unknown hit type gets no popup.
        if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
            return false;
        }

        // The popup is inflated for every known hit type but shown only for IMAGE_TYPE.
        View popView = View.inflate(saver.context, R.layout.alc_web_popwindow, null);
        final PopupWindow popupWindow = new PopupWindow(
                popView,
                saver.dpToPx(120),
                saver.dpToPx(45)
        );
        popupWindow.setOutsideTouchable(true);


        // 保存图片
        View contentView = popupWindow.getContentView();
        contentView.findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();


                // imageUrl is read at tap time; it was set when the popup was shown.
                if (TextUtils.isEmpty(saver.imageUrl)) {
                    Toast.makeText(saver.context, R.string.lingji_web_photo_fail, Toast.LENGTH_SHORT).show();
                    return;
                }

                // 开始保存图片
                ImageLoader controller = ImageLoader.Holder.INSTANCE;
                Activity activity = saver.activity;
                String imageUrl = saver.imageUrl;
                LoadImageCallback callback =new LoadImageCallback() {
                    // Only data:image URLs get a local fallback; a failed load of any other URL
                    // ends without a message.
                    @Override
                    public void onFail() {
                        // 加载失败
                        if (saver.imageUrl.startsWith("data:image")) {
                            Bitmap bitmap = saver.decodeBase64(saver.imageUrl);
                            WebImageSaver.requestSave(saver, bitmap);
                        }
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // 加载成功
                        WebImageSaver.requestSave(saver, bitmap);
                    }
                };
                // The load is skipped when the loader reports the activity as invalid.
                if (!controller.isContextInvalid(activity)) {
                    BitmapLoader.loadImageToBitmap(activity, imageUrl, callback);
                }
            }
        });


        if (type == WebView.HitTestResult.PHONE_TYPE) {

        } else if (type == WebView.HitTestResult.EMAIL_TYPE) {

        } else if (type == WebView.HitTestResult.GEO_TYPE) {

        } else if (type == WebView.HitTestResult.IMAGE_TYPE) {// 图形
            // 长按操作项
            saver.imageUrl = result.getExtra(); // 那么这个extra就是img的src属性的值
            // The popup is placed at the coordinates WebTouchListener recorded, 10 pixels lower.
            popupWindow.showAtLocation(v, Gravity.LEFT | Gravity.TOP, saver.touchX, saver.touchY + 10);
        }

        return false;
    }
}
