/*
 * Handles push message actions. A URL opens through a view intent, and an in-app module request
 * just starts the app's launcher screen, ignoring its data. Subclasses can override any of the
 * methods.
 */
package lib.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velviria.core.action.messagehandle.IMessageHandlerBiz;

/**
 * Default handler of push messages: opens a pushed link or the app. The app's router extends it.
 */
public class ImageCache implements IMessageHandlerBiz {

    public void openInnerUrl(Context context, String url) {
        Intent intent = getOpenUrlIntent(url);
        // Allows the activity to start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app handles the URL, startActivity throws ActivityNotFoundException to the caller.
        context.startActivity(intent);
    }

    public void openInnerMoudle(Context context, String data) {
        launchApp(context);
    }

    public void launchApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Null when the package has no launcher activity, in which case nothing opens.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public Intent getOpenUrlIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
