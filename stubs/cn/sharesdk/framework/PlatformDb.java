// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in account of a platform.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;
    String userName;
    String token;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Always empty here, unlike ShareSDK.
     */
    public String getUserGender() {
        return "";
    }

    public String getUserIcon() {
        return "";
    }
}
