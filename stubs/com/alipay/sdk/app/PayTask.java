// Stands in for the Alipay SDK's PayTask: no Alipay service is here, so every order comes back unpaid
// (resultStatus 4000, "order payment failed").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "unpaid: " + orderInfo);
        result.put("result", "");
        return result;
    }
}
