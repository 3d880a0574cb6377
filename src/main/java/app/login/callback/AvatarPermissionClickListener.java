/*
 * Handles the choice made in the avatar source dialog: it records the picked item on the shared
 * AvatarUtil and, on API 23 and above, asks for the permission that choice needs before picking;
 * on older versions it starts picking at once. A granted permission comes back through
 * AvatarPermissionListener, which then starts the pick.
 */
package app.login.callback;

import android.content.DialogInterface;
import android.os.Build;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.helper.AvatarUtil;

public class AvatarPermissionClickListener implements DialogInterface.OnClickListener{

    public final AvatarUtil avatarUtil;

    public AvatarPermissionClickListener(AvatarUtil avatarUtil) {
        this.avatarUtil = avatarUtil;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The choice is stored on the shared AvatarUtil so the permission check below and later
        // steps read the same value.
        avatarUtil.pickType = which;
        int code = 105;
        if (Build.VERSION.SDK_INT >= 23) {
            String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
            // Item 0 needs the camera; any other item keeps the storage permission.
            if(avatarUtil.pickType == 0) {
                permission = "android.permission.CAMERA";
            }
            avatarUtil.handler.permissionsListener = new AvatarPermissionListener(avatarUtil);
            avatarUtil.handler.activity = avatarUtil.activity;
            Object object = avatarUtil.fragment;
            if (object == null) {
                object = avatarUtil.activity;
            }

            String message = avatarUtil.activity.getString(R.string.talvavan_profile_change_permission_text);
            avatarUtil.handler.requestPermissions(object, code, new String[]{message}, permission);
        } else {
            AvatarUtil.startPick(avatarUtil);
        }
    }
}
