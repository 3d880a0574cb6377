/*
 * Exercises the avatar permission listener against a bare Robolectric activity, feeding permission
 * results straight to the helper's handler. The click first requests storage-write permission. A
 * denied result must start nothing and show the permission toast. A granted result must start a
 * content-picking intent with request code 101.
 */
package app.login.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.helper.AvatarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The avatar's gallery pick starts only once storage access is granted; a refusal says why. */
@RunWith(RobolectricTestRunner.class)
public class AvatarPermissionTest {
    @Test
    public void galleryOpensOnlyAfterGrant() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AvatarUtil util = new AvatarUtil(activity);
        new AvatarPermissionClickListener(util).onClick(null, 1);
        ShadowActivity shadow = shadowOf(activity);
        // The request is read from Robolectric's record, since no system prompt appears in the
        // test.
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadow.getNextStartedActivityForResult(); // the permission request itself

        // Results are fed with request code 105, which the handler must recognise for anything to
        // follow; the denial comes first, so the later grant shows the pick starts only then.
        util.handler.onRequestPermissionsResult(105, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // Null means no activity was started for the refusal.
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.talvavan_profile_change_permission_text), ShadowToast.getTextOfLatestToast());

        util.handler.onRequestPermissionsResult(105, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(101, pick.requestCode);
    }
}
