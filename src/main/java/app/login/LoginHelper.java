package app.login;

import app.base.BaseApplication;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import login.core.impl.LoginMsgClientImpl;

/**
 * Starts the login state when the application starts.
 */
public class LoginHelper {
    private static final LoginHelper instance = new LoginHelper();

    public static LoginHelper getInstance() {
        return instance;
    }

    public void initialize(String appId, String channel) {
        LoginMsgHandler handler = LoginMsgHandler.getInstance();
        handler.init(BaseApplication.instance);
        handler.setLoginMsgClick(new LoginMsgClientImpl());
    }
}
