/*
 * Helpers for the web bridge. They post a progress notification that can be repeated under one id,
 * build a FileProvider content URI for a file, read the device's ANDROID_ID, and open a link with
 * a view intent, reporting whether any app took it.
 */
package lib.common.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/** Web bridge helpers: download notification, shared file URIs, device id, handing .apk links out. */
public class ActivityUtils {

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void showProgressNotification(Context context, String title, String text, int id, String channelId, int progress, int max) {
        NotificationManager manager = getNotificationManager(context);
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist only from API 26. Creating a channel whose id is already registered
            // leaves the existing one as it is, so repeating this on each update changes nothing.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
        }
        // Posting again with the same id replaces the notification, so a download can call this
        // with rising progress. With max 100 and progress 40, the bar shows 40 percent full.
        // Ongoing stops the user from swiping it away, so the caller must cancel the id when done.
        manager.notify(id, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(text)
                .setProgress(max, progress, false)
                .setOngoing(true)
                .build());
    }

    /** A content URI for the file through the app's FileProvider (res/xml/web_file_paths). */
    public static Uri getFileUri(Context context, File file) {
        // The authority must match the provider declared in the manifest. FileProvider throws
        // IllegalArgumentException for a file outside its configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static String getUdid(Context context) {
        // From Android 8 this value differs for each app signing key and user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Hands an .apk link to an outside app (browser or downloader); false when none takes it. */
    public static boolean canHandleApk(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may not be an activity, and starting an activity from another
        // context without a new task fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // ActivityNotFoundException, thrown when no app handles the URI, ends here as false,
            // as does any other failure.
            return false;
        }
    }
}
