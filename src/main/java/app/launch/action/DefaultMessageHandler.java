package app.launch.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velviria.core.action.messagehandle.IMessageHandlerBiz;

/**
 * Used when the app set no handler: urls open in the browser; modules are the app's own, so nothing opens.
 */
public class DefaultMessageHandler implements IMessageHandlerBiz {

    @Override
    public void openInnerUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A non-Activity context has no task to join, so starting an activity from it without
        // NEW_TASK throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no app can view the url, ActivityNotFoundException is thrown from here.
        context.startActivity(intent);
    }

    @Override
    public void openInnerMoudle(Context context, String content) {
    }
}
