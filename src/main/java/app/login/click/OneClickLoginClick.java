/*
 * Starts one-key login through ShanYanLogin once the agreement box is checked. It shows a
 * non-cancelable progress dialog, installs a custom-control callback that falls back to the old
 * login, then opens the login page. A success result whose JSON code is 0 logs in with the token
 * in data through LoginUIHelper. Any other code, a JSON parse error, or an error result sends the
 * user to the old login and finishes the activity. Both result callbacks return at once if the
 * activity is invalid.
 */
package app.login.click;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.velviria.base.talvavan.QuickLoginFragment;
import com.velviria.base.utils.ShanYanLogin;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginUIHelper;

import app.sdk.auth.OneKeyAuthManager;
import app.common.ToastHelper;
import app.support.util.ActivityUtils;
import app.util2.DebouncedClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OneClickLoginClick extends DebouncedClickListener {
    private final QuickLoginFragment fragment;

    public OneClickLoginClick(QuickLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        if (!fragment.agreeCheckBox.isChecked()) {
            ToastHelper.getInstance().showToast("请勾选协议");
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(fragment.getActivity());
        // Not cancelable, so a back press cannot dismiss it; the success and error callbacks
        // dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        // Set on the shared instance before the page is shown, so it is in place when the custom
        // control is tapped; it replaces any interface set by an earlier click.
        ShanYanLogin.InstanceHolder.instance.customInterface = new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                // 自定义控件点击后改用旧登录方式
                LoginMsgHandler.getInstance().loginMsgClick.goOldLogin(fragment.getActivity());
                // Quits the auth page as well as finishing the activity, so both the one-key page
                // and the quick login screen close.
                OneKeyAuthManager.getInstance().quitAuthPage();
                fragment.getActivity().finish();
            }
        };
        ShanYanLogin.InstanceHolder.instance.showLoginPage(fragment.getActivity(), new ShanYanLogin.OnLoginCallback() {
            @Override
            public void onSuccess(String code, String jsonString) {
                if (ActivityUtils.isActivityInvalid(fragment.getActivity())) {
                    return;
                }

                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(jsonString);
                    // Only code 0 counts as success: a body of {"code":0,"data":"t"} logs in with
                    // token t, while {"code":1} falls back to the old login.
                    if (object.getInt("code") == 0) {
                        LoginUIHelper helper = new LoginUIHelper();
                        helper.loginWithToken(fragment.getActivity(), object.getString("data"));
                    } else {
                        LoginMsgHandler.getInstance().loginMsgClick.goOldLogin(fragment.getActivity());
                        fragment.getActivity().finish();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing code or data key lands here and takes the same
                    // fallback as a non-zero code.
                    e.printStackTrace();
                    LoginMsgHandler.getInstance().loginMsgClick.goOldLogin(fragment.getActivity());
                    fragment.getActivity().finish();
                }
            }

            @Override
            public void onError(String jsonString) {
                if (ActivityUtils.isActivityInvalid(fragment.getActivity())) {
                    return;
                }
                dialog.dismiss();
                // Tells the user login failed and suggests verification-code login before
                // switching to the old login flow.
                ToastHelper.getInstance().showToast("登录失败，请尝试验证码登录");
                LoginMsgHandler.getInstance().loginMsgClick.goOldLogin(fragment.getActivity());
                fragment.getActivity().finish();
            }
        });
    }
}
