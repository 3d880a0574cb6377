package common.share;

import android.content.Context;

import com.mob.MobSDK;

/** Starts the ShareSDK (MobTech) sign-in services. */
public class ShareInitializer {
    /**
     * The key and secret go to MobSDK unchanged; nothing here checks them.
     */
    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.init(context, appKey, appSecret);
    }
}
