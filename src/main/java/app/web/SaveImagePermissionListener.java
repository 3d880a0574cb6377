/*
 * Connects the permission request made in WebImageSaver.requestSave to the save itself: a grant
 * saves the held bitmap, and a denial shows a short toast.
 */
package app.web;

import android.graphics.Bitmap;
import android.widget.Toast;

import oms.mmc.R;
import oms.mmc.permissionshelper.PermissionsListener;

public class SaveImagePermissionListener implements PermissionsListener {

    public final WebImageSaver saver;
    /**
     * May be null when base64 decoding failed; saveImage then shows its failure toast.
     */
    public final Bitmap bitmap;

    public SaveImagePermissionListener(WebImageSaver saver, Bitmap bitmap) {
        this.saver = saver;
        this.bitmap = bitmap;
    }

    @Override
    public void onGranted() {
        saver.saveImage(bitmap);
    }

    @Override
    public void onDenied(String[] permissions) {
        Toast.makeText(saver.context, R.string.lingji_save_no_permission, Toast.LENGTH_SHORT).show();
    }
}
