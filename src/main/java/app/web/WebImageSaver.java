/*
 * Holds the shared state for saving an image out of a WebView: the last touch point, the image URL
 * chosen on long press, and the activity and context used for toasts and broadcasts.
 * WebTouchListener writes the coordinates, and WebLongClickListener sets imageUrl and loads the
 * bitmap. requestSave then asks for storage write permission, and SaveImagePermissionListener
 * calls saveImage once it is granted. saveImage writes a JPEG to a folder on external storage and
 * broadcasts a media-scan request for it.
 */
package app.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.Toast;

import oms.mmc.permissionshelper.PermissionsHelper;

import java.io.File;
import java.io.FileOutputStream;

import oms.mmc.R;

/**
 * 保存图片
 */
public class WebImageSaver {


    /**
     * Pixel coordinates relative to the web view, overwritten on every touch and read when the
     * popup is placed.
     */
    public int touchX;// 存储一下坐标
    public int touchY;

    public String imageUrl;
    public WebView webView;
    public Activity activity;
    public Context context;

    public PermissionsHelper permissionRequester;

    public WebImageSaver(Activity activity, WebView webView) {
        this.webView = webView;
        this.activity = activity;
        this.permissionRequester = new PermissionsHelper();
        context = webView.getContext();
    }





    /**
     * Expects a data URL of the form prefix,payload and decodes the text after the first comma.
     * With no comma, split[1] throws and the method returns null. It also returns null for bad
     * base64 or bytes that do not form an image.
     */
    public Bitmap decodeBase64(String imageUrl) {
        String[] split = imageUrl.split(",");
        Bitmap decodedByte = null;
        try {
            byte[] decode = Base64.decode(split[1], Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodedByte;
    }



    /**
     * 请求权限，响应成功后保存图片
     */
    public static void requestSave(WebImageSaver saver, Bitmap bitmap) {
        // The helper's listener is replaced on every call, so the bitmap from the latest request
        // is the one saved.
        PermissionsHelper permission = saver.permissionRequester;
        permission.permissionsListener = new SaveImagePermissionListener(saver, bitmap);
        // The activity is assigned to the helper inline before the request, using request code
        // 250.
        permission.requestPermissions(permission.activity = saver.activity, 250, null, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * 保存图片到到手机相册
     */
    public final void saveImage(Bitmap bitmap) {
        String savePath;
        File filePic;
        try {
            // A null bitmap ends with the failure toast and no file.
            if (bitmap == null || bitmap.equals("")) {
                Toast.makeText(context, R.string.lingji_web_photo_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            // When external storage is not mounted, nothing is written and no message is shown.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TalvaVanImage/";
                File fileDir = new File(savePath);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }

                // The name is the current time in milliseconds, for example 1700000000000.jpg.
                filePic = new File(savePath, System.currentTimeMillis() + ".jpg");;
                FileOutputStream fos = new FileOutputStream(filePic);
                // JPEG at quality 90.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
                Toast.makeText(activity, activity.getString(R.string.lingji_save_path), Toast.LENGTH_SHORT).show();

                Uri uri = Uri.fromFile(filePic);//通知图库更新
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePic.getPath())));
            }
        } catch (Exception e) {
            // Any I/O failure is only printed, and the user sees no toast.
            e.printStackTrace();
        }
    }

    /**
     * dp转px
     */
    public int dpToPx(int dp) {
        float scale = activity.getResources().getDisplayMetrics().density;
        // The added 0.5 rounds to the nearest pixel: at density 2.0, 120 dp gives 240.5, which
        // truncates to 240.
        return (int) (dp * scale + 0.5f);
    }
}
