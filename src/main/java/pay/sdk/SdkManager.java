package pay.sdk;

import android.app.Application;

import analytics.sdk.config.AppContext;
import app.base.config.AppConfig;
import app.push.PushManager;

/**
 * Takes the SdkConfig at start: the screens' AppConfig params come from it, the analytics SDK gets
 * the application, and the push router becomes the push message handler.
 */
public class SdkManager {
    private static final SdkManager instance = new SdkManager();

    public SdkConfig config;

    public static SdkManager getInstance() {
        return instance;
    }

    public void initialize(SdkConfig config) {
        // Must run before attach, which reads config.router and would otherwise throw a
        // NullPointerException.
        this.config = config;
        AppConfig.Holder.INSTANCE.params = new AppConfig.Params(config.appKey, false, config.router);
    }

    public void attach(Application application) {
        AppContext.AppContextHolder.instance.context = application;
        PushManager.getInstance().setMessageHandler(config.router);
    }
}
