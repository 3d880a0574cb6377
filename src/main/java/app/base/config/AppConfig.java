package app.base.config;

import com.velviria.core.action.messagehandle.IMessageHandlerBiz;

/**
 * App parameters read by every screen (BaseTarotActivity).
 */
public class AppConfig {

    public Params params;

    /**
     * Starts true. Once clear sets it false, nothing here sets it back for this instance.
     */
    public boolean isLaunchImageEnabled = true;

    /**
     * Resets the per-start state: the launch images are asked for once per start. The params stay.
     */
    public void clear() {
        isLaunchImageEnabled = false;
    }

    public static class Holder {
        /**
         * One shared instance for the process; params stays null until something assigns it.
         */
        public static final AppConfig INSTANCE = new AppConfig();
    }

    public static class Params {
        public final String appKey;
        public final boolean forceCheck;
        public final IMessageHandlerBiz messageHandler;

        public Params(String appKey, boolean forceCheck, IMessageHandlerBiz messageHandler) {
            this.appKey = appKey;
            this.forceCheck = forceCheck;
            this.messageHandler = messageHandler;
        }
    }
}
