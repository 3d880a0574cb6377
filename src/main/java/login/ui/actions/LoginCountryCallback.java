/*
 * Handles the response to a country lookup made during login from LoginFragment, and treats a
 * cached response exactly like a fresh one. On success it closes the progress dialog and reads
 * "country_id" from the JSON. It then continues the login with that id through
 * LoginFragment.dispatchLoginDirect and saves the id with the current time through
 * LoginUtils.saveLocation. On error it only closes the dialog.
 */
package login.ui.actions;

import android.app.ProgressDialog;
import android.util.Log;

import app.login.util.LoginUtils;
import com.velviria.talvavan.login.fragment.LoginFragment;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.lzy.okgo.callback.StringCallback;
import app.result.Result;

import org.json.JSONObject;

public class LoginCountryCallback extends StringCallback {

    public final LoginFragment fragment;
    public final ProgressDialog dialog;

    public LoginCountryCallback(LoginFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onCacheSuccess(Result<String> result) {
        onSuccess(result);
    }

    @Override
    public void onError(Result<String> response) {
        // When the fragment's activity is no longer valid, both paths return early and leave the
        // dialog untouched.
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
        try {
            JSONObject jsonObject = new JSONObject(result.value);
            // A missing "country_id" throws and is logged, so no login or save
            // happens.
            String countryId = jsonObject.getString("country_id");
            // 去做获取国家ID完成后的处理
            LoginFragment.dispatchLoginDirect(fragment, countryId);

            // The save comes after the dispatch, so an exception thrown during dispatch also skips
            // the save.
            LoginUtils.saveLocation(fragment.getActivity(), countryId, System.currentTimeMillis());
        } catch (Exception e) {
            Log.e("LoginCountryCallback", "Country lookup handling failed", e);
        }
    }
}
