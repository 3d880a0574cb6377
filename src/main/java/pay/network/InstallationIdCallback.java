/*
 * Receives an installation id. A non-empty id is stored in the pay params and starts order
 * creation with the same callback. An empty or null id ends the flow by passing null to that
 * callback.
 */
package pay.network;

import android.content.Context;
import android.text.TextUtils;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.model.PayParams;

public final class InstallationIdCallback implements OnDataCallBack {

    public final OnDataCallBack callback;
    public final PayParams params;
    public final Context context;
    public final String tag;

    public InstallationIdCallback(OnDataCallBack callback, PayParams params, Context context, String tag) {
        this.callback = callback;
        this.params = params;
        this.context = context;
        this.tag = tag;
    }

    @Override
    public void onCallBack(Object value) {
        // The value must be a String, or this cast throws.
        String installationId = (String) value;
        if (TextUtils.isEmpty(installationId)) {
            callback.onCallBack(null);
        } else {
            params.setInstallationId(installationId);
            PayApi.createOrder(context, tag, params, callback);
        }
    }
}
