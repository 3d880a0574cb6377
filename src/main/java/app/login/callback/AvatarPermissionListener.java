/*
 * Receives the runtime permission result requested by AvatarPermissionClickListener: a grant
 * starts the avatar pick on the shared AvatarUtil, and a denial shows the permission explanation
 * text as a toast.
 */
package app.login.callback;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.helper.AvatarUtil;

import login.ui.common.ToastHelper;

import oms.mmc.permissionshelper.PermissionsListener;

public class AvatarPermissionListener implements PermissionsListener {

    public final AvatarUtil avatarUtil;

    public AvatarPermissionListener(AvatarUtil avatarUtil) {
        this.avatarUtil = avatarUtil;
    }

    @Override
    public void onGranted() {
        AvatarUtil.startPick(avatarUtil);
    }

    @Override
    public void onDenied(String[] permissions) {
        ToastHelper.getInstance().showTextRes(avatarUtil.activity, R.string.talvavan_profile_change_permission_text);
    }
}
