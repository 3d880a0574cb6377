/*
 * Asks for only the permissions the activity lacks. If none are missing, onGranted is called at
 * once with no system prompt. The stored requestCode filters the results that are forwarded here.
 */
package oms.mmc.permissionshelper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests runtime permissions for an activity or a fragment and tells the listener whether they
 * were granted; the host forwards its onRequestPermissionsResult here.
 */
public class PermissionsHelper {
    public PermissionsListener permissionsListener;
    public Activity activity;
    public int requestCode;

    /** target is the Fragment or Activity that asks; messages explain why (not shown here). */
    public void requestPermissions(Object target, int requestCode, String[] messages, String... permissions) {
        this.requestCode = requestCode;
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            // The activity field, not target, is checked, so it must be set before this call.
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            // No null check here, unlike the result path; the listener must already be set.
            permissionsListener.onGranted();
        } else if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(missing.toArray(new String[0]), requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) target, missing.toArray(new String[0]), requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or arriving with no listener, are ignored.
        if (requestCode != this.requestCode || permissionsListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching result counts as denied. For example, empty
            // grantResults report every asked permission to onDenied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            permissionsListener.onGranted();
        } else {
            permissionsListener.onDenied(denied.toArray(new String[0]));
        }
    }
}
