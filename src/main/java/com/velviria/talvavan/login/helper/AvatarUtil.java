/*
 * Lets the user change the avatar. startPick launches the camera when pickType is 0 (request 102)
 * or the gallery when pickType is 1 (request 101). The host activity must forward results to
 * onActivityResult. Both sources end in a local file path passed to goCropHeadImg with request
 * 103. The crop result's "ext_uri" path is then delivered to changedImgListener. imageUri and
 * imageFile hold the camera target between startPick and the 102 result, so the same instance must
 * handle both.
 */
package com.velviria.talvavan.login.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import app.login.util.LoginUtils;
import login.ui.common.ToastHelper;

import oms.mmc.permissionshelper.PermissionsHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**<br>描述       修改头像
 */
public class AvatarUtil {

    public Activity activity;
    public PermissionsHelper handler = new PermissionsHelper();
    public String authority;
    public Fragment fragment;
    public int pickType;
    public Uri imageUri;
    public File imageFile;
    public IReceivedChangedImg changedImgListener;

    public AvatarUtil(Activity activity) {
        this.activity = activity;
        // The authority is the package name plus a fixed suffix. FileProvider.getUriForFile throws
        // unless a provider with this exact authority is declared.
        authority = activity.getPackageName() + ".mmc.sdk.share.provider";
    }


    public static void startPick(final AvatarUtil avatarUtil) {

        // Any pickType other than 0 or 1 launches nothing.
        if (avatarUtil.pickType == 0) {
            File imgFile = LoginUtils.createImageFile();
            // From API 24 on, a content URI from FileProvider is used, because passing a file URI
            // to another app there raises FileUriExposedException. Older versions use the plain
            // file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                avatarUtil.imageUri = FileProvider.getUriForFile(avatarUtil.activity, avatarUtil.authority, imgFile);
            } else {
                avatarUtil.imageUri = Uri.fromFile(imgFile);
            }
            // Kept so the 102 branch can check that the camera really wrote the file.
            avatarUtil.imageFile = imgFile;

            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, avatarUtil.imageUri);
            avatarUtil.activity.startActivityForResult(intentFromCapture, 102);

        } else if (avatarUtil.pickType == 1) {
            Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
            intentFromGallery.setType("image/*");
            avatarUtil.activity.startActivityForResult(intentFromGallery, 101);
        }

    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    ToastHelper toastHelper = ToastHelper.getInstance();
                    // The picked content is copied into a fresh local file first, so the cropper
                    // gets a file path rather than a content URI.
                    if (data.getData() != null) {
                        InputStream is = null;
                        try {
                            is = activity.getContentResolver().openInputStream(data.getData());
                            File imgFile = LoginUtils.createImageFile();
                            LoginUtils.copyStream(is, imgFile);
                            ILoginMsgClick intent = LoginMsgHandler.getInstance().loginMsgClick;
                            if (intent != null) {
                                intent.goCropHeadImg(activity, imgFile.getAbsolutePath(), 103);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            toastHelper.showTextRes(activity, R.string.talvavan_profile_change_head_noimg);
                        } finally {
                            if (null != is) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        toastHelper.showTextRes(activity, R.string.talvavan_profile_change_head_noimg);
                    }

                }
                break;
            case 102:

                if (resultCode == Activity.RESULT_OK) {
                    // The camera result carries no data, so success is judged by whether the
                    // target file exists.
                    if (imageFile == null || !imageFile.exists()) {
                        ToastHelper.getInstance().showTextRes(activity, R.string.talvavan_profile_change_head_noimg);
                    } else {
                        ILoginMsgClick intent = LoginMsgHandler.getInstance().loginMsgClick;
                        if (intent != null) {
                            intent.goCropHeadImg(activity, imageFile.getAbsolutePath(), 103);
                        }
                    }
                }
                break;
            case 103:
                if (resultCode == Activity.RESULT_OK) {
                    if (null != changedImgListener) {
                        // The cropped image path comes back under the "ext_uri" extra and is sent
                        // to the listener only if one is set.
                        String path = data.getStringExtra("ext_uri");
                        changedImgListener.onReceivedChangedImg(path);
                    }
                }
                break;
            default:
                break;

        }

    }

    /**
     * 接收裁剪后的头像图片路径
     */
    public interface IReceivedChangedImg {
        void onReceivedChangedImg(String imgPath);
    }

}
