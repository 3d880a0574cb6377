/*
 * Reads the device's ANDROID_ID and passes an order result to the pay callbacks.
 * notifyOrderCallbacks calls each callback in list order on the caller's thread, and a callback
 * that throws stops the ones after it.
 */
package lib.common.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.List;

import oms.mmc.pay.MMCPayController;

/**
 * Device id and order-callback helpers of the legacy pay module.
 */
public class ActivityUtils {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void notifyOrderCallbacks(List<MMCPayController.OnOrderCallBack> callbacks, String orderId, int platform) {
        for (MMCPayController.OnOrderCallBack callback : callbacks) {
            callback.callback(orderId, platform);
        }
    }
}
