package app.login;

import android.text.TextUtils;

import app.base.BaseApplication;
import app.sdk.auth.OneKeyAuthManager;
import com.velviria.base.R;
import com.velviria.base.utils.ShanYanLogin;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import login.core.impl.LoginMsgClientImpl;

/**
 * Starts the login state when the application starts, and the one-key login SDK with the ShanYan app id
 * (the one given, else the app's setting shanyan_app_id).
 */
public class LoginHelper {
    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static final LoginHelper instance = new LoginHelper();

    public static LoginHelper getInstance() {
        return instance;
    }

    public void initialize(String appId, String channel) {
        LoginMsgHandler handler = LoginMsgHandler.getInstance();
        handler.init(BaseApplication.instance);
        handler.setLoginMsgClick(new LoginMsgClientImpl());
        ShanYanLogin login = ShanYanLogin.InstanceHolder.instance;
        // A null or empty appId falls back to the resource. The resolved id is stored on
        // ShanYanLogin before the SDK init reads it, so this line must come first.
        login.appId = TextUtils.isEmpty(appId) ? BaseApplication.instance.getString(R.string.shanyan_app_id) : appId;
        OneKeyAuthManager.getInstance().init(0, BaseApplication.instance, login.appId, null);
    }
}
