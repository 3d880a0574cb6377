// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), a billing service: there is no Alipay here, so
// a payment comes back unpaid, as cancelled by the user ("6001"), unless a test sets resultStatus itself.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Ignores orderInfo; Alipay's payV2 blocks while paying.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        return result;
    }
}
