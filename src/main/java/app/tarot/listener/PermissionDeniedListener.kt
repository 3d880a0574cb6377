/*
 * Permission callback that shows one toast naming each denied permission and does nothing when
 * permissions are granted.
 */
package app.tarot.listener

import app.common.ToastHelper
import oms.mmc.permissionshelper.PermissionsListener

class PermissionDeniedListener : PermissionsListener {

    override fun onDenied(deniedPermissions: Array<String>) {
        var i = 0
        val size = deniedPermissions.size
        while (i < size) {
            ToastHelper.getInstance().showToast(deniedPermissions[i] + " 权限被拒绝")
            i++
        }
    }

    override fun onGranted() {}
}
