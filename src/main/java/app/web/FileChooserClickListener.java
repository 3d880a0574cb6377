/*
 * Handles a pick in a file-source dialog: index 0 takes a photo with the camera and any other
 * index opens a system image picker. Both paths start activities through the chrome client's
 * eventCallBack, each with its own request code. The camera path first needs camera permission and
 * stores the photo's output URI on the chrome client in cameraImageUri.
 */
package app.web;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import lib.common.util.ActivityUtils;

import java.io.File;
import java.io.IOException;

import oms.mmc.web.MMCWebChromeClient;

public class FileChooserClickListener implements DialogInterface.OnClickListener {
    public final MMCWebChromeClient chromeClient;

    public FileChooserClickListener(MMCWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // Without camera permission, it asks for it and ends this file request at once: the
            // multi-file callback gets null and the single-file callback is dropped.
            if (ContextCompat.checkSelfPermission(this.chromeClient.activity, "android.permission.CAMERA") != 0) {
                ActivityCompat.requestPermissions(this.chromeClient.activity, new String[]{"android.permission.CAMERA"}, 110);
                if (this.chromeClient.multiFileCallback != null) {
                    this.chromeClient.multiFileCallback.onReceiveValue(null);
                }
                if (this.chromeClient.singleFileCallback != null) {
                    this.chromeClient.singleFileCallback = null;
                    return;
                }
                return;
            }
            // The photo always goes to one fixed file in the external cache, so each capture
            // replaces the last; an existing file is deleted and recreated empty.
            File f = new File(this.chromeClient.activity.getExternalCacheDir(), "output_image.jpg");
            try {
                if (f.exists()) {
                    f.delete();
                    f.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The URI is kept on the chrome client and then passed to the capture intent as its
            // output extra.
            this.chromeClient.cameraImageUri = ActivityUtils.getFileUri(this.chromeClient.activity, f);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", this.chromeClient.cameraImageUri);
            this.chromeClient.eventCallBack.startActivityForResult(intent, 1323);
            return;
        }
        // Any non-zero index opens a content picker limited to openable images, wrapped in a
        // chooser with a prompt title.
        Intent chooseIntent = new Intent("android.intent.action.GET_CONTENT");
        chooseIntent.addCategory("android.intent.category.OPENABLE");
        chooseIntent.setType("image/*");
        this.chromeClient.eventCallBack.startActivityForResult(Intent.createChooser(chooseIntent, "请选择需要上传的文件"), 132);
    }
}
