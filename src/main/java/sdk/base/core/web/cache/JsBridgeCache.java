package sdk.base.core.web.cache;

import app.web.JsBridge;

/** Holds a JS bridge that a web screen reuses, pointed at its own page. */
public class JsBridgeCache {
    /**
     * The instance is built when Holder is first touched, not when JsBridgeCache loads.
     */
    public static class Holder {
        public static final JsBridgeCache INSTANCE = new JsBridgeCache();
    }

    public JsBridge bridge;
}
