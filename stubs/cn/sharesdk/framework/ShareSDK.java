// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (third-party sign-in through WeChat, QQ, Weibo). No
// platform app is installed here: a platform signs in only the account a test's own call gave it with
// account(name, userId, userName); otherwise its sign-in fails.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) platforms.put(name, p = new Platform(name));
        return p;
    }

    /** The account the platform's app is signed in with (null: none). */
    public static void account(String name, String userId, String userName) {
        getPlatform(name).account = userId == null ? null : new String[]{userId, userName};
    }
}
