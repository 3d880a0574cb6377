/*
 * Builds a VIEW intent for the URL with the new-task flag, so a non-activity context can start it;
 * any launch failure is only printed.
 */
package tool.web.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a URL in an outside browser. */
public class ActivityUtils {

    public static void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
