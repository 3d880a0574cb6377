/*
 * Handles the response of a country lookup request. On a fresh or cached success it closes the
 * progress dialog, reads country_id from the JSON body, passes it to the fragment's onRegionChange
 * and saves it with the current time through LoginUtils.saveLocation. On error it only closes the
 * dialog. Both paths return early, leaving the dialog as it is, once the fragment's activity is
 * invalid.
 */
package app.login.click;

import android.app.ProgressDialog;

import com.velviria.base.talvavan.LoginFragment;
import com.velviria.talvavan.login.helper.LoginUIHelper;

import app.login.util.LoginUtils;
import com.lzy.okgo.callback.StringCallback;
import app.result.Result;

import org.json.JSONObject;

public class CountryLoginCallback extends StringCallback {

    private final LoginFragment fragment;
    private final ProgressDialog dialog;

    public CountryLoginCallback(LoginFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onCacheSuccess(Result<String> result) {
        // Cached data is handled exactly like a fresh network result.
        onSuccess(result);
    }

    @Override
    public void onError(Result<String> result) {
        if (LoginUIHelper.isContextInvalid(fragment.getActivity())) {
            return;
        }
        dialog.dismiss();
    }

    @Override
    public void onSuccess(Result<String> result) {
        if (LoginUIHelper.isContextInvalid(fragment.getActivity())) {
            return;
        }
        dialog.dismiss();
        // A body that is not JSON or has no country_id key is caught below, so neither the region
        // change nor the save happens.
        try {
            JSONObject object = new JSONObject(result.value);
            String countryId = object.getString("country_id");
            fragment.onRegionChange(countryId);
            LoginUtils.saveLocation(fragment.getActivity(), countryId, System.currentTimeMillis());
        } catch (Exception ex) {
            // 获取国家失败，忽略
        }
    }
}
