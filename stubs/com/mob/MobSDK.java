// Stand-in for MobTech's com.mob.MobSDK (the ShareSDK base): keeps the context and app key it was started with.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static Context context;
    public static String appKey;

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
        MobSDK.appKey = appKey;
    }
}
