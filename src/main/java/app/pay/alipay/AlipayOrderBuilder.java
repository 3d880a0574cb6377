/*
 * Builds Alipay's add-order JSON by passing the order fields to OrderContent.build together with
 * Alipay's pay mode id.
 */
package app.pay.alipay;

import android.app.Activity;

import app.pay.OrderContent;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.MMCPayOnLineParams;

/**
 * The order server's add-order content for Alipay.
 */
public class AlipayOrderBuilder {
    public static String buildOrder(Activity activity, String username, String productId, String serverId, MMCPayController.ServiceContent content,
                                    String productName, String productContent, String prizeId, String onLineOrderId, int orderPlatformId) {
        // The mode id is the only field that sets this content apart from the other channels'
        // orders built by the same helper.
        return OrderContent.build(activity, MMCPayOnLineParams.ALI_PAY_MODE_ID, username, productId, serverId, content, prizeId, onLineOrderId, orderPlatformId);
    }
}
