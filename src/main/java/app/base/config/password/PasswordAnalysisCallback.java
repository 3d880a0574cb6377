package app.base.config.password;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lzy.okgo.callback.StringCallback;

import org.json.JSONObject;

import app.result.Result;

/**
 * Answer of the clipboard code lookup: the server names the page the code was shared from; it opens.
 */
public class PasswordAnalysisCallback extends StringCallback {

    public final Activity activity;

    public PasswordAnalysisCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Result<String> result) {
        // A body that is not JSON is caught and logged, so nothing opens.
        try {
            String url = new JSONObject(result.value).optString("url");
            if (!TextUtils.isEmpty(url) && !activity.isFinishing()) {
                // If no app handles the url, ActivityNotFoundException is thrown and is caught
                // below.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
