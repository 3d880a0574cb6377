/*
 * Checks for an app update through one shared instance. checkVersion sends the app key to the
 * version endpoint and compares the returned versionCode with the installed package's versionCode.
 * Only when the server's code is larger does it call offer, which shows a dialog whose button
 * opens the returned url with ACTION_VIEW. A parse or package lookup that throws is printed and
 * skipped, so a bad answer shows nothing.
 */
package app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONObject;

import app.result.Result;

/**
 * Asks the server for the newest version and offers the update when it is newer than the installed one.
 */
public class VersionChecker {

    private static final VersionChecker INSTANCE = new VersionChecker();

    public static VersionChecker getInstance() {
        return INSTANCE;
    }

    /** force: the dialog can't be dismissed without updating. */
    public void checkVersion(final Context context, String appKey, final boolean force) {
        new GetRequest<String>("https://api.example/app/version")
                .params("appid", appKey)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        try {
                            JSONObject json = new JSONObject(result.value);
                            int installed = context.getPackageManager()
                                    .getPackageInfo(context.getPackageName(), 0).versionCode;
                            // optInt gives 0 when versionCode is missing, so a missing field never
                            // beats a positive installed code.
                            if (json.optInt("versionCode") > installed) {
                                offer(context, json.optString("versionName"), json.optString("url"), force);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void offer(final Context context, String versionName, final String url, boolean force) {
        // The answer can arrive while the screen is closing, and a finishing activity gets no
        // dialog. A context that is not an Activity gets no such check.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // setCancelable(!force) blocks back and outside taps when forced. The negative button is
        // added below only when not forced, which leaves the update button as the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + versionName)
                .setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The url is handed to whatever app handles ACTION_VIEW for it.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
