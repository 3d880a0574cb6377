package pay.network;

import android.content.Context;

import com.lzy.okgo.callback.StringCallback;

import org.json.JSONObject;

import app.result.Result;
import app.util2.AppUtils;
import pay.ContextChecker;

/**
 * Keeps the registered installation id, with the app version it was made for, and hands it on;
 * an error or an answer without an id hands on null.
 */
public class InstallationRequestCallback extends StringCallback {
    public final Context context;
    public final InstallationIdCallback callback;

    public InstallationRequestCallback(Context context, InstallationIdCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Result<String> result) {
        if (ContextChecker.isInvalid(context)) {
            return;
        }
        String id = null;
        try {
            // A missing "id" gives null, and unparsable text is caught, leaving null.
            id = new JSONObject(result.value).optString("id", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Preferences are written only with an id, and the version is stored alongside it.
        if (id != null) {
            AppUtils.putPreferenceValue(context, "talvavan_pay_installed_id", id);
            AppUtils.putPreferenceValue(context, "talvavan_pay_version_id", AppUtils.getVersionName(context));
        }
        // Runs with both an id and null, so the callback must handle null.
        callback.onCallBack(id);
    }

    @Override
    public void onError(Result<String> result) {
        if (!ContextChecker.isInvalid(context)) {
            callback.onCallBack(null);
        }
    }
}
