package pay.dialog;

import com.talvavan.pay.IPayEventHandle;

import pay.network.PayApi;

/**
 * Pay module entry: the app's pay id and key sign the pay service requests, and the event handle
 * answers feedback and VIP clicks on the pay screens.
 */
public class PayManager {
    public static IPayEventHandle eventHandle;

    public static void initialize(boolean sandbox, String appId, String appKey, IPayEventHandle handle) {
        PayApi.useSandbox = sandbox;
        PayApi.hmacUsername = appId;
        PayApi.hmacSecret = appKey;
        eventHandle = handle;
    }
}
