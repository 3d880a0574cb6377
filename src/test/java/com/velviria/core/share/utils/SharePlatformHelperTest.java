/*
 * Installs two packages in Robolectric's package manager and checks that getEnableSharePlatform
 * returns only the platforms whose app is present, by name and in the order asserted.
 */
package com.velviria.core.share.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.launch.ShareTarget;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The platforms of assets/ShareSDK.xml whose client app is installed, in their SortId order. */
@RunWith(RobolectricTestRunner.class)
public class SharePlatformHelperTest {
    @Test
    public void listsTheInstalledPlatformsInTheirOrder() {
        Context ctx = RuntimeEnvironment.getApplication();
        for (String pkg : new String[]{"com.sina.weibo", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(ctx.getPackageManager()).installPackage(info);
        }
        List<String> names = new ArrayList<>();
        for (ShareTarget target : SharePlatformHelper.getEnableSharePlatform(ctx)) names.add(target.name);
        // The expected order is the reverse of the install order, so the helper sorts by its own
        // configuration, not by the package manager.
        assertEquals("[微信, 新浪微博]", names.toString());
    }
}
