package oms.mmc.permissionshelper;

/** Result of a runtime permission request made through PermissionsHelper. */
public interface PermissionsListener {
    void onGranted();

    /**
     * Gets only the denied permissions, not the whole request.
     */
    void onDenied(String[] permissions);
}
