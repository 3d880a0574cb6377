// Stand-in for the WeChat OpenSDK's WXAPIFactory: the WeChat app is not here, so every request fails to send and
// nothing is paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return req -> false;
    }
}
