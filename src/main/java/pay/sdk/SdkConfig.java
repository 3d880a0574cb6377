/*
 * Holds the SDK settings, which are filled through setters. SdkManager reads appKey and router
 * from it when it builds the screens' AppConfig and sets the push message handler.
 */
package pay.sdk;

import lib.push.ImageCache;

/**
 * The app's SDK settings, handed to SdkManager at start.
 */
public class SdkConfig {
    public String appId;
    public boolean debug;
    public String appKey;
    public String appSecret;
    public String productName;
    public String channel;
    /**
     * The same object becomes both the AppConfig router and the push message handler in
     * SdkManager.
     */
    public ImageCache router;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setRouter(ImageCache router) {
        this.router = router;
    }
}
