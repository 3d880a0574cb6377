// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (a share/sign-in platform) with its ShareParams.
package cn.sharesdk.framework;

public class Platform {
    public static class ShareParams {
    }
}
